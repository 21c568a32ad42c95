package com.norvodex.noa.ui.auth

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norvodex.noa.data.models.requestmodels.LoginRequest
import com.norvodex.noa.data.models.requestmodels.RegisterRequest
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.AuthRepository
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.models.Auth
import com.norvodex.noa.tracking.Tracking

/**
 * E-mail login, sign-up and password reminders, and the user-info request that follows a login.
 */
class AuthViewModel(
    private val authRepository: AuthRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val tracking: Tracking,
    context: Context
) : ViewModel() {

    /**
     * Only the application context is kept, so this view model, which outlives the activity that
     * created it, holds no reference to that activity.
     */
    private val context: Context = context.applicationContext

    /**
     * Each login or sign-up result. A received account is signed in on this device before it is
     * passed on, so the user-info request that follows carries its token.
     */
    val authResponse: LiveData<Auth?> = Transformations.map(authRepository.authResponse) { auth ->
        if (auth != null) {
            // Transformations.map runs this only while authResponse has an active observer, so a
            // result that nobody observes is not signed in.
            User.currentUser(this.context).signIn(auth)
            // Reads the token that signIn just stored; with these two lines swapped, the API would
            // be built with the previous user's token.
            updateAPI()
        }
        // A null is passed on as well, so the screen can take down its loading view.
        auth
    }

    /**
     * The message of a failed login or sign-up.
     */
    val authError: LiveData<String?> = authRepository.error

    /**
     * The signed-in user, once the server's user info is stored.
     */
    val userInfoResponse: LiveData<User> = subscriptionRepository.notifySubscriptionRetrieved()

    /**
     * Whether a password reset e-mail was sent.
     */
    val newPasswordResponse: LiveData<Boolean> = authRepository.newPasswordResponse

    fun login(email: String, password: String) {
        authRepository.login(LoginRequest(email, password))
    }

    fun register(firstName: String, email: String, password: String) {
        authRepository.register(RegisterRequest(firstName, email, password))
    }

    fun requestNewPassword(email: String) {
        authRepository.requestNewPassword(email)
    }

    fun requestGetUserInfo() {
        subscriptionRepository.requestGetUserInfo()
    }

    /**
     * Rebuilds the API with the stored user's token, for the requests made after a sign-in.
     */
    fun updateAPI() {
        // Only the subscription repository gets the new client; the auth repository keeps the one
        // it was built with.
        val api = RetrofitClient().buildClient(RetrofitClient.BASE_URL, User.currentUser(context).basicAuthToken)
        subscriptionRepository.updateAPI(api)
    }
}

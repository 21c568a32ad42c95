/*
 * Runs account operations (register, login, account deletion, employer-email check, password-reset
 * email and password reset) against the API. Each one starts a coroutine in GlobalScope on the
 * main dispatcher and posts its outcome to one of the LiveData fields, which callers observe
 * instead of reading return values. Register and login take two steps: the auth call, then a user
 * fetch through a client built from the returned access token. The user's flags are copied onto
 * the Auth object before it is posted. Failed HTTP codes and exceptions in those two flows become
 * a message in error, while the other operations post false.
 */
package com.norvodex.noa.data.repository

import android.util.Base64

import androidx.lifecycle.MutableLiveData

import com.norvodex.noa.data.models.requestmodels.LoginRequest
import com.norvodex.noa.data.models.requestmodels.PasswordResetRequest
import com.norvodex.noa.data.models.requestmodels.RegisterRequest
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.models.Auth

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AuthRepository(
    private val api: API
) {
    /**
     * Set only after both the auth call and the user fetch complete; failures in those flows go to
     * error instead.
     */
    val authResponse = MutableLiveData<Auth>()
    val error = MutableLiveData<String>()
    val newPasswordResponse = MutableLiveData<Boolean>()
    val passwordResetResponse = MutableLiveData<Boolean>()
    val deleteAccountResponse = MutableLiveData<Boolean>()
    /**
     * Changes only when the response carries data.isPersonalEmail, or on an exception, where it
     * becomes false.
     */
    val isPersonalEmail = MutableLiveData<Boolean>()

    fun register(registerRequest: RegisterRequest) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.register(
                    registerRequest
                ).await()

                // A non-2xx code is mapped with isLogin false, and the return ends the coroutine
                // without running the user fetch.
                if (!response.isSuccessful) {
                    error.value = generateErrorMessage(responseCode = response.code(), isLogin = false)
                    return@launch
                } else {
                    val auth = response.body()

                    // Fetch User
                    val userResponse = RetrofitClient().buildClient(
                        baseUrl = "https://api.listenhub.example",
                        accessToken = getAccessToken(auth?.userAccessToken)
                    ).getUser().await()

                    val user = userResponse.body()

                    // With no user body, the two chosen flags default to true and the paywall flag
                    // to false, so a missing user never forces section or subscription screens.
                    auth?.isHasChosenSections = user == null || user.hasChosenSections
                    auth?.isHasChosenSubscription = user == null || user.hasChosenSubscription
                    auth?.isHasHardPaywall = user != null && user.hasHardPaywall

                    authResponse.value = auth
                }

            } catch (e: Exception) {
                // Covers failures in either request, including the user fetch. Code -1 falls to
                // the else branch, giving "Error: No data connection".
                error.value = generateErrorMessage(responseCode = -1, isLogin = false)
                e.printStackTrace()
            }
        }
    }

    fun login(loginRequest: LoginRequest) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.login(
                    loginRequest
                ).await()

                if (!response.isSuccessful) {
                    error.value = generateErrorMessage(responseCode = response.code(), isLogin = true)
                    return@launch
                } else {
                    val auth = response.body()

                    // Fetch User
                    val userResponse = RetrofitClient().buildClient(
                        baseUrl = "https://api.listenhub.example",
                        accessToken = getAccessToken(auth?.userAccessToken)
                    ).getUser().await()

                    val user = userResponse.body()


                    auth?.isHasChosenSections = user == null || user.hasChosenSections
                    auth?.isHasChosenSubscription = user == null || user.hasChosenSubscription
                    auth?.isHasHardPaywall = user != null && user.hasHardPaywall

                    authResponse.value = response.body()
                }
            } catch (e: Exception) {
                error.value = generateErrorMessage(responseCode = -1, isLogin = true)
                e.printStackTrace()
            }
        }
    }

    fun deleteAccount() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.deleteAccount().await()

                // True only for a 2xx code; a thrown exception also yields false below.
                deleteAccountResponse.value = response.isSuccessful
            } catch (e: Exception) {
                deleteAccountResponse.value = false
                e.printStackTrace()
            }
        }
    }

    fun checkEmployerEmail(email: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.checkEmployerEmail(email).await()
                // A null body throws here, and the catch then posts false to isPersonalEmail.
                val data = response.body()!!

                // Without a data key, nothing is posted, so observers get no value for this call.
                if (data.has("data")) {
                    val dataObject = response.body()!!.get("data").asJsonObject
                    if (dataObject.has("isPersonalEmail")) {
                        isPersonalEmail.value = dataObject.get("isPersonalEmail").asBoolean
                    }
                }
            } catch (e: Exception) {
                isPersonalEmail.value = false
                e.printStackTrace()
            }
        }
    }

    fun requestNewPassword(email: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = api.requestNewPasswordEmail(email).await()

                newPasswordResponse.value = response.isSuccessful
            } catch (e: Exception) {
                newPasswordResponse.value = false
                e.printStackTrace()
            }
        }
    }

    fun requestPasswordReset(password: String, token: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // The constructor takes the token first, the reverse of this method's parameter
                // order.
                val response = api.requestPasswordReset(
                    PasswordResetRequest(token, password)
                ).await()

                passwordResetResponse.value = response.isSuccessful
            } catch (e: Exception) {
                passwordResetResponse.value = false
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a Basic header that uses the token as both user and password, so "abc" is encoded as
     * "abc:abc". A null token becomes "null:null" through the string template. NO_WRAP keeps the
     * header on one line.
     */
    private fun getAccessToken(accessToken: String?): String {
        val token = "$accessToken:$accessToken"
        return "Basic " + Base64.encodeToString(token.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * 401 and 403 mean bad credentials on login or an existing email on register; 500 also splits
     * by flow. Any other code, including -1 for exceptions, gives the connection message.
     */
    private fun generateErrorMessage(responseCode: Int, isLogin: Boolean): String {
        return when (responseCode) {
            401, 403 -> {
                if (isLogin) {
                    "Email or password is incorrect"
                } else {
                    "This email already exists"
                }
            }
            408 -> {
                "Error: Check your data connection"
            }
            500 -> {
                if (isLogin) {
                    "Error: No data connection"
                } else {
                    "This email is already in use"
                }
            }
            else -> "Error: No data connection"
        }
    }
}

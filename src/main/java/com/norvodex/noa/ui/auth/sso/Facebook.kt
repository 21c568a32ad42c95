/*
 * Wraps Facebook Login for a screen that implements SSOActivity. The callback registered at
 * construction turns a successful login into a Graph request for the profile. The profile's id,
 * first name and e-mail are then handed to the screen. A cancel, an error or a null profile ends
 * in hideLoading, so the screen is not left waiting. The hosting screen must forward its activity
 * results to handleSignInResult, or the callback never fires.
 */
package com.norvodex.noa.ui.auth.sso

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.norvodex.noa.config.constants.tracking.AuthMethod
import com.norvodex.noa.ui.auth.SSOActivity

/**
 * Facebook Login for the given screen: [signIn] opens Facebook's login, whose result comes back
 * through [handleSignInResult]; the profile (id, first name, e-mail) is then handed to the
 * screen's [SSOActivity.singleSignOnLogin].
 */
class Facebook(private val sso: SSOActivity) {

    /**
     * Links handleSignInResult to the callback registered below: results passed in here are
     * dispatched to it.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    init {
        // Registered on the shared LoginManager when this object is created, so an instance must
        // exist before signIn is used.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                requestProfile(result.accessToken)
            }

            override fun onCancel() {
                sso.hideLoading()
            }

            override fun onError(error: FacebookException) {
                Log.d(TAG, "Facebook login failed: ${error.localizedMessage}")
                sso.hideLoading()
            }
        })
    }

    fun signIn(fragment: Fragment) {
        LoginManager.getInstance().logInWithReadPermissions(fragment, PERMISSIONS)
    }

    fun logOut() {
        LoginManager.getInstance().logOut()
    }

    fun handleSignInResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * optString gives an empty string for a missing field, such as an e-mail the user withheld, so
     * singleSignOnLogin may receive empty values.
     */
    private fun requestProfile(accessToken: AccessToken) {
        val request = GraphRequest.newMeRequest(accessToken) { profile, _ ->
            if (profile == null) {
                sso.hideLoading()
                return@newMeRequest
            }
            sso.singleSignOnLogin(
                profile.optString("id"),
                profile.optString("first_name"),
                profile.optString("email"),
                METHOD_TYPE_ID,
                AuthMethod.Facebook
            )
        }
        // Limits the response to the three fields read in the callback above.
        request.parameters = Bundle().apply { putString("fields", "id,first_name,email") }
        request.executeAsync()
    }

    companion object {
        private const val TAG = "Facebook"
        /**
         * The email permission is what lets the profile request return the email field.
         */
        private val PERMISSIONS = listOf("email", "public_profile")

        /** The server's sign-on method id for Facebook. */
        const val METHOD_TYPE_ID = 1
    }
}

package com.norvodex.noa.ui.auth.sso

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.AuthMethod
import com.norvodex.noa.ui.auth.SSOActivity

/**
 * Google Sign-In for the given screen: [signIn] opens Google's account picker, whose result comes
 * back through [handleSignInResult] and is handed to the screen's
 * [SSOActivity.singleSignOnLogin].
 */
class Google(context: Context?, private val sso: SSOActivity) {

    val googleSignInCode = GOOGLE_SIGN_IN_CODE

    /**
     * With no context there is no client, and signIn and logOut then do nothing.
     */
    private val client: GoogleSignInClient? = context?.let {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(it.getString(R.string.google_client_id))
            .requestEmail()
            .build()
        GoogleSignIn.getClient(it, options)
    }

    fun signIn(fragment: Fragment) {
        val client = client ?: return
        // The result comes back to the fragment's onActivityResult under googleSignInCode, which
        // must pass the data to handleSignInResult.
        fragment.startActivityForResult(client.signInIntent, googleSignInCode)
    }

    fun logOut() {
        client?.signOut()?.addOnFailureListener { e ->
            Log.d(TAG, "Google sign-out failed: ${e.localizedMessage}")
        }
    }

    fun handleSignInResult(data: Intent?) {
        try {
            // getResult throws ApiException when sign-in was cancelled or failed.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            if (account == null) {
                sso.hideLoading()
                return
            }
            // Missing fields are sent as "".
            sso.singleSignOnLogin(account.id ?: "", account.givenName ?: "", account.email ?: "", METHOD_TYPE_ID, AuthMethod.Google)
        } catch (e: ApiException) {
            // Cancelled, or no Google account could be had: the screen stays as it was.
            Log.d(TAG, "Google sign-in failed: ${e.statusCode}")
            sso.hideLoading()
        }
    }

    companion object {
        private const val TAG = "Google"
        /**
         * Requests made from a fragment may use only the lower 16 bits of a request code; 9001
         * fits.
         */
        const val GOOGLE_SIGN_IN_CODE = 9001

        /** The server's sign-on method id for Google. */
        const val METHOD_TYPE_ID = 2
    }
}

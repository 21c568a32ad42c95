package com.norvodex.noa.ui.auth

import com.norvodex.noa.config.constants.tracking.AuthMethod

/**
 * A screen that signs in through Google or Facebook: the provider classes ([sso.Google],
 * [sso.Facebook]) hand it the account they got, and it logs in with the app's server.
 */
interface SSOActivity {

    fun showLoading()

    /**
     * The provider classes call this when their sign-in is cancelled, fails or returns no account.
     */
    fun hideLoading()

    /**
     * Logs in (or signs up) with the server using the provider's account.
     */
    fun singleSignOnLogin(accountID: String, firstName: String, email: String, methodTypeID: Int, authMethod: AuthMethod)
}

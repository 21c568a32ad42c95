package com.norvodex.noa.data.models.requestmodels

/**
 * Body of a password reset: the token from the reset e-mail and the new password.
 */
data class PasswordResetRequest(val token: String, val password: String)

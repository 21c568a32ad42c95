package com.norvodex.noa.data.models.requestmodels

/**
 * Body of an e-mail sign-up.
 */
data class RegisterRequest(val firstName: String, val email: String, val password: String)

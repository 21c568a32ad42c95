package com.norvodex.noa.data.models.requestmodels

/**
 * Body of an e-mail login.
 */
data class LoginRequest(val email: String, val password: String)

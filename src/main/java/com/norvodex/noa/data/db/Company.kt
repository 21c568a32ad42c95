package com.norvodex.noa.data.db

/**
 * The employer behind a corporate subscription.
 */
class Company {
    /**
     * Both fields are nullable, and either may be missing from the backend's JSON.
     */
    var id: String? = null
    var name: String? = null
}

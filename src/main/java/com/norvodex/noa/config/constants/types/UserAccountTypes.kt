package com.norvodex.noa.config.constants.types

/**
 * Account types; type must equal the server's user "type" string stored as the account type.
 */
enum class UserAccountTypes(val type: String) {
    /**
     * A server type outside these three matches no constant.
     */
    BASIC("BASIC"),
    PREMIUM("PREMIUM"),
    ENTERPRISE("ENTERPRISE"),
}

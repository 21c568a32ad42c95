package com.norvodex.noa.config.constants.tracking

/**
 * How the user signed up or logged in; the PascalCase names are the ones the callers use.
 */
enum class AuthMethod {
    /**
     * Renaming a constant changes the name() string that callers rely on.
     */
    Google,
    NoaConsumer,
    Facebook,
}

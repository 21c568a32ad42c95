package com.norvodex.noa.util

/**
 * Error variant of [Result] that carries the error as a [Throwable] with
 * an optional human-readable message.
 *
 * @param exception the underlying [Throwable] that caused the failure
 * @param message   human-readable error message, defaults to [exception.localizedMessage]
 */
class Err(val exception: Throwable, val message: String? = exception.localizedMessage) : Result()

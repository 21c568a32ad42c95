package com.norvodex.noa.util

/**
 * Outcome of an operation; [Err] is its error variant.
 */
open class Result

/*
 * Holds a curator's names, image and optional description, feedback prefix and editor quote, each
 * marked with @Expose for Gson.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose

data class CuratorItemResponse(

    // PRIMARY FIELDS
    @Expose var fullName: String,
    @Expose var firstName: String,
    @Expose var image: String,
    @Expose var desc:String?,
    @Expose var feedbackMessagePrefix: String?,
    @Expose var editorQuote: String?,
)

/*
 * Holds a curator's display fields, copied either from a response model or from a stored Curator
 * record.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.data.db.Curator
import com.norvodex.noa.data.responsemodels.CuratorItemResponse

class CuratorItemView {
    lateinit var fullName: String
    lateinit var firstName: String
    lateinit var image: String
    var desc: String? = null
    var feedbackMessagePrefix: String? = null
    var editorQuote: String? = null

    constructor(model: CuratorItemResponse) {
        fullName = model.fullName
        firstName = model.firstName
        image = model.image
        desc = model.desc
        feedbackMessagePrefix = model.feedbackMessagePrefix
        editorQuote = model.editorQuote
    }

    /**
     * Null names or image on the stored record become empty strings, so the lateinit properties
     * are always set. desc, feedbackMessagePrefix and editorQuote stay nullable on both paths.
     */
    constructor(curator: Curator) {
        fullName = curator.fullName ?: ""
        firstName = curator.firstName ?: ""
        image = curator.image ?: ""
        desc = curator.desc
        feedbackMessagePrefix = curator.feedbackMessagePrefix
        editorQuote = curator.editorQuote
    }
}

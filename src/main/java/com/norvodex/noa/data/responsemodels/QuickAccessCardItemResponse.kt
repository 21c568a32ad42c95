/*
 * Models one quick access card as a link, a title and a nested icon object.
 */
package com.norvodex.noa.data.responsemodels

import com.google.gson.annotations.Expose

data class QuickAccessCardItemResponse(
        @Expose
        var link: LinkItemResponse,
        @Expose
        var title: String,
        @Expose
        var icon: QuickAccessCardIconItemResponse
)

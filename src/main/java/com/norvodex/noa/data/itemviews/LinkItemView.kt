/*
 * Pairs a link type with an optional URL, built either directly or by copying both fields from a
 * link response.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.responsetypes.LinkType
import com.norvodex.noa.data.responsemodels.LinkItemResponse

class LinkItemView{

    var type: LinkType
    var url: String?


    constructor(type: LinkType, url: String?){
        this.type = type
        this.url = url
    }

    constructor(model: LinkItemResponse){
        type = model.type
        url = model.url
    }



}

/*
 * Header list row view that can be built either directly from a title, description and style, or
 * by copying the fields of a header response.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle
import com.norvodex.noa.data.responsemodels.HeaderItemResponse

class HeaderItemView: ListItemView {

    override var type: ListItemType
    var style: HeaderItemStyle
    var title: String
    var desc: String?

    constructor(title: String, desc: String?, style: HeaderItemStyle){
        // The direct constructor always sets the type to HEADER, while the response constructor
        // takes whatever type the response carries.
        this.type = ListItemType.HEADER
        this.style = style
        this.title = title
        this.desc = desc
    }



    constructor(model: HeaderItemResponse){
        type = model.type
        style = model.style
        title = model.title
        desc = model.desc
    }



}

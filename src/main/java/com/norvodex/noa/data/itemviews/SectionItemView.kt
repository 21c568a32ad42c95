/*
 * Copies a section's id, name, description, image URL, link and articles link from the response
 * unchanged, with no defaults or conversion.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.data.responsemodels.SectionItemResponse

class SectionItemView(model: SectionItemResponse) {

    var id: Int = model.id
    var name: String = model.name
    var desc: String = model.desc
    var imageURL: String = model.imageURL
    var url: String = model.url
    var articlesUrl: String = model.articlesUrl
}

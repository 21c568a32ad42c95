/*
 * Turns a header-for-you response into a list row view, copying its type, style, title and
 * optional description and wrapping each response section in a SectionItemView.
 */
package com.norvodex.noa.data.itemviews

import com.norvodex.noa.config.constants.responsetypes.ListItemType
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle
import com.norvodex.noa.data.responsemodels.HeaderForYouItemResponse
import com.norvodex.noa.data.responsemodels.SectionItemResponse

class HeaderForYouItemView(model: HeaderForYouItemResponse): ListItemView {

    override lateinit var type: ListItemType
    var style: HeaderItemStyle
    var title: String
    var desc: String?
    var sections: List<SectionItemView>


    init{
        type = model.type
        style = model.style
        title = model.title
        desc = model.desc
        // Sections are converted in response order, one view per section, so an empty section list
        // gives an empty list.
        val sectionViews: MutableList<SectionItemView> = mutableListOf()
        model.sections.forEach {
            section: SectionItemResponse ->
            sectionViews.add(SectionItemView(section))
        }
        sections = sectionViews
    }



}

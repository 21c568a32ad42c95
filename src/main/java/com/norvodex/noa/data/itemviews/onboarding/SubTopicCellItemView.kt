/*
 * Copies one sub-topic response into a topic cell and remembers the ID of the topic it belongs to.
 */
package com.norvodex.noa.data.itemviews.onboarding

import com.norvodex.noa.data.responsemodels.SubTopicItemResponse

class SubTopicCellItemView(model: SubTopicItemResponse, parentTopicID: Int) : TopicCell() {
    var name: String = model.name

    /**
     * Always null here, because a sub-topic cell has no nested children of its own.
     */
    override var subTopics: MutableList<SubTopicCellItemView>? = null

    var image: String = model.image

    var parentTopicID: Int? = null

    override var id = model.id

    override var isFavourite = model.isFavourite

    init {
        this.parentTopicID = parentTopicID
    }
}

/*
 * Builds a topic cell from a response and turns its nested topics into sub-topic cells tagged with
 * this topic's ID.
 */
package com.norvodex.noa.data.itemviews.onboarding

import com.norvodex.noa.data.responsemodels.TopicItemResponse

class TopicCellItemView(model: TopicItemResponse) : TopicCell() {
    var name: String = model.name

    override var subTopics: MutableList<SubTopicCellItemView>? = null

    var image: String = model.image

    override var id = model.id

    override var isFavourite = model.isFavourite

    init {
        var subTopics = model.topics.map { SubTopicCellItemView(it, model.id) }
        // Leaves subTopics null rather than empty when the response has no nested topics.
        if (subTopics.isNotEmpty()) {
            this.subTopics = subTopics.toMutableList()
        }
    }
}

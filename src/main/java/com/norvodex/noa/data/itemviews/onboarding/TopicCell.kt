/*
 * Common base for topic and sub-topic cells, with an ID, a favourite flag and optional children.
 */
package com.norvodex.noa.data.itemviews.onboarding

abstract class TopicCell {

    abstract var id: Int

    abstract var subTopics: MutableList<SubTopicCellItemView>?

    abstract var isFavourite: Boolean
}

package com.norvodex.noa.data.itemviews.onboarding

/**
 * The "view more" cell that stands in for the sub-topics not shown yet.
 */
class ViewMoreCellItemView(remaining: MutableList<SubTopicCellItemView>) : TopicCell() {

    override var id: Int = VIEW_MORE_ID

    /**
     * This is the caller's list, not a copy, so later changes to that list show here.
     */
    override var subTopics: MutableList<SubTopicCellItemView>? = remaining

    override var isFavourite: Boolean = false

    companion object {
        /**
         * Compare ids with this value to tell this cell from the topic cells.
         */
        const val VIEW_MORE_ID = -1
    }
}

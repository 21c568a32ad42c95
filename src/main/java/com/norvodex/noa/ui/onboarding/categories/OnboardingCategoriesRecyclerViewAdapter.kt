/*
 * Flattens topics and their sub-topics into one list for a RecyclerView, then grows that list in
 * place as cells are tapped. setItems builds the starting list, placing a topic's sub-topics right
 * after it when the topic or any of its sub-topics is favourite. Tapping a favourite topic or a
 * view-more cell inserts the next batch of sub-topics after it, and a tapped view-more cell is
 * then removed. Batches are taken out of the parent's subTopics, so tapping again inserts nothing.
 */
package com.norvodex.noa.ui.onboarding.categories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.onboarding.SubTopicCellItemView
import com.norvodex.noa.data.itemviews.onboarding.TopicCell
import com.norvodex.noa.data.itemviews.onboarding.ViewMoreCellItemView
import com.norvodex.noa.ui.categories.CategoryOnboardingViewHolder

class OnboardingCategoriesRecyclerViewAdapter : RecyclerView.Adapter<CategoryOnboardingViewHolder>() {

    /**
     * Display order, with each parent followed by the sub-topic cells inserted for it; adapter
     * positions index straight into it.
     */
    private var items = mutableListOf<TopicCell>()
    private val onSelectionCountChanged = MutableLiveData<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryOnboardingViewHolder {
        parent.run {
            val inflater = LayoutInflater.from(parent.context)
            val inflatedView = inflater.inflate(R.layout.object_onboarding_category, parent, false)
            return object : CategoryOnboardingViewHolder(inflatedView, context) {
                override fun onClick() {
                    topicCell?.run {
                        // Set with setValue, so the click must run on the main thread; the count
                        // reflects the isFavourite flags when the click is handled.
                        onSelectionCountChanged.value = getSelectionsRemaining()
                        if (isFavourite || this is ViewMoreCellItemView) {
                            with(items.indexOf(this@run)) {
                                if (this == -1) {
                                    // Without this guard, a cell no longer in items would insert
                                    // its sub-topics at position 0 (index -1 + 1).
                                    return
                                }
                                // Inserting first keeps this index valid for the removal, because
                                // the new cells go in after it and then shift up into the
                                // view-more cell's slot. Removing first would make index + 1 skip
                                // a position.
                                insertSubTopicCells(this@run, this@with)
                                maybeDeleteViewMoreCell(this@run, this@with)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: CategoryOnboardingViewHolder, i: Int) {
        viewHolder.bind(items[i])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(pos: Int): Long {
        return items[pos].id.toLong()
    }

    fun setItems(itemViews: List<TopicCell>) {
        this.items = createInitialTopicCells(itemViews)
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<TopicCell> {
        return items.filter {
            it.isFavourite
        }
    }

    /**
     * Counts down from SELECTION_THRESHOLD and is not capped: one favourite gives 2, five give -2.
     */
    fun getSelectionsRemaining(): Int {
        return SELECTION_THRESHOLD - getSelectedItems().size
    }

    fun onSelectionCountChanged(): MutableLiveData<Int> {
        return onSelectionCountChanged
    }

    /**
     * Construct the initial list of [TopicCell] to be be displayed:
     * - Any topics which are marked as favourite should have their sub-topics added to the list of [items].
     * - Other topics (those not marked as favourite) should only have their sub-topics included if at least one is marked as favourite.
     * - The sub-topics should be extracted and their parent cell should have a sub-cell holding the number of remaining sub-topics
     * if the total number of sub-topics extracted is above the threshold
     */
    private fun createInitialTopicCells(itemViews: List<TopicCell>): MutableList<TopicCell> {
        val totalTopicCells = mutableListOf<TopicCell>()

        itemViews.forEach { topicCell ->
            totalTopicCells.add(topicCell)
            val subtopicsToInsert = createInitialSubTopicCells(topicCell)
            if (subtopicsToInsert != null) {
                totalTopicCells.addAll(subtopicsToInsert)
            }
        }
        return totalTopicCells
    }

    private fun createInitialSubTopicCells(topicCell: TopicCell): List<TopicCell>? {
        if (topicCell.isFavourite) {
            return createSubTopicsToInsert(topicCell)
        }
        if (topicCell.subTopics.isNullOrEmpty()) {
            return null
        }
        // A non-favourite parent is expanded only if some sub-topic is favourite, and then all its
        // sub-topics are shown without a view-more cell: 8 sub-topics give 8 cells.
        topicCell.subTopics?.forEach { subTopic ->
            if (subTopic.isFavourite) {
                val subTopicCells = mutableListOf<TopicCell>()
                subTopicCells.addAll(topicCell.subTopics!!)
                // Emptying the parent's list makes a later tap on it insert nothing.
                topicCell.subTopics!!.clear()
                return subTopicCells
            }
        }
        return null
    }

    internal fun insertSubTopicCells(selectedTopicCell: TopicCell, selectedTopicIndex: Int) {
        val subtopicsToInsert = createSubTopicsToInsert(selectedTopicCell) ?: return

        items.addAll(selectedTopicIndex + 1, subtopicsToInsert)
        notifyItemRangeInserted(selectedTopicIndex + 1, subtopicsToInsert.size)
    }

    private fun createSubTopicsToInsert(parentTopicCell: TopicCell): List<TopicCell>? {
        if (parentTopicCell.subTopics.isNullOrEmpty()) {
            return null
        }
        val topicSubTopics = parentTopicCell.subTopics!!
        val subTopicCells = extractSubTopicCells(topicSubTopics)
        // The parent keeps only the sub-topics not yet shown, as a subList view over its own list.
        parentTopicCell.subTopics = topicSubTopics.subList(subTopicCells.size, topicSubTopics.size)
        val viewMoreCell = maybeCreateViewMoreCell(parentTopicCell)
        if (viewMoreCell != null) {
            subTopicCells.add(viewMoreCell)
            // Clearing the subList also removes these entries from the parent's backing list. The
            // view-more cell holds its own copy, so it keeps them.
            parentTopicCell.subTopics!!.clear()
        }
        return subTopicCells
    }

    private fun extractSubTopicCells(subTopics: List<SubTopicCellItemView>): MutableList<TopicCell> {
        val totalSubTopics = subTopics.size
        // Up to 6 sub-topics are shown in full. Above that, 5 are shown and the leftovers are
        // added too if there are fewer than 3. So 7 gives all 7, 8 gives 5 plus a view-more cell
        // for 3, and 20 gives 5 plus one for 15.
        val subNumberToExtract = if (totalSubTopics <= MAX_CELL_LIMIT) totalSubTopics else MAX_CELL_LIMIT - 1
        val subTopicCells = mutableListOf<TopicCell>()

        subTopicCells.addAll(subTopics.subList(0, subNumberToExtract))
        val remainingSubTopics = totalSubTopics - subNumberToExtract
        if (remainingSubTopics != 0 && remainingSubTopics < MIN_CELL_LIMIT) {
            subTopicCells.addAll(subTopics.subList(subNumberToExtract, totalSubTopics))
        }
        return subTopicCells
    }

    private fun maybeCreateViewMoreCell(parentCell: TopicCell): TopicCell? {
        if (parentCell.subTopics != null && parentCell.subTopics!!.isNotEmpty()) {
            val remainingSubTopics = mutableListOf<SubTopicCellItemView>()
            remainingSubTopics.addAll(parentCell.subTopics!!)

            return ViewMoreCellItemView(remainingSubTopics)
        }
        return null
    }

    internal fun maybeDeleteViewMoreCell(
        selectedCell: TopicCell,
        position: Int
    ) {
        if (selectedCell !is ViewMoreCellItemView) {
            return
        }

        items.removeAt(position)
        notifyItemRemoved(position)
    }

    companion object {
        /**
         * Number of favourites the remaining-selection counter starts from.
         */
        private const val SELECTION_THRESHOLD = 3

        private const val MAX_CELL_LIMIT = 6

        private const val MIN_CELL_LIMIT = 3
    }
}

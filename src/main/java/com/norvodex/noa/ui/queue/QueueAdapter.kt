/*
 * Shows the queue as header and article rows and tracks which articles are checked and which one
 * is being dragged. Checking a box updates checkedArticles and reports to the subclass through
 * toggleQueueButtons; getArticlesToRemove later reads the same set. A drag arrives from the touch
 * helper as onItemMove steps that reorder listItems, then one onItemDropped call that hands the
 * dragged article and its final position to the queue view model.
 */
package com.norvodex.noa.ui.queue

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norvodex.noa.R
import com.norvodex.noa.data.db.ListHeader
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.adapters.dragdrop.ItemTouchHelperAdapter
import com.norvodex.noa.ui.shared.adapters.dragdrop.OnStartDragListener
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import java.util.Collections

/**
 * The queue rows: section headers and articles. Articles can be checked (for removal) and
 * dragged by their handle; a drop saves the new place in the queue.
 */
abstract class QueueAdapter(
    screenInfo: ScreenInfo,
    private val listener: MainActivityInteractionListener,
    private val dragListener: OnStartDragListener
) : GenericRecyclerViewAdapter<ListItemView>(screenInfo), ItemTouchHelperAdapter {

    /**
     * Ids of checked articles. They survive rebinding and recycling because bind reads them back,
     * and only clearChecks empties them.
     */
    private val checkedArticles = LinkedHashSet<Int>()
    /**
     * Set by the first successful move of a drag and cleared on drop, so a drag that never moved
     * saves nothing.
     */
    private var draggedArticle: ArticleItemView? = null

    abstract fun toggleQueueButtons(doShow: Boolean)

    fun clearChecks() {
        checkedArticles.clear()
        notifyDataSetChanged()
    }

    /**
     * Keeps list order, not the order of checking, and ignores checked ids that are no longer in
     * the list. For example, with rows A(1), B(2), C(3) and 3 then 1 checked, it returns A, C.
     */
    fun getArticlesToRemove(): List<ArticleItemView> =
        listItems.filterIsInstance<ArticleItemView>().filter { checkedArticles.contains(it.id) }

    override fun getLayoutId(position: Int, model: ListItemView): Int =
        if (model is ListHeader) R.layout.object_queue_header else R.layout.object_queue_article

    override fun getViewHolder(view: View, viewType: Int, parent: ViewGroup): TrackableViewHolder =
        if (viewType == R.layout.object_queue_header) HeaderViewHolder(view) else ArticleViewHolder(view)

    /**
     * A position outside the list, such as -1 for a row that was removed, is never draggable, and
     * neither is a header row.
     */
    override fun canMove(position: Int) = position in listItems.indices && listItems[position] is ArticleItemView

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The first header stays on top
        if (toPosition < 1 || toPosition >= listItems.size) return false
        draggedArticle = listItems[fromPosition] as? ArticleItemView ?: return false
        val items = ArrayList(listItems)
        Collections.swap(items, fromPosition, toPosition)
        listItems = items
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDropped(position: Int) {
        val article = draggedArticle ?: return
        draggedArticle = null
        // The swap is saved only here on drop, not at each step, through the queue view model that
        // the factory sets up for the activity.
        ViewModelFactory().setupQueueViewModel(listener.activity() as FragmentActivity).makeSwap(article, position)
    }

    private class HeaderViewHolder(view: View) : GenericViewHolder<ListItemView>(view) {
        private val title: TextView = view.findViewById(R.id.queueHeaderTitle)

        override fun bind(data: ListItemView, positionInList: Int, screenInfo: ScreenInfo) {
            title.text = (data as ListHeader).title
        }
    }

    private inner class ArticleViewHolder(view: View) : GenericViewHolder<ListItemView>(view) {
        private val checkBox: CheckBox = view.findViewById(R.id.queueArticleCheckBox)
        private val title: TextView = view.findViewById(R.id.queueArticleTitle)
        private val publisher: TextView = view.findViewById(R.id.queueArticlePublisher)

        @SuppressLint("ClickableViewAccessibility")
        override fun bind(data: ListItemView, positionInList: Int, screenInfo: ScreenInfo) {
            val article = data as ArticleItemView
            title.text = article.name
            publisher.text = article.publisherName
            // The listener is detached before the checked state is restored. Otherwise a recycled
            // holder's old listener would add or remove the previous article's id.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = checkedArticles.contains(article.id)
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) checkedArticles.add(article.id) else checkedArticles.remove(article.id)
                // Each change reports whether any article is still checked, so the buttons hide
                // after the last box is unchecked.
                toggleQueueButtons(checkedArticles.isNotEmpty())
            }
            itemView.findViewById<View>(R.id.queueArticleDragHandle).setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) dragListener.onStartDrag(this)
                // Returning false leaves the touch unconsumed; the drag itself was already started
                // on ACTION_DOWN.
                false
            }
        }
    }
}

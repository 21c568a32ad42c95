/*
 * Binds onboarding topic cells to a row that shows either a name, an image and a favourite
 * checkmark, or a "view more" label. Subclasses supply onClick. A short press on the item view
 * flips the bound cell's isFavourite flag in place, updates the checkmark, and then calls onClick.
 * Taps read whichever cell the latest bind stored, so bind must run before any tap does anything.
 */
package com.norvodex.noa.ui.categories

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.onboarding.SubTopicCellItemView
import com.norvodex.noa.data.itemviews.onboarding.TopicCell
import com.norvodex.noa.data.itemviews.onboarding.TopicCellItemView
import com.norvodex.noa.data.itemviews.onboarding.ViewMoreCellItemView
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener

abstract class CategoryOnboardingViewHolder(view: View, private val context: Context) : RecyclerView.ViewHolder(view) {
    /**
     * Holds the cell from the latest bind. Taps change its isFavourite value directly.
     */
    var topicCell: TopicCell? = null
    private val categoryImageView: SimpleDraweeView = view.findViewById(R.id.categoryImageView)
    private val categoryNameTextView: TextView = view.findViewById(R.id.categoryNameTextView)
    private val categoryCheckboxImageView: ImageView = view.findViewById(R.id.categoryCheckImageView)
    private val categoryViewMoreTextView: TextView = view.findViewById(R.id.categoryViewMoreTextView)
    private val categoryConstraintLayout: ConstraintLayout = view.findViewById(R.id.categoryConstraintLayout)

    init {
        // The listener is installed once per holder. It reads topicCell at tap time, so it follows
        // the current bind when the holder is recycled.
        view.setOnTouchListener(object : AnimationTouchListener(categoryConstraintLayout) {
            override fun performShortPress() {
                onItemTapped()
            }

            override fun performLongPress() {
            }
        })
    }

    abstract fun onClick()

    fun bind(topicCell: TopicCell) {
        this.topicCell = topicCell

        // A TopicCell of any other subtype skips setupViews, so only its checkmark is updated.
        if (topicCell is TopicCellItemView) {
            setupViews(topicCell.name, topicCell.image)
        } else if (topicCell is SubTopicCellItemView) {
            setupViews(topicCell.name, topicCell.image)
        } else if (topicCell is ViewMoreCellItemView) {
            setupViewMoreMode()
            // This return skips setIsFavouriteState, so view-more cells keep the checkbox
            // INVISIBLE.
            return
        }

        setIsFavouriteState(topicCell.isFavourite)
    }

    /**
     * INVISIBLE keeps the space of the name and checkbox in the layout. The text and image are
     * cleared so a recycled holder does not show the previous topic.
     */
    private fun setupViewMoreMode() {
        categoryViewMoreTextView.visibility = TextView.VISIBLE
        categoryNameTextView.visibility = TextView.INVISIBLE
        categoryCheckboxImageView.visibility = ImageView.INVISIBLE

        categoryNameTextView.text = ""
        categoryImageView.setImageURI("")
    }

    private fun setupViews(name: String, imageURL: String) {
        // Undoes the view-more mode, since a recycled holder may have been a view-more cell.
        categoryViewMoreTextView.visibility = TextView.GONE
        categoryNameTextView.visibility = TextView.VISIBLE
        // In bind, setIsFavouriteState runs right after this and overrides this visibility.
        categoryCheckboxImageView.visibility = ImageView.VISIBLE

        categoryNameTextView.text = name
        categoryImageView.setImageURI(imageURL)
    }

    private fun setIsFavouriteState(isFavourite: Boolean) {
        categoryCheckboxImageView.visibility = if (isFavourite) ImageView.VISIBLE else ImageView.INVISIBLE
    }

    /**
     * Example: if isFavourite is false, it becomes true, the checkmark turns VISIBLE, and then
     * onClick runs. View-more cells skip the toggle but still trigger onClick. Before any bind,
     * topicCell is null and nothing happens.
     */
    internal fun onItemTapped() {
        topicCell?.let { topicCell ->
            if (topicCell !is ViewMoreCellItemView) {
                val oldFavouriteState = topicCell.isFavourite
                topicCell.isFavourite = !oldFavouriteState
                val newIsFavouriteState = !oldFavouriteState
                setIsFavouriteState(newIsFavouriteState)
            }
            onClick()
        }
    }

}

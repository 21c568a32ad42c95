/*
 * Renders a Section's name and image in a list and reports tracking events through the
 * MainActivityInteractionListener. Each bind first reports a viewed event for the previously bound
 * category, then stores the new category, position and screen info. A short press reports a
 * selection, with the seconds the row was visible, and navigates to the category's playlist list.
 * onViewDisappeared reports the viewed event and then calls onViewAppeared.
 */
package com.norvodex.noa.ui.categories

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.ContentObjectType
import com.norvodex.noa.config.constants.types.PlaylistViewTypes
import com.norvodex.noa.config.constants.types.StatusBarType
import com.norvodex.noa.data.db.Section
import com.norvodex.noa.data.models.PlaylistViewInput
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.TrackingUtils
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener
import com.norvodex.noa.ui.shared.extensions.CustomNoContentMode
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

class CategoryViewHolder(private val view: View, private val listener: MainActivityInteractionListener) : GenericViewHolder<Section>(view) {
    /**
     * category and positionInList are null until the first bind, which sets both together.
     */
    private var category: Section? = null
    private var positionInList: Int? = null
    private val categoryName: TextView = view.findViewById(R.id.categoryName)
    private val categoryImageView: SimpleDraweeView = view.findViewById(R.id.categoryImageView)
    private val categoryConstraintLayout: ConstraintLayout = view.findViewById(R.id.categoryConstraintLayout)

    override fun bind(data: Section, positionInList: Int, screenInfo: ScreenInfo) {
        // This must run before the fields are overwritten, so the viewed event is reported for the
        // old category and position. On the first bind, category is null and nothing is reported.
        onViewDisappeared()

        this.category = data
        this.positionInList = positionInList
        this.setScreenInfo(screenInfo)

        this.categoryName.text = data.name
        this.categoryImageView.setImageURI(data.image)

        // A new listener is set on every bind. It captures this bind's data, positionInList and
        // screenInfo.
        this.view.setOnTouchListener(object : AnimationTouchListener(categoryConstraintLayout) {
            override fun performShortPress() {
                val secondsVisible = TrackingUtils.getSecondsVisible(timeViewAppeared)
                listener.tracking().trackContentObjectSelected(
                    category?.id ?: -1,
                    category?.name ?: "",
                    positionInList,
                    secondsVisible,
                    screenInfo,
                    ContentObjectType.CATEGORY
                )
                // Only the section's url and name vary. The view type, page name, status bar type,
                // no-content mode and flags are fixed for category navigation.
                listener.navigateToPlaylistList(PlaylistViewInput(data.url, data.name, PlaylistViewTypes.CATEGORY, screenInfo.clone(), PageName.SINGLE_CATEGORY, true, StatusBarType.BLUE, CustomNoContentMode.DEFAULT, false))
            }

            override fun performLongPress() {
            }
        })
    }

    override fun onViewDisappeared() {
        // A non-null category means bind has run, and bind also set positionInList. That is why
        // the non-null assertion below holds.
        if (timeViewAppeared != null && category != null && screenInfo != null) {
            val secondsVisible = TrackingUtils.getSecondsVisible(timeViewAppeared)
            listener.tracking().trackContentObjectViewed(
                category?.id ?: -1,
                category?.name ?: "",
                positionInList!!,
                secondsVisible,
                screenInfo!!,
                ContentObjectType.CATEGORY
            )

            // This is called only after a viewed event was reported inside the guard.
            onViewAppeared()
        }
    }
}

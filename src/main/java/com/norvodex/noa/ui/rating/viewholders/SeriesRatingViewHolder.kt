/*
 * Binds a Rating to a story-style list row with a title, an image and a body sentence whose middle
 * part is shown in bold. bind stores the rating, screen info and position that the touch handler
 * and disappearance callback read, so it must run before either of them. Any press on the row
 * records a selection with the rating's id and description under the playlist rating type, then
 * opens the story rating popup. When the row leaves view, an object-viewed event reports the
 * seconds it was visible.
 */
package com.norvodex.noa.ui.rating.viewholders

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ObjectType
import com.norvodex.noa.config.constants.types.RatingPopupType
import com.norvodex.noa.config.constants.types.RatingTypes
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.TrackingUtils
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener
import com.norvodex.noa.ui.shared.utils.TextUtils
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

class SeriesRatingViewHolder(itemView: View, internal val listener: MainActivityInteractionListener): GenericViewHolder<Rating>(itemView) {

    private val titleTextView = itemView.findViewById<TextView>(R.id.rateStoryTitle)
    private val bodyTextView = itemView.findViewById<TextView>(R.id.rateStoryBody)
    private val storyImageView = itemView.findViewById<SimpleDraweeView>(R.id.rateStoryImageView)
    private var positionInList: Int? = null
    internal lateinit var rating: Rating

    init {
        itemView.setOnTouchListener (object: AnimationTouchListener(itemView) {
            override fun performShortPress() {
                val secondsVisible = TrackingUtils.getSecondsVisible(timeViewAppeared)
                // screenInfo!! throws if the row is pressed before bind has set it.
                listener.tracking().trackRatingSelected(rating.id, rating.description ?: "", RatingTypes.PLAYLIST.type, secondsVisible, screenInfo!!)
                listener.showRatingPopup(RatingPopupType.RATING_STORY, rating)
            }
            override fun performLongPress() {
                performShortPress()
            }
        })
    }

    override fun bind(data: Rating, positionInList: Int, screenInfo: ScreenInfo) {
        this.rating = data
        this.screenInfo = screenInfo
        this.positionInList = positionInList
        setStoryText(data.name, data.description)
        setImage(data.image)
    }
    
    private fun setStoryText(title: String?, body: String?) {
        // A missing title or body returns before any text is set, so both text views keep whatever
        // an earlier bind put there.
        val title = title ?: return
        val body = body ?: return
        titleTextView.text = title
        // The listener must be a Context. After this cast Kotlin smart-casts it, which is why the
        // next line can call getString on it directly.
        val storyStart = (listener as Context).getString(R.string.rate_story_listening_to)
        val storyEnd = listener.getString(R.string.rate_story_recently)
        val endIndex = body.indexOf(storyEnd)
        // If the body lacks the closing phrase, it is shown as plain, unbolded text.
        if (endIndex == -1) {
            bodyTextView.text = body
            return
        }
        // The text between the leading and trailing phrases is shown in bold
        val spannableStart = SpannableString(storyStart)
        // The bold slice skips as many leading characters as storyStart has and stops where
        // storyEnd begins. With a 15-character opening and storyEnd at index 30, characters 15 to
        // 29 are bolded.
        val spannableName = TextUtils(listener).boldWord(body.substring(storyStart.length, endIndex))
        val spannableEnd = SpannableString(storyEnd)
        // The start and end shown here come from the string resources, not from body, so any body
        // text after storyEnd is not displayed.
        bodyTextView.text = android.text.TextUtils.concat(spannableStart, "", spannableName, "", spannableEnd)
    }

    private fun setImage(imageUrl: String?) {
        // A null URL leaves the image from an earlier bind in place.
        val imageUrl = imageUrl ?: return
        storyImageView.setImageURI(imageUrl)
    }

    override fun onViewDisappeared() {
        // Tracking is skipped unless bind and a recorded appearance time have supplied all three
        // values.
        val screenInfo = this.screenInfo ?: return
        val viewAppeared = this.timeViewAppeared ?: return
        val positionInList = this.positionInList ?: return
        val secondsVisible = TrackingUtils.getSecondsVisible(viewAppeared)
        listener.tracking().trackObjectViewed(rating.name ?: "", positionInList, secondsVisible, screenInfo, ObjectType.SERIES_RATING)
        onViewAppeared()
    }
}

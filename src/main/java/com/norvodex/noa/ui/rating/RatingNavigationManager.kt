/*
 * Turns a rating popup request into a dialog to show, or into the Play in-app review flow.
 * showRatingPopup picks the dialog class, instance and fragment tag for the type and publishes
 * them through a LiveData that callers reach via notifyShowRatingPopup; this class does not show
 * dialogs itself. The in-app review path skips the LiveData and, if the review cannot be requested
 * or launched, falls back to publishing the Play Store rating popup.
 */
package com.norvodex.noa.ui.rating

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import com.google.android.play.core.review.ReviewManagerFactory
import com.norvodex.noa.config.constants.tracking.mixpanel.PopupName
import com.norvodex.noa.config.constants.types.RatingPopupType
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui.rating.popups.AppRatingFeedbackPopup
import com.norvodex.noa.ui.rating.popups.AppRatingPlayStorePopup
import com.norvodex.noa.ui.rating.popups.AppRatingPopup
import com.norvodex.noa.ui.rating.popups.ArticleRatingPopup
import com.norvodex.noa.ui.rating.popups.IdeasRatingPopup
import com.norvodex.noa.ui.rating.popups.NpsRatingPopup
import com.norvodex.noa.ui.rating.popups.SeriesRatingPopup
import com.norvodex.noa.ui.rating.popups.ThankYouRatingPopup

class RatingNavigationManager(val activity: AppCompatActivity) {

    /**
     * Holds only the latest request; as with any LiveData, a newly attached or inactive observer
     * receives just the most recent popup.
     */
    private val onShowRatingPopup = MutableLiveData<RatingPopup>()
    /**
     * Pairs each dialog instance with its class and a tag named after that class.
     */
    data class RatingPopup(val clazz: Class<*>, val dialog: DialogFragment, val tag: String)

    /**
     * Each type passes on only the arguments its popup takes: RATING_NPS uses rating and position,
     * RATING_ARTICLE only article, and RATING_THANK_YOU none.
     */
    fun showRatingPopup(type: RatingPopupType, rating: Rating?, position: Int, article: ArticleItemView?) {
        val clazz: Class<*>
        val dialog: DialogFragment
        val tag: String
        when(type) {
            RatingPopupType.RATING_NPS -> {
                clazz = NpsRatingPopup::class.java
                dialog = NpsRatingPopup(rating, position)
                tag = "NpsRatingPopup"
            }
            RatingPopupType.RATING_IDEAS -> {
                clazz = IdeasRatingPopup::class.java
                dialog = IdeasRatingPopup(rating, article)
                tag = "IdeasRatingPopup"
            }
            RatingPopupType.RATING_STORY -> {
                clazz = SeriesRatingPopup::class.java
                dialog = SeriesRatingPopup(rating)
                tag = "SeriesRatingPopup"
            }
            RatingPopupType.RATING_ARTICLE -> {
                clazz = ArticleRatingPopup::class.java
                dialog = ArticleRatingPopup(article)
                tag = "ArticleRatingPopup"
            }
            RatingPopupType.RATING_APP -> {
                clazz = AppRatingPopup::class.java
                dialog = AppRatingPopup(rating)
                tag = "AppRatingPopup"
            }
            RatingPopupType.RATING_APP_PLAY_STORE -> {
                clazz = AppRatingPlayStorePopup::class.java
                dialog = AppRatingPlayStorePopup(position)
                tag = "AppRatingPlayStorePopup"
            }
            RatingPopupType.RATING_APP_FEEDBACK -> {
                clazz = AppRatingFeedbackPopup::class.java
                dialog = AppRatingFeedbackPopup(rating, position)
                tag = "AppRatingFeedbackPopup"
            }
            RatingPopupType.RATING_THANK_YOU -> {
                clazz = ThankYouRatingPopup::class.java
                dialog = ThankYouRatingPopup()
                tag = "ThankYouRatingPopup"
            }
            RatingPopupType.GOOGLE_IAR_POPUP -> {
                showGoogleIARPopup()
                // Returns early so nothing is posted to the LiveData for this type.
                return
            }
        }
        // Setting value directly means this call must run on the main thread, as LiveData.setValue
        // requires.
        onShowRatingPopup.value = RatingPopup(clazz, dialog, tag)
    }

    /**
     * Returns the same LiveData instance on each call; callers observe it to receive each posted
     * RatingPopup.
     */
    fun notifyShowRatingPopup(): MutableLiveData<RatingPopup> {
        return onShowRatingPopup
    }

    private fun showGoogleIARPopup() {
        // Request Review
        val manager = ReviewManagerFactory.create(activity)
        // The review runs in two steps: requestReviewFlow fetches a ReviewInfo, and only a
        // successful result can be passed to launchReviewFlow.
        val request = manager.requestReviewFlow()
        // A failed request fires the complete listener with an unsuccessful task, which shows the
        // fallback.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                // A complete listener fires whether the flow succeeded or failed, so the popup
                // view is tracked in both cases, and a failure also triggers the fallback below.
                flow.addOnCompleteListener { _ ->
                    MixpanelTracking(activity).trackPopupView(PopupName.GOOGLE_IN_APP_RATING)
                }
                flow.addOnFailureListener {
                    showPlayStoreReviewPopup()
                }
            } else {
                showPlayStoreReviewPopup()
            }
        }
    }

    /**
     * Routes back through showRatingPopup with no rating or article and a position of 5, which
     * posts AppRatingPlayStorePopup(5) to the LiveData.
     */
    private fun showPlayStoreReviewPopup() {
        showRatingPopup(RatingPopupType.RATING_APP_PLAY_STORE, null, 5, null)
    }

}

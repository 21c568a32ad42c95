package com.norvodex.noa.tracking.mixpanel

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.norvodex.noa.audio.AudioItem
import com.norvodex.noa.config.constants.General
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.EventName
import com.norvodex.noa.config.constants.tracking.mixpanel.FeedbackName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.tracking.mixpanel.PopupName
import com.norvodex.noa.config.constants.tracking.mixpanel.PropertyName
import com.norvodex.noa.config.constants.tracking.mixpanel.SuperPropertyName
import com.norvodex.noa.data.shared_prefs.User
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * The app's Mixpanel analytics: each call sends one event of [EventName] with its [PropertyName]
 * properties through the Mixpanel SDK (same project token as AppsFlyerManager). Null values are
 * left out of the properties.
 */
class MixpanelTracking(private val context: Context) {

    /**
     * Every call below goes through ?., so a null instance turns each method into a no-op rather
     * than a crash.
     */
    private val mixpanel: MixpanelAPI? = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN)

    // region Pages, popups and buttons

    /**
     * A page came into view. [contentTitle] names the page's subject: the publisher, journalist or
     * series of a single page, otherwise the category or list shown; [url] is its address.
     */
    fun trackPageView(pageName: PageName, contentTitle: String? = null, url: String? = null) =
        track(EventName.PAGE_VIEW, PropertyName.PAGE_NAME to pageName.value, contentNameKey(pageName) to contentTitle, PropertyName.PATH_NAME to url)

    /** A popup came into view. */
    fun trackPopupView(popupName: PopupName) = track(EventName.POPUP_VIEW, PropertyName.POPUP_NAME to popupName.value)

    /** A button was tapped, optionally on a series card ([contentTitle], [contentId]). */
    fun trackButtonClick(buttonName: ButtonName, contentTitle: String? = null, contentId: Int? = null) =
        track(EventName.BUTTON_CLICK, PropertyName.BUTTON_NAME to buttonName.value, PropertyName.SERIES_NAME to contentTitle, PropertyName.SERIES_ID to contentId)

    /** A series card came into view. */
    fun trackContentView(name: String, id: Int) = track(EventName.CONTENT_VIEW, PropertyName.SERIES_NAME to name, PropertyName.SERIES_ID to id)

    // endregion

    // region Feedback and choices

    /**
     * Feedback from a rating popup: free text [feedback] and/or a [rating] out of [maxRating]
     * (sent with its percentage), about a series ([seriesName], [seriesId]) or an article
     * ([articleName], [articleId]) or the app (neither).
     */
    fun trackFeedback(
        feedbackName: FeedbackName,
        feedback: String? = null,
        rating: Int? = null,
        maxRating: Int? = null,
        seriesName: String? = null,
        seriesId: Int? = null,
        articleName: String? = null,
        articleId: Int? = null
    ) = track(
        EventName.FEEDBACK,
        PropertyName.FEEDBACK_NAME to feedbackName.value,
        PropertyName.FEEDBACK to feedback,
        PropertyName.SCORE to rating,
        PropertyName.MAX_SCORE to maxRating,
        PropertyName.SCORE_PERCENT to rating?.let { percent(it.toDouble(), maxRating?.toDouble()) },
        PropertyName.SERIES_NAME to seriesName,
        PropertyName.SERIES_ID to seriesId,
        PropertyName.ARTICLE_NAME to articleName,
        PropertyName.ARTICLE_ID to articleId
    )

    /** An onboarding topic ([isSubCategory] false) or sub-topic was chosen. */
    fun trackCategorySelected(name: String?, isSubCategory: Boolean) =
        track(EventName.CATEGORY_SELECTED, PropertyName.CATEGORY_NAME to name, PropertyName.IS_SUB_CATEGORY to isSubCategory)

    /** A daily listen target was chosen in onboarding. */
    fun trackTargetSelected(targetName: String, targetMinutes: Int) =
        track(EventName.TARGET_SELECTED, PropertyName.TARGET_NAME to targetName, PropertyName.TARGET_MINUTES to targetMinutes)

    /** A sleep timer was set; [sleepTimerTime] is its popup text. */
    fun trackSetSleepTimer(sleepTimerTime: String) = track(EventName.SET_SLEEP_TIMER, PropertyName.SLEEP_TIMER_TIME to sleepTimerTime)

    /** The playback speed changed from [oldSpeed] to [newSpeed]. */
    fun trackSetPlaybackSpeed(newSpeed: Float, oldSpeed: Float?) =
        track(EventName.SET_PLAYBACK_SPEED, PropertyName.NEW_PLAYBACK_SPEED to newSpeed, PropertyName.OLD_PLAYBACK_SPEED to oldSpeed)

    // endregion

    // region Account

    /** The user signed in with Google One Tap. */
    fun trackGoogleOneTapSignIn() = track(EventName.LOG_IN_WITH_GOOGLE_ONE_TAP)

    /** Ties later events to the signed-in user and attaches the user's details to every event. */
    fun loginUser() {
        // The user is read when this is called. The attached details are a snapshot, so call this
        // again after the subscription status or balance changes.
        val user = User.currentUser(context)
        // jsonOf drops null values, so a missing email or first name is left out rather than sent
        // as null. A key left out here keeps whatever value an earlier call registered for it.
        val properties = jsonOf(
            SuperPropertyName.USER_PLATFORM.value to General.ANDROID.value,
            SuperPropertyName.USER_ID.value to user.serverID,
            SuperPropertyName.EMAIL.value to user.email,
            SuperPropertyName.FIRST_NAME.value to user.firstName,
            SuperPropertyName.EFFECTIVE_SUBSCRIPTION_STATUS.value to user.effectiveSubscriptionStatus,
            SuperPropertyName.DETAILED_SUBSCRIPTION_STATUS.value to user.detailedSubscriptionStatus,
            SuperPropertyName.USER_LISTEN_BALANCE.value to user.balance
        )
        // As in AppsFlyerManager, only a signed-in user has a server id of their own.
        user.serverID?.takeIf { user.isSignedIn }?.let { id ->
            mixpanel?.identify(id)
            // People are identified before people.set below, so the profile properties go to this
            // id. A user who is not signed in is never identified here.
            mixpanel?.people?.identify(id)
        }
        // Super properties are stored by the SDK and attached to every later event, across
        // launches, until they are replaced.
        mixpanel?.registerSuperProperties(properties)
        mixpanel?.people?.set(properties)
    }

    // endregion

    // region Playback

    /** Playback of [audioItem] passed [listenProgress] seconds (one event per interval). */
    fun trackArticleListenInterval(audioItem: AudioItem, listenProgress: Double) =
        track(EventName.ARTICLE_LISTEN_INTERVAL, *article(audioItem, listenProgress))

    /** [audioItem] ended after playing to [longestPlaybackDuration] seconds at most. */
    fun trackArticleEnd(audioItem: AudioItem, longestPlaybackDuration: Double) =
        track(EventName.ARTICLE_END, *article(audioItem, longestPlaybackDuration))

    /** An advert started. */
    fun trackAdvertStart(advertId: Int, advertName: String?, audioLength: Double) =
        track(EventName.ADVERT_START, PropertyName.ADVERT_ID to advertId, PropertyName.ADVERT_NAME to advertName, PropertyName.AUDIO_LENGTH_SECS to audioLength)

    /** An advert ended after playing to [longestPlaybackDuration] seconds at most. */
    fun trackAdvertEnd(advertId: Int, advertName: String?, audioLength: Double, longestPlaybackDuration: Double) =
        track(EventName.ADVERT_END, PropertyName.ADVERT_ID to advertId, PropertyName.ADVERT_NAME to advertName, PropertyName.AUDIO_LENGTH_SECS to audioLength,
            PropertyName.LISTEN_PROGRESS_SECS to longestPlaybackDuration, PropertyName.LISTEN_PROGRESS_PERCENT to percent(longestPlaybackDuration, audioLength))

    // endregion

    // region Android Auto

    /** The app was opened in the car. */
    fun trackAndroidAutoOpen() = track(EventName.IN_CAR_APP_OPEN)

    /** An article was chosen in the car. */
    fun trackAndroidAutoArticleClick() = track(EventName.IN_CAR_APP_ARTICLE_CLICK)

    /** An article was skipped in the car. */
    fun trackAndroidAutoArticleSkip() = track(EventName.IN_CAR_APP_ARTICLE_SKIP)

    /** The phone connected to the car. */
    fun trackAndroidAutoConnected() = track(EventName.IN_CAR_APP_CONNECTED)

    /** The phone disconnected from the car. */
    fun trackAndroidAutoDisconnected() = track(EventName.IN_CAR_APP_DISCONNECTED)

    // endregion

    /** The key [trackPageView] sends the content title under. */
    private fun contentNameKey(pageName: PageName): PropertyName = when (pageName) {
        // Only these three pages send the title under their own key. Every other page sends it as
        // the category name.
        PageName.SINGLE_PUBLISHER -> PropertyName.PUBLISHER_NAME
        PageName.SINGLE_JOURNALIST -> PropertyName.JOURNALIST_NAME
        PageName.SINGLE_SERIES -> PropertyName.SERIES_NAME
        else -> PropertyName.CATEGORY_NAME
    }

    /** The properties of an article being listened to, up to [progress] seconds. */
    private fun article(audioItem: AudioItem, progress: Double): Array<Pair<PropertyName, Any?>> = arrayOf(
        PropertyName.ARTICLE_ID to audioItem.id,
        PropertyName.ARTICLE_NAME to audioItem.title,
        PropertyName.SERIES_ID to audioItem.articleSeries?.id,
        PropertyName.SERIES_NAME to audioItem.articleSeries?.name,
        PropertyName.PUBLISHER_NAME to audioItem.subTitle,
        PropertyName.JOURNALIST_NAME to audioItem.metadataAuthor,
        PropertyName.AUDIO_LENGTH_SECS to audioItem.audioLength,
        PropertyName.LISTEN_PROGRESS_SECS to progress,
        PropertyName.LISTEN_PROGRESS_PERCENT to percent(progress, audioItem.audioLength),
        PropertyName.DID_LISTEN_THROUGH_SERIES to audioItem.isPlayingThroughSeries
    )

    /** [part] as a whole percentage of [whole]; null when there is no positive whole. */
    private fun percent(part: Double, whole: Double?): Int? =
        whole?.takeIf { it > 0 }?.let { (part * 100 / it).roundToInt() }

    /** Sends [event] with its properties. */
    private fun track(event: EventName, vararg properties: Pair<PropertyName, Any?>) {
        // Keys become their string values, and null values are dropped. For example,
        // trackButtonClick(QUEUE) with no series sends only the button name. An article 180 s
        // long, listened to for 45 s, sends progress 45.0 and percent 25. A length of 0 sends no
        // percent.
        mixpanel?.track(event.value, jsonOf(*properties.map { (key, value) -> key.value to value }.toTypedArray()))
    }

    /** A JSON object of the non-null values. */
    private fun jsonOf(vararg properties: Pair<String, Any?>): JSONObject =
        JSONObject().apply { properties.forEach { (key, value) -> if (value != null) put(key, value) } }

    companion object {
        /** The Mixpanel project token, as AppsFlyerManager uses it. */
        private const val MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN"
    }
}

package com.norvodex.noa.tracking

import android.content.Context
import android.util.Log
import com.norvodex.noa.config.constants.tracking.AndroidAutoAction
import com.norvodex.noa.config.constants.tracking.AudioState
import com.norvodex.noa.config.constants.tracking.AuthMethod
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.PremiumAction
import com.norvodex.noa.config.constants.types.ContentObjectType
import com.norvodex.noa.config.constants.types.ObjectType
import com.norvodex.noa.data.models.requestmodels.SubscribeRequest

/**
 * The app's older analytics: its own event log. Each call builds one event, a name and its
 * parameters (enums by name, a ScreenInfo as its three fields), and writes it with android.util.Log
 * under the tag "Tracking". No network and no outside SDK; Mixpanel events go through
 * [com.norvodex.noa.tracking.mixpanel.MixpanelTracking].
 */
class Tracking private constructor() {

    // region Screens and clicks

    /** A screen came into view. */
    fun trackScreenView(screenInfo: ScreenInfo) = log("screen_view", *screen(screenInfo))

    /** A popup came into view. */
    fun trackPopupScreenOpened(screenInfo: ScreenInfo) = log("popup_view", *screen(screenInfo))

    /** A button was tapped; the screen may be unknown (a card tapped before it was bound). */
    fun trackClick(button: Button, screenInfo: ScreenInfo?) = log("click", "button" to button, *screen(screenInfo))

    /** The user searched for [query]. */
    fun trackSearchQuery(query: String) = log("search_query", "query" to query)

    // endregion

    // region Ratings

    /** One value of a rating (stars, NPS score) given to an article, series or the app. */
    fun trackRatingValue(articleId: Int, articleName: String, screenName: String, ratingType: String, ratingValue: Int) =
        log("rating_value", "article_id" to articleId, "article_name" to articleName, "screen_name" to screenName, "rating_type" to ratingType, "rating_value" to ratingValue)

    /** Written or chosen feedback given with a rating. */
    fun trackRatingFeedback(itemId: Int, itemName: String?, type: String, feedback: String) =
        log("rating_feedback", "item_id" to itemId, "item_name" to itemName, "type" to type, "feedback" to feedback)

    /** A rating card was tapped after being visible for [secondsVisible] seconds. */
    fun trackRatingSelected(id: Int, name: String, type: String, secondsVisible: Long, screenInfo: ScreenInfo) =
        log("rating_selected", "id" to id, "name" to name, "type" to type, "seconds_visible" to secondsVisible, *screen(screenInfo))

    // endregion

    // region Cards in lists

    /** A non-content card (rating, subscription advert) was visible for [secondsVisible] seconds. */
    fun trackObjectViewed(name: String, position: Int, secondsVisible: Long, screenInfo: ScreenInfo, objectType: ObjectType) =
        log("object_viewed", "name" to name, "position" to position, "seconds_visible" to secondsVisible, "object_type" to objectType, *screen(screenInfo))

    /** A content card (series, category) was visible for [secondsVisible] seconds. */
    fun trackContentObjectViewed(id: Int, name: String, position: Int, secondsVisible: Long, screenInfo: ScreenInfo, objectType: ContentObjectType) =
        log("content_object_viewed", "id" to id, "name" to name, "position" to position, "seconds_visible" to secondsVisible, "object_type" to objectType, *screen(screenInfo))

    /** A content card was tapped after being visible for [secondsVisible] seconds. */
    fun trackContentObjectSelected(id: Int, name: String, position: Int, secondsVisible: Long, screenInfo: ScreenInfo, objectType: ContentObjectType) =
        log("content_object_selected", "id" to id, "name" to name, "position" to position, "seconds_visible" to secondsVisible, "object_type" to objectType, *screen(screenInfo))

    /** An option (follow, share, menu, download…) of a content object was tapped. */
    fun trackContentObjectOptionClick(contentObjectId: Int, contentObjectName: String, button: Button, isSelected: Boolean, screenInfo: ScreenInfo, objectType: ContentObjectType) =
        log("content_object_option_click", "id" to contentObjectId, "name" to contentObjectName, "button" to button, "is_selected" to isSelected, "object_type" to objectType, *screen(screenInfo))

    // endregion

    // region Account, onboarding and subscriptions

    /** A new account was made with [authMethod]. */
    fun trackSignup(authMethod: AuthMethod, screenInfo: ScreenInfo) = log("signup", "method" to authMethod, *screen(screenInfo))

    /** The user logged in with [authMethod]. */
    fun trackLogin(authMethod: AuthMethod, screenInfo: ScreenInfo) = log("login", "method" to authMethod, *screen(screenInfo))

    /** Onboarding was opened. */
    fun trackOnboardingStart() = log("onboarding_start")

    /** Onboarding was left for the app. */
    fun trackOnboardingEnd() = log("onboarding_end")

    /** A step of the subscription funnel. */
    fun trackSubscription(premiumAction: PremiumAction, screenInfo: ScreenInfo) = log("subscription", "action" to premiumAction, *screen(screenInfo))

    /** A purchase was registered with the backend. */
    fun trackSubscriptionComplete(subscribeRequest: SubscribeRequest, screenInfo: ScreenInfo) =
        log("subscription_complete", "product_id" to subscribeRequest.productId, "price" to subscribeRequest.cost, "currency" to subscribeRequest.costCurrencyCode,
            "period_days" to subscribeRequest.subscriptionPeriod, "free_trial_days" to subscribeRequest.freeTrialPeriod, *screen(screenInfo))

    /** A promo code was applied, with where the user was (stored location and IP address). */
    fun trackPromoCodeApplied(promoCode: String, latitude: Double?, longitude: Double?, ipAddress: String?, success: Boolean) =
        log("promo_code_applied", "promo_code" to promoCode, "latitude" to latitude, "longitude" to longitude, "ip_address" to ipAddress, "success" to success)

    // endregion

    // region Audio

    /** An article started playing at [startPosition] seconds. */
    fun trackAudioArticleStarted(articleId: Int, articleName: String?, hasListened: Boolean, startPosition: Double) =
        log("audio_article_started", "article_id" to articleId, "article_name" to articleName, "has_listened" to hasListened, "start_position" to startPosition)

    /** An article ended; durations in seconds. */
    fun trackAudioArticleCompleted(articleId: Int, articleName: String?, hasListened: Boolean, longestPlaybackDuration: Double, totalListenDuration: Double, playbackSpeed: Float, audioLength: Double) =
        log("audio_article_completed", "article_id" to articleId, "article_name" to articleName, "has_listened" to hasListened, "longest_playback_duration" to longestPlaybackDuration,
            "total_listen_duration" to totalListenDuration, "playback_speed" to playbackSpeed, "audio_length" to audioLength)

    /** An advert or prompt (id -1) started playing before article [articleId]. */
    fun trackAudioAdStarted(advertId: Int, advertName: String?, startPosition: Double, articleId: Int) =
        log("audio_ad_started", "advert_id" to advertId, "advert_name" to advertName, "start_position" to startPosition, "article_id" to articleId)

    /** An advert or prompt (id -1) ended; durations in seconds. */
    fun trackAudioAdCompleted(advertId: Int, advertName: String?, longestPlaybackDuration: Double, totalListenDuration: Double, startPosition: Double, playbackSpeed: Float, articleId: Int, audioLength: Double) =
        log("audio_ad_completed", "advert_id" to advertId, "advert_name" to advertName, "longest_playback_duration" to longestPlaybackDuration, "total_listen_duration" to totalListenDuration,
            "start_position" to startPosition, "playback_speed" to playbackSpeed, "article_id" to articleId, "audio_length" to audioLength)

    /** The player gained or lost audio focus. */
    fun trackAudioFocusChanged(articleId: Int, articleName: String?, longestPlaybackDuration: Double, totalListenDuration: Double, audioState: AudioState) =
        log("audio_focus_changed", "article_id" to articleId, "article_name" to articleName, "longest_playback_duration" to longestPlaybackDuration,
            "total_listen_duration" to totalListenDuration, "audio_state" to audioState)

    /** The playback speed changed to [playbackSpeed]. */
    fun trackAudioSpeedChange(articleId: Int, articleName: String?, playbackSpeed: Float) =
        log("audio_speed_change", "article_id" to articleId, "article_name" to articleName, "playback_speed" to playbackSpeed)

    /** The user moved playback to [seekTo] seconds. */
    fun trackAudioSeekTo(articleId: Int, articleName: String?, seekTo: Double, totalListenDuration: Double) =
        log("audio_seek_to", "article_id" to articleId, "article_name" to articleName, "seek_to" to seekTo, "total_listen_duration" to totalListenDuration)

    /** Something happened in Android Auto. */
    fun trackAndroidAuto(action: AndroidAutoAction, screenInfo: ScreenInfo) = log("android_auto", "action" to action, *screen(screenInfo))

    // endregion

    /** The screen parameters of an event; all null when the screen is unknown. */
    private fun screen(screenInfo: ScreenInfo?): Array<Pair<String, Any?>> = arrayOf(
        "screen_name" to screenInfo?.screenName,
        "previous_screen_name" to screenInfo?.previousScreenName,
        "screen_shared_content" to screenInfo?.screenSharedContent
    )

    /** Writes one event: its name and its parameters in call order, enums by name. */
    private fun log(name: String, vararg params: Pair<String, Any?>) {
        // associate keeps insertion order, so parameters print in call order. If a key appears
        // twice, the last value wins. Enums become their name, so the output does not depend on an
        // enum's toString. Every other value prints through its toString, and null prints as
        // "null". A ScreenInfo never reaches this line whole, because screen() has already split
        // it into three keys.
        val values = params.associate { (key, value) -> key to if (value is Enum<*>) value.name else value }
        // One line per event at INFO level. For example, trackSearchQuery("news") writes
        // "search_query {query=news}". trackRatingValue(12, "A", "home", "stars", 4) writes
        // "rating_value {article_id=12, article_name=A, screen_name=home, rating_type=stars,
        // rating_value=4}". A click with no known screen ends in "screen_name=null,
        // previous_screen_name=null, screen_shared_content=null".
        Log.i(TAG, "$name $values")
    }

    /**
     * Each newInstance returns a new, stateless Tracking. Instances never share or hold data, so
     * any instance logs the same way.
     */
    companion object {
        /**
         * Every event uses this one tag, so filtering the log by it shows these events and nothing
         * else.
         */
        private const val TAG = "Tracking"

        /** A tracker for [context]; the log itself needs no context. */
        fun newInstance(@Suppress("UNUSED_PARAMETER") context: Context): Tracking = Tracking()
    }
}

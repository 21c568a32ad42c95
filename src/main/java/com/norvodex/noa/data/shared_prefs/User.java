/*
 * Persists the signed-in user's identity, auth token, deeplink hand-off, onboarding flags,
 * subscription state and playback position in the private "user" SharedPreferences file, and
 * derives playback permissions from them. Every getter reads straight from the file with its own
 * default, and every setter opens a fresh editor. Grouped updates such as signIn, signOut and
 * setDefaults are therefore a series of separate writes, not one atomic change. hasListenBalance
 * combines subscription flags and account type, and canPlayItem and the two canPlayPremium methods
 * build on it.
 */
package com.norvodex.noa.data.shared_prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.norvodex.noa.audio.AudioItem;
import com.norvodex.noa.config.constants.types.UserAccountTypes;
import com.norvodex.noa.data.itemviews.ArticleItemView;
import com.norvodex.noa.models.Auth;

public class User {
    private static final String TAG = User.class.getSimpleName();
    private Context context;

    private User() {}

    /**
     * Holds only the context, so any number of instances see the same stored values.
     */
    public static User currentUser(Context context) {
        User user = new User();
        user.context = context;

        return user;
    }

    public void storeArticleIdToLoad(String articleId) {
        // If we're storing an article to load, clear the deeplink, it has been handled
        if (articleId != null) clearDeeplink();

        SharedPreferences.Editor editor = getEditor();
        // Storing null removes the key, so getArticleIdToLoad then returns null.
        editor.putString("article_id_key", articleId);
        editor.apply();
    }

    public String getArticleIdToLoad() {
        return getPreferences().getString("article_id_key", null);
    }

    /**
     * Shares deeplink_source_key with setDeeplink, so whichever runs last decides what
     * getDeeplinkSource returns.
     */
    public void storeIntentScreenName(String screenName, String source) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("screen_name_key", screenName);
        editor.putString("deeplink_source_key", source);
        editor.apply();
    }

    public String getIntentScreenName() {
        return getPreferences().getString("screen_name_key", null);
    }

    public void setDeeplink(String deeplinkUrl, String deeplinkType, String source) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("deeplink_url_key", deeplinkUrl);
        editor.putString("deeplink_type_key", deeplinkType);
        editor.putString("deeplink_source_key", source);
        editor.apply();
    }

    public String getDeeplinkUrl() {
        return getPreferences().getString("deeplink_url_key", null);
    }

    public String getDeeplinkType() {
        return getPreferences().getString("deeplink_type_key", null);
    }

    public String getDeeplinkSource() {
        return getPreferences().getString("deeplink_source_key", null);
    }

    /**
     * Putting null removes all three keys, including a source stored by storeIntentScreenName.
     */
    public void clearDeeplink() {
        setDeeplink(null, null, null);
    }

    public String getServerID() {
        // "-1" is returned when no server id is stored.
        return getPreferences().getString("server_id", "-1");
    }
    /**
     * With no stored id this yields -1 by parsing the default; a stored non-numeric value such as
     * "abc" is logged and yields 0.
     */
    public int getServerIDInt() {
        int serverID = 0;
        try {
            // convert the string to an int
            serverID = Integer.parseInt(getServerID());
        } catch (NumberFormatException nfe) {
            Log.e(TAG, nfe.getLocalizedMessage());
        }

        return serverID;
    }
    public void setServerID(String serverID) {
        SharedPreferences.Editor editor = getEditor();
        // Storing null removes the key, so getServerID falls back to "-1".
        editor.putString("server_id", serverID);
        editor.apply();
    }
    public void setUUID(String uuid) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("uuid", uuid);
        editor.apply();
    }
    public String getUUID() {
        return getPreferences().getString("uuid", "");
    }
    public void setGAID(String gaid) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("gaid", gaid);
        editor.apply();
    }
    public String getGAID() {
        return getPreferences().getString("gaid", "");
    }

    public void setAccountType(String accountType) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("account_type", accountType);
        editor.apply();
    }
    /**
     * Falls back to the basic account type, which hasListenBalance does not exempt.
     */
    public String getAccountType() { return getPreferences().getString("account_type",
                UserAccountTypes.BASIC.getType());
    }
    public void setHasAgreedToTerms(boolean hasAgreedToTerms) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("has_agreed_terms", hasAgreedToTerms);
        editor.apply();
    }
    public void setHasSetOccupation(boolean hasSetOccupation) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("has_set_occupation_key", hasSetOccupation);
        editor.apply();
    }
    public void setOccupationId(int occupationId) {
        SharedPreferences.Editor editor = getEditor();

        editor.putInt("occupation_id_key", occupationId);
        editor.apply();
    }
    public void setHasSetPlaylists(boolean hasSetPlaylists) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("has_set_playlists_key", hasSetPlaylists);
        editor.apply();
    }
    public void setFcmRegistrationToken(String token) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("fcm_reg_token_key", token);
        editor.apply();
    }
    public String getFcmRegistrationToken() {
        return getPreferences().getString("fcm_reg_token_key", null);
    }

    public String getEmail() {
        // Null when unset; isSignedIn depends on that.
        return getPreferences().getString("email", null);
    }
    public void setEmail(String email) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("email", email);
        editor.apply();
    }
    public String getFirstName() {
        return getPreferences().getString("first_name", "");
    }
    public void setFirstName(String firstName) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("first_name", firstName);
        editor.apply();
    }
    public String getLastName() {
        return getPreferences().getString("last_name", "");
    }
    public void setLastName(String lastName) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("last_name", lastName);
        editor.apply();
    }

    public String getPromoCode() {
        return getPreferences().getString("promo_code", null);
    }
    public void setPromoCode(String promoCode) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("promo_code", promoCode);
        editor.apply();
    }

    public Boolean isDaa() {
        return getPreferences().getBoolean("daa", false);
    }

    public void setIsDaa(Boolean isDaa) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("daa", isDaa);
        editor.apply();
    }

    /**
     * With a null context this logs and returns null instead of reading the file.
     */
    public String getToken() {
        if (this.context == null) {
            Log.e(TAG, "context is null in getToken!");
            return null;
        }

        return getPreferences().getString("token", null);
    }
    /**
     * Returns exactly what getToken returns; no encoding happens here.
     */
    public String getTokenEncoded() {
        return getToken();
    }
    /**
     * The token serves as both user and password: token "abc" becomes "abc:abc", Base64
     * "YWJjOmFiYw==", giving "Basic YWJjOmFiYw==". NO_WRAP keeps line breaks out of the header
     * value, and with no token the result is empty rather than null.
     */
    public String getBasicAuthToken() {
        // Gets the token and returns it encoded with basic auth
        String token = getToken();
        String basicAuth = "";
        if (token != null) {
            basicAuth = "Basic " + Base64.encodeToString((token + ":" + token).getBytes(), Base64.NO_WRAP);
        }

        return basicAuth;
    }
    public void setToken(String token) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("token", token);
        editor.apply();
    }
    public void setSeenQueueHelper(boolean hasSeenQueueHelper) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("seen_queue_helper", hasSeenQueueHelper);
        editor.apply();
    }
    public void setSeenPlaylistHelper(boolean hasSeenPlaylistHelper) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("seen_playlist_helper", hasSeenPlaylistHelper);
        editor.apply();
    }
    public boolean hasSeenSubscriptionOption() {
        return getPreferences().getBoolean("seen_choose_subscription", false);
    }
    public void setSeenSubscriptionOption(boolean hasSeenSubscriptionOption) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("seen_choose_subscription", hasSeenSubscriptionOption);
        editor.apply();
    }
    public boolean hasSeenCategoriesOption() {
        return getPreferences().getBoolean("seen_choose_categories", false);
    }
    public void setSeenCategoriesOption(boolean hasSeenCategories) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("seen_choose_categories", hasSeenCategories);
        editor.apply();
    }
    public boolean doShowSeriesStartPopup() {
        return getPreferences().getBoolean("do_show_series_start_popup", true);
    }
    public void setDoShowSeriesPopup(boolean doShow) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("do_show_series_start_popup", doShow);
        editor.apply();
    }
    // config settings
    public Float getPlaybackSpeed() {
        return getPreferences().getFloat("playback_speed", 1.0f);
    }
    public void setPlaybackSpeed(Float speed) {
        SharedPreferences.Editor editor = getEditor();
        editor.putFloat("playback_speed", speed);
        editor.apply();
    }
    public Boolean getHasHardPaywall() {
        return getPreferences().getBoolean("hard_paywall_key", false);
    }
    public void setHasHardPaywall(Boolean hasHardPaywall) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("hard_paywall_key", hasHardPaywall);
        editor.apply();
    }

    /**
     * Only the email decides this, not the token; setDefaults removes the email, so sign-out makes
     * this false.
     */
    public boolean isSignedIn() {
        if (getEmail() != null) return true;

        return false;
    }

    public void signOut() {
        // Server id and uuid are not cleared here; the token is cleared and the values listed in
        // setDefaults are reset.
        setToken(null);
        setDefaults();
    }

    /**
     * The values written here do not always match the getters' defaults. Account type, corporate
     * id, playback speed, daa, can-listen, ad threshold and subscription status strings are left
     * as they are.
     */
    public void setDefaults() {
        // settings
        setSeenPlaylistHelper(false);
        setSeenQueueHelper(false);
        setSeenFreeTrialWelcome(false);
        setHasAgreedToTerms(false);
        setHasSetPlaylists(false);
        setHasSetOccupation(false);
        setSeenCategoriesOption(false);
        setSeenSubscriptionOption(false);
        setIsCorporate(false);
        setOccupationId(-1);
        setEmail(null);
        setPromoCode(null);
        setBalance(0);

        // Subscriptions
        setIsFreeTrial(false);
        // After a reset getSubscriptionDaysRemaining returns 3, while a user who never stored it
        // gets 0.
        setSubscriptionDaysRemaining(3);
        setHasUnlimitedListens(false);
        setHasAds(true);
        setSubscriptionName("Noa Basic");
        setCanSubscribe(true);
        setHasHardPaywall(false);
    }

    /**
     * Account type and subscription details are not set here.
     */
    public void signIn(Auth auth) {
        setServerID(auth.getID().toString());
        setToken(auth.getUserAccessToken());
        setEmail(auth.getEmail());
        setBalance(auth.getBalance());
        // Set from the response first; for returning users the branch below overwrites it with
        // true, so these steps must keep this order.
        setSeenCategoriesOption(auth.isHasChosenSections());
        setSeenSubscriptionOption(auth.isHasChosenSubscription());
        setHasHardPaywall(auth.isHasHardPaywall());

        // New users see the free-trial welcome only when the response asks for it; returning users
        // have every onboarding helper marked seen.
        if (auth.isNewUser()) {
            if (auth.doShowWelcome()) {
                setSeenFreeTrialWelcome(false);
            } else {
                setSeenFreeTrialWelcome(true);
            }
        } else {
            setSeenFreeTrialWelcome(true);
            setSeenPlaylistHelper(true);
            setSeenQueueHelper(true);
            setSeenCategoriesOption(true);
        }
    }

    /**
     * A separate file from the "settings" preferences that Settings uses; Context.MODE_PRIVATE
     * restricts it to this app.
     */
    private SharedPreferences getPreferences() {
        return this.context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * A fresh editor on each call, so each setter applies only its own keys.
     */
    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public boolean isFreeTrial() {
        return getPreferences().getBoolean("is_free_trial", false);
    }
    public void setIsFreeTrial(boolean isFreeTrial) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("is_free_trial", isFreeTrial);
        editor.apply();
    }
    public void setSeenFreeTrialWelcome(boolean seenFreeTrialWelcome) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("seen_free_trial_welcome", seenFreeTrialWelcome);
        editor.apply();
    }
    public Integer getSubscriptionDaysRemaining() {
        return getPreferences().getInt("subscription_days_remaining_free", 0);
    }
    public void setSubscriptionDaysRemaining(Integer days) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt("subscription_days_remaining_free", days);
        editor.apply();
    }
    public void setHasUnlimitedListens(boolean hasUnlimitedListens) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("has_unlimited_listens", hasUnlimitedListens);
        editor.apply();
    }
    public void setCanSubscribe(boolean canSubscribe) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("can_subscribe_key", canSubscribe);
        editor.apply();
    }
    public boolean canSubscribe() {
        return getPreferences().getBoolean("can_subscribe_key", true);
    }
    public void setCanListen(boolean canListen) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("can_listen_key", canListen);
        editor.apply();
    }
    public boolean canListen() {
        return getPreferences().getBoolean("can_listen_key", true);
    }
    public void setIsCorporate(boolean isCorporate) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("is_corporate_key", isCorporate);
        editor.apply();
    }
    public boolean isCorporate() {
        return getPreferences().getBoolean("is_corporate_key", false);
    }
    public void setCorporateId(String corporateId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("corporate_id_key", corporateId);
        editor.apply();
    }
    public String getCorporateId() {
        // The default is the text "NULL", not a null reference, so a check against null never sees
        // this as unset.
        return getPreferences().getString("corporate_id_key", "NULL");
    }
    public void setHasAds(boolean hasAds) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("has_ads", hasAds);
        editor.apply();
    }
    public boolean hasAds() {
        // Defaults to true, and setDefaults also writes true, so ads stay on unless false was
        // stored.
        return getPreferences().getBoolean("has_ads", true);
    }
    public void setListensBeforeAd(int listensBeforeAd) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt("ad_threshold_key", listensBeforeAd);
        editor.apply();
    }
    public int getListensBeforeAd() {
        // Three when never stored.
        return getPreferences().getInt("ad_threshold_key", 3);
    }
    public void setSubscriptionName(String subscriptionName) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("subscription_name_key", subscriptionName);
        editor.apply();
    }
    public String getSubscriptionName() {
        return getPreferences().getString("subscription_name_key", "Noa Basic");
    }
    public void setEffectiveSubscriptionStatus(String subscriptionStatus) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("effective_subscription_status", subscriptionStatus);
        editor.apply();
    }
    public String getEffectiveSubscriptionStatus() {
        return getPreferences().getString("effective_subscription_status", null);
    }
    public void setDetailedSubscriptionStatus(String subscriptionDetailedStatus) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("detailed_subscription_status", subscriptionDetailedStatus);
        editor.apply();
    }
    public String getDetailedSubscriptionStatus() {
        return getPreferences().getString("detailed_subscription_status", null);
    }
    public long getBalance() {
        // Defaults to 0, which blocks paid items in canPlayItem for users who have a listen
        // balance.
        return getPreferences().getLong("balance", 0L);
    }
    public void setBalance(long balance) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong("balance", balance);
        editor.apply();
        // apply is followed by commit on the same editor; commit runs synchronously on the calling
        // thread.
        editor.commit();
    }
    // Last played position, used to resume playback
    public long getLastAudioPosition() {
        long lastSavedPos = getPreferences().getLong("audio_position_key", 0L);

        // We're setting the seek back in here!
        lastSavedPos -= 15000;
        // Example: a stored 40000 returns 25000; a stored 9000 gives -6000 and is clamped to 0, as
        // is a missing value.
        if (lastSavedPos >= 0) return lastSavedPos;

        return 0L;
    }
    public void setLastAudioPosition(long position) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong("audio_position_key", position);
        editor.apply();
        editor.commit();
    }
    // Business logic tied to the user
    public boolean canPlayItem(Boolean isFree) {
        // Users without a listen balance, or playing a free item, always pass; otherwise a
        // positive balance is needed, so balance 0 on a paid item returns false. isFree is unboxed
        // only when the user has a listen balance, and it must then be non-null.
        if (!hasListenBalance() || isFree) return true;
        if (getBalance() > 0) return true;

        return false;
    }
    public boolean canPlayPremiumArticle(ArticleItemView itemView) {
        // A null item or one marked playable is allowed; a locked one is allowed only for users
        // without a listen balance.
        if (itemView != null && !itemView.getCanPlay()) {
            return !hasListenBalance();
        }

        return true;
    }
    public boolean canPlayPremiumAudioItem(AudioItem item) {
        // Same rule as canPlayPremiumArticle, applied to audio items.
        if (item != null && !item.getCanPlay()) {
            return !hasListenBalance();
        }

        return true;
    }
    public boolean hasListenBalance() {
        // No listen balance applies when subscribing is disabled, daa is set, or the account is
        // premium or enterprise. A fresh install with defaults (basic type, canSubscribe true, daa
        // false) returns true.
        if (!canSubscribe() || isDaa() ||
                getAccountType().equals(UserAccountTypes.PREMIUM.getType()) ||
                getAccountType().equals(UserAccountTypes.ENTERPRISE.getType())) {
            return false;
        }

        return true;
    }

    // region series
    /**
     * Whether the user has agreed, in the app's own popup, to be asked for their location.
     */
    public boolean getHasAcceptedLocationRequest() {
        return getPreferences().getBoolean("has_accepted_location_request", false);
    }

    public void setHasAcceptedLocationRequest(boolean accepted) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("has_accepted_location_request", accepted);
        editor.apply();
    }
    // endregion
}

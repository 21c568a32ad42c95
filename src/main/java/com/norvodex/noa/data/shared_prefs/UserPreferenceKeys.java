/*
 * Holds the string keys under which user and app state values are stored and looked up, one
 * constant per value. Public constants can be read from any package, the rest only from classes in
 * this package. Changing a string value makes anything saved under the old key unreachable until
 * it is written again.
 */
package com.norvodex.noa.data.shared_prefs;

public class UserPreferenceKeys {
  public static final String USER_KEY = "user";
  public static final String TOKEN_KEY = "token";
  static final String HAS_AGREED_TERMS = "has_agreed_terms";
  static final String CAN_SUBSCRIBE_KEY = "can_subscribe_key";
  static final String CAN_LISTEN_KEY = "can_listen_key";
  public static final String HAS_SET_PERSONALISATION = "has_set_personalisation";
  static final String IS_CORPORATE_KEY = "is_corporate_key";
  static final String CORPORATE_ID_KEY = "corporate_id_key";
  static final String DEEPLINK_TYPE_KEY = "deeplink_type_key";
  static final String DEEPLINK_SOURCE_KEY = "deeplink_source_key";
  static final String DEEPLINK_URL_KEY = "deeplink_url_key";
  static final String FCM_REG_TOKEN_KEY = "fcm_reg_token_key";
  static final String AD_THRESHOLD_KEY = "ad_threshold_key";
  static final String AUDIO_POSITION_KEY = "audio_position_key";
  /**
   * Unlike most keys above, this and the next two stored strings have no "_key" suffix; lookups
   * match the string, not the constant name.
   */
  static final String HAS_ADS_KEY = "has_ads";
  static final String HAS_UNLIMITED_LISTENS_KEY = "has_unlimited_listens";
  static final String PROMO_CODE_KEY = "promo_code";
  static final String ARTICLE_ID_KEY = "article_id_key";
  static final String HAS_SET_OCCUPATION_KEY = "has_set_occupation_key";
  static final String HAS_SET_PLAYLISTS_KEY = "has_set_playlists_key";
  static final String DO_SHOW_SERIES_START_POPUP_KEY = "do_show_series_start_popup";
  static final String SUBSCRIPTION_NAME_KEY = "subscription_name_key";
  static final String OCCUPATION_ID_KEY = "occupation_id_key";
  static final String SCREEN_NAME_KEY = "screen_name_key";
  public static final String BALANCE_KEY = "balance";
  /**
   * The constant name and its stored string differ: lookups use
   * "subscription_days_remaining_free", so renaming the constant is harmless but editing the
   * string moves the data to a new key.
   */
  public static final String SUBSCRIPTION_DAYS_REMAINING_KEY = "subscription_days_remaining_free";
  public static final String EMAIL_KEY = "email";
  public static final String SERVER_ID_KEY = "server_id";
  public static final String IS_SUBSCRIBED_KEY = "is_subscribed";
  static final String HARD_PAYWALL_KEY = "hard_paywall_key";

  /**
   * The same rule holds from here down: no two constants may share a string, or their values would
   * overwrite each other.
   */
  public static final String SUBSCRIPTION_TIER = "subscription_tier";
  public static final String IS_FREE_TRIAL = "is_free_trial";
  static final String ACCOUNT_TYPE = "account_type";
  static final String PLAYBACK_SPEED_KEY = "playback_speed";
  static final String SEEN_QUEUE_HELPER = "seen_queue_helper";
  static final String SEEN_PLAYLIST_HELPER = "seen_playlist_helper";
  static final String SEEN_CHOOSE_SUBSCRIPTION_KEY = "seen_choose_subscription";
  static final String SEEN_CHOOSE_CATEGORIES_KEY = "seen_choose_categories";
  static final String SEEN_FREE_TRIAL_WELCOME = "seen_free_trial_welcome";
  static final String FIRST_NAME = "first_name";
  static final String LAST_NAME = "last_name";
  static final String GAID = "gaid";
  static final String UUID = "uuid";
  static final String DAA_CODE_KEY = "daa";
  static final String EFFECTIVE_SUBSCRIPTION_STATUS = "effective_subscription_status";
  static final String DETAILED_SUBSCRIPTION_STATUS = "detailed_subscription_status";

}

/*
 * Holds the signed-in account's login and onboarding state as a Realm object whose fields Gson can
 * map to and from JSON.
 */
package com.norvodex.noa.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Auth extends RealmObject {

  /**
   * Read from JSON under either "id" or "ID".
   */
  @SerializedName(value = "id", alternate = "ID")
  private Integer id;
  @Expose
  private String userAccessToken;
  @Expose
  private String email;
  /**
   * Stays 0 when the JSON has no balance.
   */
  @Expose
  private long balance;
  @Expose
  private boolean newUser;
  @Expose
  private boolean hasSetupPreferences;
  @Expose
  private boolean showWelcome;
  private boolean hasChosenSections;
  private boolean hasChosenSubscription;
  @Expose
  private boolean hasHardPaywall;

  /**
   * Realm needs a public no-argument constructor to create instances.
   */
  public Auth() {
  }

  /**
   * Boxed, so this is null until it is set or parsed.
   */
  public Integer getID() {
    return id;
  }

  public void setID(Integer id) {
    this.id = id;
  }

  public String getUserAccessToken() {
    return userAccessToken;
  }

  public void setUserAccessToken(String userAccessToken) {
    this.userAccessToken = userAccessToken;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public long getBalance() {
    return balance;
  }

  public void setBalance(long balance) {
    this.balance = balance;
  }

  public boolean isNewUser() {
    return newUser;
  }

  public void setNewUser(boolean newUser) {
    this.newUser = newUser;
  }

  public boolean hasSetupPreferences() {
    return hasSetupPreferences;
  }

  public void setHasSetupPreferences(boolean hasSetupPreferences) {
    this.hasSetupPreferences = hasSetupPreferences;
  }

  /**
   * Returns the showWelcome field; the accessor and field names differ, so trace JSON by the field
   * name.
   */
  public boolean doShowWelcome() {
    return showWelcome;
  }

  public void setShowWelcome(boolean showWelcome) {
    this.showWelcome = showWelcome;
  }

  public boolean isHasChosenSections() {
    return hasChosenSections;
  }

  public void setHasChosenSections(boolean hasChosenSections) {
    this.hasChosenSections = hasChosenSections;
  }

  public boolean isHasChosenSubscription() {
    return hasChosenSubscription;
  }

  public void setHasChosenSubscription(boolean hasChosenSubscription) {
    this.hasChosenSubscription = hasChosenSubscription;
  }

  public boolean isHasHardPaywall() {
    return hasHardPaywall;
  }

  public void setHasHardPaywall(boolean hasHardPaywall) {
    this.hasHardPaywall = hasHardPaywall;
  }
}

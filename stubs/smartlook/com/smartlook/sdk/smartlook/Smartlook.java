// Stand-in for the Smartlook Android SDK (session recording), which is not served here: only the
// members the app calls (SmartlookManager). It keeps the user's identity and records nothing.
package com.smartlook.sdk.smartlook;

import com.smartlook.sdk.smartlook.analytics.identify.UserProperties;

public final class Smartlook {
    private static String userIdentifier;
    private static UserProperties userProperties;

    private Smartlook() { }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserProperties(UserProperties properties) {
        userProperties = properties;
    }
}

// Stand-in for the Smartlook Android SDK (session recording), which is not served here: the
// properties shown with a user's recordings, as the app sets them.
package com.smartlook.sdk.smartlook.analytics.identify;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UserProperties {
    private final Map<String, String> values = new LinkedHashMap<>();

    public UserProperties putName(String name) {
        values.put("name", name);
        return this;
    }

    public UserProperties putEmail(String email) {
        values.put("email", email);
        return this;
    }
}

// Stand-in for Intercom's Android SDK (io.intercom.android:intercom-sdk), which is not served here:
// only the members the app calls (IntercomManager). It keeps the registered user and talks to no
// server.
package io.intercom.android.sdk;

import io.intercom.android.sdk.identity.Registration;

public final class Intercom {
    private static final Intercom CLIENT = new Intercom();

    private Registration registration;

    private Intercom() { }

    public static Intercom client() {
        return CLIENT;
    }

    /** Identifies the app's user to the messenger. */
    public void registerIdentifiedUser(Registration registration) {
        // Only keeps the registration, replacing any earlier one; the real SDK also registers the
        // user with Intercom.
        this.registration = registration;
    }
}

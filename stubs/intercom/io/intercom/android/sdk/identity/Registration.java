// Stand-in for Intercom's Android SDK (io.intercom.android:intercom-sdk), which is not served here:
// the identity of a user registered with the messenger, as the app builds it.
package io.intercom.android.sdk.identity;

public final class Registration {
    private String userId;
    private String email;

    private Registration() { }

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }
}

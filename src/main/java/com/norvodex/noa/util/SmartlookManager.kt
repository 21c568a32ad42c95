/*
 * Sends the stored user's server id, first name and e-mail to Smartlook. The values are read from
 * User.currentUser each time setUserProperties runs.
 */
package com.norvodex.noa.util

import android.content.Context
import com.norvodex.noa.data.shared_prefs.User
import com.smartlook.sdk.smartlook.Smartlook
import com.smartlook.sdk.smartlook.analytics.identify.UserProperties

/**
 * Names the signed-in user in the session recordings (Smartlook).
 */
class SmartlookManager(private val context: Context) {

    fun setUserProperties() {
        val user = User.currentUser(context)
        // The server id becomes the identifier; the name and e-mail go only into the attached
        // properties.
        Smartlook.setUserIdentifier(user.serverID)
        Smartlook.setUserProperties(
            UserProperties()
                .putName(user.firstName)
                .putEmail(user.email)
        )
    }
}

/*
 * Registers the stored user with the Intercom client by server id and e-mail. registerUser reads
 * User.currentUser at call time, so it uses whoever is stored at that moment.
 */
package com.norvodex.noa.util

import android.content.Context
import com.norvodex.noa.data.shared_prefs.User
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration

/**
 * Ties the in-app messenger (Intercom) to the signed-in user.
 */
class IntercomManager(private val context: Context) {

    fun registerUser() {
        val user = User.currentUser(context)
        Intercom.client().registerIdentifiedUser(
            Registration.create()
                .withUserId(user.serverID)
                .withEmail(user.email)
        )
    }
}

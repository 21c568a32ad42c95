package com.norvodex.noa.ui.contentsharing

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norvodex.noa.data.shared_prefs.User

/**
 * Keeps a link the app was opened with (a shared text holding a link, or a link opened in the
 * app) as the user's deeplink, for the main screen to open once the user gets there.
 */
class ShareIncomingManager(private val context: Context) {

    fun saveDataFromIntent(intent: Intent) {
        val url = when (intent.action) {
            // A link opened in the app is the data URI itself.
            Intent.ACTION_VIEW -> intent.dataString
            Intent.ACTION_SEND -> intent.getStringExtra(Intent.EXTRA_TEXT)?.let { findLink(it) }
            else -> null
        } ?: return

        // A path of /series/42 gives "series"; an empty path gives null.
        val type = Uri.parse(url).pathSegments.firstOrNull()
        User.currentUser(context).setDeeplink(url, type, SOURCE)
    }

    private fun findLink(text: String): String? =
        text.split(Regex("\\s+")).firstOrNull { it.startsWith("http://") || it.startsWith("https://") }

    companion object {
        const val SOURCE = "share"
    }
}

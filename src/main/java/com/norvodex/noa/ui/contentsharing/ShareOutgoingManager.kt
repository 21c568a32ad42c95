package com.norvodex.noa.ui.contentsharing

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.data.models.IProfile

/**
 * Shares content outside the app through the system share sheet.
 */
class ShareOutgoingManager(private val context: Context) {

    /**
     * Shares the series' name and link.
     */
    fun shareSeries(series: PlaylistItemView, screenInfo: ScreenInfo) {
        shareText(series.name, "${series.name} ${series.shareUrl}")
    }

    // region series
    /**
     * Shares a publisher's, journalist's or narrator's name and link.
     */
    fun sharePublisher(profile: IProfile, screenInfo: ScreenInfo) {
        val name = profile.name ?: ""
        // An empty or null shareUrl falls back to url, and then to "".
        shareText(name, "$name ${profile.shareUrl?.ifEmpty { null } ?: profile.url ?: ""}")
    }
    // endregion

    private fun shareText(title: String, text: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        val chooser = Intent.createChooser(send, title)
        // Starting an activity from a context that is not an activity needs NEW_TASK; without it,
        // startActivity throws.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}

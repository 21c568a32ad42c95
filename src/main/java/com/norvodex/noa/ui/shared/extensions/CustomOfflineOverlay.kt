/*
 * Builds a centred, vertical offline notice in code, with a message line above a retry button.
 * Tapping retry hides the notice and sends a local broadcast. Whatever listens for that action
 * does the reconnecting, and the notice stays hidden until some caller shows it again.
 */
package com.norvodex.noa.ui.shared.extensions

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvodex.noa.R

/**
 * A list's own offline notice; its retry button broadcasts "RETRY_CONNECTION" as the activity's
 * offline overlay does.
 */
class CustomOfflineOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(context.getColor(R.color.text_dark))
            setText(R.string.offline_overlay_text)
        })
        addView(Button(context).apply {
            setText(R.string.offline_overlay_retry)
            setOnClickListener {
                // The notice is hidden before the broadcast, so it is already gone while the retry
                // runs; nothing in this class makes it visible again.
                this@CustomOfflineOverlay.visibility = GONE
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("RETRY_CONNECTION"))
            }
        })
    }
}

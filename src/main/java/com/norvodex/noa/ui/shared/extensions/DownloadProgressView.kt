/*
 * Shows one of three texts for a download state and lets callers read that state back; the state
 * and the text change together, in the one setter.
 */
package com.norvodex.noa.ui.shared.extensions

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.modes.DownloadState

/**
 * The download button's face: what a tap does next, or that the download is under way.
 */
class DownloadProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Callers can read this, but only setDownloadImageState writes it, so it matches the text that
     * method last set.
     */
    var downloadState: DownloadState = DownloadState.NONE
        private set

    init {
        setDownloadImageState(DownloadState.NONE)
    }

    fun setDownloadImageState(state: DownloadState) {
        downloadState = state
        setText(when (state) {
            DownloadState.NONE -> R.string.series_download
            DownloadState.DOWNLOADING -> R.string.series_downloading
            DownloadState.DOWNLOADED -> R.string.series_downloaded
        })
    }
}

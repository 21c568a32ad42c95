package com.norvodex.noa.config.constants.modes

/**
 * Offline state of an article or series, shown by the download button.
 */
enum class DownloadState {
    NONE,
    DOWNLOADING,
    DOWNLOADED,
}

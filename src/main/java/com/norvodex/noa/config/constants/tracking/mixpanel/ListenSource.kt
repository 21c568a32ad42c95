/*
 * Its two values match PageName's DOWNLOADED_SERIES and DOWNLOADED_ARTICLES strings.
 */
package com.norvodex.noa.config.constants.tracking.mixpanel

enum class ListenSource(val value: String) {
    DOWNLOADED_SERIES("DownloadedSeries"),
    DOWNLOADED_ARTICLES("DownloadedArticles"),
}

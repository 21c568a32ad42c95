/*
 * Thin view model for the series header: bind remembers the playlist and binds the SeriesManager,
 * and each other method forwards straight to that manager, including its download-state and
 * external-change streams.
 */
package com.norvodex.noa.ui.series.seriesheader

import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui.series.seriescard.SeriesManager

    class SeriesHeaderViewModel(private val seriesManager: SeriesManager) {

        private var series: PlaylistItemView? = null

        /**
         * The stored series is written here but not read anywhere in this class.
         */
        fun bind(series: PlaylistItemView, screenInfo: ScreenInfo) {
            this.series = series
            seriesManager.bind(series, screenInfo)
        }

        fun onDownloadStateChange() = seriesManager.onDownloadStateChange

        fun onDownloadTap() = seriesManager.onDownloadTap()

        fun onShareTapped() = seriesManager.onShareTapped()

        fun onQueueButtonToggled() = seriesManager.onQueueTap()

        fun setChangedPlaylists(playlist: PlaylistItemView?, playingArticleId: String?) =
                seriesManager.setChangedPlaylists(playlist, playingArticleId)

        fun getChangedPlaylists() = seriesManager.getChangedPlaylists()

        fun onStoryChanged() = seriesManager.onExternalPlaylistChange()

    }

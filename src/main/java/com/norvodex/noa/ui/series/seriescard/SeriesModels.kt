/*
 * Holds a mutable playlist and playing-article-id pair for a changed story.
 */
package com.norvodex.noa.ui.series.seriescard

import com.norvodex.noa.data.itemviews.PlaylistItemView

class SeriesModels {

    data class ChangedStory(
        var playlist: PlaylistItemView?,
        var playingArticleId: String?
    )

}

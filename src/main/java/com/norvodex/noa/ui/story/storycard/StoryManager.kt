/*
 * Handles the user actions on one story card (download, follow, share, menu and completion score)
 * through the playlist and article repositories. Each action is logged through the listener's
 * tracking. bind must run before any action, because it sets the story and the lateinit screenInfo
 * that every tracking call reads. Download state is published on onDownloadStateChange, which is
 * refreshed on bind and whenever the playlist repository signals a cached article. Starting a
 * download requests the story's articles and saves them through a one-shot observer.
 */
package com.norvodex.noa.ui.story.storycard

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.types.ContentObjectType
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.db.SectionPlaylist
import com.norvodex.noa.data.models.ShareObject
import com.norvodex.noa.data.repository.ArticleRepository
import com.norvodex.noa.data.repository.PlaylistRepository
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.contentsharing.ShareOutgoingManager

import io.realm.RealmList

class StoryManager (
        private val articleRepository: ArticleRepository,
        private val playlistRepository: PlaylistRepository,
        private val listener: MainActivityInteractionListener){

    /**
     * Reading this before bind throws UninitializedPropertyAccessException, so every action that
     * tracks needs bind first.
     */
    private lateinit var screenInfo: ScreenInfo
    private var storyArticlesObserver: Observer<RealmList<Article>>? = null

    private var story: SectionPlaylist? = null

    var onDownloadStateChange = MutableLiveData<DownloadState>()


    init {
        // Registered for the manager's lifetime; each cached-article signal recomputes the state
        // for the currently bound story, which is null before bind.
        playlistRepository.onArticleCached().observeForever {
            onDownloadStateChange.value = playlistRepository.getDownloadState(story)
        }
    }


    private fun onOptionSelected(option: Button, result: Boolean){
        // With no story bound, this reports id -1 and an empty name.
        listener.tracking().trackContentObjectOptionClick(
                objectRemoteId = story?.id ?: -1,
                objectName = story?.name ?: "",
                object_ = ContentObjectType.STORY,
                button = option,
                result = result,
                screenInfo = screenInfo)
    }

    fun bind(story: SectionPlaylist, screenInfo: ScreenInfo) {
        this.story = story
        this.screenInfo = screenInfo

        onDownloadStateChange.value = playlistRepository.getDownloadState(story)
    }

    fun getChangedPlaylists() = playlistRepository.changedPlaylists

    /**
     * Unlike bind, this only returns the state and doesn't update onDownloadStateChange.
     */
    fun getDownloadState() = playlistRepository.getDownloadState(story)

    fun onCompletionScoreTapped(completionScore: Int) {
        onOptionSelected(Button.PLAYLIST_COMPLETION, true)
        listener.showCompletionScorePopup(completionScore)
    }

    fun onDownloadTap(): DownloadState {

        story?.also { playlist ->

            val isDownloaded = playlistRepository.toggleDownload(playlist)

            // toggleDownload's result is taken as the new downloaded state, and articles are
            // fetched only when it is true.
            onOptionSelected(Button.DOWNLOAD, isDownloaded)

            if (isDownloaded){

                // One-shot observer: stores the fetched articles, then detaches itself
                storyArticlesObserver = Observer {
                    playlistRepository.addToDownloadedPlaylist(playlist, it)
                    articleRepository.getArticles().removeObserver(storyArticlesObserver!!)
                }

                // Registered before requestArticles so that the result of that request reaches the
                // observer.
                articleRepository.getArticles().observeForever(storyArticlesObserver!!)

                playlist.articlesUrl?.also{
                    // Requests up to 100 articles; DOWNLOADING is returned only when the playlist
                    // has an articlesUrl.
                    articleRepository.requestArticles(it, limit = 100, playlistId = 0)
                    return DownloadState.DOWNLOADING
                }
            }
        } ?: kotlin.run {
            // No story is bound, so nothing is toggled.
            return DownloadState.NONE
        }
        // Reached when the toggle switched downloading off or the playlist has no articlesUrl.
        return DownloadState.NONE
    }

    fun onExternalPlaylistChange() = playlistRepository.onPlaylistChanged()

    fun onFollowButtonToggled(): Boolean {

        story?.also {
            if (it.isFavourite) {
                playlistRepository.unfollowPlaylist(it)
            } else {
                playlistRepository.followPlaylist(it)
            }
            onOptionSelected(Button.PLAYLIST_FOLLOW, true)
            // Returns the negation of isFavourite as it reads after the repository call.
            return !it.isFavourite
        }
        // false when no story is bound.
        return false
    }


    fun onMenuTapped() {
        story?.apply {
            onOptionSelected(Button.PLAYLIST_MENU, true)
            listener.navigateToPlaylistMenu(this)
        }
    }

    fun onPlaylistUpdated() = playlistRepository.getPlaylist()

    fun onShareTapped() {

        // Tracked before the null check, so a tap is logged even when nothing is shared.
        onOptionSelected(Button.PLAYLIST_SHARE, true)

        story?.also {
            val remoteId = it.id
            val title = it.name
            val fullUrl = it.url

            // Sharing needs both a url and a name; otherwise the tap only produces the tracking
            // event.
            if (fullUrl != null && title != null) {

                val shareObject = ShareObject(
                        id = remoteId,
                        name = title,
                        url = fullUrl,
                        object_ = ContentObjectType.PLAYLIST,
                        screenInfo = screenInfo
                )

                // listener is cast to Context, so it must be a Context such as the activity, or
                // this throws ClassCastException.
                ShareOutgoingManager(listener as Context).shareLink(shareObject)

            }
        }
    }

    fun setChangedPlaylists(storyModified: SectionPlaylist?, playingArticleId: String?) = playlistRepository.setChangedPlaylists(storyModified, playingArticleId)
}

/*
 * Answers Android Auto browse requests and handles a choice from that list. updateResult maps a
 * parent id to its children: the app name gives one browsable queue tab, QUEUE_ID gives one
 * playable item per queued article, and any other id gives an empty list. setRequestedArticles
 * finds the chosen id among the queued articles and passes the whole list with the choice to
 * QueueRepository.
 */
package com.norvodex.noa.auto

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.repository.QueueRepository
import io.realm.Realm

/**
 * The Android Auto browse tree: the root holds one tab, the queue, whose children are the queued
 * articles (playable). Choosing one puts it at the top of the queue.
 */
class ContentManager(
    private val context: Context,
    private val realm: Realm,
    private val api: API,
    private val auth: String?,
    private val queueRepository: QueueRepository,
    private val mediaSessionCallback: MediaSessionCompat.Callback
) {

    fun updateResult(parentId: String, result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        val items = when (parentId) {
            // The root is recognised by comparing with the app name string, so clients must be
            // given that same string as the root id.
            context.getString(R.string.app_name) -> mutableListOf(queueTab())
            // The queue is read again on every request, so the list reflects the latest queue.
            QUEUE_ID -> queuedArticles().map { playableItem(it) }.toMutableList()
            else -> mutableListOf()
        }
        result.sendResult(items)
    }

    fun setRequestedArticles(mediaId: String?) {
        val articles = queuedArticles()
        // A null id, or one that is not in the queue, does nothing.
        val clicked = articles.firstOrNull { it.idAsString == mediaId } ?: return
        queueRepository.onItemQueueInteraction(articles, clicked, false, ArticleViewTypes.URL)
    }

    /**
     * Queue item ids arrive as Long and are compared as strings, so 42 matches an article whose
     * idAsString is "42".
     */
    fun setRequestedArticles(itemId: Long) {
        setRequestedArticles(itemId.toString())
    }

    private fun queuedArticles(): List<ArticleItemView> =
        queueRepository.getAllQueuedArticles().map { ArticleItemView(it) }

    private fun queueTab(): MediaBrowserCompat.MediaItem {
        val description = MediaDescriptionCompat.Builder()
            .setMediaId(QUEUE_ID)
            .setTitle(context.getString(R.string.auto_queue_title))
            .build()
        return MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
    }

    private fun playableItem(article: ArticleItemView): MediaBrowserCompat.MediaItem {
        val description = MediaDescriptionCompat.Builder()
            .setMediaId(article.idAsString)
            .setTitle(article.name)
            .setSubtitle(article.publisherName)
            .setIconUri(if (article.imageURL.isEmpty()) null else Uri.parse(article.imageURL))
            .build()
        return MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    }

    companion object {
        const val QUEUE_ID = "auto_queue"
    }
}

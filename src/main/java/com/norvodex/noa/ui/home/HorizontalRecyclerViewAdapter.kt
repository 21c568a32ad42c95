/*
 * Shows a horizontal list that mixes playlist, publisher and article items, choosing a layout for
 * each item by its type and style and then building and binding a matching view holder. The
 * returned layout id is what getViewHolder compares against, and onBindViewHolder casts the holder
 * according to the item's type. Every bound article holder is collected in one set. Binding an
 * article also registers a local broadcast receiver and a top-of-queue observer, each only once,
 * and both repaint the play and pause icons across that set. The receiver is unregistered when the
 * adapter is detached from its RecyclerView.
 */
package com.norvodex.noa.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.sytles.ListItemStyle
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.articles.ArticleRecyclerViewAdapterVM
import com.norvodex.noa.ui.articles.article_card.ArticleViewHolder
import com.norvodex.noa.ui.publisher.PublisherFeatureViewHolder
import com.norvodex.noa.ui.series.seriescard.SeriesViewHolder
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolderFactory

class HorizontalRecyclerViewAdapter(
    private val listener: MainActivityInteractionListener,
    screenInfo: ScreenInfo
) :
    GenericRecyclerViewAdapter<ListItemView>(screenInfo) {

    /**
     * Created on the first article bind; once it is non-null, the topOfQueue observer is known to
     * be registered.
     */
    private var viewModel: ArticleRecyclerViewAdapterVM? = null
    /**
     * Holds each article holder bound so far, and a HashSet keeps a holder that is bound many
     * times from being listed twice.
     */
    private val articleViewHolders = HashSet<ArticleViewHolder>()
    /**
     * Non-null only while playbackReceiver is registered, so it also guards against registering
     * twice.
     */
    private var broadcastManager: LocalBroadcastManager? = null
    private val playbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the first item is checked, so a list that starts with an article gets the
            // updates.
            if (listItems.first() !is ArticleItemView) return // Don't bother if this isn't an article view adapter
            val state: Int? = intent.extras?.getParcelable<PlaybackStateCompat>("PLAYBACK_STATE")?.state
            // Broadcasts with no state, or with STATE_CONNECTING, leave every icon as it was.
            if (state == null || state == PlaybackStateCompat.STATE_CONNECTING) return
            // Without a currently playing id there is nothing to match, so no icon changes.
            val currentlyPlayingId = listener.playbackControls.currentlyPlayingID ?: return
            // The holder whose article matches shows the broadcast state, for example
            // STATE_PLAYING, and every other holder is forced to paused.
            articleViewHolders.forEach {
                if (it.article?.idAsString == currentlyPlayingId)
                    it.togglePlayPauseImage(state)
                else it.togglePlayPauseImage(PlaybackStateCompat.STATE_PAUSED)
            }
        }
    }

    /**
     * getViewHolder compares the view type with this layout id to pick the holder.
     */
    override fun getLayoutId(position: Int, obj: ListItemView): Int =
        when (obj) {
            is PlaylistItemView -> {
                // A playlist's layout depends on its style, and any style other than these two
                // falls back to the narrow series layout.
                when (obj.style) {
                    ListItemStyle.FEATURE_FULL_IMAGE_CURATOR_BELOW -> R.layout.object_series_top_pick
                    ListItemStyle.SMALL_HORIZONTAL_SCROLL -> R.layout.object_series_small
                    else -> R.layout.object_series_narrow
                }
            }
            is ArticleItemView -> R.layout.object_article_featured_narrow
            is PublisherItemView -> R.layout.object_publisher_feature
            else -> R.layout.object_series
        }

    override fun getViewHolder(view: View, viewType: Int, parent: ViewGroup): TrackableViewHolder =
        when (viewType) {
            // Only this article layout gets the local holder, whose click plays the article and
            // queues the articles after it.
            R.layout.object_article_featured_narrow -> createArticleViewHolder(view)
            else -> GenericViewHolderFactory.create(view, viewType, listener)
        }

    /**
     * Every branch uses a safe cast, so an item paired with a holder of another type is left
     * unbound without an error.
     */
    override fun onBindViewHolder(holder: TrackableViewHolder, position: Int) {
        val item = listItems[position]
        when {
            item is PlaylistItemView -> {
                val playlistViewHolder: SeriesViewHolder? = (holder as? SeriesViewHolder)
                playlistViewHolder?.bind(item, position, screenInfo)
            }
            item is PublisherItemView -> {
                val publisherFeatureViewHolder: PublisherFeatureViewHolder? =
                    (holder as? PublisherFeatureViewHolder?)
                publisherFeatureViewHolder?.bind(item, position, screenInfo)
            }
            item is ArticleItemView -> {
                val articleViewHolder: ArticleViewHolder? =
                    holder as? ArticleViewHolder
                articleViewHolder?.let {
                    it.bind(item, position, screenInfo)
                    articleViewHolders.add(it)
                    // The setup steps guard themselves, so calling this on every article bind
                    // registers each hook only once.
                    setupArticleObservers()
                }
            }
        }
    }

    private fun createArticleViewHolder(view: View): ArticleViewHolder =
        object : ArticleViewHolder(
            view,
            listener
        ) {

            override fun onClick() {
                // Both values must be set, normally by bind, before a click does anything.
                if (article != null && positionInList != null) {
                    // The items after this position are narrowed to articles and passed on as the
                    // queue.
                    listener.onArticleSelected(
                        nextItems = getNextItems(positionInList!!).filterIsInstance<ArticleItemView>(),
                        playArticleImmediately = true,
                        removeIndividualArticleFromPlaylist = true,
                        articleViewType = ArticleViewTypes.URL,
                        firstListen = true)
                }
            }

        }

    private fun setupArticleObservers() {
        setupBroadcastManager()
        setupTopOfQueueObserver()
    }

    private fun setupBroadcastManager() {
        if (broadcastManager != null) return
        // The cast requires the listener to also be a Context.
        broadcastManager = LocalBroadcastManager.getInstance(listener as Context)
        broadcastManager?.registerReceiver(playbackReceiver, IntentFilter("PLAYBACK_STATE_CHANGED_INTENT"))
    }

    /**
     * Clearing the field lets a later article bind register the receiver again if the adapter is
     * reattached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        broadcastManager?.unregisterReceiver(playbackReceiver)
        broadcastManager = null
    }

    private fun setupTopOfQueueObserver() {
        if (viewModel != null) return
        // The observer is tied to the listener's lifecycle owner rather than to attachment, so
        // detaching does not remove it.
        viewModel = ViewModelFactory().setupArticleRecyclerViewAdapterVM(listener)
        viewModel?.topOfQueue?.observe(listener.lifecycleOwner(), Observer {
            val user = User.currentUser(listener as Context)
            // Icons change only when the current user may play the top-of-queue item; otherwise
            // they stay as they are.
            if (user.canPlayItem(it.hasListened)
                && user.canPlayPremiumArticle(it)) {
                // Show every article other than the top of the queue as paused
                articleViewHolders.forEach { articleViewHolder ->
                    if (it.idAsString == articleViewHolder.article?.idAsString ?: "") return@forEach
                    else articleViewHolder.togglePlayPauseImage(PlaybackStateCompat.STATE_PAUSED)
                }
            }
        })
    }

    /**
     * Ids equal positions, so item 3 has id 3, and an item moved to a new position gets a new id.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}

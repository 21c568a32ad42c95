/*
 * Drives the collapsible header of a series screen by filling the header's views from a
 * PlaylistItemView through bind. Queue, download and share taps go to SeriesHeaderViewModel, which
 * hands them to a SeriesManager. Download-state and external playlist changes come back as
 * observed streams and redraw the download icon and queue button. A scroll listener fades the
 * header content out and the centred toolbar title in as the bar collapses. Subclasses supply the
 * playlist-menu and follow handlers.
 */
package com.norvodex.noa.ui.series.seriesheader

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.appbar.AppBarLayout
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.modes.DownloadState
import com.norvodex.noa.data.itemviews.CuratorItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.editor.EditorView
import com.norvodex.noa.ui.editor.SeriesFeedbackView
import com.norvodex.noa.ui.shared.extensions.DownloadProgressView
import com.norvodex.noa.ui.shared.extensions.ShareProgressView
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener
import com.norvodex.noa.ui.shared.utils.ConnectionLiveData
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.TextUtils
import com.norvodex.noa.ui.shared.utils.ToastUtil
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import kotlin.math.abs
import kotlin.math.pow

/**
 * The view passed in must be the AppBarLayout itself, since it is cast to one below.
 */
abstract class SeriesHeaderSubView(view: View, private val listener: MainActivityInteractionListener) {


    private val viewModel: SeriesHeaderViewModel = SeriesHeaderViewModel(ViewModelFactory().setupSeriesManager(listener))

    private val title: TextView = view.findViewById(R.id.playlistTitleTextView)
    private val titleToolbar: TextView = view.findViewById(R.id.playlistTitleCenterTextView)
    private val image: SimpleDraweeView = view.findViewById(R.id.playlistImageView)


    private val description: TextView = view.findViewById(R.id.playlistDescriptionTextView)
    private val editorView: EditorView = view.findViewById(R.id.editorView)
    private val seriesFeedbackView: SeriesFeedbackView = view.findViewById(R.id.seriesFeedbackView)


    private val toolbar: Toolbar = view.findViewById(R.id.toolbar)
    private val appBarLayout: AppBarLayout = view as AppBarLayout
    private val imageBlur: SimpleDraweeView = view.findViewById(R.id.playlistImageViewBlur)


    private val queueButton: ImageView = view.findViewById(R.id.queueButton)
    private val queueButtonPadded: View = view.findViewById(R.id.queueButtonPadded)


    private val downloadButton: LinearLayout = view.findViewById(R.id.downloadButton)
    private val downloadButtonPadded: View = view.findViewById(R.id.downloadButtonPadded)


    private val shareButton: ShareProgressView = view.findViewById(R.id.shareButton)
    private val shareButtonPadded: View = view.findViewById(R.id.shareButtonPadded)


    /**
     * Set by bind; until then both are null and the playlist-change observer drops every update.
     */
    private var series: PlaylistItemView? = null
    private var screenInfo: ScreenInfo? = null

    /**
     * Last offset handled, so repeated offsets are skipped; starting at -1 lets the first real
     * offset through unless it is itself -1.
     */
    private var previousOffset = -1

    init {
        // Observed with no lifecycle owner, so every emitted download state reaches the icon.
        viewModel.onDownloadStateChange().observeForever {
            updateDownloadState(it)
        }
        // Applies only to the bound series: changes for other ids, or arriving before bind, are
        // ignored; a match rebinds the view model and refreshes the queue button.
        viewModel.onStoryChanged().observe(listener.lifecycleOwner(), Observer { playlist: PlaylistItemView ->
            if (series == null || playlist.id != series?.id || screenInfo == null) {
                return@Observer
            }
            viewModel.bind(playlist, screenInfo!!)
            updateMutableFields(playlist)
        })

        setupToolbar(view)

        appBarLayout.addOnOffsetChangedListener(null as AppBarLayout.OnOffsetChangedListener?)

        setupAnimateOnScroll()

        // The padded view takes the touches and the visible button is handed to the listener; a
        // long press acts like a short one, and download and share repeat this pattern.
        queueButtonPadded.setOnTouchListener(object : AnimationTouchListener(queueButton) {
            override fun performLongPress() {
                performShortPress()
            }

            override fun performShortPress() {
                onQueueTapped()
            }
        })

        downloadButtonPadded.setOnTouchListener(object : AnimationTouchListener(downloadButton) {
            override fun performLongPress() {
                performShortPress()
            }

            override fun performShortPress() {
                onDownloadTapped()
            }
        })

        shareButtonPadded.setOnTouchListener(object: AnimationTouchListener(shareButton) {
            override fun performLongPress() {
                performShortPress()
            }

            override fun performShortPress() {
                onShareTapped()
            }
        })

        description.setOnClickListener { onPlaylistMenuClicked() }
    }

    abstract fun onPlaylistMenuClicked()

    abstract fun onFollowButtonClicked()

    /**
     * Stores series and screenInfo first so later change events are accepted, and binds the view
     * model before updateMutableFields reads its changed-playlist map; then sets text, the sharp
     * image, the blurred copy and the curator section.
     */
    fun bind(series: PlaylistItemView, screenInfo: ScreenInfo) {
        this.series = series
        this.screenInfo = screenInfo
        viewModel.bind(series, screenInfo)
        title.text = series.name
        titleToolbar.text = series.name
        TextUtils(listener.activity()).apply {
            truncateTextCustom(description, series.description, "Read More", 2)
        }
        image.setImageURI(series.image)
        updateMutableFields(series)
        setupBackgroundBlur(series)
        setupEditor(series.curator)
    }

    fun updateMutableFields(playlist: PlaylistItemView) {
        // Looks up any recorded change for this id and writes the playlist back with that entry's
        // playingArticleId, or null when there is none, so a known playing article is kept.
        val changedStory = viewModel.getChangedPlaylists()[playlist.id]
        viewModel.setChangedPlaylists(playlist, changedStory?.playingArticleId)
        updateQueueButton(playlist.isFollowing)
    }

    internal fun onShareTapped() {
        // The spinner is started here; nothing in this class stops it.
        shareButton.startProgressSpinner()
        viewModel.onShareTapped()
    }

    internal fun onDownloadTapped() {
        // The returned state is drawn at once; later changes also arrive through the
        // onDownloadStateChange observer.
        val newDownloadState = viewModel.onDownloadTap()
        updateDownloadState(newDownloadState)
    }

    internal fun onQueueTapped() {
        // Offline, nothing is toggled and only an error toast shows; online, the new queue state
        // redraws the button and the playlist is recorded with a null playing article id.
        if (ConnectionLiveData(listener as Context).isDeviceOnline()) {
            val isQueued = viewModel.onQueueButtonToggled()
            updateQueueButton(isQueued)
            viewModel.setChangedPlaylists(series, null)
        } else
            listener.showToast("This feature is unavailable while offline", ToastUtil.ToastMode.ERROR)
    }

    private fun updateDownloadState(downloadState: DownloadState) {
        val activeDownloadButton = downloadButton.findViewById<DownloadProgressView>(R.id.downloadImageView)
        activeDownloadButton.setDownloadImageState(downloadState)
    }

    private fun updateQueueButton(isQueued: Boolean) {
        queueButton.setImageResource(
            if (isQueued) R.drawable.queue_selected
            else R.drawable.queue_unselected_white
        )
    }

    private fun setupAnimateOnScroll() {
        // Fades the header content out (and the toolbar title in) as the app bar collapses
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            if (i != previousOffset) {
                previousOffset = i
                // Offsets run from 0 (expanded) down to minus the scroll range, so abs gives the
                // collapsed distance and ratio runs from 0 to 1.
                val offset = abs(i)
                val ratio = offset.toFloat() / appBarLayout!!.totalScrollRange.toFloat()
                // Fully expanded: the navigation and play bar are forced visible and the bottom
                // nav is put back at position 0.
                if (offset == 0) {
                    listener.forceShowNavAndPlayBar()
                    listener.setBottomNavBarPos(0)
                }
                // Exponent 5/(1-ratio) makes the fade steep: ratio 0 gives 1^5 = 1, ratio 0.5
                // gives 0.5^10 ≈ 0.001, and at ratio 1 the exponent is infinite, giving 0.
                title.alpha = (1 - ratio).pow(5 / (1 - ratio))
                description.alpha = (1 - ratio).pow(5 / (1 - ratio))
                queueButton.alpha = (1 - ratio).pow(5 / (1 - ratio))
                shareButton.alpha = (1 - ratio).pow(5 / (1 - ratio))
                downloadButton.alpha = (1 - ratio).pow(5 / (1 - ratio))
                // The main image fades linearly instead, e.g. alpha 0.5 at half collapse.
                image.alpha = (1 - ratio)
                editorView.alpha = (1 - ratio).pow(5 / (1 - ratio))
                seriesFeedbackView.alpha = (1 - ratio).pow(5 / (1 - ratio))
                // Equals ratio, so the toolbar title appears as the header content fades.
                titleToolbar.alpha = 1 - (1 - ratio)
            }

        })
    }

    private fun setupToolbar(view: View) {
        // Top padding is the status bar height minus 5 dp in pixels.
        val top = Helper().getStatusBarHeight(listener.activity())
        val topPadding = top - com.norvodex.noa.util.Helper.toPx(view.resources, 5)
        toolbar.setPadding(toolbar.paddingLeft, topPadding, toolbar.paddingRight, toolbar.paddingBottom)
        // A status bar taller than 75 px switches the toolbar to the large height; the params are
        // reassigned so the new height is applied.
        if (top > 75 && (listener as Context).resources != null) {
            (listener as Context).resources.getDimension(R.dimen.playlist_toolbar_height_large).also { dimension ->
                toolbar.layoutParams.let {
                    it.height = dimension.toInt()
                    toolbar.layoutParams = it
                }
            }
        }
    }

    private fun setupBackgroundBlur(playlist: PlaylistItemView) {
        // Requests the same image a second time with a box blur of radius 20; passing the old
        // controller lets Fresco reuse it when bind runs again.
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(playlist.image))
                .setPostprocessor(IterativeBoxBlurPostProcessor(20)).build()
        val controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageBlur.controller)
                .build()
        imageBlur.controller = controller
    }

    /**
     * A curator shows the editor and hides the feedback view; without one, only the feedback view
     * is shown.
     */
    private fun setupEditor(curatorItemView: CuratorItemView?) {
        if (curatorItemView != null) {
            seriesFeedbackView.visibility = View.GONE
            editorView.visibility = View.VISIBLE
            editorView.setupEditor(curatorItemView)
        } else {
            seriesFeedbackView.visibility = View.VISIBLE
            editorView.visibility = View.GONE
        }
    }

    fun expandHeader(doExpand: Boolean) {
        appBarLayout.setExpanded(doExpand)
    }

}

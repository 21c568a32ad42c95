/*
 * Asks whether to start a series from its first article or from the chosen one, and lets the user
 * turn this prompt off. The host found in onAttach starts playback, and the same object, cast to
 * Context, is used for tracking and user settings, so it must also be a Context. Views are bound
 * in onCreateView, and their listeners are set in onActivityCreated once those views exist. Each
 * button starts playback, logs a click, then dismisses; the checkbox row only toggles the setting
 * and logs it.
 */
package com.norvodex.noa.ui.series.popup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PopupName
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.Helper

/**
 * Both lists are held as constructor fields, not in the fragment arguments: a popup that the system
 * recreates has none, and like an empty series plays nothing.
 */
class SeriesStartPopup(
    private val articleToPlay: ArticleItemView? = null,
    private val allSeriesArticles: List<ArticleItemView> = emptyList()
) : SlidingDialogFragment() {

    /**
     * The same screen name fills both fields of the screen info.
     */
    private val screenInfo = ScreenInfo(ScreenName.SERIES_START_POPUP, ScreenName.SERIES_START_POPUP)

    /**
     * Y of the last ACTION_DOWN inside the popup layout, read back on ACTION_UP to measure the
     * swipe.
     */
    private var startY = 0f

    private lateinit var listener: MainActivityInteractionListener
    private lateinit var popupMenuBackground: View
    private lateinit var popupMenuLayout: View
    private lateinit var listenToIntroButton: Button
    private lateinit var playArticleButton: Button
    private lateinit var dontShowAgainLayout: LinearLayout
    private lateinit var checkboxImage: ImageView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.popup_series_start, container, false)
        popupMenuBackground = view.findViewById(R.id.popupMenuBackground)
        popupMenuLayout = view.findViewById<LinearLayout>(R.id.popupMenuLayout)
        listenToIntroButton = view.findViewById(R.id.listenToIntroButton)
        playArticleButton = view.findViewById(R.id.playArticleButton)
        dontShowAgainLayout = view.findViewById(R.id.dontShowAgainLayout)
        checkboxImage = view.findViewById(R.id.checkboxImage)

        setupDialog()

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupButtonClickListeners()
        setupTouchListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a popup brought back to the foreground is counted as opened
        // again.
        tracking.trackPopupScreenOpened(screenInfo)
        MixpanelTracking(listener as Context).trackPopupView(PopupName.SERIES_START)
    }

    private fun setupButtonClickListeners() {
        listenToIntroButton.setOnClickListener {
            playSeriesFromBeginning()
            MixpanelTracking(listener as Context).trackButtonClick(ButtonName.START_SERIES_POPUP_PLAY_FROM_BEGINNING)
            dismiss()
        }

        playArticleButton.setOnClickListener {
            playFromSelectedArticle()
            MixpanelTracking(listener as Context).trackButtonClick(ButtonName.START_SERIES_POPUP_PLAY_ARTICLE)
            dismiss()
        }

        // The click is logged after the toggle, so the name reflects the new value: turning the
        // popup off logs DONT_SHOW_AGAIN.
        dontShowAgainLayout.setOnClickListener {
            updateDontShowAgainPreference()
            MixpanelTracking(listener as Context).trackButtonClick(
                if (User.currentUser(listener as Context).doShowSeriesStartPopup()) {
                    ButtonName.START_SERIES_POPUP_SHOW_AGAIN
                } else {
                    ButtonName.START_SERIES_POPUP_DONT_SHOW_AGAIN
                }
            )
        }
    }

    private fun playSeriesFromBeginning() {
        // With no articles nothing plays, though the button still logs and dismisses.
        if (allSeriesArticles.isEmpty() || allSeriesArticles.firstOrNull() == null) return
        val playbackControls = listener.playbackControls
        // If the series' first article is already the current one, playback resumes instead of the
        // whole series being queued again.
        if (allSeriesArticles.first().idAsString == playbackControls.getCurrentlyPlayingID()) {
            playbackControls.play()
        } else {
            listener.onArticleSelected(allSeriesArticles, true, true, ArticleViewTypes.SERIES, shouldOpenArticle = true)
        }
    }

    private fun playFromSelectedArticle() {
        // The first article whose id matches marks the start of the queue: with five articles and
        // a match at index 2, articles 2 to 4 are passed. With no match nothing plays.
        allSeriesArticles.forEachIndexed { index, article ->
            if (article.id == articleToPlay?.id) {
                val updatedArticles = allSeriesArticles.subList(index, allSeriesArticles.size)
                listener.onArticleSelected(updatedArticles, true, true, ArticleViewTypes.SERIES, shouldOpenArticle = true)
                return
            }
        }
    }

    private fun updateDontShowAgainPreference() {
        // Reads the stored flag and inverts it; the checkbox is ticked when the popup will no
        // longer show.
        val doShowPopup = !User.currentUser(listener as Context).doShowSeriesStartPopup()
        val imageToSet = if (doShowPopup) { R.drawable.checkbox_unticked } else { R.drawable.checkbox_ticked }
        checkboxImage.setImageResource(imageToSet)
        User.currentUser(listener as Context).setDoShowSeriesPopup(doShowPopup)
    }

    private fun setupTouchListeners() {
        popupMenuBackground.setOnClickListener {
            dismiss()
        }

        // Swiping down on the popup by more than 200px dismisses it
        popupMenuLayout.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startY = event.y
                MotionEvent.ACTION_UP -> {
                    // Only a downward drag counts, measured in raw pixels: down at y 100 and up at
                    // y 350 gives 250, which dismisses.
                    if (event.y > startY && event.y - startY > 200) dismiss()
                }
            }
            // Returning true consumes every touch on the layout, so its own click handling never
            // sees them.
            true
        }
    }
}

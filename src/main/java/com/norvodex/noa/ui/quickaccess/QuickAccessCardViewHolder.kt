/*
 * Shows one quick access card, a title plus either a plain icon or an image with a number badge,
 * and turns a short press on it into navigation. bind stores the card and fills the views, and the
 * touch listener set up at construction later reads that stored card to choose where to go. Simple
 * link types go to a fixed static screen through the listener, while section and playlist links
 * build a playlist input from the card's url and title. A press that arrives before any bind does
 * nothing.
 */
package com.norvodex.noa.ui.quickaccess

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.responsetypes.LinkType
import com.norvodex.noa.config.constants.responsetypes.QuickAccessCardIconType
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.PlaylistViewTypes
import com.norvodex.noa.config.constants.types.StatusBarType
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.data.itemviews.QuickAccessCardIconItemView
import com.norvodex.noa.data.itemviews.QuickAccessCardItemView
import com.norvodex.noa.data.models.PlaylistViewInput
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.animations.AnimationTouchListener
import com.norvodex.noa.ui.shared.extensions.CustomNoContentMode
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolder

class QuickAccessCardViewHolder(
    view: View,
    private val listener: MainActivityInteractionListener
): GenericViewHolder<QuickAccessCardItemView>(view) {

    private val iconImageView = view.findViewById<SimpleDraweeView>(R.id.iconImageView)
    private val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
    private val numberIconLayout = view.findViewById<LinearLayout>(R.id.numberIconLayout)
    private val numberIconImageView = view.findViewById<SimpleDraweeView>(R.id.numberIconImageView)
    private val numberTextView = view.findViewById<TextView>(R.id.numberTextView)

    /**
     * Replaced by each bind and read when the card is pressed; it is null until the first bind,
     * which is why the press handler checks it first.
     */
    private var quickAccessCardItemView: QuickAccessCardItemView? = null

    init {
        // Registered once per holder, so a reused holder keeps this listener and acts on whichever
        // card was bound last.
        itemView.setOnTouchListener(object: AnimationTouchListener(view) {
            override fun performShortPress() {
                navigateToQuickAccessScreen()
            }

            override fun performLongPress() {

            }
        })

    }

    override fun bind(
        data: QuickAccessCardItemView,
        positionInList: Int,
        screenInfo: ScreenInfo
    ) {
        quickAccessCardItemView = data
        titleTextView.text = data.title
        setupIconImage(data.icon)
    }

    /**
     * A STANDARD icon shows only iconImageView, and every other type hides it and shows the number
     * layout with its own image and the number as text, so a number of 3 shows "3". Each branch
     * sets the visibility of both views, so a reused holder does not keep the previous card's
     * layout.
     */
    private fun setupIconImage(icon: QuickAccessCardIconItemView) {
        if(icon.type == QuickAccessCardIconType.STANDARD) {
            numberIconLayout.visibility = View.GONE
            iconImageView.visibility = View.VISIBLE
            iconImageView.setImageURI(icon.image)
        } else {
            numberIconLayout.visibility = View.VISIBLE
            iconImageView.visibility = View.GONE
            numberIconImageView.setImageURI(icon.image)
            numberTextView.text = icon.number.toString()
        }
    }

    private fun navigateToQuickAccessScreen() {
        if(quickAccessCardItemView == null) return
        // The !! uses below rely on the null return just above, since only bind changes this
        // field.
        when(quickAccessCardItemView!!.linkItemView.type) {
            LinkType.ARTICLES -> listener.navigateTo(ViewTypes.StaticView.BROWSE)
            LinkType.STATS_DASHBOARD -> listener.navigateTo(ViewTypes.StaticView.STATS_DASHBOARD)
            LinkType.SEARCH -> listener.navigateTo(ViewTypes.StaticView.SEARCH_BROWSE)
            LinkType.SUBSCRIPTION_SCREEN -> listener.navigateTo(ViewTypes.StaticView.SUBSCRIBE)
            LinkType.SINGLE_SECTION -> {
                // Section links open a category playlist list titled with the card title and
                // loaded from the link url, with a header, a blue status bar, the default
                // no-content mode and no forced reload; screenInfo comes from the base holder and
                // is passed as a clone when present.
                val playlistViewInput = PlaylistViewInput(
                    url = quickAccessCardItemView!!.linkItemView.url,
                    title = quickAccessCardItemView!!.title,
                    type = PlaylistViewTypes.CATEGORY,
                    screenInfo = screenInfo?.clone(),
                    pageName = PageName.SINGLE_CATEGORY,
                    hasHeader = true,
                    statusBarType = StatusBarType.BLUE,
                    noContentMode = CustomNoContentMode.DEFAULT,
                    alwaysReloadOnOpen = false
                )
                listener.navigateToPlaylistList(playlistViewInput)
            }
            LinkType.PLAYLISTS -> {
                // Playlist links build the same input as the SINGLE_SECTION case above.
                val playlistViewInput = PlaylistViewInput(
                    url = quickAccessCardItemView!!.linkItemView.url,
                    title = quickAccessCardItemView!!.title,
                    type = PlaylistViewTypes.CATEGORY,
                    screenInfo = screenInfo?.clone(),
                    pageName = PageName.SINGLE_CATEGORY,
                    hasHeader = true,
                    statusBarType = StatusBarType.BLUE,
                    noContentMode = CustomNoContentMode.DEFAULT,
                    alwaysReloadOnOpen = false
                )
                listener.navigateToPlaylistList(playlistViewInput)
            }
            // Section lists share the search browse screen with SEARCH links.
            LinkType.SECTIONS -> listener.navigateTo(ViewTypes.StaticView.SEARCH_BROWSE)
            LinkType.PUBLISHERS -> listener.navigateTo(ViewTypes.StaticView.PUBLISHERS)
        }
    }
}

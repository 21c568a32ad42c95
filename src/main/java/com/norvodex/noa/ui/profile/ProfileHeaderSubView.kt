/*
 * Drives the collapsing profile header held in an AppBarLayout. The constructor looks up the child
 * views and attaches a scroll-offset listener. As the bar collapses, that listener fades out the
 * large title, texts and image and fades in the toolbar title. bind must be called before the
 * header shows anything; it stores the profile and screen info, fills the texts, sizes the round
 * image and wires the share controls. A share click goes to the share manager and to both tracking
 * systems.
 */
package com.norvodex.noa.ui.profile

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.types.ProfileType
import com.norvodex.noa.config.constants.types.convertToObjectType
import com.norvodex.noa.data.db.Journalist
import com.norvodex.noa.data.models.IProfile
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.contentsharing.ShareOutgoingManager
import kotlin.math.pow

/**
 * The view passed in must be an AppBarLayout, since init casts it directly.
 */
class ProfileHeaderSubView(view: View,
                           private val listener: MainActivityInteractionListener
) {
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var contraintLayoutView: ConstraintLayout
    private lateinit var imageContainerLayout: CardView
    private lateinit var profileImageView: SimpleDraweeView
    private lateinit var titleTextView: TextView
    private lateinit var toolbarTitleTextView: TextView
    private lateinit var secondaryTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var shareButton: ImageButton
    private lateinit var shareButtonClickArea: View

    /**
     * Starts at -1 so that an initial offset of 0 is not skipped as a repeat.
     */
    private var previousOffset = -1

    private var data: IProfile? = null
    private var screenInfo: ScreenInfo? = null

    init {
        appBarLayout = view as AppBarLayout

        contraintLayoutView = view.findViewById(R.id.contraintLayoutView)
        imageContainerLayout = view.findViewById(R.id.imageContainerLayout)
        profileImageView = view.findViewById(R.id.profileImageView)
        titleTextView = view.findViewById(R.id.titleTextView)
        toolbarTitleTextView = view.findViewById(R.id.toolbarTitleTextView)
        secondaryTextView = view.findViewById(R.id.secondaryTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        shareButton = view.findViewById(R.id.shareButton)
        shareButtonClickArea = view.findViewById(R.id.shareButtonClickArea)
        previousOffset= -1

        setupAnimateOnScroll()
    }

    /**
     * Safe to call repeatedly: setOnClickListener replaces any earlier listener instead of adding
     * one.
     */
    fun bind(data: IProfile, screenInfo: ScreenInfo) {
        this.data = data
        this.screenInfo = screenInfo

        profileImageView.setImageURI(this.data?.image)
        titleTextView.text = this.data?.name
        toolbarTitleTextView.text = this.data?.name

        setSecondaryText()
        setImageSize()

        //Click listeners
        shareButtonClickArea.setOnClickListener {
            onShareClicked()
        }
        shareButton.setOnClickListener {
            onShareClicked()
        }
    }

    private fun setSecondaryText() {
        // Requires data to be set, so this runs only from bind.
        if (data!!.profileType == ProfileType.JOURNALIST) {
            secondaryTextView.visibility = View.VISIBLE
            descriptionTextView.visibility = View.VISIBLE

            // Journalist profiles show their first publisher's name, or an empty string when there
            // is none.
            val name = (data as Journalist).publishers?.firstOrNull()?.name ?: ""
            secondaryTextView.text = name
        }
        else {
            secondaryTextView.visibility = View.GONE
            descriptionTextView.visibility = View.GONE
        }

        // An empty description leaves the previous text in place on a rebind.
        if (!data!!.description.isNullOrEmpty()) {
            descriptionTextView.text = data!!.description
        }
    }

    private fun setImageSize() {
        // Make the image responsive based on the layout width
        // Specifically update the imageContainer view constraints
        val percentage = if (data!!.profileType == ProfileType.PUBLISHER) {
            0.23f
        }
        else {
            0.20f
        }

        // Cloning the current constraints keeps every other constraint when only the image width
        // changes.
        val set = ConstraintSet()
        set.clone(contraintLayoutView)
        set.constrainPercentWidth(R.id.imageContainerLayout, percentage)
        set.applyTo(contraintLayoutView)

        //Set the cardView to make it be a circle
        val radius = (percentage * contraintLayoutView.width) / 2
        imageContainerLayout.radius = radius
    }

    private fun setupAnimateOnScroll() {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset != previousOffset) {
                previousOffset = verticalOffset
                // Runs from 0 when expanded to 1 when fully collapsed; for example, an offset of
                // -150 with a range of 300 gives 0.5.
                val percentage =
                    Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                // The exponent grows as the bar collapses, so the fade speeds up. At 0 the alpha
                // is 1; at 0.2 it is 0.8^6.25, about 0.25; at 0.5 it is 0.5^10, about 0.001.
                val alpha = (1-percentage).pow(5/(1-percentage))

                titleTextView.alpha = alpha
                descriptionTextView.alpha = alpha
                secondaryTextView.alpha = alpha
                imageContainerLayout.alpha = alpha

                // Simplifies to percentage, so the toolbar title fades in linearly while the
                // header fades out.
                toolbarTitleTextView.alpha = 1 - (1 - percentage)
            }
        })
    }

    private fun onShareClicked() {
        // Nothing happens before bind has supplied data and screen info.
        data ?: return
        val screenInfo = screenInfo ?: return
        // A missing id is reported as -1 and a missing name as an empty string.
        val itemId = data!!.id ?: -1
        val name = data!!.name ?: ""
        val type = data!!.profileType.convertToObjectType()

        ShareOutgoingManager(listener as Context).sharePublisher(
            data!!,
            screenInfo
        )
        // Reported as a content-object option click marked with the profile-share button.
        listener.tracking().trackContentObjectOptionClick(
            itemId,
            name,
            Button.PROFILE_SHARE,
            true,
            screenInfo,
            type
        )

        // MIXPANEL TRACKING
        MixpanelTracking(listener as Context).trackButtonClick(
            ButtonName.SHARE,
            contentTitle = name
        )
    }

}

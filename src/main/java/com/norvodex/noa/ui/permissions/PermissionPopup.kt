/*
 * Presents a sliding dialog asking the user to allow location access. It closes itself when
 * permission already exists, when either button is pressed, when the backdrop is tapped, or when
 * the panel is dragged down far enough. onAttach builds the listener and permission manager,
 * onCreateView binds the views and calls setupDialog, and onActivityCreated wires the handlers, so
 * that order must hold for the lateinit fields to be set. Button presses and the popup opening are
 * reported through tracking with this screen's info.
 */
package com.norvodex.noa.ui.permissions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.extensions.SlidingDialogFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.PermissionManager

/**
 * The already-granted check runs only when permissionCode is 0.
 */
class PermissionPopup(private val permissionCode: Int = 0) : SlidingDialogFragment() {
    /**
     * Y position of the last ACTION_DOWN on the panel, compared on ACTION_UP to detect a downward
     * drag.
     */
    private var startY = 0f
    private val screenInfo = ScreenInfo(ScreenName.PERMISSION_POPUP, ScreenName.PERMISSION_POPUP)
    private lateinit var listener: MainActivityInteractionListener
    private lateinit var permissionManager: PermissionManager

    private lateinit var negativeButton: Button
    private lateinit var positiveButton: Button
    private lateinit var popupMenuBackground: View
    private lateinit var popupMenuLayout: View

    private fun dismissIfPermissionGranted() {
        if (permissionCode == 0) {
            if (permissionManager.hasLocationPermission()) dismiss()
        }
    }

    private fun setupButtonClickListener() {
        positiveButton.setOnClickListener {
            permissionManager.requestLocationPermission(0)
            // The listener is cast to Context to load the current user, so the host must be both.
            // The flag is set right after the request is made.
            val user = User.currentUser(listener as Context)
            user.hasAcceptedLocationRequest = true
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.DONE, screenInfo)
            this@PermissionPopup.dismiss()
        }
        negativeButton.setOnClickListener {
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.CANCEL, screenInfo)
            this@PermissionPopup.dismiss()
        }
    }

    private fun setupTouchListeners() {
        popupMenuBackground.setOnClickListener { this@PermissionPopup.dismiss() }
        popupMenuLayout.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> startY = motionEvent.y
                MotionEvent.ACTION_UP -> {
                    val endY = motionEvent.y
                    if (endY > startY) {
                        // Only a downward drag of more than 200 pixels closes the popup. For
                        // example, down at y=100 and up at y=350 gives 250 and dismisses; up at
                        // y=250 gives 150 and keeps it open.
                        if (endY - startY > 200) {
                            // Swipe down detected
                            this@PermissionPopup.dismiss()
                        }
                    }
                }
            }
            // Returning true consumes every touch on the panel, so the panel keeps receiving the
            // gesture through ACTION_UP and the touch does not reach the backdrop's click handler.
            true
        })
    }

   override fun onActivityCreated(savedInstanceState: Bundle?) {
       super.onActivityCreated(savedInstanceState)

       dismissIfPermissionGranted()
       setupButtonClickListener()
       setupTouchListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
        permissionManager = PermissionManager(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.popup_permission, container, false)

        positiveButton = view.findViewById(R.id.positiveButton)
        negativeButton = view.findViewById(R.id.negativeButton)
        popupMenuBackground = view.findViewById(R.id.popupMenuBackground)
        popupMenuLayout = view.findViewById<ConstraintLayout>(R.id.popupMenuLayout)

        setupDialog()

        return view
    }

    override fun onResume() {
        super.onResume()
        tracking.trackPopupScreenOpened(screenInfo)
    }
}

package com.norvodex.noa.ui.shared.extensions

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.norvodex.noa.R
import com.norvodex.noa.tracking.Tracking

/**
 * Base of the app's popups: a full-width dialog that slides up from the bottom of the screen.
 * Subclasses call [setupDialog] from onCreateView.
 */
open class SlidingDialogFragment : DialogFragment() {

    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var tracking: Tracking

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which is why this sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.SlidingDialog)
    }

    override fun onStart() {
        super.onStart()
        // The window only takes its size once shown, so the full width is set again here.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setupDialog() {
        // Does nothing when the fragment has no dialog, as when it isn't shown as one.
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.SlidingDialogAnimation)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

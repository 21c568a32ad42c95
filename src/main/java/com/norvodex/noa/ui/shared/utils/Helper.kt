package com.norvodex.noa.ui.shared.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.ui._main.MainActivity
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.launch.ChooseSubscriptionActivity
import com.norvodex.noa.ui.onboarding.OnboardingActivity
import com.norvodex.noa.ui.subscriptions.SubscribeActivity

/**
 * Screen, navigation and device helpers shared by the UI.
 */
class Helper {

    enum class ToastType { SUCCESS, ERROR }

    // region device
    @SuppressLint("HardwareIds")
    fun getDeviceID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * Reads the whole device's display density, not that of any context.
     */
    fun isHdpiDensityOrLess(): Boolean = Resources.getSystem().displayMetrics.densityDpi <= DisplayMetrics.DENSITY_HIGH

    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        // Returns 0 when the platform has no such dimension.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
    // endregion

    // region screens
    fun getListenerFromContext(context: Context): MainActivityInteractionListener =
        context as MainActivityInteractionListener

    // region subscriptions
    /**
     * The screen a launch leads to: onboarding while signed out, the subscription choice until the
     * user has seen it, else the main screen.
     */
    fun getNewNextLaunchActivity(user: User): Class<*> = when {
        // Checked in this order, so a signed-out user goes to onboarding even if the subscription
        // choice is unseen.
        !user.isSignedIn -> OnboardingActivity::class.java
        !user.hasSeenSubscriptionOption() -> ChooseSubscriptionActivity::class.java
        else -> MainActivity::class.java
    }

    /**
     * Opens the subscription screen; with a sku, that product is offered on its own; during
     * onboarding it offers to explore the app first.
     */
    fun goToSubscribeActivity(activity: Activity, sku: String? = null, isOnboarding: Boolean = false) {
        val intent = Intent(activity, SubscribeActivity::class.java)
        // A null sku is still put, as a null extra.
        intent.putExtra(SubscribeActivity.SKU_KEY, sku)
        // The key is a bare string, unlike SKU_KEY, so the reader must use the same spelling.
        intent.putExtra("isOnboarding", isOnboarding)
        activity.startActivity(intent)
    }
    // endregion

    /**
     * Opens the main screen; with clearStack, as the only screen left.
     */
    fun goToMainActivity(activity: Activity, clearStack: Boolean = false) {
        val intent = Intent(activity, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK ends every activity of the task before the main screen starts.
        if (clearStack) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
    }

    @Suppress("DEPRECATION")
    fun goFullscreen(activity: Activity) {
        // Only sets the flag; nothing here clears it again.
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Hides the soft keyboard without giving the focus to another view.
     */
    fun hideKeyboardwithoutPopulate(activity: Activity) {
        // A fresh View stands in when nothing has focus, so focus is never moved.
        val view: View = activity.currentFocus ?: View(activity)
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun toast(context: Context, message: String, type: ToastType) {
        // Errors stay up longer than successes.
        Toast.makeText(context, message, if (type == ToastType.ERROR) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
    // endregion
}

package com.norvodex.noa.ui.shared.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * Screen and device helpers shared by the UI.
 */
class Helper {

    // region device
    @SuppressLint("HardwareIds")
    fun getDeviceID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    // endregion
}

package com.norvodex.noa.ui.shared.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for and checks the app's runtime permissions (the device's location).
 */
class PermissionManager(private val context: Context) {

    /**
     * Coarse location is the only permission checked and asked for.
     */
    fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Shows the system's location prompt; its answer comes back to the activity with requestCode.
     */
    fun requestLocationPermission(requestCode: Int) {
        // When the context is not an Activity, nothing is shown and the caller gets no answer.
        val activity = context as? Activity ?: return
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), requestCode)
    }
}

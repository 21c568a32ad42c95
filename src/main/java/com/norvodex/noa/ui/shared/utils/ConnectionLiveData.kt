/*
 * A LiveData of the connection state. It reads the state when it becomes active, then listens for
 * the system connectivity broadcast, and it registers that receiver only while it has active
 * observers.
 */
package com.norvodex.noa.ui.shared.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData

/**
 * Whether the device has a network connection: true online, false offline; emits on every change
 * while observed.
 */
@Suppress("DEPRECATION")
class ConnectionLiveData(private val context: Context) : LiveData<Boolean>() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each broadcast re-reads the state from ConnectivityManager rather than reading it
            // from the intent.
            postValue(isDeviceOnline())
        }
    }

    override fun onActive() {
        super.onActive()
        // Set directly on becoming active, so a new observer gets the current state before any
        // broadcast arrives.
        value = isDeviceOnline()
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onInactive() {
        super.onInactive()
        context.unregisterReceiver(receiver)
    }

    fun isDeviceOnline(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}

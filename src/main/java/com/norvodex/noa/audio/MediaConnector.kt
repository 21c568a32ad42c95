/*
 * Connects the activity to AudioService through a MediaBrowserCompat and publishes the media
 * session token once the connection succeeds. Callers construct it, call connect, observe
 * notifyMediaBrowserConnected for the token, and later call disconnect.
 */
package com.norvodex.noa.audio

import android.app.Activity
import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.lifecycle.MutableLiveData

class MediaConnector(mainActivity: Activity) {
    private var mediaBrowser: MediaBrowserCompat? = null
    private val onMediaBrowserConnected = MutableLiveData<MediaSessionCompat.Token>()
    private val mediaBrowserConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            super.onConnected()
            // If the browser has no token, nothing is published and observers keep waiting.
            mediaBrowser?.sessionToken?.let { token -> onMediaBrowserConnected.value = token }
        }
    }

    init {
        // The activity's launch intent extras are passed to the service as root hints.
        mediaBrowser = MediaBrowserCompat(
            mainActivity,
            ComponentName(mainActivity, AudioService::class.java),
            mediaBrowserConnectionCallback,
            mainActivity.intent.extras
        )
    }

    fun connect() = mediaBrowser?.connect()

    fun disconnect() = mediaBrowser?.disconnect()

    fun notifyMediaBrowserConnected(): MutableLiveData<MediaSessionCompat.Token> {
        return onMediaBrowserConnected
    }
}

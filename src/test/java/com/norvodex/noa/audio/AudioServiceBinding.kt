package com.norvodex.noa.audio

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

private var bound: Pair<Application, AudioService>? = null

/**
 * Binds an audio service for the main screen's media connection, as the system would (Robolectric
 * binds nothing by itself, and the media browser cannot connect to nothing). Keeps the one a test
 * bound already.
 */
fun <T : AudioService> bindAudioService(serviceClass: Class<T>): T {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(serviceClass).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, AudioService::class.java),
        service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    bound = app to service
    return service
}

fun bindAudioService(): AudioService {
    val app = RuntimeEnvironment.getApplication()
    return bound?.takeIf { it.first === app }?.second ?: bindAudioService(AudioService::class.java)
}

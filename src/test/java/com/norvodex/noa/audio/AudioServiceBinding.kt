package com.norvodex.noa.audio

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.MediaBrowserServiceCompat
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The last service bound, with the application it was bound in; a different application means the
 * test is new and needs a binding of its own.
 */
private var bound: Pair<Application, AudioService>? = null

/**
 * Binds an audio service for the main screen's media connection, as the system would (Robolectric
 * binds nothing by itself, and the media browser cannot connect to nothing). Keeps the one a test
 * bound already.
 */
fun <T : AudioService> bindAudioService(serviceClass: Class<T>): T {
    val app = RuntimeEnvironment.getApplication()
    // LocalBroadcastManager keeps the first test's application (receivers get it as their
    // context); a new test's app gets a manager of its own, as a new process would
    if (bound?.first !== app) LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    val service = Robolectric.buildService(serviceClass).create().get()
    // The binder is registered under AudioService's component even when T is a subclass, so the
    // media browser's bind to AudioService reaches the subclass instance.
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, AudioService::class.java),
        service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    bound = app to service
    return service
}

fun bindAudioService(): AudioService {
    val app = RuntimeEnvironment.getApplication()
    // Hands back whatever this test bound already, so after startAudioService() this returns that
    // HeldAudioService rather than binding a plain one.
    return bound?.takeIf { it.first === app }?.second ?: bindAudioService(AudioService::class.java)
}

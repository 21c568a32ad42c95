package com.norvodex.noa

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import com.norvodex.noa.util.AppsFlyerManager
import io.realm.Realm

/**
 * Sets up what the whole app needs before any screen starts: the local database, the image
 * pipeline and attribution.
 */
class NoaApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Realm.init must run before any Realm.getDefaultInstance call, such as the one in
        // AudioService.createViewModel.
        Realm.init(this)
        Fresco.initialize(this)
        AppsFlyerManager(this).setup()
    }
}

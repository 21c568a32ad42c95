package com.norvodex.noa.ui._main

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.norvodex.noa.R
import com.norvodex.noa.tracking.Tracking

/**
 * The main screen: hosts the app's screens above the bottom navigation.
 */
class MainActivity : AppCompatActivity(), MainActivityInteractionListener {

    private lateinit var tracking: Tracking

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tracking = Tracking.newInstance(this)
    }

    // region MainActivityInteractionListener
    override fun tracking(): Tracking = tracking

    override fun activity(): Activity = this

    override fun lifecycleOwner(): LifecycleOwner = this
    // endregion
}

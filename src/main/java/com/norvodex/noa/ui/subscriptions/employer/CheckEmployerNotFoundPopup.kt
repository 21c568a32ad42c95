/*
 * Shows the screen for when the employer check finds no match and logs the view to both trackers.
 * Its trial button opens SubscribeActivity with CLEAR_TOP and SINGLE_TOP. If SubscribeActivity is
 * already in the back stack, the activities above it, including this popup and the email screen,
 * are finished, and the existing instance is reused rather than a new one being created. goBack
 * closes only this popup. The email screen started it with request code 1, so that screen then
 * restores its check button.
 */
package com.norvodex.noa.ui.subscriptions.employer

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui.subscriptions.SubscribeActivity
import kotlinx.android.synthetic.main.activity_employer_not_found.*

class CheckEmployerNotFoundPopup : AppCompatActivity() {

    private val screenInfo = ScreenInfo(
        ScreenName.CHECK_EMPLOYER_NOT_FOUND,
        ScreenName.CHECK_EMPLOYER_NOT_FOUND
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employer_not_found)

        Tracking.newInstance(this).trackScreenView(screenInfo)

        MixpanelTracking(this).trackPageView(PageName.CHECK_EMPLOYER_NOT_FOUND)

        startTrial.setOnClickListener {
            startTrial()
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(): CheckEmployerNotFoundPopup {
            return CheckEmployerNotFoundPopup()
        }
    }

    private fun startTrial() {
        val intent = Intent(this, SubscribeActivity::class.java)
        // With SINGLE_TOP, an existing SubscribeActivity instance that ends up on top receives
        // onNewIntent instead of being recreated.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    fun goBack(view: View) {
        onBackPressed()
    }
}

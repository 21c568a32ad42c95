/*
 * Shows the screen for when the entered address is a personal one and logs the view to both
 * trackers. The share-work-email button and goBack both only call onBackPressed. Either way the
 * user returns to the email screen, which started this popup with request code 1 and so restores
 * its check button in onActivityResult. The user can then enter a work address.
 */
package com.norvodex.noa.ui.subscriptions.employer

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import kotlinx.android.synthetic.main.activity_employer_personal.*

class CheckEmployerPersonalEmailPopup : AppCompatActivity() {

    private val screenInfo = ScreenInfo(
        ScreenName.CHECK_EMPLOYER_PERSONAL_EMAIL,
        ScreenName.CHECK_EMPLOYER_PERSONAL_EMAIL
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employer_personal)

        Tracking.newInstance(this).trackScreenView(screenInfo)

        MixpanelTracking(this).trackPageView(PageName.CHECK_EMPLOYER_PERSONAL_EMAIL)

        shareWorkEmail.setOnClickListener {
            shareWorkEmail()
        }
    }


    // This sends nothing itself; the user types the new address on the email screen it returns to.
    private fun shareWorkEmail() {
        onBackPressed()
    }

    fun goBack(view: View) {
        onBackPressed()
    }

    companion object {
        @JvmStatic
        fun newInstance(): CheckEmployerPersonalEmailPopup {
            return CheckEmployerPersonalEmailPopup()
        }
    }
}

/*
 * Lets a user enter an email, checks it against their employer and routes them to one of two
 * popups. A click on the check button first trims and validates the field, then greys the button
 * and calls checkEmployer. checkEmployer asks AuthRepository about the address and observes its
 * isPersonalEmail LiveData. A true value opens the personal-email popup at once, and a false value
 * opens the not-found popup after one second, both with request code 1. When either popup closes,
 * onActivityResult sees code 1 and restores the primary button look. The terms and privacy buttons
 * log the click to both trackers and open WebActivity with a url, title and screen name in a
 * bundle.
 */
package com.norvodex.noa.ui.subscriptions.employer

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.AuthRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui.webview.WebActivity
import com.norvodex.noa.util.Helper
import kotlinx.android.synthetic.main.activity_employer_email.*

class CheckEmployerEmailActivity : AppCompatActivity() {

    // The same ScreenInfo goes with the screen view and with every click logged here, and both of
    // its arguments are the same constant.
    private val screenInfo = ScreenInfo(ScreenName.CHECK_EMPLOYER, ScreenName.CHECK_EMPLOYER)
    // This is assigned in onCreate. The validation and check methods read it, and they only run
    // from the button listener that onCreate sets up.
    private lateinit var emailEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employer_email)

        Tracking.newInstance(this).trackScreenView(screenInfo)
        MixpanelTracking(this).trackPageView(PageName.CHECK_EMPLOYER)

        // The real text field sits inside a TextInputLayout inside the included emailTextBoxView,
        // so it is found by two nested ID lookups.
        emailEditText = emailTextBoxView.findViewById<TextInputLayout>(R.id.textBox).findViewById(R.id.textInputEditText)

        emailEditText.hint = getString(R.string.sign_up_email_address)
        emailEditText.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        checkEmployerButton.setOnClickListener {
            // Validation writes the trimmed text back into the field, so checkEmployer sends the
            // trimmed address.
            if (performEmailValidation()) {
                // The gray background stays until onActivityResult receives request code 1 from
                // one of the popups.
                checkEmployerButton.background = resources.getDrawable(R.drawable.z_shape_button_rounded_noa_disabled_gray)
                checkEmployer()
            }
        }

        tcButton.setOnClickListener {
            Tracking.newInstance(this).trackClick(Button.SHOW_TERMS, screenInfo)
            MixpanelTracking(this).trackButtonClick(ButtonName.SHOW_TERMS)
            val intent = Intent(this, WebActivity::class.java)
            val bundle = Bundle()
            // WebActivity receives the page through the url_param, title_param and screen_param
            // keys.
            bundle.putString("url_param", "https://app.example/mobile-terms")
            bundle.putString("title_param", "Terms of Service")
            bundle.putSerializable("screen_param", ScreenName.TERMS)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        ppButton.setOnClickListener {
            Tracking.newInstance(this).trackClick(Button.SHOW_PRIVACY, screenInfo)
            MixpanelTracking(this).trackButtonClick(ButtonName.SHOW_PRIVACY)
            val intent = Intent(this, WebActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url_param", "https://app.example/mobile-privacy")
            bundle.putString("title_param", "Privacy Policy")
            bundle.putSerializable("screen_param", ScreenName.PRIVACY)
            intent.putExtras(bundle)
            startActivity(intent)
        }

    }
    private fun checkEmployer() {
        Tracking.newInstance(this).trackClick(Button.CHECK_EMPLOYER, screenInfo)
        MixpanelTracking(this).trackButtonClick(ButtonName.CHECK_EMPLOYER)
        // The client is built with the basic auth token of the user stored for this context.
        val apiService = RetrofitClient().buildClient("https://api.app.example", User.currentUser(this).basicAuthToken)
        val authRepository = AuthRepository(apiService)
        authRepository.checkEmployerEmail(emailEditText.text.toString())

        val isPersonalEmail = authRepository.isPersonalEmail
        // The observer is bound to this activity's lifecycle, so it runs only while the activity
        // is at least started, and only once the repository emits a value.
        isPersonalEmail.observe(this, Observer { isPersonalEmail ->
            if (isPersonalEmail) {
                val intent = Intent(this, CheckEmployerPersonalEmailPopup::class.java)
                // Request code 1 is the value onActivityResult checks before it resets the button.
                startActivityForResult(intent, 1)
            } else {
                val handler = Handler()
                // The not-found popup opens 1000 ms later through a Handler on the thread that
                // creates it.
                handler.postDelayed(Runnable {
                    val intent = Intent(this, CheckEmployerNotFoundPopup::class.java)
                    startActivityForResult(intent, 1)
                }, 1000)
            }
        })
    }

    // The View parameter matches the signature Android requires for an android:onClick handler.
    fun goBack(view: View) {
        onBackPressed()
    }

    // Returns true only if the trimmed address passes Helper.isValidEmail, and it rewrites the
    // field either way.
    private fun performEmailValidation(): Boolean {
        var leftSpaceFound = false
        var rightSpaceFound = false
        val emailTrailingSpaceRemoved = StringBuilder(emailEditText.text.toString())
        var len = emailTrailingSpaceRemoved.length - 1
        var st = 0
        // Strip leading and trailing whitespace/control characters
        while (st <= len) {
            val lefth = emailTrailingSpaceRemoved[if (!leftSpaceFound) st else len]
            if (!leftSpaceFound) {
                leftSpaceFound = lefth.toInt() > ' '.toInt()
                if (!leftSpaceFound) {
                    st++
                }
            } else {
                rightSpaceFound = lefth.toInt() > ' '.toInt()
                if (rightSpaceFound) {
                    break
                } else {
                    len--
                }
            }

        }
        // If the text is empty or all blank, the loop leaves st = len + 1, so the substring is ""
        // rather than an exception.
        val trailingSpaceRemoved = emailTrailingSpaceRemoved.substring(st, len + 1)

        emailEditText.setText(trailingSpaceRemoved)

        var valid = true

        if (Helper.isValidEmail(emailEditText.getText())) {
            // The field's compound drawables are cleared first, and then only the check icon is
            // set at the end position.
            emailEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            emailEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_white, 0)
        } else {
            // An error on the field is all the feedback an invalid address gets, and the check
            // request is never sent.
            emailEditText.error = "Please enter a valid email address."
            valid = false
        }

        return valid
    }


    /**
     * All this to reset the checkEmployer button color
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is ignored, so any return from either popup restores the primary background.
        if (requestCode == 1) {
            checkEmployerButton.background = resources.getDrawable(R.drawable.z_shape_button_rounded_noa_primary)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): CheckEmployerEmailActivity {
            return CheckEmployerEmailActivity()
        }
    }
}

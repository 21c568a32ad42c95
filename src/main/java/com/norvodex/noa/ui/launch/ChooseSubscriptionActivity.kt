/*
 * Shows a screen where the user picks one of three plans (free trial, premium or promo code), each
 * as a checkbox inside a card, and sends the continue button to the matching action. A tap on a
 * card toggles its checkbox. Each checkbox's change listener tracks the tap, unchecks the other
 * two boxes and enables or disables the continue button, so at most one option stays checked.
 * Free-trial and promo requests go through the view model, and their results come back on two
 * observed streams: an intent that opens the next screen, or an error type that hides the loading
 * overlay and shows feedback.
 */
package com.norvodex.noa.ui.launch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.SoftKeyboardStateHelper
import com.norvodex.noa.ui.subscriptions.SubscriptionViewModel

class ChooseSubscriptionActivity : AppCompatActivity(){
    private lateinit var viewModel: SubscriptionViewModel
    private lateinit var tracking: Tracking
    /**
     * Both arguments use the same screen name; this one value is passed to the screen-view event
     * and to every click event sent from this screen.
     */
    private val screenInfo = ScreenInfo(ScreenName.CHOOSE_SUBSCRIPTION, ScreenName.CHOOSE_SUBSCRIPTION)


    /**
     * Relies on onCreate having built viewModel and tracking. The premium path opens another
     * activity without finishing this one, so the overlay it showed is hidden again here when the
     * user comes back.
     */
    override fun onResume() {
        super.onResume()

        findViewById<LinearLayout>(R.id.loadingScreen).visibility = View.GONE

        viewModel.requestGetSubscription()

        //track
        tracking.trackScreenView(screenInfo)
    }

    /**
     * Swaps the drawable along with isEnabled so the button's look matches its state; enableButton
     * is the reverse.
     */
    private fun disableButton(){
        findViewById<Button>(R.id.continueButton).isEnabled = false
        findViewById<Button>(R.id.continueButton).background = ContextCompat.getDrawable(this, R.drawable.z_shape_button_rounded_noa_disabled_gray)
    }

    private fun enableButton(){
        findViewById<Button>(R.id.continueButton).isEnabled = true
        findViewById<Button>(R.id.continueButton).background = ContextCompat.getDrawable(this, R.drawable.z_shape_button_rounded_noa_primary)
    }

    /**
     * Both branches call performClick, which flips the box and fires its change listener, so a tap
     * on the card acts like a tap on the box itself; the next two methods do the same for their
     * own options.
     */
    private fun selectFreeTrialOption(){
        if(!findViewById<AppCompatCheckBox>(R.id.freeTrialSelector).isChecked){
            findViewById<AppCompatCheckBox>(R.id.freeTrialSelector).performClick()
        }else{
            findViewById<AppCompatCheckBox>(R.id.freeTrialSelector).performClick()
        }
    }

    private fun selectPremiumOption(){
        if(!findViewById<AppCompatCheckBox>(R.id.premiumSelector).isChecked){
            findViewById<AppCompatCheckBox>(R.id.premiumSelector).performClick()
        }else{
            findViewById<AppCompatCheckBox>(R.id.premiumSelector).performClick()
        }
    }

    private fun selectPromoCodeOption(){
        if(!findViewById<AppCompatCheckBox>(R.id.promoCodeSelector).isChecked){
            findViewById<AppCompatCheckBox>(R.id.promoCodeSelector).performClick()
        }else{
            findViewById<AppCompatCheckBox>(R.id.promoCodeSelector).performClick()
        }
    }

    /**
     * The client is authorized with the current user's basic auth token. The view model receives
     * tracking, so onCreate must assign tracking before calling this.
     */
    private fun setupViewModel() {
        val repo =
            SubscriptionRepository(
                RetrofitClient().buildClient(
                    "https://api.sample-service.example",
                    User.currentUser(this).basicAuthToken
                ), User.currentUser(this)
            )
        viewModel = SubscriptionViewModel(repo, tracking, this)

        // A non-null intent keeps the overlay visible, starts that screen and finishes this one,
        // so Back does not return here. A null intent only hides the overlay.
        viewModel.notifyNextActivity().observe(this,
            Observer<Intent> {
                if(it!=null){
                    findViewById<LinearLayout>(R.id.loadingScreen).visibility = View.VISIBLE
                    startActivity(it)
                    finish()
                }else{
                    findViewById<LinearLayout>(R.id.loadingScreen).visibility = View.GONE
                }
            })

        viewModel.onError().observe(this,
            Observer<SubscriptionRepository.ErrorType> {
               // For PROMO, shows the invalid-code label with a short pulse: it scales from 1.0 to
               // 1.05 around its centre over 80 ms and then drops back, because fillAfter is
               // false. Any other error type is ignored, and the overlay stays as it was.
               if(it== SubscriptionRepository.ErrorType.PROMO) {
                   findViewById<LinearLayout>(R.id.loadingScreen).visibility = View.GONE
                   val animationScale = ScaleAnimation(1f, 1.05f, 1f, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
                   animationScale.duration = 80
                   animationScale.fillAfter = false
                   findViewById<TextView>(R.id.invalidPromoCode).visibility = View.VISIBLE
                   findViewById<TextView>(R.id.invalidPromoCode).startAnimation(animationScale)
               }else if (it == SubscriptionRepository.ErrorType.FREE_TRIAL){
                   findViewById<LinearLayout>(R.id.loadingScreen).visibility = View.GONE
                   Helper().toast(applicationContext, "An error occurred getting your free trial!", Helper.ToastType.ERROR)
               }
            })
    }

    /**
     * Public and taking a View so the layout's onClick can bind to it. The checks run in the order
     * premium, free trial, promo. If no box is checked nothing happens, and in that state the
     * button is disabled anyway.
     */
    fun onContinueButtonSelected(v:View){
        if(findViewById<AppCompatCheckBox>(R.id.premiumSelector).isChecked){
            findViewById<LinearLayout>(R.id.loadingScreen).visibility = View.VISIBLE

            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.SUBSCRIBE, screenInfo)

            // This does not finish the activity; onResume hides the overlay when the user returns.
            Helper().goToSubscribeActivity(this, isOnboarding = true)
        }
        else if (findViewById<AppCompatCheckBox>(R.id.freeTrialSelector).isChecked){
            findViewById<LinearLayout>(R.id.loadingScreen).visibility = View.VISIBLE

            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.START_TRIAL, screenInfo)

            // The server starts the trial; the next intent then opens its success screen
            viewModel.requestEnableFreeTrial()
        }
        else if (findViewById<AppCompatCheckBox>(R.id.promoCodeSelector).isChecked) {
            tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.APPLY_PROMO_CODE, screenInfo)

            // The raw text is sent as it is, even when it is empty. The view model checks it, and
            // the answer arrives through the observers set up in setupViewModel.
            val promoCode = findViewById<EditText>(R.id.textInputEditText).text.toString()
            findViewById<LinearLayout>(R.id.loadingScreen).visibility = View.VISIBLE

            //sends promo code to API for verification
            viewModel.requestApplyPromo(promoCode)

            Helper().hideKeyboardwithoutPopulate(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_subscription)

        // Must come before setupViewModel at the end of this method, which passes tracking to the
        // view model.
        tracking = Tracking.newInstance(this)

        val helper = Helper()
        helper.goFullscreen(this)

        //disable the button
        findViewById<Button>(R.id.continueButton).isEnabled = false

        //Scroll back to original position of scrollview
        findViewById<ScrollView>(R.id.subscriptionScrollView).scrollTo(0,0)
        //listener for all states of soft keyboard
        val softKeyboardStateHelper =  SoftKeyboardStateHelper(this, findViewById(R.id.chooseSubscriptionRoot))
        // When the keyboard opens, the scroll view moves so the promo box's bottom edge plus 200
        // px is in view; for example, a bottom of 900 scrolls to 1100. When it closes, the view
        // scrolls back to the top and the field loses focus.
        softKeyboardStateHelper.addSoftKeyboardStateListener(object: SoftKeyboardStateHelper.SoftKeyboardStateListener {
                override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                    findViewById<ScrollView>(R.id.subscriptionScrollView).smoothScrollTo(
                        0,
                        findViewById<View>(R.id.promoCodeTextBoxView).bottom + 200
                    )
                }
                override fun onSoftKeyboardClosed() {
                    findViewById<ScrollView>(R.id.subscriptionScrollView).smoothScrollTo(0, 0)
                    findViewById<EditText>(R.id.textInputEditText).clearFocus()
                }
            })

        //set up clickListeners for the cardviews
        findViewById<CardView>(R.id.freeTrialOptionView).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                selectFreeTrialOption()
            }
        })
        findViewById<AppCompatCheckBox>(R.id.freeTrialSelector).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Setting the other boxes to false fires their own listeners when they were
                // checked. The promo listener then hides the keyboard, and either one calls
                // disableButton, which is why enableButton runs last here. The premium listener
                // below follows the same pattern.
                if(isChecked){
                    //Track analytics
                    tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.FREE_TRIAL_RADIO, screenInfo)

                    findViewById<AppCompatCheckBox>(R.id.premiumSelector).isChecked = false
                    findViewById<AppCompatCheckBox>(R.id.promoCodeSelector).isChecked = false
                    if(findViewById<TextView>(R.id.invalidPromoCode).visibility==View.VISIBLE) {
                        // INVISIBLE rather than GONE keeps the label's space, so the layout does
                        // not shift.
                        findViewById<TextView>(R.id.invalidPromoCode).visibility=View.INVISIBLE
                    }
                    enableButton()
                }else{
                    disableButton()
                }
            }

        })

        findViewById<CardView>(R.id.premiumOptionView).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                selectPremiumOption()
            }
        })

        findViewById<AppCompatCheckBox>(R.id.premiumSelector).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if(isChecked){
                    //Track analytics
                    tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.PREMIUM_RADIO, screenInfo)

                    findViewById<AppCompatCheckBox>(R.id.promoCodeSelector).isChecked = false
                    findViewById<AppCompatCheckBox>(R.id.freeTrialSelector).isChecked = false
                    if(findViewById<TextView>(R.id.invalidPromoCode).visibility==View.VISIBLE) {
                        findViewById<TextView>(R.id.invalidPromoCode).visibility=View.INVISIBLE
                    }
                    enableButton()
                }else{
                    disableButton()
                }
            }

        })

        // Focusing the field hides any old error and checks the promo box, which fires the promo
        // listener. Losing focus does nothing here.
        findViewById<EditText>(R.id.textInputEditText).onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus){
                    //get rid of error message if it is shown
                    if(findViewById<TextView>(R.id.invalidPromoCode).visibility==View.VISIBLE) {
                        findViewById<TextView>(R.id.invalidPromoCode).visibility=View.INVISIBLE
                    }
                }

                //tick promo code checkbox and deselect others
                if(hasFocus){
                    if(!findViewById<AppCompatCheckBox>(R.id.promoCodeSelector).isChecked) {
                        findViewById<AppCompatCheckBox>(R.id.promoCodeSelector).isChecked = true
                    }
                }
            }
        }

        findViewById<CardView>(R.id.promoCodeOptionView).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                selectPromoCodeOption()
            }
        })

        // When checked, this focuses the field and forces the keyboard open. When unchecked, it
        // hides the keyboard and clears focus; that focus change reaches the listener above with
        // hasFocus false, which does nothing.
        findViewById<AppCompatCheckBox>(R.id.promoCodeSelector).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if(isChecked){
                    //Track analytics
                    tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.PROMO_CODE_RADIO, screenInfo)

                    // This focus change reaches the focus listener, but the promo box is already
                    // checked at that point, so it is not set again and the two listeners do not
                    // loop.
                    findViewById<EditText>(R.id.textInputEditText).requestFocus()
                    //open keyboard
                    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

                    // These unchecks fire the other listeners' disableButton when those boxes were
                    // checked, so enableButton has to follow them.
                    findViewById<AppCompatCheckBox>(R.id.premiumSelector).isChecked = false
                    findViewById<AppCompatCheckBox>(R.id.freeTrialSelector).isChecked = false
                    enableButton()
                }else{
                    Helper().hideKeyboardwithoutPopulate(this@ChooseSubscriptionActivity)
                    findViewById<EditText>(R.id.textInputEditText).clearFocus()

                    disableButton()
                }
            }

        })

        // The observers are tied to this activity's lifecycle. onResume then uses the view model
        // built here.
        setupViewModel()
    }


}

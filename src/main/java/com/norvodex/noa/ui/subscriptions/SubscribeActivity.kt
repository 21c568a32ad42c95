/*
 * Shows a paywall screen that lists subscription products as tappable rows, lets the user pick one
 * and starts a store purchase or an employer email check. onCreate builds a SubscribeViewModel,
 * passes it an optional SKU from the intent, subscribes to its LiveData streams and then asks it
 * for products in a background coroutine. When products arrive, one row is inflated per product,
 * followed by the fixed employer row. The rows, the selection and the continue button share three
 * pieces of state: viewIds, viewIndexToProduct and selectedProductIdx. A completed purchase is
 * turned into a premium request, and the resulting user update opens the success screen and closes
 * this one.
 */
package com.norvodex.noa.ui.subscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.modes.SubscriptionSuccessMode
import com.norvodex.noa.config.constants.tracking.Button
import com.norvodex.noa.config.constants.tracking.PremiumAction
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.IAPRepository
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.TextUtils
import com.norvodex.noa.ui.subscriptions.employer.CheckEmployerEmailActivity
import com.norvodex.noa.ui.subscriptions.models.SubscriptionProduct
import com.norvodex.noa.ui.subscriptions.subscribe_popup.SubscribePopupErrorFragment
import com.norvodex.noa.ui.webview.WebActivity
import com.norvodex.noa.util.AppsFlyerManager
import com.revenuecat.purchases.Package
import kotlinx.android.synthetic.main.activity_subscribe.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SubscribeActivity: AppCompatActivity() {

    companion object {
        /**
         * Intent extra key for a SKU that maybeSetSku hands to the view model before products are
         * requested.
         */
        const val SKU_KEY = "sku"
    }

    private val tag = javaClass.simpleName
    private lateinit var viewModel: SubscribeViewModel
    private lateinit var tracking: Tracking
    private var screenInfo = ScreenInfo(ScreenName.SUBSCRIPTION, ScreenName.SUBSCRIPTION)
    /**
     * View ids of the option rows in display order. Product rows use their own index as id, and
     * the employer row's id is always appended last, so lastIndex means the employer option.
     */
    private val viewIds = mutableListOf<Int>()
    /**
     * Maps a row index to its product. The employer row's index never has an entry, so lookups for
     * it return null.
     */
    private val viewIndexToProduct = HashMap<Int, SubscriptionProduct>()
    private val handler = Handler()
    private var countDownRunnable: Runnable? = null
    /**
     * Null until products load; the continue button checks it against viewIds.lastIndex to choose
     * between purchase and employer check.
     */
    private var selectedProductIdx: Int? = null
    /**
     * Filled by onPackagePurchased and read when onPurchaseSuccessful fires, so the package stream
     * must emit before the success stream.
     */
    private var packagePurchased: Package? = null
    private var products: List<SubscriptionProduct>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe)
        tracking = Tracking.newInstance(this)

        // Only onboarding entries get the explore-app shortcut that skips the paywall.
        val isOnboarding = intent.getBooleanExtra("isOnboarding", false)
        if (isOnboarding) {
            exploreApp.visibility = View.VISIBLE
            exploreApp.setOnClickListener {
                Helper().goToMainActivity(this, true)
            }
        }

        // The spinner stays visible until products arrive or a subscription error is reported.
        toggleLoading(true)
        setupViewModel()
        setupFooterClickListeners()
    }

    override fun onResume() {
        super.onResume()
        tracking.trackScreenView(screenInfo)
        MixpanelTracking(this).trackPageView(PageName.SUBSCRIBE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending runnable so it cannot run against a destroyed activity.
        countDownRunnable?.let { handler.removeCallbacks(it) }
    }

    private fun setupViewModel() {
        val apiClient = RetrofitClient().buildClient("https://api.service.example", User.currentUser(this).basicAuthToken)
        val subscriptionRepository = SubscriptionRepository(apiClient, User.currentUser(this))
        val iapRepository = IAPRepository(this)
        viewModel = SubscribeViewModel(subscriptionRepository, iapRepository, this)
        // The SKU is set before any observer is attached and before requestProducts runs, so the
        // first product list can already reflect it.
        maybeSetSku()

        viewModel.subscriptionProducts.observe(this) { products ->
            this.products = products
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val subscriptionOptions = findViewById<LinearLayout>(R.id.subscriptionView)

            for ((idx, product) in products.withIndex()) {
                val newSubView = inflater.inflate(R.layout.object_subscribe_option, null)
                // Each row's id is its list index, which lets the loop below and the click
                // listeners find it again with findViewById(idx).
                newSubView.id = idx
                viewIds.add(idx)

                subscriptionOptions.addView(newSubView)
                val lp = newSubView.layoutParams as ViewGroup.MarginLayoutParams
                // Margin is applied after addView, because layoutParams are only assigned once the
                // row has a parent; it is read as MarginLayoutParams from the LinearLayout.
                lp.setMargins(0, 0, 0, resources.getDimension(R.dimen.subscribe_button_margin_horizontal).toInt())
                newSubView.layoutParams = lp
            }
            // With 2 products viewIds becomes [0, 1, checkEmployerId], so index 2 is the employer
            // option.
            viewIds.add(findViewById<ConstraintLayout>(R.id.checkEmployer).id)

            if (products.size == 1)
                choosePlanText.visibility = View.INVISIBLE

            // Fill subscription list with products. Null product if it is the employer option.
            viewIds.forEachIndexed { idx, id ->
                val subView = findViewById<View>(id)
                // Indices past the product count belong to the employer row, which keeps its
                // layout contents and gets no product entry.
                if (idx < products.size) {
                    subView.visibility = View.VISIBLE
                    val product = products[idx]
                    setTitle(subView, product)
                    setPrice(subView, product)
                    setRRP(subView, product)
                    setSavePercentage(subView, product)
                    setTrialPeriod(subView, product)
                    setPriceAfterIntro(subView, product)
                    // Every product row starts in the unselected state, so student rows show their
                    // terms text until chosen.
                    setTermsTextState(subView, false, product)
                    viewIndexToProduct[idx] = product
                }
            }

            // With a single product it is preselected without the selected background or button
            // title change; otherwise row 0 is highlighted and selected.
            if (viewIndexToProduct.size == 1)
                selectedProductIdx = 0
            else
                setSelectedViews(0)

            // Footer texts are first filled from row 0; later row taps refresh them through
            // setupViewClickListeners.
            setCancellationText(0)
            setPriceDetailsText(0)
            toggleLoading(false)

            setupViewClickListeners()
            setupContinueButton()
        }

        viewModel.onError.observe(this) { message ->
            message?.let {
                showErrorPopup(it)
            }
        }

        viewModel.onPackagePurchased.observe(this) { pack ->
            packagePurchased = pack
        }

        viewModel.onPurchaseSuccessful.observe(this) { purchase ->
            val purchaseSuccess = viewModel.requestPremiumSubscription(purchase, packagePurchased!!) ?: return@observe
            tracking.trackSubscription(PremiumAction.PREMIUM_COMPLETE_PURCHASE, screenInfo)
            tracking.trackSubscriptionComplete(purchaseSuccess, screenInfo)
            AppsFlyerManager(this).trackSubscribe(purchaseSuccess)
        }

        // A non-null user from the view model means premium is active; the success screen opens
        // and this activity finishes so back does not return to the paywall.
        viewModel.onUserUpdated().observe(this) { apiUser ->
            apiUser?.let {
                startActivity(SubscriptionSuccessActivity.newIntent(this, null, SubscriptionSuccessMode.PREMIUM))
                finish()
            }
        }

        viewModel.onSubscriptionError().observe(this) { errorType ->
            errorType?.let {
                val errorMessage = resources.getString(R.string.subscribe_popup_error_subscription_paragraph)
                Log.e(tag, errorMessage)
                showErrorPopup(errorMessage)
                // The spinner is hidden here as well, so a failed subscription leaves the options
                // usable again.
                toggleLoading(false)
            }
        }

        GlobalScope.launch {
            viewModel.requestProducts()
        }
    }

    private fun setupFooterClickListeners() {
        tc.setOnClickListener {
            Tracking.newInstance(this).trackClick(Button.SHOW_TERMS, screenInfo)
            MixpanelTracking(this).trackButtonClick(ButtonName.SHOW_TERMS)
            val i = Intent(this, WebActivity::class.java)
            val b = Bundle()
            b.putString("url_param", "https://service.example/mobile-terms")
            b.putString("title_param", "Terms of Service")
            b.putSerializable("screen_param", ScreenName.TERMS)
            i.putExtras(b)
            startActivity(i)
        }

        pp.setOnClickListener {
            Tracking.newInstance(this).trackClick(Button.SHOW_PRIVACY, screenInfo)
            MixpanelTracking(this).trackButtonClick(ButtonName.SHOW_PRIVACY)
            val i = Intent(this, WebActivity::class.java)
            val b = Bundle()
            b.putString("url_param", "https://service.example/mobile-privacy")
            b.putString("title_param", "Privacy Policy")
            b.putSerializable("screen_param", ScreenName.PRIVACY)
            i.putExtras(b)
            startActivity(i)
        }

        // A restored purchase leads to the success screen as a bought one does
        restorePurchase.setOnClickListener {
            MixpanelTracking(this).trackButtonClick(ButtonName.RESTORE_PURCHASE)
            viewModel.restorePurchases()
        }
    }

    private fun maybeSetSku() {
        val sku = intent?.getStringExtra(SKU_KEY) ?: return
        viewModel.setSku(sku)
    }

    private fun setTitle(subscriptionView: View, product: SubscriptionProduct) {
        val titleView = subscriptionView.findViewById<TextView>(R.id.monthTitle)
        // A blank title hides the title line and enlarges the price text instead.
        if (product.titleText.isBlank()) {
            titleView.visibility = View.GONE
            // Must use textsize in SP so convert the subscribe_price_text_size_no_trial dp unit
            // to sp via screen density
            val newTextSizeSP =
                    resources.getDimension(R.dimen.subscribe_price_text_size_no_trial) /
                            resources.displayMetrics.density

            subscriptionView.findViewById<TextView>(R.id.priceText)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSizeSP)
        }
        else
            titleView.text = product.titleText
    }

    private fun setPrice(subscriptionView: View, product: SubscriptionProduct) {
        val priceText = product.introductoryPriceText
        // An introductory price, when present, replaces the regular price on the row.
        val newPriceText = if (priceText.isNullOrEmpty()) product.priceText else product.introductoryPriceText

        val priceView = subscriptionView.findViewById<TextView>(R.id.priceText)
        priceView.text = newPriceText
    }

    private fun setRRP(subscriptionView: View, product: SubscriptionProduct) {
        val rrpView = subscriptionView.findViewById<TextView>(R.id.rrpPriceText)
                ?: return
        if (product.rrpPriceText.isNullOrBlank()) {
            rrpView.visibility = View.GONE
            return
        }

        rrpView.visibility = View.VISIBLE
        val text = product.rrpPriceText
        // The recommended retail price is shown struck through only for the home screen offer;
        // otherwise it appears as plain text.
        val formattedText = if (viewModel.isHomeScreenOffer()) {
            TextUtils(this).strikeThrough(text)
        } else {
            text
        }
        rrpView.text = formattedText
    }

    private fun setSavePercentage(subscriptionView: View, product: SubscriptionProduct) {
        val savePercentLayout = subscriptionView.findViewById<View>(R.id.savePercentLayout)
                ?: return
        val savePercentText = product.savingText
        if (savePercentText.isNullOrBlank()) {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
            // saving keep the same layout.
            savePercentLayout.visibility = View.INVISIBLE
            return
        }

        savePercentLayout.visibility = View.VISIBLE
        val savePercentView = savePercentLayout.findViewById<TextView>(R.id.savePercentText)
        savePercentView.text = product.savingText
    }

    private fun setTrialPeriod(subscriptionView: View, product: SubscriptionProduct) {
        val trialView = subscriptionView.findViewById<TextView>(R.id.freeTrialText)
        if (product.trialText.isNullOrBlank()) {
            if (trialView == null) return
            trialView.visibility = View.GONE
        }

        // The trial text is set after the visibility check, so a present trial text is shown in
        // whatever visibility the layout gives it.
        trialView.text = product.trialText
    }

    private fun setPriceAfterIntro(subscriptionView: View, product: SubscriptionProduct) {
        val introView = subscriptionView.findViewById<TextView>(R.id.priceAfterIntroText)
                ?: return
        if (product.priceAfterIntroText.isNullOrBlank()) {
            introView.visibility = View.GONE
            return
        }

        introView.visibility = View.VISIBLE
        introView.text = product.priceAfterIntroText
    }

    private fun setCancellationText(idx: Int) {
        // Returns early for the employer row, leaving the previous product's cancellation text in
        // place.
        val product = viewIndexToProduct[idx] ?: return
        val cancellationText = findViewById<TextView>(R.id.cancellationText) ?: return
        if (product.cancellationText.isNullOrBlank())
            cancellationText.visibility = View.INVISIBLE
        else {
            cancellationText.visibility = View.VISIBLE
            cancellationText.text = product.cancellationText
        }
    }

    private fun setPriceDetailsText(idx: Int) {
        val product = viewIndexToProduct[idx] ?: return
        val priceDetailsView = findViewById<TextView>(R.id.priceDetailsText) ?: return
        // Every occurrence of the substring "price" in the placeholder string is replaced with the
        // store price of the chosen SKU.
        priceDetailsView.text = getString(R.string.placeholder_premium_popup_price_details).replace("price", product.skuDetails.price)
    }

    // Only updates views dependent on a student product being selected or deselected.
    private fun setTermsTextState(subscriptionView: View, isSelected: Boolean, product: SubscriptionProduct?) {
        // Applies only when the SKU id contains "student"; for every other product, and for the
        // employer row's null product, nothing changes.
        val isStudent = product?.skuDetails?.sku?.contains("student") == true
        if (!isStudent) return
        val studentTermsText = resources.getString(R.string.subscribe_activity_student_terms)
        val trialText = subscriptionView.findViewById<TextView>(R.id.freeTrialText)
        // Unselected student rows show the student terms at size 12 with price and after-intro
        // lines hidden. Once selected, the price lines return, the trial view is hidden, and its
        // text and size switch to the trial text and 14.
        trialText?.textSize = if (isSelected) 14f else 12f
        trialText?.text = if (isSelected) product?.trialText ?: "" else studentTermsText
        trialText?.visibility = if (isSelected) View.GONE else View.VISIBLE
        subscriptionView.findViewById<TextView>(R.id.priceText)?.visibility =
                if (isSelected) View.VISIBLE else View.GONE
        subscriptionView.findViewById<TextView>(R.id.priceAfterIntroText)?.visibility =
                if (isSelected) View.VISIBLE else View.GONE
    }

    private fun setupViewClickListeners() {
        // Listeners are set on every row, including the employer row, so tapping it makes it the
        // selection and changes the continue button title.
        viewIds.forEachIndexed { idx, id ->
            findViewById<View>(id).setOnClickListener {
                setSelectedViews(idx)
                setCancellationText(idx)
                setPriceDetailsText(idx)
            }
        }
    }

    private fun setSelectedViews(idx: Int) {
        // Each pass sets both the selected and unselected styling for every row, so exactly one
        // row ends up highlighted.
        viewIds.forEachIndexed { i, id ->
            val product = viewIndexToProduct[i]
            val view = findViewById<View>(id)

            val isSelected = i == idx
            setTermsTextState(view, isSelected, product)
            setBackgroundState(view, isSelected)
        }

        // The employer row is the last entry of viewIds, so selecting it switches the button to
        // the employer check label.
        setButtonTitle(idx == viewIds.lastIndex)
        selectedProductIdx = idx
    }

    private fun setButtonTitle(isEmployer: Boolean) {
        if (isEmployer)
            continueButton.text = getString(R.string.check_employer)
        else
            continueButton.text = getString(R.string.subscribe_start_7_day_trial)
    }

    private fun setBackgroundState(view: View, isSelected: Boolean) {
        val backgroundResource = if (isSelected) R.drawable.z_shape_premium_option_selected else R.drawable.z_shape_premium_option_unselected
        view.background = ContextCompat.getDrawable(this, backgroundResource)
    }

    /**
     * Takes a View so it matches the click-handler signature. Tracking runs after onBackPressed,
     * which starts closing the screen.
     */
    fun goBack(view: View) {
        onBackPressed()
        tracking.trackSubscription(PremiumAction.GO_BACK_FROM_SUBSCRIPTION_PAGE, screenInfo)
    }

    private fun setupContinueButton() {
        continueButton.setOnClickListener {
            // With no selection yet, selectedProductIdx is null, the else branch runs and
            // showGooglePayPopup finds no product, so nothing is bought or tracked there.
            if (selectedProductIdx == viewIds.lastIndex)
                startActivity(Intent(this, CheckEmployerEmailActivity::class.java))
            else {
                showGooglePayPopup()
                tracking.trackClick(Button.CONTINUE, screenInfo)
                MixpanelTracking(this).trackButtonClick(ButtonName.PURCHASE_SUBSCRIPTION)
            }
        }
    }

    private fun showGooglePayPopup() {
        // Null when nothing is selected or the index has no product, which skips purchase and
        // tracking entirely.
        val selectedProduct = selectedProductIdx?.let { viewIndexToProduct[it] }
        selectedProduct?.skuDetails?.let { skuDetails ->
            viewModel.purchaseProduct(skuDetails)
            tracking.trackSubscription(PremiumAction.PREMIUM_BEGIN_PURCHASE, screenInfo)

            // Maps known SKU ids to a monthly or yearly pay event for tracking. Any SKU not listed
            // counts as monthly.
            when (skuDetails.sku) {
                "noa_monthly_subscription_5.99_no_trial" ->
                    PremiumAction.PAY_FOR_PREMIUM_MONTHLY
                "noa_annual_subscription_59.99_trial" ->
                    PremiumAction.PAY_FOR_PREMIUM_YEARLY
                "noa_annual_subscription_59.99" ->
                    PremiumAction.PAY_FOR_PREMIUM_YEARLY
                "noa_monthly_subscription_99_cent" ->
                    PremiumAction.PAY_FOR_PREMIUM_MONTHLY
                "noa_annual_discount_subscription_47.99" ->
                    PremiumAction.PAY_FOR_PREMIUM_YEARLY
                "noa_premium_monthly_1_week_trial_2021" ->
                    PremiumAction.PAY_FOR_PREMIUM_MONTHLY
                "noa_premium_annual_1_week_trial_2021" ->
                    PremiumAction.PAY_FOR_PREMIUM_YEARLY
                "noa_monthly_subscription_9.99_no_trial" ->
                    PremiumAction.PAY_FOR_PREMIUM_MONTHLY
                "noa_premium_monthly_1_week_trial" ->
                    PremiumAction.PAY_FOR_PREMIUM_MONTHLY
                else -> PremiumAction.PAY_FOR_PREMIUM_MONTHLY
            }.let { premiumAction -> tracking.trackSubscription(premiumAction, screenInfo) }
        }
    }

    private fun showErrorPopup(message: String?) {
        val fm = supportFragmentManager
        // A null message falls back to a generic retry text.
        val frag = SubscribePopupErrorFragment.newInstance(message ?: "Please try again later")
        try {
            frag.show(fm, "SubscribePopupErrorFragment")
        }
        catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    private fun showEmptyView() {
        hideSubscriptionOptions()
        toggleLoading(false)
    }

    private fun hideSubscriptionOptions() {
        continueButton.visibility = View.GONE
        choosePlanText.visibility = View.GONE
        cancellationText.visibility = View.GONE
        // Hides every option row, the employer row included.
        viewIds.forEachIndexed { i, id -> findViewById<View>(id).visibility = View.GONE }
    }

    private fun toggleLoading(doShow: Boolean) {
        // GONE rather than INVISIBLE so the hidden spinner takes no space.
        loading.visibility = if (doShow) View.VISIBLE else View.GONE
    }
}

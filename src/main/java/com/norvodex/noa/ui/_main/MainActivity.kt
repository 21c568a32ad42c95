/*
 * Swaps every screen into one fragment container. Picking a tab clears the back stack and sets a
 * new root, and other screens are pushed above it. In onStart the activity connects to the media
 * service. Once the session token arrives, it builds a controller that drives the play bar,
 * playbackControls, article playback and sleep timers. Screens reach the overlays, the toolbar,
 * subscription purchases and rating popups through MainActivityInteractionListener. Rating popups
 * come from the server's rating request and from local article-completed broadcasts. The broadcast
 * receiver registered in onCreate is unregistered in onDestroy, where the media connection is also
 * closed.
 */
package com.norvodex.noa.ui._main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ActionBarType
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.config.constants.types.RatingPopupType
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.data.db.Article
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.models.PlaylistViewInput
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui.browse.BrowseFragment
import com.norvodex.noa.ui.home.HomeFragment
import com.norvodex.noa.ui.library.LibraryFragment
import com.norvodex.noa.ui.menu.MenuFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ToastUtil
import com.norvodex.noa.data.models.SkuPurchase
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.IAPRepository
import com.norvodex.noa.data.repository.RatingRepository
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.ui.subscriptions.SubscribeViewModel
import com.norvodex.noa.ui.subscriptions.popups.BalanceEmptyPopup
import com.norvodex.noa.ui.subscriptions.popups.PremiumContentPopup
import com.norvodex.noa.ui.subscriptions.subscribe_popup.SubscribePopupErrorFragment
import com.norvodex.noa.util.AppsFlyerManager
import com.norvodex.noa.ui.playlists.PlaylistsFragment
import com.norvodex.noa.ui.series.SeriesFragment
import androidx.appcompat.app.AlertDialog
import com.norvodex.noa.data.models.ProfileFragmentInput
import com.norvodex.noa.ui.profile.ProfileFragment
import com.norvodex.noa.ui.publisher.PublishersFragment
import com.norvodex.noa.ui.rating.RatingNavigationManager
import com.norvodex.noa.ui.search.SearchFragment
import com.norvodex.noa.ui.stats.StatsDashboardFragment
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Button
import android.widget.TextView
import com.norvodex.noa.audio.AudioService
import com.norvodex.noa.audio.MediaConnector
import com.norvodex.noa.config.constants.modes.SleepTimerMode
import com.norvodex.noa.data.dao.QueueDao
import com.norvodex.noa.data.models.SleepTimer
import com.norvodex.noa.data.repository.QueueRepository
import io.realm.Realm
import com.norvodex.noa.config.constants.tracking.mixpanel.ButtonName
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui.playscreen.PlaybackSpeedPopup
import com.norvodex.noa.ui.queue.QueueFragment
import com.norvodex.noa.ui.sleep.SleepTimerPopup

/**
 * The main screen: hosts the app's screens above the bottom navigation (Home, Browse, Library,
 * Menu). The tabs are the roots; screens opened from them stack above and go back to them.
 */
open class MainActivity : AppCompatActivity(), MainActivityInteractionListener {

    /**
     * Assigned in onCreate. Calling tracking() or any path that logs before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tracking: Tracking
    /**
     * Gets its transport controls only after the media session connects. currentlyPlayingID
     * follows the session's metadata.
     */
    override val playbackControls = PlaybackControls()

    private lateinit var toolbar: Toolbar
    private lateinit var screenBackButton: View
    private lateinit var bottomNavigation: BottomNavigationView
    private lateinit var offlineOverlay: View
    private lateinit var loadingOverlay: View
    private lateinit var emptyViewOverlay: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Created before the setup calls below, so every later path can log.
        tracking = Tracking.newInstance(this)

        toolbar = findViewById(R.id.toolbar)
        // The toolbar is the action bar, so screens can put their menus (search's field) in it
        setSupportActionBar(toolbar)
        bottomNavigation = findViewById(R.id.bottomNavigation)
        offlineOverlay = findViewById(R.id.offlineOverlay)
        loadingOverlay = findViewById(R.id.loadingOverlay)
        emptyViewOverlay = findViewById(R.id.emptyViewOverlay)

        // Only registers the listener. The first tab is shown later, when selectedItemId is set at
        // the end of onCreate.
        setupBottomNavigation()
        setupOverlays()
        // Registers the article-completed receiver that onDestroy unregisters, so this call and
        // that one must stay paired.
        setupRatings(savedInstanceState)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Assigned before any screen exists, because toggleActionBar and toggleBackButton both
        // write its visibility.
        screenBackButton = findViewById(R.id.screenBackButton)
        // The screen's own back button does the same as the toolbar's navigation icon.
        findViewById<View>(R.id.backButton).setOnClickListener { onBackPressed() }
        // The tabs have no back button: it goes once the last stacked screen is gone
        supportFragmentManager.addOnBackStackChangedListener {
            // Only the empty case is handled here. Stacked screens set the icon themselves through
            // toggleBackButton.
            if (supportFragmentManager.backStackEntryCount == 0) {
                toolbar.navigationIcon = null
                screenBackButton.visibility = View.GONE
            }
        }

        // Setting the id fires the listener, which shows Home. After recreation the
        // FragmentManager restores the screens itself, and selecting again would replace them and
        // clear the restored stack.
        if (savedInstanceState == null) bottomNavigation.selectedItemId = R.id.navigation_home
    }

    // region setup
    private fun setupBottomNavigation() {
        // Returning true marks the item as selected. An unknown id returns false and the selection
        // stays as it was.
        bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                // A fresh fragment is made on each selection, including reselecting the tab
                // already shown.
                R.id.navigation_home -> showTab(HomeFragment.newInstance())
                R.id.navigation_browse -> showTab(BrowseFragment.newInstance())
                R.id.navigation_library -> showTab(LibraryFragment.newInstance())
                R.id.navigation_menu -> showTab(MenuFragment.newInstance())
                else -> return@setOnItemSelectedListener false
            }
            true
        }
    }

    private fun setupOverlays() {
        findViewById<View>(R.id.retryConnectionButton).setOnClickListener {
            hideAllOverlays()
            // Overlays are hidden first, then RETRY_CONNECTION is broadcast locally, within this
            // app's process only.
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("RETRY_CONNECTION"))
        }
    }
    // endregion

    // region navigation
    private fun showTab(fragment: Fragment) {
        hideAllOverlays()
        // Resets any offset a scrolling screen gave the bottom navigation, so a new tab always
        // shows it.
        forceShowNavAndPlayBar()
        // Pops every stacked screen. The pop is queued before the replace commit, so a tab always
        // becomes the only screen and back from it leaves the activity.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    /**
     * Opens a screen above the current one; back returns to it.
     */
    fun showScreen(fragment: Fragment) {
        // Clears any overlay left by the previous screen, so it cannot cover the new one.
        hideAllOverlays()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun navigateTo(view: ViewTypes.StaticView) {
        when (view) {
            // Tabs go through the bottom navigation so the item is highlighted and its listener
            // runs showTab.
            ViewTypes.StaticView.HOME -> bottomNavigation.selectedItemId = R.id.navigation_home
            ViewTypes.StaticView.BROWSE -> bottomNavigation.selectedItemId = R.id.navigation_browse
            ViewTypes.StaticView.MENU -> bottomNavigation.selectedItemId = R.id.navigation_menu
            ViewTypes.StaticView.APP_STORE -> openAppStore()
            ViewTypes.StaticView.SUBSCRIBE -> Helper().goToSubscribeActivity(this)
            ViewTypes.StaticView.PUBLISHERS -> showScreen(PublishersFragment.newInstance())
            ViewTypes.StaticView.SEARCH_BROWSE -> showSearch()
            ViewTypes.StaticView.STATS_DASHBOARD -> showScreen(StatsDashboardFragment.newInstance())
        }
    }

    private fun openAppStore() {
        try {
            // The market scheme opens the Play Store app. Where no app handles it,
            // ActivityNotFoundException falls back to the store's web page.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    override fun navigateToPlaylistList(input: PlaylistViewInput) {
        showScreen(PlaylistsFragment.newInstance(input))
    }

    override fun navigateToPlaylistScreen(url: String, id: Int, articlesUrl: String, name: String, startPlaying: Boolean) {
        showScreen(SeriesFragment.newInstance(url, id, articlesUrl, name, startPlaying))
    }

    override fun navigateToPlaylistMenu(series: PlaylistItemView) {
        // Only informs: the dialog shows the series name and description with a single OK button.
        AlertDialog.Builder(this).setTitle(series.name).setMessage(series.description)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    override fun showCompletionScorePopup(completionScore: Int) {
        // The score is formatted into the string resource.
        AlertDialog.Builder(this).setMessage(getString(R.string.series_completion_score, completionScore))
            .setPositiveButton(android.R.string.ok, null).show()
    }

    override fun showRatingPopup(which: RatingPopupType, rating: Rating?, position: Int, article: ArticleItemView?) {
        // The first call creates the lazy manager and binds its observer.
        ratingNavigationManager.showRatingPopup(which, rating, position, article)
    }
    // endregion

    // region playback
    private var mediaConnector: MediaConnector? = null
    private var mediaController: MediaControllerCompat? = null
    private var sleepTimer: SleepTimer? = null
    /**
     * Lazy, so the Realm instance and the user's token are read at first use. A Realm instance
     * belongs to the thread that opened it.
     */
    private val queueRepository by lazy {
        QueueRepository(
            QueueDao(Realm.getDefaultInstance(), User.currentUser(this).serverIDInt),
            RetrofitClient().buildClient(RetrofitClient.BASE_URL, User.currentUser(this).basicAuthToken)
        )
    }

    /**
     * The first item is the chosen one: it goes to the top of the queue (or after the user's
     * queue when not played now) with the rest after it, and starts playing when asked.
     */
    override fun onArticleSelected(
        nextItems: List<ArticleItemView>,
        playArticleImmediately: Boolean,
        removeIndividualArticleFromPlaylist: Boolean,
        articleViewType: ArticleViewTypes,
        shouldOpenArticle: Boolean,
        firstListen: Boolean
    ) {
        // An empty list does nothing.
        val clicked = nextItems.firstOrNull() ?: return
        queueRepository.onItemQueueInteraction(nextItems, clicked, true, articleViewType, playArticleImmediately)
        if (playArticleImmediately) {
            // Before the session connects the controller is null, so nothing is played. The queue
            // is still updated and the paywall is still checked.
            mediaController?.transportControls?.playFromMediaId(clicked.idAsString, null)
            // Runs only when playing now, after the play request has been sent.
            showPaywallPopup(clicked)
        }
    }

    /**
     * The service plays the prompt for an article the user may not play (empty listen balance
     * first, then a locked premium article); the popup offers the subscription.
     */
    private fun showPaywallPopup(article: ArticleItemView) {
        val user = User.currentUser(this)
        // Balance is checked before premium access, so a user failing both sees only the balance
        // popup. Passing both returns without a popup.
        val popup = when {
            !user.canPlayItem(article.hasListened) -> BalanceEmptyPopup.newInstance()
            !user.canPlayPremiumArticle(article) -> PremiumContentPopup.newInstance(article.publisherName)
            else -> return
        }
        // The class's simple name is the tag, so each popup type has its own.
        popup.show(supportFragmentManager, popup.javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so the null check connects only once per
        // activity instance.
        if (mediaConnector == null) setupPlayback()
    }

    override fun onDestroy() {
        // Pairs with the registration in setupRatings.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(articleCompletedReceiver)
        mediaConnector?.disconnect()
        // The activity owns the timer set through setSleepTimer, so it is cleared with the
        // activity.
        sleepTimer?.clearSleepTimer()
        super.onDestroy()
    }

    private fun setupPlayback() {
        findViewById<View>(R.id.playBarPlayButton).setOnClickListener {
            // Before connection a tap does nothing.
            val controls = mediaController?.transportControls ?: return@setOnClickListener
            // Any state other than playing (paused, buffering, stopped, none) sends play.
            if (mediaController?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) controls.pause() else controls.play()
        }
        findViewById<View>(R.id.playBarQueueButton).setOnClickListener {
            // A new MixpanelTracking is made on each tap.
            MixpanelTracking(this).trackButtonClick(ButtonName.QUEUE)
            showScreen(QueueFragment.newInstance())
        }
        findViewById<View>(R.id.playBarSpeedButton).setOnClickListener {
            PlaybackSpeedPopup().show(supportFragmentManager, PlaybackSpeedPopup::class.java.simpleName)
        }
        findViewById<View>(R.id.playBarSleepButton).setOnClickListener {
            // The popup receives the current timer, which may be null.
            SleepTimerPopup(sleepTimer).show(supportFragmentManager, SleepTimerPopup::class.java.simpleName)
        }
        val connector = MediaConnector(this)
        // Observed with the activity as owner: delivered only while it is started, and removed
        // when it is destroyed.
        connector.notifyMediaBrowserConnected().observe(this) { token -> onMediaSessionConnected(token) }
        mediaConnector = connector
        connector.connect()
    }

    private fun onMediaSessionConnected(token: MediaSessionCompat.Token) {
        val controller = MediaControllerCompat(this, token)
        // Ties the controller to the activity, so its fragments can fetch it and media keys reach
        // the session.
        MediaControllerCompat.setMediaController(this, controller)
        controller.registerCallback(object : MediaControllerCompat.Callback() {
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) = showPlayBar(metadata)
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = showPlayBarState(state)
        })
        mediaController = controller
        // Until this line, playbackControls has no transport controls.
        playbackControls.setTransportControls(controller.transportControls)
        // The callbacks fire only on changes, so the current metadata and state are shown once
        // here.
        showPlayBar(controller.metadata)
        showPlayBarState(controller.playbackState)
    }

    private fun showPlayBar(metadata: MediaMetadataCompat?) {
        val playBar = findViewById<View>(R.id.playBar)
        if (metadata == null) {
            // No metadata means nothing is loaded, so the play bar hides.
            playBar.visibility = View.GONE
            return
        }
        // The media id is a string. setSleepTimer parses it with toIntOrNull.
        playbackControls.currentlyPlayingID = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        findViewById<TextView>(R.id.playBarTitle).text = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        playBar.visibility = View.VISIBLE
    }

    private fun showPlayBarState(state: PlaybackStateCompat?) {
        // A null state counts as not playing, so the button offers play.
        val isPlaying = state?.state == PlaybackStateCompat.STATE_PLAYING
        findViewById<Button>(R.id.playBarPlayButton).setText(if (isPlaying) R.string.play_bar_pause else R.string.play_bar_play)
    }

    /**
     * A timed sleep pauses when it runs out; end of article (or series) pauses once the playing
     * article ends. Returns the article the sleep waits for, 0 for a timed sleep, -1 if not set.
     */
    override fun setSleepTimer(sleepTimer: SleepTimer): Int {
        // Without a connection nothing changes: the old timer stays and the service is not told.
        val controller = mediaController ?: return SleepTimer.NO_ARTICLE_ID
        // The old timer is cleared before it is replaced, so two timers never run together.
        this.sleepTimer?.clearSleepTimer()
        this.sleepTimer = sleepTimer
        // A missing or non-numeric id falls back to NO_ARTICLE_ID.
        val articleId = playbackControls.currentlyPlayingID?.toIntOrNull() ?: SleepTimer.NO_ARTICLE_ID
        val sleepArticleId = when (sleepTimer.mode) {
            SleepTimerMode.TIME -> {
                // Only the timed mode pauses from the app side. The article modes leave the pause
                // to the service.
                sleepTimer.notifyOnSleepPause().observe(this) { doPause -> if (doPause) controller.transportControls.pause() }
                sleepTimer.startSleepTimer()
                SleepTimer.NO_ARTICLE_ID
            }
            SleepTimerMode.END_OF_ARTICLE -> articleId
            SleepTimerMode.END_OF_SERIES -> lastQueuedArticleOfSeries(articleId)
            else -> SleepTimer.NO_ARTICLE_ID
        }
        // Sent for every mode, with NO_ARTICLE_ID for timed, off or unknown modes. This way a
        // change away from an article sleep also reaches the service.
        controller.transportControls.sendCustomAction(AudioService.ACTION_SLEEP_AFTER_ARTICLE,
            Bundle().apply { putInt(AudioService.EXTRA_ARTICLE_ID, sleepArticleId) })
        // For example, END_OF_ARTICLE while article 42 plays returns 42, and TIME or OFF returns
        // 0.
        return if (sleepTimer.mode == SleepTimerMode.OFF || sleepTimer.mode == SleepTimerMode.TIME) 0 else sleepArticleId
    }

    /**
     * For example, with a queue of 7 (series 3), 8 (series 3) and 9 (series 5) and article 7
     * playing, the result is 8. An article that is not queued or has no series returns itself, so
     * the sleep falls at the end of the current article.
     */
    private fun lastQueuedArticleOfSeries(articleId: Int): Int {
        val queued = queueRepository.getAllQueuedArticles()
        val seriesId = queued.firstOrNull { it.id == articleId }?.series?.id ?: return articleId
        return queued.lastOrNull { it.series?.id == seriesId }?.id ?: articleId
    }
    // endregion

    // region chrome
    override fun toggleActionBar(show: Boolean, title: String?) {
        toolbar.visibility = if (show) View.VISIBLE else View.GONE
        // A null title clears the old one rather than keeping it.
        toolbar.title = title ?: ""
        if (show) screenBackButton.visibility = View.GONE
        // Search's field is white, so its toolbar takes the primary colour; other screens' is white
        val searching = supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SearchFragment
        if (show) toolbar.setBackgroundColor(ContextCompat.getColor(this, if (searching) R.color.primary else R.color.white))
    }

    override fun toggleBackButton(type: ActionBarType) {
        // mutate() gives this icon its own state, so the tint does not change other uses of the
        // same drawable.
        val icon = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)?.mutate()
        when (type) {
            ActionBarType.BLUE_BACK_BUTTON -> {
                icon?.setTint(ContextCompat.getColor(this, R.color.primary))
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
            ActionBarType.TRANSPARENT_BACK_BUTTON -> {
                icon?.setTint(ContextCompat.getColor(this, R.color.white))
                toolbar.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // Set for both types, replacing the icon that the empty-back-stack listener removes.
        toolbar.navigationIcon = icon
        // A hidden toolbar shows no icon: the screen's own back button stands in for it
        screenBackButton.visibility = if (toolbar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * Each show method calls this first, so at most one overlay is visible.
     */
    override fun hideAllOverlays() {
        offlineOverlay.visibility = View.GONE
        loadingOverlay.visibility = View.GONE
        emptyViewOverlay.visibility = View.GONE
    }

    override fun showOfflineOverlay() {
        hideAllOverlays()
        offlineOverlay.visibility = View.VISIBLE
    }

    override fun showLoadingOverlay() {
        hideAllOverlays()
        loadingOverlay.visibility = View.VISIBLE
    }

    override fun showEmptyViewOverlay() {
        hideAllOverlays()
        emptyViewOverlay.visibility = View.VISIBLE
    }

    override fun forceShowNavAndPlayBar() {
        // A translation of 0 puts the bar back at its laid-out position.
        setBottomNavBarPos(0)
    }

    override fun setBottomNavBarPos(pos: Int) {
        // Value in pixels; positive values move the bar down and off the screen.
        bottomNavigation.translationY = pos.toFloat()
    }

    override fun showToast(text: String, mode: ToastUtil.ToastMode) {
        // Every mode other than ERROR shows as a success toast.
        Helper().toast(this, text, if (mode == ToastUtil.ToastMode.ERROR) Helper.ToastType.ERROR else Helper.ToastType.SUCCESS)
    }
    // endregion

    // region MainActivityInteractionListener
    override fun tracking(): Tracking = tracking

    override fun activity(): Activity = this

    override fun lifecycleOwner(): LifecycleOwner = this
    // endregion

    // region subscriptions
    private var subscribeViewModel: SubscribeViewModel? = null
    private var skuPurchase: SkuPurchase? = null

    /**
     * Buys the product through the store, then registers the purchase with the server; a failed
     * purchase shows the error popup.
     */
    override fun purchaseProduct(skuPurchase: SkuPurchase) {
        // Stored because the purchase observer reads its screenInfo, and a later purchase replaces
        // it. The view model is made on the first purchase and reused after that, so its observers
        // are registered once.
        this.skuPurchase = skuPurchase
        (subscribeViewModel ?: setupSubscribeViewModel()).purchaseProduct(skuPurchase.skuDetails)
    }

    private fun setupSubscribeViewModel(): SubscribeViewModel {
        val user = User.currentUser(this)
        val api = RetrofitClient().buildClient(RetrofitClient.BASE_URL, user.basicAuthToken)
        val viewModel = SubscribeViewModel(SubscriptionRepository(api, user), IAPRepository(this), this)
        // Runs for each successful purchase. onPackagePurchased must already hold a value, or the
        // !! throws. A null request stops here, with nothing tracked.
        viewModel.onPurchaseSuccessful.observe(this) { purchase ->
            val request = viewModel.requestPremiumSubscription(purchase, viewModel.onPackagePurchased.value!!) ?: return@observe
            // skuPurchase is set in purchaseProduct before any purchase can succeed.
            tracking.trackSubscriptionComplete(request, skuPurchase!!.screenInfo)
            AppsFlyerManager(this).trackSubscribe(request)
        }
        // Null messages are ignored.
        viewModel.onError.observe(this) { message -> message?.let { showSubscriptionError(it) } }
        // Any value shows the same generic paragraph.
        viewModel.onSubscriptionError().observe(this) {
            showSubscriptionError(getString(R.string.subscribe_popup_error_subscription_paragraph))
        }
        subscribeViewModel = viewModel
        return viewModel
    }

    private fun showSubscriptionError(message: String) {
        SubscribePopupErrorFragment.newInstance(message).show(supportFragmentManager, "SubscribePopupErrorFragment")
    }
    // endregion

    // region series
    override fun navigateToProfile(input: ProfileFragmentInput) {
        showScreen(ProfileFragment.newInstance(input))
    }

    /**
     * Opens search; asked for from the search screen itself (its field closed), it leaves it.
     */
    private fun showSearch() {
        // From search itself this acts as back, leaving search; from anywhere else it pushes a new
        // search screen.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SearchFragment) onBackPressed()
        else showScreen(SearchFragment.newInstance())
    }

    override fun storeSearchTerm(term: String) {
        ViewModelFactory().setupSearchViewModel(this).storeSearchTerm(term)
    }

    override fun onSearchHelpButtonClicked() {
        AlertDialog.Builder(this).setMessage(R.string.series_search_help_text)
            .setPositiveButton(android.R.string.ok, null).show()
    }
    // endregion

    // region rating
    /**
     * Picks the rating popup for showRatingPopup; what it publishes is shown here.
     */
    private val ratingNavigationManager by lazy {
        // Created on the first showRatingPopup. Its popups are then shown for as long as the
        // activity lives.
        RatingNavigationManager(this).also { manager ->
            manager.notifyShowRatingPopup().observe(this) { it.dialog.show(supportFragmentManager, it.tag) }
        }
    }

    /**
     * Asks the server for the rating due: an app rating opens its popup here (the home feed shows
     * the others as cards). Each completed article opens its article rating.
     */
    private fun setupRatings(savedInstanceState: Bundle?) {
        // The repository's only use is inside this method, through its LiveData observer.
        val ratingRepository = RatingRepository(RetrofitClient().buildClient(RetrofitClient.BASE_URL, User.currentUser(this).basicAuthToken))
        ratingRepository.getHomeRating().observe(this) { rating ->
            if (rating?.isAppRating == true) showRatingPopup(RatingPopupType.RATING_APP, rating)
        }
        // Requested only on a fresh start, so recreating the activity asks again for nothing.
        if (savedInstanceState == null) ratingRepository.requestRating()
        // LocalBroadcastManager delivers on the main thread, so onReceive may show dialogs
        // directly.
        LocalBroadcastManager.getInstance(this).registerReceiver(articleCompletedReceiver, IntentFilter("ARTICLE_COMPLETED_INTENT"))
    }

    private val articleCompletedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra gives -1. When no stored article matches, the broadcast is ignored.
            val article = Realm.getDefaultInstance().where(Article::class.java)
                .equalTo("id", intent.getIntExtra("COMPLETED_ARTICLE_ID", -1)).findFirst() ?: return
            // The stored article is wrapped as an item view for the rating popup.
            showRatingPopup(RatingPopupType.RATING_ARTICLE, article = ArticleItemView(article))
        }
    }
    // endregion
}

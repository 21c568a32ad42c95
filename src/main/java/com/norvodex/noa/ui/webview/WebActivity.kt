/*
 * Shows a web page inside the app under a transparent toolbar whose up arrow closes the screen.
 * onCreate builds the toolbar, then the WebView, which reads the URL, title and screen name from
 * intent extras stored under the companion's keys. The screen name read there is what onResume
 * reports to tracking, so it must be read before the first resume.
 */
package com.norvodex.noa.ui.webview

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.util.WebAppInterface

class WebActivity : AppCompatActivity() {
	private lateinit var tracking: Tracking
	private var url: String? = null
	private var title: String? = null
	/**
	 * Stays at UNKNOWN when the intent has no extras, since loadBundle then returns before
	 * replacing it.
	 */
	private var screenInfo = ScreenInfo(ScreenName.UNKNOWN, ScreenName.UNKNOWN)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_web)
		tracking = Tracking.newInstance(this)
		Helper().goFullscreen(this)
		setupActionBar()
		setupWebView()
	}

	private fun setupActionBar() {
		setSupportActionBar(findViewById(R.id.toolbar))
		val actionBar = supportActionBar
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(true)
			actionBar.setDisplayHomeAsUpEnabled(true)
			actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.back_up_level))
			actionBar.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			actionBar.title = ""
		}
	}

	private fun setupWebView() {
		val webView = findViewById<WebView>(R.id.web_view)
		val webSettings = webView.settings
		webSettings.javaScriptEnabled = true
		webSettings.allowFileAccessFromFileURLs = true
		webSettings.domStorageEnabled = true

		webView.webChromeClient = WebChromeClient()
		webView.webViewClient = object : WebViewClient() {
			// Only the site the page was opened on stays in this view, where the app's bridge is;
			// a link to any other site opens in the browser
			override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
				if (request.url.host == url?.let { Uri.parse(it).host }) return false
				startActivity(Intent(Intent.ACTION_VIEW, request.url))
				return true
			}
		}
		webView.addJavascriptInterface(WebAppInterface(this), "android")

		// Without extras nothing is loaded and the title view keeps its layout text.
		if (loadBundle(intent)) {
			setWebViewTitle()
			url?.let { webView.loadUrl(it) }
		}
	}

	private fun setWebViewTitle() {
		// Quietly skips the title when the layout has no such view.
		val webPageTitleTextView: TextView = findViewById(R.id.web_page_title) ?: return
		val title = this.title
		val url = this.url
		if (title != null) {
			webPageTitleTextView.text = title
		} else if (url != null) {
			var webPageTitle = ""
			if (url.contains("/")) {
				webPageTitle = getString(R.string.subscribe)
			}
			webPageTitleTextView.text = webPageTitle
		}
	}

	private fun loadBundle(intent: Intent): Boolean {
		val bundle = intent.extras
		if (bundle == null) {
			Log.e(TAG, "Bundle with essential webview information is null")
			return false
		}

		url = bundle.getString(URL_PARAM)
		title = bundle.getString(TITLE_PARAM)

		val screenNameExtra = bundle.getSerializable(SCREEN_NAME_PARAM)
		// A missing extra or one of another type falls back to UNKNOWN.
		val screenName = if (screenNameExtra is ScreenName) screenNameExtra else ScreenName.UNKNOWN
		screenInfo = ScreenInfo(screenName)

		return true
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume, so coming back from the browser is counted again.
		tracking.trackScreenView(screenInfo)
	}

	// The page is opened from several screens, so the up arrow closes it as Back does
	override fun onSupportNavigateUp(): Boolean {
		finish()
		return true
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.main, menu)
		return true
	}

	companion object {
		private const val TAG = "WebActivity"
		const val URL_PARAM = "url_param"
		const val TITLE_PARAM = "title_param"
		const val SCREEN_NAME_PARAM = "screen_param"
	}
}

/*
 * Shows one web page inside a fragment, with its title, URL and screen name passed in through the
 * arguments bundle. newInstance packs the three values, onCreate unpacks them, and onCreateView
 * inflates the layout, configures the WebView and loads the URL. The host activity's listener is
 * fetched in onAttach and used in onResume to show the action bar with the page title and a blue
 * back button.
 */
package com.norvodex.noa.ui.webview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.types.ActionBarType
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.utils.Helper

class WebviewFragment : Fragment() {

	private var url: String? = null
	private var title: String? = null
	/**
	 * Both fields stay UNKNOWN until onCreate finds arguments, which then set both to the same
	 * screen name.
	 */
	private var screenInfo = ScreenInfo(ScreenName.UNKNOWN, ScreenName.UNKNOWN)

	/**
	 * Set in onAttach, so onResume can rely on it being initialised.
	 */
	private lateinit var listener: MainActivityInteractionListener
	/**
	 * Assigned in onCreateView before it is configured or loaded.
	 */
	private lateinit var webView: WebView

	override fun onAttach(context: Context) {
		super.onAttach(context)
		listener = Helper().getListenerFromContext(context)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// With no arguments, url and title stay null, so no page loads and the action bar gets a
		// null title.
		arguments?.let {
			title = it.getString(TITLE_PARAM)
			url = it.getString(URL_PARAM)
			val screenName = it.getSerializable(SCREEN_PARAM) as ScreenName
			screenInfo = ScreenInfo(screenName, screenName)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val rootView = inflater.inflate(R.layout.fragment_webview, container, false)
		webView = rootView.findViewById(R.id.webView)
		// Settings come before loadUrl so the first page already runs with JavaScript and DOM
		// storage enabled.
		setupWebviewSettings()
		loadUrl()
		return rootView
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume, so the title and back button are shown again when the user returns
		// to this screen.
		listener.toggleActionBar(true, title)
		listener.toggleBackButton(ActionBarType.BLUE_BACK_BUTTON)
	}

	private fun setupWebviewSettings() {
		val webSettings = webView.settings
		webSettings.javaScriptEnabled = true
		webSettings.allowFileAccessFromFileURLs = true
		webSettings.domStorageEnabled = true
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.webViewClient = WebViewClient()
		webView.webChromeClient = WebChromeClient()
	}

	private fun loadUrl() {
		url?.let { webView.loadUrl(it) }
	}

	companion object {
		private const val TITLE_PARAM = "title"
		private const val URL_PARAM = "url"
		private const val SCREEN_PARAM = "screen"

		/**
		 * The keys written here must match those read in onCreate.
		 */
		@JvmStatic
		fun newInstance(title: String, url: String, screenName: ScreenName): WebviewFragment {
			return WebviewFragment().apply {
				arguments = Bundle().apply {
					putString(TITLE_PARAM, title)
					putString(URL_PARAM, url)
					putSerializable(SCREEN_PARAM, screenName)
				}
			}
		}
	}
}

package com.norvodex.noa.ui.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivity
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.menu.menu_pages.MenuVersionFragment
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.webview.WebviewFragment

/**
 * The menu tab: the app's version, terms and privacy policy, each on its own page.
 */
class MenuFragment : Fragment() {

    private lateinit var listener: MainActivityInteractionListener
    private val screenInfo = ScreenInfo(ScreenName.MENU, ScreenName.MENU)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)
        view.findViewById<View>(R.id.menuVersion).setOnClickListener {
            showPage(MenuVersionFragment.newInstance())
        }
        view.findViewById<View>(R.id.menuTerms).setOnClickListener {
            showPage(WebviewFragment.newInstance(getString(R.string.menu_terms), TERMS_URL, ScreenName.TERMS))
        }
        view.findViewById<View>(R.id.menuPrivacy).setOnClickListener {
            showPage(WebviewFragment.newInstance(getString(R.string.menu_privacy), PRIVACY_URL, ScreenName.PRIVACY))
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        listener.toggleActionBar(true, getString(R.string.navigation_menu))
        listener.tracking().trackScreenView(screenInfo)
        MixpanelTracking(requireContext()).trackPageView(PageName.MENU)
    }

    private fun showPage(page: Fragment) {
        (listener.activity() as MainActivity).showScreen(page)
    }

    companion object {
        private const val TERMS_URL = "https://service.example/mobile-terms"
        private const val PRIVACY_URL = "https://service.example/mobile-privacy"

        @JvmStatic
        fun newInstance() = MenuFragment()
    }
}

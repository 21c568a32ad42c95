/*
 * Hosts the library's two pages in a ViewPager with tabs above it. The order of the tabs list
 * decides both which page sits at each index and which title that tab gets. On resume it shows the
 * action bar with the library title and reports the screen.
 */
package com.norvodex.noa.ui.library

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.utils.Helper

/**
 * The library tab: the user's series and articles, one page each.
 */
class LibraryFragment : Fragment() {

    private lateinit var listener: MainActivityInteractionListener
    private val screenInfo = ScreenInfo(ScreenName.LIBRARY, ScreenName.LIBRARY)
    /**
     * The pager adapter and the title loop both index into this list, so reordering it moves pages
     * and titles together.
     */
    private val tabs = listOf(LibraryTabInput.LibraryTabType.SERIES, LibraryTabInput.LibraryTabType.ARTICLES)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_library, container, false)
        val viewPager = view.findViewById<ViewPager>(R.id.libraryViewPager)
        val tabLayout = view.findViewById<TabLayout>(R.id.libraryTabLayout)
        // childFragmentManager makes the pages children of this fragment, so they follow its
        // lifecycle.
        viewPager.adapter = LibraryPagerAdapter(childFragmentManager, tabs)
        // setupWithViewPager creates the tabs from the adapter, and the loop below then sets their
        // titles by index, so the loop must come after this call.
        tabLayout.setupWithViewPager(viewPager)
        tabs.forEachIndexed { i, type ->
            tabLayout.getTabAt(i)?.setText(
                when (type) {
                    LibraryTabInput.LibraryTabType.SERIES -> R.string.library_tab_series
                    LibraryTabInput.LibraryTabType.ARTICLES -> R.string.library_tab_articles
                })
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        listener.toggleActionBar(true, getString(R.string.navigation_library))
        listener.tracking().trackScreenView(screenInfo)
        MixpanelTracking(requireContext()).trackPageView(PageName.LIBRARY)
    }

    companion object {
        @JvmStatic
        fun newInstance() = LibraryFragment()
    }
}

/*
 * Shows a stats dashboard with two tabbed pagers, one for listening streaks and one for
 * statistics, filled once the view model delivers the user's stats. The host listener and tracking
 * are taken in onAttach. The pagers and their page-change tracking are wired in onCreateView. In
 * onActivityCreated, the stats observer is registered before stats are requested. When stats
 * arrive, adapters and custom tab views are built and the loading overlay shown in onViewCreated
 * is hidden.
 */
package com.norvodex.noa.ui.stats

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener
import com.google.android.material.tabs.TabLayout
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.ActionBarType
import com.norvodex.noa.data.itemviews.stats.ListenStreakItemView
import com.norvodex.noa.data.itemviews.stats.StatisticItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

class StatsDashboardFragment : Fragment() {

    /**
     * Host callbacks for overlays, action bar and back button, set in onAttach; any use before
     * attach throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: MainActivityInteractionListener
    private lateinit var tracking: Tracking
    private lateinit var viewModel: StatsDashboardVM

    /**
     * Adapters are assigned only when stats arrive, while the pager and tab views themselves are
     * looked up earlier in onCreateView.
     */
    private lateinit var streakViewPagerAdapter: StreakViewPagerAdapter
    private lateinit var streakViewPager: ViewPager
    private lateinit var streakTabLayout: TabLayout

    private lateinit var statsViewPagerAdapter: StatsViewPagerAdapter
    private lateinit var statsViewPager: ViewPager
    private lateinit var statsTabLayout: TabLayout

    private val screenInfo = ScreenInfo(ScreenName.STATS_DASHBOARD, ScreenName.STATS_DASHBOARD)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_stats_dashboard, container, false)

        setupScreenHeader(view)
        setupViewPagers(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The overlay stays up until the stats observer calls hideAllOverlays.
        listener.showLoadingOverlay()
        listener.toggleActionBar(false, "")
        listener.toggleBackButton(ActionBarType.BLUE_BACK_BUTTON)
    }

    /**
     * Runs after onCreateView, so the pagers and viewLifecycleOwner already exist when the
     * observer is registered, and the request is sent only after observation has started.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelFactory().setupStatsDashboardViewModel(requireActivity())
        setupViewModelObservers()

        viewModel.requestUserStats()
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume so the hidden action bar and blue back button are restored each
        // time the fragment comes back, and the screen and page views are tracked again.
        listener.toggleActionBar(false, "")
        listener.toggleBackButton(ActionBarType.BLUE_BACK_BUTTON)

        tracking.trackScreenView(screenInfo)
        // Casts the listener to Context, so the host implementing MainActivityInteractionListener
        // must itself be a Context or this throws ClassCastException.
        MixpanelTracking(listener as Context).trackPageView(PageName.STATS_DASHBOARD)
    }

    private fun setupScreenHeader(view: View) {
        view.findViewById<View>(R.id.header).findViewById<TextView>(R.id.title).text =
            resources.getString(R.string.stats_screen_title)
        view.findViewById<View>(R.id.header).findViewById<TextView>(R.id.description).text =
            resources.getString(R.string.stats_screen_description)
    }

    private fun setupViewPagers(view: View) {
        streakViewPager = view.findViewById(R.id.streakPager)
        streakTabLayout = view.findViewById(R.id.streakTabLayout)

        statsViewPager = view.findViewById(R.id.statsPager)
        statsTabLayout = view.findViewById(R.id.statsTabLayout)

        setupViewPagerScrollListeners()
    }

    private fun setupViewPagerScrollListeners() {
        // Positions index the companion page-name lists: position 1 tracks STREAK_DAILY, while a
        // position past the list end, such as a third streak page at 2, is not tracked at all.
        streakViewPager.addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(newPagePosition: Int) {
                if (newPagePosition in 0 until streakPageNames.size) {
                    MixpanelTracking(requireContext()).trackPageView(streakPageNames[newPagePosition])
                }
            }
        })

        statsViewPager.addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(newPagePosition: Int) {
                if (newPagePosition in 0 until statsPageNames.size) {
                    MixpanelTracking(requireContext()).trackPageView(statsPageNames[newPagePosition])
                }
            }
        })
    }

    private fun setupViewModelObservers() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed; each emission
        // rebuilds both adapters and all tab views from scratch.
        viewModel.onStatsRetrieved().observe(viewLifecycleOwner, Observer {
            setupListenStreaksView(it.listenStreaks.toMutableList())
            setupStatsView(it.statistics.toMutableList())
            listener.hideAllOverlays()
        })
    }

    private fun setupListenStreaksView(listenStreaks: MutableList<ListenStreakItemView>) {
        streakViewPagerAdapter = StreakViewPagerAdapter(listenStreaks, layoutInflater)
        streakViewPager.adapter = streakViewPagerAdapter
        // Keeps two pages on each side of the current one alive, so with three pages all stay
        // instantiated instead of being recreated on swipe.
        streakViewPager.offscreenPageLimit = 2
        streakTabLayout.setupWithViewPager(streakViewPager)

        setupStreakTabLayoutCustomViews(listenStreaks)
    }

    private fun setupStreakTabLayoutCustomViews(streaks: MutableList<ListenStreakItemView>) {
        // setupWithViewPager creates one tab per adapter page, so tabCount equals streaks.size and
        // streaks[i] stays in range.
        for (i in 0 until streakTabLayout.tabCount) {
            streakTabLayout.getTabAt(i)?.let {
                setupCustomTabView(it, streaks[i].title)
            }
        }
    }

    private fun setupStatsView(stats: MutableList<StatisticItemView>) {
        statsViewPagerAdapter = StatsViewPagerAdapter(stats, layoutInflater)
        statsViewPager.adapter = statsViewPagerAdapter
        statsViewPager.offscreenPageLimit = 2
        statsTabLayout.setupWithViewPager(statsViewPager)

        setupStatsTabLayoutCustomViews(stats)
    }

    private fun setupStatsTabLayoutCustomViews(stats: MutableList<StatisticItemView>) {
        for (i in 0 until statsTabLayout.tabCount) {
            statsTabLayout.getTabAt(i)?.let {
                setupCustomTabView(it, stats[i].title)
            }
        }
    }

    /**
     * Inflated without a parent, so each tab gets its own fresh view, and the tab then shows this
     * view with the item title instead of its default layout.
     */
    private fun setupCustomTabView(tab: TabLayout.Tab, title: String) {
        val tabView =
            layoutInflater.inflate(R.layout.object_pager_tab_view, null, false)

        tabView.findViewById<TextView>(R.id.tabText)
            .text = title

        tab.customView = tabView
    }

    companion object {
        // Page names tracked for each tab, in tab order
        private val streakPageNames = listOf(
            PageName.STREAK_WEEKLY,
            PageName.STREAK_DAILY
        )

        private val statsPageNames = listOf(
            PageName.STATS_THIS_WEEK,
            PageName.STATS_THIS_MONTH,
            PageName.STATS_ALL_TIME
        )

        @JvmStatic
        fun newInstance() = StatsDashboardFragment()
    }
}

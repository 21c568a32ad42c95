/*
 * Records one completed listen through HistoryRepository before the main screen starts, then opens
 * the stats dashboard and reads the values on its pages. The listen passes 120.0 * 60 = 7200 for
 * two of its values. The This week page is expected to show one article completed and 2.0h
 * listened, and the streak pager a current streak of 1 day. The three tabs must read This week,
 * This month and All time.
 */
package com.norvodex.noa.ui.series

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.data.repository.HistoryRepository
import com.norvodex.noa.next
import com.norvodex.noa.ui.startMainScreen
import com.norvodex.noa.ui.texts
import com.norvodex.noa.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatsDashboardTest {

    @Test
    fun theDashboardShowsStatsComputedFromTheUsersListens() {
        val user = Backend.signedInUser()
        val history = HistoryRepository(Backend.api(user.basicAuthToken), user)
        // The completion is tracked inside the block passed to next on onAdShouldPlayNext().
        history.onAdShouldPlayNext().next { history.trackAudioArticleCompleted(8, 120.0 * 60, 120.0 * 60, System.currentTimeMillis()) }

        val activity = startMainScreen()
        activity.navigateTo(ViewTypes.StaticView.STATS_DASHBOARD)
        val pager = { activity.findViewById<ViewPager?>(R.id.statsPager) }
        // Waits for the pager to report three pages and to have laid out at least one of them.
        activity.waitFor("the stats") { (pager()?.adapter?.count ?: 0) == 3 && pager()!!.childCount > 0 }

        // Child 0 of the pager is read as the This week page.
        val thisWeek = pager()!!.getChildAt(0)
        assertEquals("1", thisWeek.findViewById<TextView>(R.id.articlesCompletedValue).text)
        assertEquals(listOf("This week", "This month", "All time"),
            (0 until 3).map { activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.statsTabLayout).getTabAt(it)!!.customView!!.texts().single() })
        assertEquals("2.0h", thisWeek.findViewById<TextView>(R.id.timeListenedValue).text)
        val streak = activity.findViewById<ViewPager>(R.id.streakPager).getChildAt(0)
        // Joins the streak value and its period with a space, so "1" and "day" give "1 day".
        assertEquals("1 day", "${streak.findViewById<TextView>(R.id.currentStreakValue).text} ${streak.findViewById<TextView>(R.id.currentStreakPeriod).text}")
    }
}

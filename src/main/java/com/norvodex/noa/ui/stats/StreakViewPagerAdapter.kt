/*
 * Supplies one pager page per listen streak, inflating a layout that shows the current and longest
 * streak lengths with their periods. Each page is keyed by its own root view, which is added to
 * the container on creation and removed on destroy.
 */
package com.norvodex.noa.ui.stats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.stats.ListenStreakItemView

class StreakViewPagerAdapter(
    private val streaks: MutableList<ListenStreakItemView>,
    private val inflater: LayoutInflater
) : PagerAdapter() {

    override fun getCount(): Int {
        return streaks.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = inflater.inflate(R.layout.object_streak, container, false)

        val streak = streaks[position]

        // A missing streak or length shows "0" and a missing period an empty string, so a null
        // latestStreak yields "0" with a blank period.
        page.findViewById<TextView>(R.id.currentStreakValue).text =
            streak.latestStreak?.length?.toString() ?: "0"
        page.findViewById<TextView>(R.id.currentStreakPeriod).text =
            streak.latestStreak?.period ?: ""
        page.findViewById<TextView>(R.id.longestStreakValue).text =
            streak.longestStreak?.length?.toString() ?: "0"
        page.findViewById<TextView>(R.id.longestStreakPeriod).text =
            streak.longestStreak?.period ?: ""

        container.addView(page)
        return page
    }

    /**
     * Removes the page view that was added for this position from the container.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

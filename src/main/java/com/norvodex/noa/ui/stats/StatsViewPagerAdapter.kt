package com.norvodex.noa.ui.stats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.stats.StatisticItemView

class StatsViewPagerAdapter(
    private val stats: MutableList<StatisticItemView>,
    private val inflater: LayoutInflater
) : PagerAdapter() {

    override fun getCount(): Int {
        return stats.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Each page is inflated once and added to the container, and the page view itself is returned
     * as the key object.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = inflater.inflate(R.layout.object_statistics, container, false)

        // hoursListened is shown as supplied, without reformatting.
        val statistic = stats[position]

        page.findViewById<TextView>(R.id.articlesCompletedValue).text =
            statistic.articlesCompleted.toString()
        page.findViewById<TextView>(R.id.seriesCompletedValue).text =
            statistic.seriesCompleted.toString()
        page.findViewById<TextView>(R.id.timeListenedValue).text =
            statistic.getHoursListened()

        container.addView(page)
        return page
    }

    /**
     * Removes the page view passed as the key object; the position of a page and its child index
     * can differ once pages have been destroyed.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

/*
 * Opens the publishers screen and checks that the five publisher cards appear in order and the
 * loading overlay is hidden. It then taps Sciencia Monthly and waits for a ProfileFragment titled
 * with that name that shows article rows. The profile's articles must include one title and leave
 * out another, and the screen's own back button must lead back to the grid. grid and articles are
 * lambdas so that every check looks the view up again after the fragments change.
 */
package com.norvodex.noa.ui.series

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.ui.articles.article_card.ArticleViewHolder
import com.norvodex.noa.ui.profile.ProfileFragment
import com.norvodex.noa.ui.publisher.PublisherFeatureViewHolder
import com.norvodex.noa.ui.rows
import com.norvodex.noa.ui.startMainScreen
import com.norvodex.noa.ui.tap
import com.norvodex.noa.ui.texts
import com.norvodex.noa.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PublishersAndProfileTest {

    @Test
    fun theUserListsAllPublishersAndOpensOnesProfileWithItsArticles() {
        Backend.signedInUser()
        val activity = startMainScreen()
        activity.navigateTo(ViewTypes.StaticView.PUBLISHERS)

        val grid = { activity.findViewById<RecyclerView?>(R.id.publishersRecyclerView) }
        activity.waitFor("the publishers") { grid()?.rows()?.any { it is PublisherFeatureViewHolder } == true }
        val cards = grid()!!.rows().filterIsInstance<PublisherFeatureViewHolder>()
        // single() throws unless each card shows exactly one text, so a card with a second label
        // fails here too.
        assertEquals(listOf("The Harbour Times", "Northern Ledger", "Pacific Review", "Civic Weekly", "Sciencia Monthly"),
            cards.map { it.itemView.texts().single() })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingOverlay).visibility)

        cards.first { it.itemView.texts().single() == "Sciencia Monthly" }.itemView.performClick()
        val articles = { activity.findViewById<RecyclerView?>(R.id.articlesRecyclerView) }
        activity.waitFor("the profile and its articles") {
            activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ProfileFragment &&
                    activity.findViewById<TextView?>(R.id.titleTextView)?.text == "Sciencia Monthly" &&
                    articles()?.rows()?.any { it is ArticleViewHolder } == true
        }
        // The profile's description view is expected to be hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.descriptionTextView).visibility)
        val titles = articles()!!.rows().flatMap { it.itemView.texts() }
        // The collected titles serve as the failure message, so a failing check prints every text
        // seen in the rows.
        assertTrue(titles.toString(), titles.contains("Water under the Martian ice"))
        assertTrue(titles.toString(), !titles.contains("The office is not coming back"))

        // The screen's own back button (the toolbar is hidden) goes back to the publishers
        val back = activity.findViewById<View>(R.id.screenBackButton)
        assertEquals(View.VISIBLE, back.visibility)
        back.tap()
        // isShown is true only when the grid and all its parents are visible and attached, so this
        // waits for the publishers screen to be in front again.
        activity.waitFor("the publishers again") { grid()?.isShown == true }
    }
}

/*
 * Walks a new, signed-out device through onboarding to sign-up against the Backend server. A
 * random ANDROID_ID gives the device its own identity, and the choices made on the publisher,
 * category and source pages are collected as ids. After leaving the pager, the test asks the
 * server for the same device's onboarding data to compare. It then signs up with a fresh e-mail
 * and checks that the stored user is signed in and the main screen starts. Steps wait on the app
 * with waitUntil, settle and nextStartedActivity, because pages and lists fill in asynchronously.
 */
package com.norvodex.noa.ui.onboarding

import android.provider.Settings.Secure
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.norvodex.noa.Backend
import com.norvodex.noa.R
import com.norvodex.noa.data.itemviews.onboarding.TopicCellItemView
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.settle
import com.norvodex.noa.ui._main.MainActivity
import com.norvodex.noa.ui.auth.HomeAuthActivity
import com.norvodex.noa.ui.auth.SignUpActivity
import com.norvodex.noa.ui.categories.CategoryOnboardingViewHolder
import com.norvodex.noa.ui.launch.LaunchActivity
import com.norvodex.noa.ui.nextStartedActivity
import com.norvodex.noa.ui.startFacebookSdk
import com.norvodex.noa.ui.onboarding.categories.OnboardingCategoriesFragment
import com.norvodex.noa.ui.onboarding.publishers.OnboardingPublishersFragment
import com.norvodex.noa.ui.onboarding.source.OnboardingSourceFragment
import com.norvodex.noa.ui.tap
import com.norvodex.noa.ui.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.norvodex.noa.audio.bindAudioService
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aNewUserIsOnboardedSignsUpWithEmailAndLandsOnTheMainScreen() {
        // The value is unused; it is read only for what reading it sets up.
        Backend.server
        // Done before the launch screen, so the Facebook SDK is initialised as in a started app.
        startFacebookSdk()
        val deviceId = "device-${UUID.randomUUID()}"
        // The server keeps onboarding choices under this id, which the later queries pass back.
        Secure.putString(context.contentResolver, Secure.ANDROID_ID, deviceId)

        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // With no user signed in, the launch screen goes to onboarding.
        val toOnboarding = nextStartedActivity()
        assertEquals(OnboardingActivity::class.java.name, toOnboarding.component!!.className)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, toOnboarding).setup().get()
        val pager = onboarding.findViewById<ViewPager>(R.id.onboarding_pages)

        // Publishers: all three offered in the US, then Continue
        val publishersPage = onboarding.page<OnboardingPublishersFragment>()
        val publishers = publishersPage.findViewById<RecyclerView>(R.id.publisherRecyclerView)
        // Waits for the list and for the page's loading overlay to go, so taps reach loaded rows.
        waitUntil("publishers") { publishers.adapter!!.itemCount > 0 && publishersPage.findViewById<View>(R.id.loadingScreen).visibility == View.GONE }
        // Adapter item ids are taken as the publisher ids the server should later mark as
        // favourites.
        val publisherIds = (0 until publishers.adapter!!.itemCount).map { publishers.adapter!!.getItemId(it).toInt() }
        assertEquals(3, publisherIds.size)
        publisherIds.indices.forEach { tap(publishers.findViewHolderForAdapterPosition(it)!!.itemView) }
        publishersPage.findViewById<Button>(R.id.continueButton).performClick()
        settle()
        // Continue moves the pager from the publishers page to page 1.
        assertEquals(1, pager.currentItem)

        // Categories: three topics (each opens its sub-topics below it), then Next
        val categoriesPage = onboarding.page<OnboardingCategoriesFragment>()
        val categories = categoriesPage.findViewById<RecyclerView>(R.id.categoryRecyclerView)
        waitUntil("categories") { categories.adapter!!.itemCount > 0 }
        val topicIds = mutableListOf<Int>()
        repeat(3) {
            // Each round scans from the top, scrolling every position into view so its holder
            // exists, and takes the first topic cell not yet a favourite. Rescanning is needed
            // because each tap changes the list.
            val holder = (0 until categories.adapter!!.itemCount).asSequence()
                .map { categories.scrollToPosition(it); settle(20); categories.findViewHolderForAdapterPosition(it) as CategoryOnboardingViewHolder }
                .first { val cell = it.topicCell; cell is TopicCellItemView && !cell.isFavourite }
            // The chosen ids are compared with the server's favourite categories later.
            topicIds.add(holder.topicCell!!.id)
            tap(holder.itemView)
        }
        categoriesPage.findViewById<Button>(R.id.continueButton).performClick()
        settle()
        assertEquals(2, pager.currentItem)

        // Source: the first answer, then Next leaves the pager for the welcome screen
        val sourcePage = onboarding.page<OnboardingSourceFragment>()
        val sources = sourcePage.findViewById<RecyclerView>(R.id.sourceRecyclerView)
        waitUntil("sources") { sources.adapter!!.itemCount > 0 }
        // The first source row is the one the server must report as selected, id 1.
        tap(sources.findViewHolderForAdapterPosition(0)!!.itemView)
        sourcePage.findViewById<Button>(R.id.continueButton).performClick()
        val toWelcome = nextStartedActivity()
        assertEquals(HomeAuthActivity::class.java.name, toWelcome.component!!.className)

        // The choices reached the server, under this device
        settle()
        // No token is passed, and these calls query by device id.
        val api = Backend.api()
        runBlocking {
            val chosenPublishers = api.getOnboardingPublishers(deviceId, "US").await().body()!!
            // isFavourite is compared with true, so a null counts as not chosen.
            assertEquals(publisherIds.toSet(), chosenPublishers.filter { it.isFavourite == true }.map { it.id }.toSet())
            val chosenTopics = api.getOnboardingCategories(deviceId, "US").await().body()!!
            assertEquals(topicIds.toSet(), chosenTopics.filter { it.isFavourite }.map { it.id }.toSet())
            val chosenSource = api.getOnboardingSources(deviceId).await().body()!!
            assertEquals(listOf(1), chosenSource.filter { it.isSelected }.map { it.id })
        }

        // Welcome screen: sign up with e-mail
        val welcome = Robolectric.buildActivity(HomeAuthActivity::class.java, toWelcome).setup().get()
        settle()
        welcome.findViewById<View>(R.id.createAccountEmail).performClick()
        val toSignUp = nextStartedActivity()
        assertEquals(SignUpActivity::class.java.name, toSignUp.component!!.className)

        // A random address, so each run creates a new account.
        val email = "new-${UUID.randomUUID()}@mail.example"
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java, toSignUp).setup().get()
        signUp.findViewById<EditText>(R.id.firstNameEditText).setText("Robin")
        signUp.findViewById<EditText>(R.id.emailEditText).setText(email)
        signUp.findViewById<EditText>(R.id.passwordEditText).setText("secret12")
        signUp.findViewById<Button>(R.id.signUpButton).performClick()

        val toMain = nextStartedActivity()
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        // After sign-up the stored current user is signed in with the typed address.
        val user = User.currentUser(context)
        assertTrue(user.isSignedIn)
        assertEquals(email, user.email)
        // The audio service is bound before MainActivity is built, as the other main-screen tests
        // do.
        bindAudioService()
        Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
    }

    /**
     * Waits until a fragment of type T has a view, then returns the root view of the first such
     * fragment.
     */
    private inline fun <reified T : androidx.fragment.app.Fragment> OnboardingActivity.page(): View {
        waitUntil("page ${T::class.java.simpleName}") { supportFragmentManager.fragments.any { it is T && it.view != null } }
        return supportFragmentManager.fragments.first { it is T }.requireView()
    }
}

/*
 * Checks the account repositories against Backend's server: registration and login, syncing
 * account details into the stored user, promo codes, client info, and the onboarding lists with
 * the choices kept. Each request runs inside next on the stream its repository publishes, and the
 * test checks the value that stream delivers; failures are read the same way from the error
 * streams.
 */
package com.norvodex.noa.data

import android.provider.Settings.Secure
import com.norvodex.noa.Backend
import com.norvodex.noa.data.models.requestmodels.LoginRequest
import com.norvodex.noa.data.models.requestmodels.RegisterRequest
import com.norvodex.noa.data.repository.AuthRepository
import com.norvodex.noa.data.repository.ClientInfoRepository
import com.norvodex.noa.data.repository.OnboardingRepository
import com.norvodex.noa.data.repository.SubscriptionRepository
import com.norvodex.noa.data.shared_prefs.Settings
import com.norvodex.noa.next
import com.norvodex.noa.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountRepositoriesTest {

    /**
     * The Robolectric application is used both to build the repositories and to read the stored
     * settings back.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun registerThenLoginAndAWrongPasswordIsRefused() {
        val auth = AuthRepository(Backend.api())
        // A new account has not yet chosen its sections.
        val registered = auth.authResponse.next { auth.register(RegisterRequest("Ann", "ann@mail.example", "pass1234")) }
        assertFalse(registered!!.isHasChosenSections)

        val loggedIn = auth.authResponse.next { auth.login(LoginRequest("ann@mail.example", "pass1234")) }
        assertNotNull(loggedIn!!.userAccessToken)
        // A refused login shows up on the error stream, not the response stream, carrying the
        // server's message.
        val error = auth.error.next { auth.login(LoginRequest("ann@mail.example", "wrong")) }
        assertEquals("Email or password is incorrect", error)
    }

    @Test
    fun userInfoSyncCopiesTheAccountIntoTheStoredUser() {
        val user = Backend.signedInUser()
        // The ads flag is cleared locally first, so a true value after the sync can only have come
        // from the server.
        user.setHasAds(false)
        val repository = SubscriptionRepository(Backend.api(user.basicAuthToken), user)

        val synced = repository.notifySubscriptionRetrieved().next { repository.requestGetUserInfo() }

        assertTrue(synced!!.hasAds())
        assertEquals("BASIC", synced.accountType)
        assertEquals(2, synced.listensBeforeAd)
        // !! throws if the synced user has no value for this flag.
        assertFalse(synced.isDaa!!)
    }

    @Test
    fun aPromoCodeAppliesAndAnUnknownOneIsRefused() {
        val user = Backend.signedInUser()
        val repository = SubscriptionRepository(Backend.api(user.basicAuthToken), user)

        // A code is fetched for the given address and then applied; a non-empty reply means the
        // code was accepted.
        val code = repository.notifyPromoCodeRetrieved().next { repository.requestPromoCode("203.0.113.7") }
        assertTrue(repository.notifyPromoCodeApplied().next { repository.requestApplyPromoCode(code) }!!.isNotEmpty())
        assertEquals(SubscriptionRepository.ErrorType.PROMO,
            repository.notifyOnError().next { repository.requestApplyPromoCode("NOPE") })
    }

    @Test
    fun clientInfoKeepsThisDevicesAddress() {
        val repository = ClientInfoRepository(Backend.api(), context)
        val ip = repository.notifyIpAddressRetrieved().next { repository.requestClientInfo() }
        // The address returned on the stream is the one stored in the settings.
        assertEquals(ip, Settings.currentSettings(context).ipAddress)
    }

    @Test
    fun onboardingListsComeFromTheServerAndChoicesAreKept() {
        Secure.putString(context.contentResolver, Secure.ANDROID_ID, "device-1")
        val repository = OnboardingRepository(Backend.api(), context)
        val publishers = repository.onPublishersRetrieved().next { repository.requestPublishers() }!!
        repository.submitPublishers(listOf(publishers[0].id))
        // The submit is given time to finish before the publishers are requested again.
        settle()
        val again = repository.onPublishersRetrieved().next { repository.requestPublishers() }!!
        // The submitted publisher now comes back marked as a favourite.
        assertEquals(true, again.first { it.id == publishers[0].id }.isFavourite)
        assertTrue(repository.onCategoriesRetrieved().next { repository.requestCategories() }!!.isNotEmpty())
        assertTrue(repository.onSourcesRetrieved().next { repository.requestSources() }!!.isNotEmpty())
    }
}

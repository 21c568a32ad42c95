/*
 * Checks when the stored user may play an item or a premium article, starting from a basic account
 * that can subscribe and has no listen balance.
 */
package com.norvodex.noa.data

import com.norvodex.noa.config.constants.types.UserAccountTypes
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.shared_prefs.User
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaywallRulesTest {

    /**
     * JUnit makes a new instance for each test, so these settings are applied again before every
     * test, whatever the previous test changed.
     */
    private val user = User.currentUser(RuntimeEnvironment.getApplication()).apply {
        setAccountType(UserAccountTypes.BASIC.type)
        setCanSubscribe(true)
        setIsDaa(false)
        setBalance(0)
    }
    /**
     * Only this article has canPlay set to false; the article built with id 2 in the tests keeps
     * its own value.
     */
    private val premiumArticle = ArticleItemView(article(1).apply { canPlay = false })

    @Test
    fun basicUserWithEmptyBalanceMayOnlyReplayListenedArticles() {
        // With a balance of 0 a new item is refused and an already-listened one is allowed; a
        // balance of 2 then lets the new item play.
        assertFalse(user.canPlayItem(false))
        assertTrue(user.canPlayItem(true))
        user.setBalance(2)
        assertTrue(user.canPlayItem(false))
    }

    @Test
    fun premiumArticlesNeedAnAccountWithoutListenBalance() {
        // A basic account is refused the premium article, while an article that can play is
        // allowed.
        assertFalse(user.canPlayPremiumArticle(premiumArticle))
        assertTrue(user.canPlayPremiumArticle(ArticleItemView(article(2))))
        user.setAccountType(UserAccountTypes.PREMIUM.type)
        // A premium account plays the premium article, and new items too, even with no balance.
        assertTrue(user.canPlayPremiumArticle(premiumArticle))
        assertTrue(user.canPlayItem(false))
    }
}

package com.norvodex.noa

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.models.requestmodels.RegisterRequest
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.server.NoaServer
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The stand-in backend, started once, and the app pointed at it. */
object Backend {
    /**
     * Starting the server sets the base address property, so every client built after this talks
     * to the server.
     */
    val server: NoaServer = NoaServer.start().also { System.setProperty(RetrofitClient.BASE_PROPERTY, it.baseUrl()) }

    /**
     * server.let touches the object, so the server is started and the property set before the
     * client is built.
     */
    fun api(authorization: String? = null): API = server.let { RetrofitClient().buildClient("https://api.service.example", authorization) }

    /** Registers a new account, signs the app's user in with it and returns the user. */
    fun signedInUser(): User {
        // A fresh address on each call, so registrations in one run never collide.
        val email = "listener-${UUID.randomUUID()}@mail.example"
        // body()!! throws when registration fails, which fails the test at this point.
        val auth = runBlocking { api().register(RegisterRequest("Sam", email, "secret12")).await().body()!! }
        return User.currentUser(RuntimeEnvironment.getApplication()).apply { signIn(auth) }
    }

    /** The first articles the server lists for the user, as a list screen has them. */
    fun articles(user: User, limit: Int): List<ArticleItemView> = runBlocking {
        api(user.basicAuthToken).getArticles("https://api.service.example/v3/articles/queue", limit, 0).await().body()!!
    }.map { ArticleItemView(it) }

    /**
     * Runs [online] with the app pointed at a server of its own, then stops that server and takes
     * the device's network away (as the system tells it) for [offline]. The app's address goes back
     * to the shared server after.
     */
    fun withNetworkGone(online: () -> Unit, offline: () -> Unit) {
        server // started first, so that it leaves the address set below alone
        val ownServer = NoaServer.start()
        // Clients built from here on talk to ownServer, while the shared server stays up.
        System.setProperty(RetrofitClient.BASE_PROPERTY, ownServer.baseUrl())
        try {
            online()
            // The server is stopped before the network goes, so calls made in offline fail even
            // when they ignore the connectivity state.
            ownServer.stop()
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            // Runs the receivers of the connectivity broadcast before offline starts.
            shadowOf(Looper.getMainLooper()).idle()
            offline()
        } finally {
            // Also reached when online throws, so stopping a server that is already stopped has to
            // do no harm.
            ownServer.stop()
            System.setProperty(RetrofitClient.BASE_PROPERTY, server.baseUrl())
        }
    }
}

/** Runs the action and waits, running the main looper, for the next value this LiveData emits. */
fun <T> LiveData<T>.next(action: () -> Unit): T? {
    var emitted = 0
    var value: T? = null
    val observer = Observer<T> { emitted++; value = it }
    observeForever(observer)
    // observeForever hands over a value already held at once. Counting from here skips that value
    // and waits for one caused by the action.
    val before = emitted
    action()
    // Waits up to 10 seconds, then fails through the check below.
    val deadline = System.currentTimeMillis() + 10_000
    while (emitted == before && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        // Sleeps so that work on other threads, such as network replies, can post to the main
        // looper.
        Thread.sleep(5)
    }
    removeObserver(observer)
    check(emitted > before) { "no value emitted" }
    return value
}

/** Runs the main looper for a while, for fire-and-forget calls to reach the server. */
fun settle(ms: Long = 300) {
    val deadline = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

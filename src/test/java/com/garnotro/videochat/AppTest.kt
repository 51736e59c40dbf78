/*
 * Shared base for the Robolectric screen tests. Before each test it puts the static ad flags and
 * the billing flag back to their start values, and after each test it stops any server the test
 * started. Tests open screens with launch, move time with idle or waitUntil, and check results
 * with nextStarted, toast and texts. nextStarted takes intents off a queue, so each assertStarted
 * checks exactly one start, in the order the starts happened. storeSettings writes into
 * AppPreference the settings that the splash would otherwise fetch.
 */
package com.garnotro.videochat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appserver.AppServer
import com.android.billingclient.api.BillingClient
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.adverties.GoogleAds
import com.garnotro.videochat.adverties.IronSourceAds
import com.garnotro.videochat.adverties.MopUpAds
import com.garnotro.videochat.util.AppPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** What the tests share: the app's static ad state reset, the server stand-in, looper and screen helpers. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Read again on every access; the !! throws if AppPreference has no instance yet.
     */
    val prefs: AppPreference get() = AppPreference.getInstance!!
    /**
     * Set only by startServer and stopped after each test; it stays null in tests that never start
     * one.
     */
    var server: AppServer? = null

    /**
     * Static fields keep their values from one test to the next, so every ad flag is put back here
     * before each test.
     */
    @Before
    fun resetStatics() {
        BaseClass.AD_TYPE = ""
        BaseClass.AD_STATUS = ""
        BaseClass.showFullAd = true
        BaseClass.activityCount = 0
        BaseClass.interstitialDismissCallback = null
        GoogleAds.isGoogleInterstitialLoaded = false
        GoogleAds.isGoogleBannerLoaded = false
        GoogleAds.isGoogleNativeLoaded = false
        MopUpAds.isMoPubInterstitialLoaded = false
        MopUpAds.isMoPubBannerLoaded = false
        MopUpAds.isMoPubNativeLoaded = false
        IronSourceAds.isIronInterstitialLoaded = false
        IronSourceAds.isIronBannerLoaded = false
        // Purchases come back unpaid unless a test sets this flag to true.
        BillingClient.paysForTests = false
    }

    @After
    fun stopServer() {
        // The null-safe call covers tests that never started a server.
        server?.stop()
    }

    fun startServer(appServer: AppServer = AppServer()): AppServer {
        // Keeps what start() returns so that stopServer can stop it.
        server = appServer.start()
        // Returns the object that was passed in, so tests can read what it recorded, such as
        // installs and reports.
        return appServer
    }

    /** Stores the server stand-in's settings as the splash would. */
    fun storeSettings(vararg keys: String) {
        // Fixed values for the keys that tests ask for.
        val defaults = mapOf(
            "app_rtc_url" to "http://127.0.0.1:8099/", "main_data_url" to "http://127.0.0.1:8099/call/",
            "server_url" to "ws://127.0.0.1:8099/signal", "GenerateRoom" to "GenerateRoom", "ReportUser" to "ReportUser")
        // A key that is not in the map stores null, because defaults[it] returns null for it.
        keys.forEach { prefs.setStringPreference(it, defaults[it]) }
    }

    /**
     * setup() takes the activity through creation to a resumed, visible screen; a null intent lets
     * Robolectric build a default one.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * idleFor moves the paused main looper's clock forward and runs the tasks that fall due. For
     * example, idle(500) runs a task posted 400 ms ahead. The final idle() runs whatever those
     * tasks posted.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).run { idleFor(Duration.ofMillis(millis)); idle() }

    /** Runs the main looper while real time passes (the server answers on its own threads). */
    fun waitUntil(condition: () -> Boolean) {
        // 500 rounds with a 20 ms sleep each give the 10 s named in the failure message.
        for (i in 1..500) {
            // Idling on each round lets callbacks that the server's threads posted to the main
            // looper run before the check.
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in 10 s")
    }

    /**
     * performClick returns true only when a click listener exists, so this also checks that the
     * view is wired.
     */
    fun click(activity: Activity, id: Int) = assertTrue(activity.findViewById<View>(id).performClick())

    fun clickText(activity: Activity, text: String) {
        val found = ArrayList<View>()
        // findViewsWithText matches without regard to case and on parts of the text, so "Rate"
        // also matches any longer label that contains it.
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // Clicks the first match in tree order; found[0] throws when nothing matched.
        assertTrue(found[0].performClick())
    }

    /**
     * Each call takes one intent off the queue; it returns null when nothing else was started.
     */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * A null from nextStarted makes the comparison fail, so this also asserts that a start
     * happened.
     */
    fun assertStarted(type: Class<*>) = assertEquals(type.name, nextStarted()?.component?.className)

    /**
     * Returns null when no toast has been shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The texts shown in a view tree, such as a dialog's. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}

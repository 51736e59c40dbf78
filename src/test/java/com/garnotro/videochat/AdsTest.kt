/*
 * Drives the ad layer through real screens under Robolectric, with every ad setting stored as its
 * own key plus "-unit". initAds starts each scenario from reset static ad state, then sets the
 * flow and count. gateShowsAd reads an ad as shown when the gate's callback has not fired
 * synchronously. fired counts every callback across a test.
 */
package com.garnotro.videochat

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.garnotro.videochat.activity.NameActivity
import com.garnotro.videochat.activity.SplashActivity
import com.garnotro.videochat.activity.StartActivty
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.adverties.GoogleAds
import com.garnotro.videochat.adverties.IronSourceAds
import com.garnotro.videochat.adverties.MopUpAds
import com.google.android.gms.ads.AdView
import com.ironsource.mediationsdk.IronSourceBannerLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class AdsTest : AppTest() {
    /**
     * Counts gate callbacks over the whole test and is never reset, so each check compares against
     * a value taken beforehand.
     */
    private var fired = 0

    /** From a fresh ad state, stores the ad settings and lets the splash load the ads; then opens a screen. */
    private fun initAds(flow: String, count: String): Activity {
        resetStatics()
        listOf("google_full", "google_banner", "google_native", "google_open_ad", "mop_up_app_id", "mop_up_full",
            "mop_up_banner", "mop_up_native", "iron_appkey").forEach { prefs.setStringPreference(it, "$it-unit") }
        prefs.setStringPreference("ad_flow", flow)
        prefs.setStringPreference("ad_count", count)
        prefs.setBooleanPreference("show", true)
        launch(SplashActivity::class.java)
        idle()
        return launch(NameActivity::class.java)
    }

    /** Passes the interstitial gate once; true when an ad was shown first (it is then closed). */
    private fun gateShowsAd(screen: Activity, network: String = ""): Boolean {
        val before = fired
        BaseClass.getInstance(screen)!!.showInterstitialAds { fired++ }
        // A callback that ran at once means no ad was shown and the gate let the caller straight
        // through.
        if (fired > before) return false
        assertFalse(BaseClass.showFullAd)
        closeAd(network)
        // Closing the ad must fire the waiting callback exactly once.
        assertEquals(before + 1, fired)
        // showFullAd comes back only after FULL_HANDLER_TIME of idle main looper, which is the
        // delay AdDisplay posts on dismissal.
        idle(BaseClass.FULL_HANDLER_TIME.toLong())
        assertTrue(BaseClass.showFullAd)
        return true
    }

    private fun closeAd(network: String) {
        val ad = ShadowDialog.getLatestDialog()
        // The first text in the ad's window must start with the given network name.
        assertTrue(texts(ad.window!!.decorView).first().startsWith(network))
        val close = ArrayList<View>()
        ad.window!!.decorView.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT)
        close[0].performClick()
        idle()
    }

    @Test
    fun bannersAndNativesFillEachScreen() {
        val screen = initAds("0", "1")
        assertEquals(1, screen.findViewById<LinearLayout>(R.id.native_layout).childCount)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iv3).visibility)
        assertEquals(1, screen.findViewById<FrameLayout>(R.id.banner_layout).childCount)
    }

    @Test
    fun aMissingNativeFallsBackToIronSourceOrHidesItsPlace() {
        initAds("0", "1")
        GoogleAds.isGoogleNativeLoaded = false
        val screen = launch(NameActivity::class.java)
        // With flow "0" and Google's native flag cleared, the native place is filled by an
        // IronSource banner layout instead.
        assertTrue(screen.findViewById<LinearLayout>(R.id.native_layout).getChildAt(0) is IronSourceBannerLayout)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.native_parent_layout).visibility)
        IronSourceAds.isIronBannerLoaded = false
        val bare = launch(NameActivity::class.java)
        // With IronSource's banner flag cleared as well, nothing is left to show, and the whole
        // native parent is hidden.
        assertEquals(View.GONE, bare.findViewById<View>(R.id.native_parent_layout).visibility)

        initAds("1", "1")
        MopUpAds.isMoPubNativeLoaded = false
        IronSourceAds.isIronBannerLoaded = false
        val google = launch(NameActivity::class.java)
        // Flow "1" with MoPub's native and IronSource's banner cleared falls back to Google's
        // AdView.
        assertTrue(google.findViewById<LinearLayout>(R.id.native_layout).getChildAt(0) is AdView)
        assertEquals(View.VISIBLE, google.findViewById<View>(R.id.native_parent_layout).visibility)
    }

    @Test
    fun aMissingGoogleBannerFallsBackToIronSource() {
        val screen = initAds("0", "1")
        GoogleAds.isGoogleBannerLoaded = false
        val banner = FrameLayout(screen)
        BaseClass.getInstance(screen)!!.showBannerAd(banner, "banner")
        assertTrue(banner.getChildAt(0) is IronSourceBannerLayout)
        assertEquals(View.VISIBLE, banner.visibility)
    }

    @Test
    fun aBaseClassScreenShowsItsOwnAdsWhenItResumes() {
        initAds("0", "1")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val native = LinearLayout(splash.get()).apply { id = R.id.nativeLayout }
        splash.get().addContentView(native, ViewGroup.LayoutParams(-1, -1))
        launch(NameActivity::class.java)
        // Resuming the splash must take the Google native view back from NameActivity into the
        // splash's own nativeLayout, since one AdView moves between screens.
        splash.pause().resume()
        assertTrue(native.getChildAt(0) is AdView)
    }

    @Test
    fun appOpenAdShowsWhenTheAppComesBackToTheFront() {
        prefs.setStringPreference("google_open_ad", "google-app-open-unit")
        prefs.setBooleanPreference("show", true)
        val start = Robolectric.buildActivity(StartActivty::class.java).setup()
        idle()
        val shown = ShadowDialog.getShownDialogs().size
        // Stopping the only screen brings the started count to 0, so the restart counts as a
        // return to the front.
        start.pause().stop()
        start.restart().resume()
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        assertFalse(BaseClass.showFullAd)
        closeAd("Google app-open ad")
        idle(BaseClass.FULL_HANDLER_TIME.toLong())
        assertTrue(BaseClass.showFullAd)
    }

    @Test
    fun theGateShowsTheFirstLoadedNetworkOfTheFlow() {
        val moPubFirst = initAds("1", "1")
        assertTrue(gateShowsAd(moPubFirst, "MoPub interstitial"))
        MopUpAds.isMoPubInterstitialLoaded = false
        assertTrue(gateShowsAd(moPubFirst, "Google interstitial"))
        val googleFirst = initAds("0", "1")
        assertTrue(gateShowsAd(googleFirst, "Google interstitial"))
        // Closing the Google ad reloads it and sets its flag again, so the flag is cleared here to
        // reach IronSource.
        GoogleAds.isGoogleInterstitialLoaded = false
        assertTrue(gateShowsAd(googleFirst, "IronSource interstitial"))
        GoogleAds.isGoogleInterstitialLoaded = false
        IronSourceAds.isIronInterstitialLoaded = false
        assertFalse(gateShowsAd(googleFirst))
        // Four ads were closed, each firing once, and the fifth pass ran its callback at once,
        // giving 5.
        assertEquals(5, fired)
        BaseClass.interstitialCallBack()
        // A later interstitialCallBack with no ad pending fires nothing more.
        assertEquals(5, fired)
    }

    @Test
    fun adCountSetsHowOftenTheGateShowsAnAd() {
        val screen = initAds("0", "1")
        assertEquals(listOf(true, true), List(2) { gateShowsAd(screen) })
        BaseClass.AD_STATUS = "2"
        BaseClass.activityCount = 0
        // With "2" and the counter at 0, every second pass shows an ad, starting with the first.
        assertEquals(listOf(true, false, true, false), List(4) { gateShowsAd(screen) })
        BaseClass.AD_STATUS = "3"
        BaseClass.activityCount = 0
        // With "3", the 1st and 4th of four passes show an ad.
        assertEquals(listOf(true, false, false, true), List(4) { gateShowsAd(screen) })
        BaseClass.AD_STATUS = "5"
        // activityCount is not reset here, so these two passes continue the count and neither one
        // shows an ad.
        assertEquals(listOf(false, false), List(2) { gateShowsAd(screen) })
        BaseClass.AD_STATUS = "1"
        BaseClass.showFullAd = false
        // No ad is shown while showFullAd is off or while the "show" preference is false.
        assertFalse(gateShowsAd(screen))
        BaseClass.showFullAd = true
        prefs.setBooleanPreference("show", false)
        assertFalse(gateShowsAd(screen))
    }
}

/*
 * Chooses and shows interstitial, banner and native ads from whichever of the MopUpAds, GoogleAds
 * and IronSourceAds helpers reports a loaded ad, trying them in an order set by AD_TYPE. initAds
 * has to run first: setAllAdId copies unit ids, AD_STATUS and AD_TYPE from AppPreference and
 * initializes IronSource, and preLoadAllAds then asks all three helpers to preload. The show
 * methods share companion state (the current activity, AD_TYPE, AD_STATUS and activityCount) and
 * do nothing unless the boolean preference "show" is set. An interstitial request stores a dismiss
 * callback in the companion, which interstitialCallBack runs once and clears, and the branches
 * that skip the ad run it at once through NotshowAd.
 */
package com.garnotro.videochat.adverties

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.ironsource.mediationsdk.IronSource
import com.garnotro.videochat.R
import com.garnotro.videochat.util.AppPreference

/**
 * Base activity for ad display. Both constructors write the shared companion `activity`, so the
 * most recently constructed instance decides which activity every later ad call uses, until a
 * BaseClass activity resumes and takes it back.
 */
open class BaseClass : AppCompatActivity {
    /**
     * Used by getInstance to build the singleton around an activity that is not a BaseClass, so
     * the show methods, which work through the companion activity, draw into activity1.
     */
    constructor(activity1: Activity) {
        activity = activity1
    }
    /**
     * No-argument constructor, which Android calls when it creates a subclass activity itself, so
     * that activity becomes the target as soon as it is constructed.
     */
    constructor()  {
        activity = this
    }

    override fun onResume() {
        super.onResume()
        // This activity is in front again, so the ad calls below show in it.
        activity = this
        // Both lookups return null when the current layout has no view with that id, so a screen
        // without these views simply gets no banner or native ad.
        val bannerContainer: FrameLayout? = activity.findViewById(R.id.bannerContainer)
        Log.e(TAG, "showBanner: ", )
        if (bannerContainer != null) {
            Log.e(TAG, "showbanner not ", )
            showBannerAd(bannerContainer, "banner")
        }
        val nativeLayout: LinearLayout? = activity.findViewById(R.id.nativeLayout)
        if (nativeLayout != null) {
            showNativeAd(nativeLayout, null);
        }
    }

    /**
     * A fun interface, so Kotlin callers can pass a lambda; it runs once when the interstitial
     * flow ends.
     */
    fun interface InterstitialDismissCallback {
        fun callbackCall()
    }

        /**
         * Stores the callback before anything else, so every later path can reach it through
         * interstitialCallBack. It needs the "show" preference and showFullAd both true, then
         * picks the first loaded network and lets AD_STATUS decide whether to show: "1" shows on
         * every call, "2" on every second call, "3" on every third, and "0" or any other value
         * never. When an ad is shown, the callback stays stored for interstitialCallBack to run
         * later.
         */
        fun showInterstitialAds( callBackInterAds: InterstitialDismissCallback?) {
        interstitialDismissCallback = callBackInterAds
        if (AppPreference.getInstance!!.isBooleanPreference("show") && showFullAd) {
            if (AD_TYPE == "MO_PUB-GOOGLE") {
                // The loop re-reads the same loaded flags up to six times within this one call,
                // and the first loaded network found ends it with break.
                for (c in 0..5) {
                    if (MopUpAds.isMoPubInterstitialLoaded) {
                        when (AD_STATUS) {
                            "1" -> {
                                MopUpAds.getInstance(activity)!!.showMopUpInterstitial()
                                Log.e(TAG, "showInterstitialAds:- Ad show ")
                            }

                            "2" -> {
                                // With AD_STATUS "2" and activityCount starting at 0, calls see 0,
                                // 1, 2, 3 and show on 0 and 2, skipping 1 and 3.
                                if (activityCount % 2 == 0) {
                                    MopUpAds.getInstance(activity)!!.showMopUpInterstitial()
                                    Log.e(TAG, "showInterstitialAds:- Ad show ")
                                } else {
                                    NotshowAd()
                                    Log.e(TAG, "showInterstitialAds:- Ad not show ")
                                }
                                // Counted only when a loaded ad is found, so calls that end in the
                                // c == 5 fallback don't move the cycle forward.
                                activityCount++
                            }

                            "3" -> {
                                // With AD_STATUS "3", counts 0, 3 and 6 show an ad and counts 1,
                                // 2, 4 and 5 skip it, so one call in three shows.
                                if (activityCount % 3 == 0) {
                                    MopUpAds.getInstance(activity)!!.showMopUpInterstitial()
                                    Log.e(TAG, "showInterstitialAds:- Ad show ")
                                } else {
                                    NotshowAd()
                                    Log.e(TAG, "showInterstitialAds:- Ad not show ")
                                }
                                activityCount++
                            }

                            "0" -> {
                                NotshowAd()
                                Log.e(TAG, "ad not show: ok")
                            }

                            else -> {
                                NotshowAd()
                                Log.e(TAG, "showInterstitialAds:- Ad not show ")
                            }
                        }
                        break
                    } else if (GoogleAds.isGoogleInterstitialLoaded) {
                        when (AD_STATUS) {
                            "1" -> {
                                GoogleAds.getInstance(activity)!!.showGoogleInterstitial()
                                Log.e(TAG, "showInterstitialAds:- Ad show ")
                            }

                            "2" -> {
                                if (activityCount % 2 == 0) {
                                    GoogleAds.getInstance(activity)!!.showGoogleInterstitial()
                                    Log.e(TAG, "showInterstitialAds:- Ad show ")
                                } else {
                                    NotshowAd()
                                    Log.e(TAG, "showInterstitialAds:- Ad not show ")
                                }
                                activityCount++
                            }

                            "3" -> {
                                if (activityCount % 3 == 0) {
                                    GoogleAds.getInstance(activity)!!.showGoogleInterstitial()
                                    Log.e(TAG, "showInterstitialAds:- Ad show ")
                                } else {
                                    NotshowAd()
                                    Log.e(TAG, "showInterstitialAds:- Ad not show ")
                                }
                                activityCount++
                            }

                            "0" -> {
                                NotshowAd()
                                Log.e(TAG, "ad not show: ok")
                            }

                            else -> {
                                NotshowAd()
                                Log.e(TAG, "showInterstitialAds:- Ad not show ")
                            }
                        }
                        break
                    }
                    // Reached only when all six passes found no loaded interstitial, so the stored
                    // callback runs now instead of staying pending.
                    if (c == 5) {
                        NotshowAd()
                    }
                }
            } else if (AD_TYPE == "GOOGLE-IRON") {
                // In this mode GoogleAds is tried before IronSourceAds, and the same AD_STATUS
                // rules and shared activityCount apply.
                for (c in 0..5) {
                    if (GoogleAds.isGoogleInterstitialLoaded) {
                        when (AD_STATUS) {
                            "1" -> {
                                GoogleAds.getInstance(activity)!!.showGoogleInterstitial()
                                Log.e(TAG, "showInterstitialAds:- Ad show ")
                            }

                            "2" -> {
                                if (activityCount % 2 == 0) {
                                    GoogleAds.getInstance(activity)!!.showGoogleInterstitial()
                                    Log.e(TAG, "showInterstitialAds:- Ad show ")
                                } else {
                                    NotshowAd()
                                    Log.e(TAG, "showInterstitialAds:- Ad not show ")
                                }
                                activityCount++
                            }

                            "3" -> {
                                if (activityCount % 3 == 0) {
                                    GoogleAds.getInstance(activity)!!.showGoogleInterstitial()
                                    Log.e(TAG, "showInterstitialAds:- Ad show ")
                                } else {
                                    NotshowAd()
                                    Log.e(TAG, "showInterstitialAds:- Ad not show ")
                                }
                                activityCount++
                            }

                            "0" -> {
                                NotshowAd()
                                Log.e(TAG, "ad not show: ok")
                            }

                            else -> {
                                NotshowAd()
                                Log.e(TAG, "showInterstitialAds:- Ad not show ")
                            }
                        }
                        break
                    } else if (IronSourceAds.isIronInterstitialLoaded) {
                        when (AD_STATUS) {
                            "1" -> {
                                IronSourceAds.getInstance(activity)!!.showIronInterstitial()
                                Log.e(TAG, "showInterstitialAds:- Ad show ")
                            }

                            "2" -> {
                                if (activityCount % 2 == 0) {
                                    IronSourceAds.getInstance(activity)!!.showIronInterstitial()
                                    Log.e(TAG, "showInterstitialAds:- Ad show ")
                                } else {
                                    NotshowAd()
                                    Log.e(TAG, "showInterstitialAds:- Ad not show ")
                                }
                                activityCount++
                            }

                            "3" -> {
                                if (activityCount % 3 == 0) {
                                    IronSourceAds.getInstance(activity)!!.showIronInterstitial()
                                    Log.e(TAG, "showInterstitialAds:- Ad show ")
                                } else {
                                    NotshowAd()
                                    Log.e(TAG, "showInterstitialAds:- Ad not show ")
                                }
                                activityCount++
                            }

                            "0" -> {
                                NotshowAd()
                                Log.e(TAG, "ad not show: ok")
                            }

                            else -> {
                                NotshowAd()
                                Log.e(TAG, "showInterstitialAds:- Ad not show ")
                            }
                        }
                        break
                    } else {
                        // Nothing loaded yet: retry the IronSource interstitial after a delay
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Checked again when the delay ends, so no preload is requested if an
                            // IronSource interstitial loaded in the meantime. Each pass that finds
                            // nothing posts its own retry, so a single call can queue up to six of
                            // them.
                            if (!IronSourceAds.isIronInterstitialLoaded) {
                                IronSourceAds.getInstance(activity)!!.preloadIronInterstitialAd()
                            }
                        }, 3000)
                    }
                    // After six passes with nothing loaded the callback runs at once; the delayed
                    // preloads above can only help a later call.
                    if (c == 5) {
                        NotshowAd()
                    }
                }
            }
        } else {
            // Either the "show" preference or showFullAd is false, so no ad is tried and the
            // callback runs immediately.
            NotshowAd()
        }
    }

    /**
     * Shared by every skip path; it runs and clears the stored callback through
     * interstitialCallBack.
     */
    private fun NotshowAd() {
        interstitialCallBack()
    }

    /**
     * Makes the container visible first and hides it only when the preference is off or six passes
     * find no loaded banner. In MO_PUB-GOOGLE mode the order is MopUpAds, then GoogleAds; in
     * GOOGLE-IRON mode it is GoogleAds, then IronSourceAds.
     */
    fun showBannerAd(bannerContainer: FrameLayout, type: String?) {
        bannerContainer.visibility = View.VISIBLE
        if (AppPreference.getInstance!!.isBooleanPreference("show")) {
            if (AD_TYPE == "MO_PUB-GOOGLE") {
                for (c in 0..5) {
                    Log.e(TAG, "MopUp_Ads ----------- showBannerAd: " + MopUpAds.isMoPubBannerLoaded)
                    if (MopUpAds.isMoPubBannerLoaded) {
                        // The MopUpAds banner gets the border_ads background, while the Google and
                        // IronSource banners get border_ads_notselect.
                        bannerContainer.setBackgroundResource(R.drawable.border_ads)
                        MopUpAds.getInstance(activity)!!.showMopUpBanner(bannerContainer)
                        break
                    } else if (GoogleAds.isGoogleBannerLoaded) {
                        bannerContainer.setBackgroundResource(R.drawable.border_ads_notselect)
                        GoogleAds.getInstance(activity)!!.showGoogleBanner(bannerContainer)
                        break
                    }
                    if (c == 5) {
                        bannerContainer.visibility = View.GONE
                    }
                }
            } else if (AD_TYPE == "GOOGLE-IRON") {
                for (c in 0..5) {
                    if (GoogleAds.isGoogleBannerLoaded) {
                        bannerContainer.setBackgroundResource(R.drawable.border_ads_notselect)
                        GoogleAds.getInstance(activity)!!.showGoogleBanner(bannerContainer)
                        break
                    } else if (IronSourceAds.isIronBannerLoaded) {
                        bannerContainer.setBackgroundResource(R.drawable.border_ads_notselect)
                        // IronSourceAds is asked for the "smart" size here, while showNativeAd
                        // asks for "large".
                        IronSourceAds.getInstance(activity)!!.showIronBanner(bannerContainer,"smart")
                        break
                    }
                    if (c == 5) {
                        bannerContainer.visibility = View.GONE
                    }
                }
            }
        } else {
            bannerContainer.visibility = View.GONE
        }
    }

    /**
     * Works like showBannerAd but asks only GoogleAds, through showGoogleNativeBanner, in both
     * AD_TYPE modes, and gates on the Google banner loaded flag.
     */
    fun showBannerAd2(bannerContainer: FrameLayout, type: String?) {
        bannerContainer.visibility = View.VISIBLE
        if (AppPreference.getInstance!!.isBooleanPreference("show")) {
            if (AD_TYPE == "MO_PUB-GOOGLE") {
                for (c in 0..5) {
                    Log.e(TAG, "MopUp_Ads ----------- showBannerAd: " + MopUpAds.isMoPubBannerLoaded)
                    if (GoogleAds.isGoogleBannerLoaded) {
                        bannerContainer.setBackgroundResource(R.drawable.border_ads_notselect)
                        GoogleAds.getInstance(activity)!!.showGoogleNativeBanner(bannerContainer,null)
                        break
                    }
                    if (c == 5) {
                        bannerContainer.visibility = View.GONE
                    }
                }
            } else if (AD_TYPE == "GOOGLE-IRON") {
                for (c in 0..5) {
                    if (GoogleAds.isGoogleBannerLoaded) {
                        bannerContainer.setBackgroundResource(R.drawable.border_ads_notselect)
                        GoogleAds.getInstance(activity)!!.showGoogleNativeBanner(bannerContainer,null)
                        break
                    }
                    if (c == 5) {
                        bannerContainer.visibility = View.GONE
                    }
                }
            }
        } else {
            bannerContainer.visibility = View.GONE
        }
    }

    /**
     * Fills native_layout from the first loaded source. MO_PUB-GOOGLE tries MopUpAds native, then
     * GoogleAds native. GOOGLE-IRON tries GoogleAds native, then an IronSource "large" banner, and
     * that branch leaves the background unchanged. img_to_hide is passed on to the native helpers
     * and may be null, as in onResume.
     */
    fun showNativeAd(native_layout: LinearLayout, img_to_hide: ImageView?) {
        native_layout.visibility = View.VISIBLE
        if (AppPreference.getInstance!!.isBooleanPreference("show")) {
            if (AD_TYPE == "MO_PUB-GOOGLE") {
                for (c in 0..5) {
                    if (MopUpAds.isMoPubNativeLoaded) {
                        native_layout.setBackgroundResource(R.drawable.border_ads)
                        MopUpAds.getInstance(activity)!!.showMopUpNative(native_layout, img_to_hide)
                        break
                    } else if (GoogleAds.isGoogleNativeLoaded) {
                        native_layout.setBackgroundResource(R.drawable.border_ads_notselect)
                        GoogleAds.getInstance(activity)!!.showGoogleNative(native_layout, img_to_hide)
                        break
                    }
                    if (c == 5) {
                        // On failure it hides the native_parent_layout found in the current
                        // activity rather than native_layout itself; the safe call skips this when
                        // that layout has no such id.
                        val nativeContainer: RelativeLayout? = activity.findViewById(R.id.native_parent_layout)
                        nativeContainer?.visibility = View.GONE
                    }
                }
            } else if (AD_TYPE == "GOOGLE-IRON") {
                for (c in 0..5) {
                    if (GoogleAds.isGoogleNativeLoaded) {
                        GoogleAds.getInstance(activity)!!.showGoogleNative(native_layout, img_to_hide)
                        break
                    } else if (IronSourceAds.isIronBannerLoaded) {
                        IronSourceAds.getInstance(activity)!!.showIronBanner(native_layout,"large")
                        break
                    }
                    if (c == 5) {
                        val nativeContainer: RelativeLayout? = activity.findViewById(R.id.native_parent_layout)
                        nativeContainer?.visibility = View.GONE
                    }
                }
            }
        } else {
            val nativeContainer: RelativeLayout? = activity.findViewById(R.id.native_parent_layout)
            nativeContainer?.visibility = View.GONE
        }
    }


    /**
     * Entry point that must run before any show method: it reads the ids and flow settings, then
     * starts preloading.
     */
    fun initAds() {
        // Set first because setAllAdId passes the companion activity to IronSource.init, and the
        // preload helpers are created with it.
        activity = this
        setAllAdId()
        preLoadAllAds()
    }

    /**
     * All three helpers preload whatever the AD_TYPE, so either priority order can find loaded
     * ads.
     */
    private fun preLoadAllAds() {
        MopUpAds.getInstance(activity)!!.preloadMopUpAds()
        GoogleAds.getInstance(activity)!!.preloadGoogleAds()
        IronSourceAds.getInstance(activity)!!.preloadIronAds()
    }

    /**
     * Empties the native container so the showNativeAd call on the next onResume starts with an
     * empty layout.
     */
    override fun onPause() {
        super.onPause()
        val nativeContainer: LinearLayout? = findViewById(R.id.nativeLayout)
        nativeContainer?.removeAllViews()
    }

    companion object {
        /**
         * Log tag shared by every log call in this class.
         */
        var TAG = "ManageAds"

        //Global variable of Ids and controlling of Ads
        var AD_TYPE = ""
        @JvmField
        var MOP_UP_INTERSTITIAL = ""
        @JvmField
        var MOP_UP_BANNER = ""
        @JvmField
        var MOP_UP_NATIVE = ""
        @JvmField
        var AD_MOB_INTERSTITIAL = ""
        @JvmField
        var AD_MOB_BANNER = ""
        @JvmField
        var AD_MOB_NATIVE = ""
        @JvmField
        var IRON_BANNER = ""
        @JvmField
        var IRON_INTERSIAL = ""
        @JvmField
        var IRON_LARGE_BANNER = ""
        /**
         * Copied from the "ad_count" preference; the interstitial logic compares it against "0" to
         * "3".
         */
        var AD_STATUS = ""
        /**
         * Second gate for interstitials next to the "show" preference; within this class it is set
         * only at declaration and in startAdHandler.
         */
        @JvmField
        var showFullAd = true
        var FULL_HANDLER_TIME = 1000

        /**
         * Singleton created lazily by getInstance and then reused on every later call.
         */
        var instance: BaseClass? = null
        /**
         * Shared by all instances and all networks, so the every-second and every-third cycles
         * count calls across screens.
         */
        var activityCount = 0
        /**
         * lateinit, so reading it before any constructor, getInstance or initAds has set it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var activity: Activity
        /**
         * Holds at most one pending callback; a new showInterstitialAds call replaces one that has
         * not run yet.
         */
        var interstitialDismissCallback: InterstitialDismissCallback? = null

        /**
         * Always updates the companion activity to activity1, even when the singleton already
         * exists, so a later call moves every ad call to the newer activity.
         */
        fun getInstance(activity1: Activity): BaseClass? {
            activity = activity1
            if (null == instance) {
                instance = BaseClass(activity1)
            }
            return instance
        }

        /**
         * Each getStringPreference result is forced with !!, so any of these keys returning null
         * throws here during initAds.
         */
        private fun setAllAdId() {
            MOP_UP_INTERSTITIAL = AppPreference.getInstance!!.getStringPreference("mop_up_full")!!
            MOP_UP_BANNER = AppPreference.getInstance!!.getStringPreference("mop_up_banner")!!
            MOP_UP_NATIVE = AppPreference.getInstance!!.getStringPreference("mop_up_native")!!
            AD_MOB_INTERSTITIAL = AppPreference.getInstance!!.getStringPreference("google_full")!!
            AD_MOB_BANNER = AppPreference.getInstance!!.getStringPreference("google_banner")!!
            AD_MOB_NATIVE = AppPreference.getInstance!!.getStringPreference("google_native")!!

            // Overwritten on every initAds call, so a changed preference takes effect the next
            // time a screen initializes ads.
            AD_STATUS =
                AppPreference.getInstance!!.getStringPreference("ad_count")!!

            IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE")
            // Runs the same app key initialization once for each of the interstitial, banner and
            // rewarded video units.
            IronSource.init(activity, AppPreference.getInstance!!.getStringPreference("iron_appkey"), IronSource.AD_UNIT.INTERSTITIAL)
            IronSource.init(activity, AppPreference.getInstance!!.getStringPreference("iron_appkey"), IronSource.AD_UNIT.BANNER)
            IronSource.init(activity, AppPreference.getInstance!!.getStringPreference("iron_appkey"), IronSource.AD_UNIT.REWARDED_VIDEO)

            // "1" selects MO_PUB-GOOGLE and "0" selects GOOGLE-IRON; any other value leaves
            // AD_TYPE as it already was, which is "" on the first run.
            if (AppPreference.getInstance!!.getStringPreference("ad_flow") == "1") {
                AD_TYPE = "MO_PUB-GOOGLE"
            } else if (AppPreference.getInstance!!.getStringPreference("ad_flow") == "0") {
                AD_TYPE = "GOOGLE-IRON"
            }

        }

        @JvmStatic
        fun interstitialCallBack() {
            // Clearing before the call makes each callback fire at most once, and keeps a
            // callback stored during `callbackCall()`.
            if (null != interstitialDismissCallback) {
                val callback = interstitialDismissCallback!!
                interstitialDismissCallback = null
                callback.callbackCall()
            }

        }
        /**
         * Sets showFullAd back to true, which reopens the gate for the next interstitial.
         */
        @JvmStatic
        fun startAdHandler() {
            showFullAd = true
        }
    }
}

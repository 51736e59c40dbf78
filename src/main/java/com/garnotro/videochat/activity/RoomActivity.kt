/*
 * Shows a list of ten chat rooms with ads and keeps each room's "(Online)" label changing.
 * onCreate inflates the layout and calls setview. setview loads a native ad and a banner ad, then
 * starts a self-reposting runnable on a main-thread Handler that writes one random number into all
 * ten labels every 500 ms. Each room row shows an interstitial ad and opens CallingActivity only
 * when the ad callback fires. onDestroy clears the handler so the loop stops with the activity.
 */
package com.garnotro.videochat.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.util.GLOBLE

class RoomActivity : AppCompatActivity() {
    /**
     * Holds the most recent random count. One value is written into all ten labels, so every room
     * shows the same number, and it is replaced on every tick.
     */
    var randomnumber = 0
    /**
     * Bound to the main looper so the runnable can change views on the UI thread. The same
     * instance is cleared in onDestroy, which is what ends the loop.
     */
    val mHandler = Handler(Looper.getMainLooper())
    var TAG = "RoomActivity"

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setview, because every findViewById there needs the inflated layout or
        // it finds nothing.
        setContentView(R.layout.activity_room)

        setview()
    }

    private fun setview() {
        // The safe call means that if getInstance returns null, both ads are skipped without
        // error; the room click handlers use !! and throw in that case.
        BaseClass.getInstance(this)?.showNativeAd(findViewById<LinearLayout>(R.id.native_layout1), null)
        BaseClass.getInstance(this)?.showBannerAd2(findViewById<FrameLayout>(R.id.banner_layout), "banner")

        val wasRun = true

        // Refreshes the fake "online" count on every room every 500 ms
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                if (wasRun) {
                    // Math.random is in [0, 1), so the floor lands in 0 up to span minus 1, where
                    // span is MAX - MIN + INCREMENT_ONE; MIN then shifts the result. For example,
                    // with span 11 and a random value of 0.5, 5.5 floors to 5 and the result is
                    // MIN + 5.
                    randomnumber =
                        (Math.floor(Math.random() * (GLOBLE.MAX - GLOBLE.MIN + GLOBLE.INCREMENT_ONE)) + GLOBLE.MIN).toInt()
                    Log.e(TAG, "run:number $randomnumber")
                    // Each label is looked up again on every tick rather than being cached, so
                    // these lookups run every 500 ms.
                    findViewById<TextView>(R.id.tv_room1).text =
                        randomnumber.toString() + "(Online)"
                    findViewById<TextView>(R.id.tv_room2).text =
                        randomnumber.toString() + "(Online)"
                    findViewById<TextView>(R.id.tv_room3).text =
                        randomnumber.toString() + "(Online)"
                    findViewById<TextView>(R.id.tv_room4).text =
                        randomnumber.toString() + "(Online)"
                    findViewById<TextView>(R.id.tv_room5).text =
                        randomnumber.toString() + "(Online)"
                    findViewById<TextView>(R.id.tv_room6).text =
                        randomnumber.toString() + "(Online)"
                    findViewById<TextView>(R.id.tv_room7).text =
                        randomnumber.toString() + "(Online)"
                    findViewById<TextView>(R.id.tv_room8).text =
                        randomnumber.toString() + "(Online)"
                    findViewById<TextView>(R.id.tv_room9).text =
                        randomnumber.toString() + "(Online)"
                    findViewById<TextView>(R.id.tv_room10).text =
                        randomnumber.toString() + "(Online)"
                }
                // Re-posts itself after every run, so after the first delay of 500 ms the labels
                // change every 500 ms. onDestroy removes it from mHandler.
                mHandler.postDelayed(this, 500)
            }
        }, 500)

        // Clicking does not navigate directly. CallingActivity starts only when BaseClass calls
        // callbackCall, so navigation depends on that callback being invoked. Inside this lambda,
        // this is still the activity.
        findViewById<RelativeLayout>(R.id.rl_room1).setOnClickListener {
            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    // this@RoomActivity is needed here because a plain this inside the object
                    // expression would refer to the callback, not a Context.
                    startActivity(Intent(this@RoomActivity, CallingActivity::class.java))
                }
            })
        }

        // Same flow as room 1. All ten rooms open the same CallingActivity and pass no extras, so
        // the screen that opens cannot tell which room was chosen.
        findViewById<RelativeLayout>(R.id.rl_room2).setOnClickListener {
            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    startActivity(Intent(this@RoomActivity, CallingActivity::class.java))
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_room3).setOnClickListener {
            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    startActivity(Intent(this@RoomActivity, CallingActivity::class.java))
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_room4).setOnClickListener {
            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    startActivity(Intent(this@RoomActivity, CallingActivity::class.java))
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_room5).setOnClickListener {
            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    startActivity(Intent(this@RoomActivity, CallingActivity::class.java))
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_room6).setOnClickListener {
            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    startActivity(Intent(this@RoomActivity, CallingActivity::class.java))
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_room7).setOnClickListener {
            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    startActivity(Intent(this@RoomActivity, CallingActivity::class.java))
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_room8).setOnClickListener {
            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    startActivity(Intent(this@RoomActivity, CallingActivity::class.java))
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_room9).setOnClickListener {
            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    startActivity(Intent(this@RoomActivity, CallingActivity::class.java))
                }
            })
        }

        // Last of the ten identical handlers. A change to the click flow has to be repeated in all
        // of them.
        findViewById<RelativeLayout>(R.id.rl_room10).setOnClickListener {
            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    startActivity(Intent(this@RoomActivity, CallingActivity::class.java))
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message on mHandler, including the
        // runnable that reposts itself. Without this, it would keep running and writing to the
        // views of a destroyed activity, and keep that activity referenced.
        mHandler.removeCallbacksAndMessages(null)
    }
}

/*
 * Shows a waiting screen that counts down while looking for a video-chat partner, with ads, a
 * loading animation and a fake online-user count refreshed every 500 ms. setview picks a random
 * countdown length and a random trigger value, then starts the countdown. When the displayed count
 * equals the trigger, GetVideo asks a Retrofit service for a room using a fresh random user id. If
 * the reply's flag is "true", it saves the partner's profile and name and starts a WebRTC call on
 * the returned channel. The user id and channel are shared with other screens through GLOBLE and
 * AppPreference. The screen finishes when the countdown ends, or on back, pause or destroy.
 */
package com.garnotro.videochat.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.retrofit.ApiUtils
import com.garnotro.videochat.util.AppPreference
import com.garnotro.videochat.util.GLOBLE
import com.garnotro.videochat.web.model.Room
import com.garnotro.videochat.web.videocall.WebrtcUtil

import java.util.Random

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallingActivity : AppCompatActivity() {
    var TAG = "MatchingActivity"
    /**
     * Random id of the current request. GetVideo replaces it and mirrors it into GLOBLE.user_id
     * and the "userid" preference.
     */
    private var userId = 0
    /**
     * Assigned by startCounter during onCreate. The lifecycle overrides dereference it with !!, so
     * they rely on onCreate having reached startCounter.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun getUserId(): Int {
        return userId
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calling)
        setview()
    }

    val mHandler = Handler(Looper.getMainLooper())
    private fun setview() {
        BaseClass.getInstance(this)!!.showNativeAd(
            findViewById(R.id.native_layout), findViewById(R.id.iv15)
        )

        BaseClass.getInstance(this)!!.showBannerAd2(findViewById<FrameLayout>(R.id.banner_layout), "banner")

        val wasRun = true
        // Refreshes the shown online count every 500 ms
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                if (wasRun == true) {
                    // Gives an integer from MIN to MIN + (MAX - MIN + INCREMENT_ONE) - 1. For
                    // example, with MIN 100, MAX 200 and INCREMENT_ONE 1, floor(random × 101) lies
                    // in 0..100, and adding 100 gives 100..200.
                    val random = Math.floor(Math.random() * (GLOBLE.MAX - GLOBLE.MIN + GLOBLE.INCREMENT_ONE)).toInt() + GLOBLE.MIN
                    Log.e(TAG, "run:number " + random)
                    findViewById<TextView>(R.id.tv_liveuser)
                        .setText(
                            "$random  Online "
                        )
                }
                // Reposting itself keeps the refresh repeating every 500 ms, until onDestroy.
                mHandler.postDelayed(this, 500)
            }
        }, 500)

        Glide.with(this).load(R.drawable.lode).into(findViewById(R.id.iv_gif))

        // timer is the countdown length in milliseconds handed to CountDownTimer. finish is
        // compared with the displayed count (milliseconds left divided by COUNT_INTERVAL), not
        // with raw milliseconds.
        var timer = Random().nextInt(GLOBLE.MAX_TIMER - GLOBLE.MIN_TIMER + GLOBLE.INCREMENT_ONE) + GLOBLE.MIN_TIMER
        var finish =Random().nextInt(GLOBLE.MAX_FINISH_TIMER - GLOBLE.MIN_FINISH_TIMER + GLOBLE.INCREMENT_ONE) + GLOBLE.MIN_FINISH_TIMER

        Log.e(TAG, "finish: "+finish )

        startCounter(timer, finish)

    }

    private fun startCounter(timer: Int, finishTime: Int) {
        // Ticks every COUNT_INTERVAL ms. The label shows the milliseconds left divided by that
        // interval, truncated.
        countDownTimer = object : CountDownTimer(timer.toLong(), GLOBLE.COUNT_INTERVAL.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_counter).text =
                    (millisUntilFinished / GLOBLE.COUNT_INTERVAL).toString()

                Log.e(TAG, "onTick: "+ (millisUntilFinished/ GLOBLE.COUNT_INTERVAL) +"="+finishTime )
                // The test is exact equality on the truncated quotient. For example, with an
                // interval of 1000 and finishTime 7, a tick at 7400 ms left gives 7 and starts
                // GetVideo, while a tick at 8900 ms gives 8 and does nothing.
                if ((millisUntilFinished / GLOBLE.COUNT_INTERVAL) == finishTime.toLong()) {
                    GetVideo()
                }
            }

            // Reaching zero closes the screen whether or not a room was found.
            override fun onFinish() {
                finish()
            }
        }.start()
    }

    fun GetVideo() {
        try {
            // Each request gets a new random id, stored globally and in preferences before the
            // call is sent.
            userId = generateRandomNumber(9)
            GLOBLE.user_id = userId;
            AppPreference.getInstance!!.setIntPreference("userid", userId);
            Log.e(TAG, "userid:>>>>>>>>>>> $userId")
            // The base URL comes from the "app_rtc_url" preference and the first getVideo argument
            // from "GenerateRoom". An exception thrown while building or sending the request is
            // logged by the catch below, and no callback follows.
            val apiService = ApiUtils().getAPIServicechannal(
                AppPreference.getInstance!!
                .getStringPreference("app_rtc_url")
            )
            val call = apiService.getVideo(
                AppPreference.getInstance!!
                .getStringPreference("GenerateRoom"),
                userId,
                "",
                AppPreference.getInstance!!.getStringPreference("prefred_gender")
            )
            call!!.enqueue(object : Callback<Room?> {
                override fun onResponse(call: Call<Room?>, response: Response<Room?>) {

                    Log.e(TAG, "onResponseWEB::::::::::::::::::::::: " + response.body())
                    if (response.body() != null) {
                        Log.e(
                            TAG,
                            "Show ads True Or False:::::::::: " + response.body()!!.flag
                        )
                        // Only the string "true" counts as a match; any other flag shows the
                        // no-user toast. A null body does nothing at all.
                        if (response.body()!!.flag == "true") {
                            // Profile and name are written to the "uri" and "name" preferences
                            // before callSingle is invoked with the server URL and channel.
                            AppPreference.getInstance!!
                                .setStringPreference("uri", response.body()!!.profile)
                            AppPreference.getInstance!!
                                .setStringPreference("name", response.body()!!.name)
                            WebrtcUtil().callSingle(
                                this@CallingActivity,
                                AppPreference.getInstance!!
                                    .getStringPreference("server_url")!!,
                                response.body()!!.channel!!,
                                true)
                            // The channel is published to GLOBLE only after callSingle has been
                            // started with it.
                            GLOBLE.channel = response.body()!!.channel!!;
                            Log.e(TAG, "onResponse: U_id " + GLOBLE.user_id)
                            Log.e(TAG, "onResponse: C_id" + GLOBLE.channel)
                        } else {
                            Toast.makeText(
                                this@CallingActivity,
                                "No User Found!!",
                                Toast.LENGTH_SHORT).show()
                        }

                    }
                }

                override fun onFailure(call: Call<Room?>, t: Throwable) {
                    Log.e(TAG, "onFailure: " + t.message)
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "onFailure: " + e.message)
        }
    }

    /**
     * Builds the number digit by digit as a string. The first digit is 1..9, so the result keeps
     * noOfDigit digits, and each later digit comes from nextInt(9), that is 0..8. For 9 digits the
     * result is at most 988888888, within Int range; more than 9 digits can make toInt throw.
     */
    private fun generateRandomNumber(noOfDigit: Int): Int {
        val random = Random()
        var digits = "" + (1 + random.nextInt(9))
        var j = 1
        while (j < noOfDigit) {
            digits += random.nextInt(9)
            j++
        }
        return digits.toInt()
    }

    /**
     * Cancelling stops onTick, so no room request can start after the user leaves.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        countDownTimer!!.cancel()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the self-reposting refresh runnable; otherwise it would keep posting every 500
        // ms after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
        countDownTimer!!.cancel()
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Any pause, such as the app going to the background, cancels the countdown and closes the
        // screen, so the search never resumes.
        countDownTimer!!.cancel()
        finish()
    }
}

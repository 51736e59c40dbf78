/*
 * Acts as the launch screen: on each resume it checks connectivity, then reports an install,
 * downloads remote settings into AppPreference and, after GLOBLE.SPLESHTIME_OUT, opens either
 * TermsAndCondiotion or StartActivty depending on the "agree" flag. Navigation is scheduled on the
 * main-looper handler from one of two places: setview, when a "google_full" value is already
 * stored from an earlier fetch, or the getdata success callback otherwise. The apiCall field links
 * the two so that getdata does not schedule again once setview has. onPause clears the handler, so
 * a pending jump is dropped while the screen is not in front.
 */
package com.garnotro.videochat.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity

import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.retrofit.ApiUtils
import com.garnotro.videochat.retrofit.model.AdResponse
import com.garnotro.videochat.retrofit.model.DataItem
import com.garnotro.videochat.retrofit.model.install.InstallResponse
import com.garnotro.videochat.util.AppPreference
import com.garnotro.videochat.util.GLOBLE
import com.thecode.aestheticdialogs.AestheticDialog
import com.thecode.aestheticdialogs.DialogAnimation
import com.thecode.aestheticdialogs.DialogStyle
import com.thecode.aestheticdialogs.DialogType
import com.thecode.aestheticdialogs.OnDialogClickListener

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : BaseClass() {

    /**
     * Bound to the main looper, so the delayed navigation runs on the UI thread; onPause clears
     * every callback and message posted to it.
     */
    private var handler = Handler(Looper.getMainLooper())
    val TAG = " SpleshAct"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Written with a fixed value on every creation; nothing in this class reads it back.
        AppPreference.getInstance!!.setStringPreference("sku", "sku")


    }

    /**
     * Checked on each onResume; false when there is no active network at all, or when the active
     * one is not connected.
     */
    val isConnected: Boolean
        get() {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        }

    private fun alert() {
        // Shown when onResume finds no connection. It is not cancelable, so the only way out is
        // its button, which dismisses it and closes the splash, ending the launch.
        AestheticDialog.Builder(this, DialogStyle.EMOTION, DialogType.ERROR)
                .setTitle("Connection Failed")
                .setMessage("Please Turn On Internet Connection!!!")
                .setCancelable(false)

                .setDarkMode(true)
                .setGravity(Gravity.CENTER)
                .setAnimation(DialogAnimation.SHRINK)
                .setOnClickListener(object : OnDialogClickListener {
                    override fun onClick(dialog: AestheticDialog.Builder) {
                        dialog.dismiss()
                        finish()
                    }
                })
                .show()
    }

    /**
     * Runs on first show and on every return to the front, so the connectivity check and both
     * network calls repeat each time.
     */
    override fun onResume() {
        super.onResume()

        if (isConnected) {
            setview()
        } else {
            alert()
        }

    }

    /**
     * A pending navigation is dropped when the splash leaves the front; onResume schedules it again.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Schedules navigation at once only when an earlier run stored a non-empty "google_full"; on a
     * first run that value is still empty, so the jump waits for getdata to succeed. In both cases
     * it then marks first_launch true and starts the install report and the settings fetch, which
     * run side by side and may finish in either order.
     */
    private fun setview() {
        if (AppPreference.getInstance!!.getStringPreference("google_full") != "") {
            apiCall = true
            initAds()
            handler.postDelayed({
                // Users who have not accepted the terms are sent there first; finish() keeps Back
                // from returning to the splash.
                if (!AppPreference.getInstance!!.isBooleanPreference("agree")) {
                    startActivity(Intent(this, TermsAndCondiotion::class.java))
                    finish()
                } else {
                    startActivity(Intent(this, StartActivty::class.java))
                    finish()
                }
            }, GLOBLE.SPLESHTIME_OUT)
        }

        // Set just before callservice reads it, so callservice always sends the install request
        // when called from here.
        AppPreference.getInstance!!.setBooleanPreference("first_launch", true)
        callservice()
        getdata()
    }

    private fun callservice() {
        // The flag is cleared only when the server answers with flag "true"; a failed call or any
        // other flag value leaves it set.
        if (AppPreference.getInstance!!.isBooleanPreference("first_launch")) {
            val call = ApiUtils().getAPIService(resources.getString(R.string.url))
                    .install("api/install", resources.getString(R.string.app_name), packageName)
            call!!.enqueue(object : Callback<InstallResponse?> {
                override fun onResponse(call: Call<InstallResponse?>, response: Response<InstallResponse?>) {
                    if (response.body() != null) {
                        val installResponse = response.body()
                        if (installResponse!!.flag == "true") {
                            AppPreference.getInstance!!.setBooleanPreference("first_launch", false)
                        }
                    }
                }

                override fun onFailure(call: Call<InstallResponse?>, t: Throwable) {
                    Log.e(TAG, "onFailure: " + t.message)
                }
            })
        }
    }



    /**
     * Fetches the settings list for this package and copies it into AppPreference. If the body is
     * null, its flag is false or the call fails, nothing is stored and no navigation is scheduled
     * here, so a run with an empty "google_full" stays on the splash.
     */
    fun getdata(){
        val call = ApiUtils().getAPIService(resources.getString(R.string.url))
            .getAdData("api/get_data/$packageName")
        call!!.enqueue(object : Callback<AdResponse?> {
            override fun onResponse(call: Call<AdResponse?>, response: Response<AdResponse?>) {
                if (response.body() != null) {
                    if (response.body()!!.isFlag) {
                        // With the flag true, a null data list throws at this assertion.
                        val dataList: List<DataItem> = response.body()!!.data!!
                        Log.e(TAG, "onResponse: " + dataList.size + " items")
                        // Store each known remote setting under its own key
                        for (i in dataList.indices) {
                            // Keys outside this list are ignored. If a key repeats, the later item
                            // overwrites the earlier one; for example, two "sec" items with values
                            // 5 and then 10 leave "10" stored.
                            when (dataList[i].key) {
                                "google_banner" -> AppPreference.getInstance!!.setStringPreference("google_banner", dataList[i].value)
                                "google_full" -> AppPreference.getInstance!!.setStringPreference("google_full", dataList[i].value)
                                "Licence_Key" -> AppPreference.getInstance!!.setStringPreference("Licence_Key", dataList[i].value)
                                "mop_up_app_id" -> AppPreference.getInstance!!.setStringPreference("mop_up_app_id", dataList[i].value)
                                "mop_up_banner" -> AppPreference.getInstance!!.setStringPreference("mop_up_banner", dataList[i].value)
                                "mop_up_native" -> AppPreference.getInstance!!.setStringPreference("mop_up_native", dataList[i].value)
                                "mop_up_full" -> AppPreference.getInstance!!.setStringPreference("mop_up_full", dataList[i].value)
                                "iron_appkey" -> AppPreference.getInstance!!.setStringPreference("iron_appkey", dataList[i].value)
                                "privacy_policy" -> AppPreference.getInstance!!.setStringPreference("privacy_policy", dataList[i].value)
                                "server_ip" -> AppPreference.getInstance!!.setStringPreference("server_ip", dataList[i].value)
                                "ad_count" -> AppPreference.getInstance!!.setStringPreference("ad_count", dataList[i].value)
                                "ad_flow" -> AppPreference.getInstance!!.setStringPreference("ad_flow", dataList[i].value)
                                "g_load" -> AppPreference.getInstance!!.setStringPreference("g_load", dataList[i].value)
                                "sec" -> AppPreference.getInstance!!.setStringPreference("sec", dataList[i].value)
                                "ad_show" -> AppPreference.getInstance!!.setStringPreference("ad_show", dataList[i].value)
                                "google_native" -> AppPreference.getInstance!!.setStringPreference("google_native", dataList[i].value)
                                "google_open_ad" -> AppPreference.getInstance!!.setStringPreference("google_open_ad", dataList[i].value)
                                "back_camera_1" -> AppPreference.getInstance!!.setStringPreference("back_camera_1", dataList[i].value)
                                "back_camera_2" -> AppPreference.getInstance!!.setStringPreference("back_camera_2", dataList[i].value)
                                "back_camera_3" -> AppPreference.getInstance!!.setStringPreference("back_camera_3", dataList[i].value)
                                "back_camera_text_1" -> AppPreference.getInstance!!.setStringPreference("back_camera_text_1", dataList[i].value)
                                "back_camera_text_2" -> AppPreference.getInstance!!.setStringPreference("back_camera_text_2", dataList[i].value)
                                "back_camera_text_3" -> AppPreference.getInstance!!.setStringPreference("back_camera_text_3", dataList[i].value)
                                "PrivacyPolicy" -> AppPreference.getInstance!!.setStringPreference("PrivacyPolicy", dataList[i].value)
                                "TermsOfService" -> AppPreference.getInstance!!.setStringPreference("TermsOfService", dataList[i].value)
                                "GenerateRoom" -> AppPreference.getInstance!!.setStringPreference("GenerateRoom", dataList[i].value)
                                "DeleteRoom" -> AppPreference.getInstance!!.setStringPreference("DeleteRoom", dataList[i].value)
                                "ReportUser" -> AppPreference.getInstance!!.setStringPreference("ReportUser", dataList[i].value)
                                "server_url" -> AppPreference.getInstance!!.setStringPreference("server_url", dataList[i].value)
                                "app_rtc_url" -> AppPreference.getInstance!!.setStringPreference("app_rtc_url", dataList[i].value)
                                "main_data_url" -> AppPreference.getInstance!!.setStringPreference("main_data_url", dataList[i].value)
                                "IceServer_udp_stun" -> AppPreference.getInstance!!.setStringPreference("IceServer_udp_stun", dataList[i].value)
                                "IceServer_tcp_turn" -> AppPreference.getInstance!!.setStringPreference("IceServer_tcp_turn", dataList[i].value)
                                "IceServer_udp_turn" -> AppPreference.getInstance!!.setStringPreference("IceServer_udp_turn", dataList[i].value)
                                "IceServer_url" -> AppPreference.getInstance!!.setStringPreference("IceServer_url", dataList[i].value)
                                "IceServer_user_name" -> AppPreference.getInstance!!.setStringPreference("IceServer_user_name", dataList[i].value)
                                "IceServer_password" -> AppPreference.getInstance!!.setStringPreference("IceServer_password", dataList[i].value)
                            }
                        }
                        Log.e(TAG, "onResponse:Privacies " + AppPreference.getInstance!!.getStringPreference("PrivacyPolicy"))
                        Log.e(TAG, "onResponse:TERMS " + AppPreference.getInstance!!.getStringPreference("TermsOfService"))
                        // Marks that a successful fetch has stored the settings.
                        AppPreference.getInstance!!.setBooleanPreference("show", true)
                        // Skipped when setview already scheduled from the cached value, so one
                        // resume never queues two jumps. Because apiCall is never reset, a later
                        // resume after a pause reaches navigation only through setview's cached
                        // branch.
                        if (!apiCall) {
                            apiCall = true
                            initAds()
                            handler.postDelayed({
                                if (!AppPreference.getInstance!!.isBooleanPreference("agree")) {
                                    startActivity(Intent(this@SplashActivity, TermsAndCondiotion::class.java))
                                    finish()
                                } else {
                                    startActivity(Intent(this@SplashActivity, StartActivty::class.java))
                                }
                                // Runs after either branch, so the splash closes whichever screen
                                // was opened.
                                finish()
                            }, GLOBLE.SPLESHTIME_OUT)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<AdResponse?>, t: Throwable) {
                Log.e("TAG", "onFailure: " + t.message)
            }
        })
    }

    /**
     * Per-instance flag that becomes true once navigation has been scheduled by either setview or
     * getdata.
     */
    private var apiCall = false
}

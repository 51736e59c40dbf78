/*
 * Lets the user pick which gender to be matched with, then opens CallingActivity. The choice is
 * kept in the "prefred_gender" preference as one of three fixed strings: "male_gender",
 * "FEMALE_GENDER" or "ALL_GENDER". Those exact spellings must agree between the restore block and
 * the three tap handlers, or a saved choice will not show its tick. On open the screen places ads
 * and ticks the option matching the stored value, and each tap saves its string and leaves only
 * its own tick visible. The next button blocks an empty choice; otherwise it waits for BaseClass
 * to call back from showInterstitialAds, then sets "GENDER_MATCH" and starts CallingActivity.
 */
package com.garnotro.videochat.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.util.AppPreference

class GenderMatchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gender_match)
        initview()

    }

    private fun initview() {
        BaseClass.getInstance(this,)!!
            .showNativeAd(
                findViewById<LinearLayout>(
                    R.id.native_layout
                ), findViewById(R.id.iv10)
            )
        BaseClass.getInstance(this,)!!
            .showBannerAd2(
                findViewById<FrameLayout>(
                    R.id.banner_layout
                ), "banner"
            )

        // The comparisons are exact and case sensitive. A stored value that matches none of the
        // three literals leaves every tick at its layout default.
        if (AppPreference.getInstance!!.getStringPreference("prefred_gender") != "") {
            if (AppPreference.getInstance!!.getStringPreference("prefred_gender") == "male_gender") {
                findViewById<ImageView>(R.id.iv_man_tick).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_female_tick).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_all_tick).visibility = View.GONE
            } else if (AppPreference.getInstance!!.getStringPreference("prefred_gender") == "FEMALE_GENDER") {
                findViewById<ImageView>(R.id.iv_man_tick).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_female_tick).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_all_tick).visibility = View.GONE
            } else if (AppPreference.getInstance!!.getStringPreference("prefred_gender") == "ALL_GENDER") {
                findViewById<ImageView>(R.id.iv_man_tick).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_female_tick).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_all_tick).visibility = View.VISIBLE
            }
        }
        // Each handler sets all three ticks, so exactly one is visible after any tap whatever the
        // earlier state.
        findViewById<RelativeLayout>(R.id.iv_male_gender).setOnClickListener {
            AppPreference.getInstance!!.setStringPreference("prefred_gender", "male_gender")
            findViewById<ImageView>(R.id.iv_man_tick).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_female_tick).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_all_tick).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.iv_female_gender).setOnClickListener {
            AppPreference.getInstance!!.setStringPreference("prefred_gender", "FEMALE_GENDER")
            findViewById<ImageView>(R.id.iv_man_tick).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_female_tick).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_all_tick).visibility = View.GONE
        }


        findViewById<RelativeLayout>(R.id.iv_all_gender).setOnClickListener {
            AppPreference.getInstance!!.setStringPreference("prefred_gender", "ALL_GENDER")
            findViewById<ImageView>(R.id.iv_man_tick).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_female_tick).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_all_tick).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.iv_hobby_next).setOnClickListener {

            // This reads the stored preference, so a choice saved on an earlier visit is enough
            // even when nothing was tapped this time.
            if (AppPreference.getInstance!!.getStringPreference("prefred_gender") == "") {
                Toast.makeText(this, "Please select  youre prefred Gender", Toast.LENGTH_SHORT)
                    .show()
            } else {
                BaseClass.getInstance(this)!!
                    .showInterstitialAds(object : BaseClass.InterstitialDismissCallback {
                        override fun callbackCall() {
                            // This runs only when BaseClass invokes callbackCall. If that call
                            // never happens, neither the flag nor the navigation is reached.
                            AppPreference.getInstance!!.setBooleanPreference(
                                "GENDER_MATCH",
                                true
                            )
                            val intent = Intent( this@GenderMatchActivity, CallingActivity::class.java)
                            // FLAG_ACTIVITY_SINGLE_TOP reuses CallingActivity when it is already
                            // at the top of the task instead of stacking a second copy.
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            startActivity(intent)
                        }
                    })


            }
        }

    }

}

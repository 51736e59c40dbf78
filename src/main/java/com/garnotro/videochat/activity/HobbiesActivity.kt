/*
 * Lets the user toggle four hobby choices, each stored as a boolean preference, and moves on to
 * BirthActivity once at least one is chosen. On start, setview restores the saved choices: for
 * each true preference it sets a flag, shows a check icon and adds one to the shared counter
 * hobby. Each row's click listener flips the same three things plus the preference, so flag, icon,
 * preference and counter stay in step. The next button reads only the counter, and navigation
 * happens inside the interstitial dismiss callback.
 */
package com.garnotro.videochat.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.util.AppPreference

class HobbiesActivity : AppCompatActivity() {
    /**
     * Count of selected hobbies. It has to match the number of true flags, because the next button
     * checks only this value. Example: two saved preferences give 2, and tapping one of those rows
     * drops it to 1, which still allows moving on.
     */
    var hobby=0
    /**
     * Each flag mirrors one row: flagswim goes with the seiing key and rl_hobby1, flagwater with
     * swiming and rl_hobby2, flagwalk with walk and rl_hobby3, and flagknitting with knit and
     * rl_hobby4.
     */
    var flagswim=false
    var flagwater=false
    var flagwalk=false
    var flagknitting=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hobbies)
        setview()
    }

    private fun setview() {
        BaseClass.getInstance(this)!!.showNativeAd(
            findViewById(R.id.native_layout), findViewById(R.id.iv6)
        )
        BaseClass.getInstance(this)!!.showBannerAd2(findViewById(R.id.banner_layout), "banner")

        // Setting the flag here is what makes the first tap on an already saved row unselect it
        // rather than add it a second time.
        if (AppPreference.getInstance!!.isBooleanPreference("seiing")) {
            findViewById<ImageView>(R.id.iv_hobby1).visibility = View.VISIBLE
            hobby=hobby+1
            flagswim=true
        } else {
            findViewById<ImageView>(R.id.iv_hobby1).visibility = View.GONE
        }

        if (AppPreference.getInstance!!.isBooleanPreference("swiming")) {
            findViewById<ImageView>(R.id.iv_hobby2).visibility = View.VISIBLE
            hobby=hobby+1
            flagwater=true
        } else {
            findViewById<ImageView>(R.id.iv_hobby2).visibility = View.GONE
        }

        if (AppPreference.getInstance!!.isBooleanPreference("walk")) {
            findViewById<ImageView>(R.id.iv_hobby3).visibility = View.VISIBLE
            hobby=hobby+1
            flagwalk=true
        } else {
            findViewById<ImageView>(R.id.iv_hobby3).visibility = View.GONE
        }

        if (AppPreference.getInstance!!.isBooleanPreference("knit")) {
            findViewById<ImageView>(R.id.iv_hobby4).visibility = View.VISIBLE
            hobby=hobby+1
            flagknitting=true
        } else {
            findViewById<ImageView>(R.id.iv_hobby4).visibility = View.GONE
        }

        // Each tap toggles the row. An unselected row becomes selected, is saved as true and adds
        // one to the counter. A selected row is saved as false and the counter drops by one.
        // Because the flag guards both branches, repeated taps never push the count past four or
        // below zero.
        findViewById<RelativeLayout>(R.id.rl_hobby1).setOnClickListener {
            if(!flagswim){
                flagswim=true
                hobby=hobby+1
                AppPreference.getInstance!!.setBooleanPreference("seiing", true)
                findViewById<ImageView>(R.id.iv_hobby1).visibility = View.VISIBLE
            } else {
                AppPreference.getInstance!!.setBooleanPreference("seiing", false)
                findViewById<ImageView>(R.id.iv_hobby1).visibility = View.GONE
                flagswim=false
                hobby=hobby-1
            }
        }

        findViewById<RelativeLayout>(R.id.rl_hobby2).setOnClickListener {
            if(!flagwater){
                flagwater=true
                hobby=hobby+1
                AppPreference.getInstance!!.setBooleanPreference("swiming", true)
                findViewById<ImageView>(R.id.iv_hobby2).visibility = View.VISIBLE
            } else {
                AppPreference.getInstance!!.setBooleanPreference("swiming", false)
                findViewById<ImageView>(R.id.iv_hobby2).visibility = View.GONE
                flagwater=false
                hobby=hobby-1
            }
        }

        findViewById<RelativeLayout>(R.id.rl_hobby3).setOnClickListener {
            if(!flagwalk){
                flagwalk=true
                hobby=hobby+1
                AppPreference.getInstance!!.setBooleanPreference("walk", true)
                findViewById<ImageView>(R.id.iv_hobby3).visibility = View.VISIBLE
            } else {
                AppPreference.getInstance!!.setBooleanPreference("walk", false)
                findViewById<ImageView>(R.id.iv_hobby3).visibility = View.GONE
                flagwalk=false
                hobby=hobby-1
            }
        }

        findViewById<RelativeLayout>(R.id.rl_hobby4).setOnClickListener {
            if(!flagknitting){
                flagknitting=true
                hobby=hobby+1
                AppPreference.getInstance!!.setBooleanPreference("knit", true)
                findViewById<ImageView>(R.id.iv_hobby4).visibility = View.VISIBLE
            } else {
                AppPreference.getInstance!!.setBooleanPreference("knit", false)
                findViewById<ImageView>(R.id.iv_hobby4).visibility = View.GONE
                flagknitting=false
                hobby=hobby-1
            }
        }

        findViewById<ImageView>(R.id.iv_hobby_next).setOnClickListener({
            // With nothing selected, only a toast is shown. Otherwise the interstitial runs first,
            // and HOBBY_SELECT, the BirthActivity launch and finish() all wait for its dismiss
            // callback, so none of them happen unless that callback is called.
            if (hobby==0){
                Toast.makeText(this,"Please Select One Hobby!",Toast.LENGTH_SHORT).show()
            } else {
                BaseClass.getInstance(this)!!.showInterstitialAds(object : BaseClass.InterstitialDismissCallback {
                    override fun callbackCall() {
                        AppPreference.getInstance!!.setBooleanPreference("HOBBY_SELECT", true)
                        val intent = Intent(this@HobbiesActivity, BirthActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        finish()
                    }
                })
            }
        })
    }

}

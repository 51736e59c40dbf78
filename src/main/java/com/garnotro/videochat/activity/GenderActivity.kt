/*
 * Collects the user's age and gender as one step in a chain of screens, storing both through
 * AppPreference. On open it places ads in the layout, restores any saved age into the number
 * picker (30 when none is saved) and ticks the saved gender. Tapping a gender saves it at once,
 * while the age is only held in previousAge until next is pressed. Next refuses to continue
 * without a saved gender; otherwise, once BaseClass calls back from showInterstitialAds, it saves
 * the age and a "GENDER_SELECT" flag and moves to HobbiesActivity.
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
import com.shawnlin.numberpicker.NumberPicker

class GenderActivity : AppCompatActivity() {


    /**
     * Holds the picker's age in memory and starts at 30 to match the picker default. It is written
     * to preferences only inside the interstitial callback.
     */
    var previousAge: Int = 30
    private var TAG = "GenderActivity"
    @JvmField var userId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gender)
        setview()
    }

    private fun setview() {
        BaseClass.getInstance(this,)!!
            .showNativeAd(
                findViewById<LinearLayout>(
                    R.id.native_layout
                ), findViewById(R.id.iv5)
            )
        BaseClass.getInstance(this,)!!
            .showBannerAd2(
                findViewById<FrameLayout>(
                    R.id.banner_layout
                ), "banner"
            )

        // A stored age of 0 counts as "nothing saved", so a stored 0 shows the default 30 instead.
        if (AppPreference.getInstance!!.getIntPreference("age") != 0) {
            previousAge = AppPreference.getInstance!!.getIntPreference("age")
            findViewById<NumberPicker>(R.id.numberPicker).value =
                AppPreference.getInstance!!.getIntPreference("age")
        } else {
            findViewById<NumberPicker>(R.id.numberPicker).value = 30
        }


        // Tracks every picker change. Without it, previousAge would keep the restored or default
        // value and that is what would be saved.
        findViewById<NumberPicker>(R.id.numberPicker).setOnValueChangedListener { picker, oldVal, newVal ->
            previousAge = newVal
        }


        // If the stored gender is empty, or is anything other than "m" or "f", both ticks keep
        // their layout defaults.
        if (AppPreference.getInstance!!.getStringPreference("gender") != "") {
            if (AppPreference.getInstance!!.getStringPreference("gender") == "m") {
                findViewById<ImageView>(R.id.iv_boytick).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_girltick).visibility = View.GONE
            } else if (AppPreference.getInstance!!.getStringPreference("gender") == "f") {
                findViewById<ImageView>(R.id.iv_boytick).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_girltick).visibility = View.VISIBLE

            }

        }


        // The gender is stored on tap rather than on next, so it stays saved even if the user
        // leaves before pressing next.
        findViewById<RelativeLayout>(R.id.rl_boy).setOnClickListener {
            AppPreference.getInstance!!.setStringPreference("gender", "m")
            findViewById<ImageView>(R.id.iv_boytick).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_girltick).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rl_girl).setOnClickListener {
            AppPreference.getInstance!!.setStringPreference("gender", "f")
            findViewById<ImageView>(R.id.iv_boytick).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_girltick).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.iv_gender_next).setOnClickListener {
            // This checks the stored preference, not the ticks, so a gender saved on an earlier
            // visit also lets the user continue.
            if (AppPreference.getInstance!!.getStringPreference("gender") == "") {
                Toast.makeText(this, "Please Select Gender", Toast.LENGTH_SHORT).show()
            } else {
                BaseClass.getInstance(this)!!
                    .showInterstitialAds(object : BaseClass.InterstitialDismissCallback {
                        override fun callbackCall() {
                            AppPreference.getInstance!!.setBooleanPreference(
                                "GENDER_SELECT",
                                true
                            )
                            // This saves the last picker value. For example, a restored 25
                            // scrolled to 28 stores 28.
                            AppPreference.getInstance!!.setIntPreference("age", previousAge)
                            val intent = Intent(this@GenderActivity, HobbiesActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            startActivity(intent)
                            // Finishing removes this screen, so pressing back from HobbiesActivity
                            // does not return here.
                            finish()

                        }

                    })

            }
        }
    }
}

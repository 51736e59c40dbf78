/*
 * Lets the user pick one of three age groups, saves the choice under the "keyage" preference and
 * shows a check mark only on the chosen row. On creation it shows a native ad and a banner ad,
 * then restores the mark from any stored value. Each row click rewrites both the stored value and
 * the marks. Continue is refused until a value exists; after that it waits for the interstitial's
 * dismiss callback, then records completion and moves on.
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

class PrefredAgeActivty : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prefred_age_activty)
        setview()
    }

    private fun setview() {
        // The native ad is placed into native_layout, with iv2 passed as the second view.
        BaseClass.getInstance(this)!!.showNativeAd(findViewById<LinearLayout>(R.id.native_layout), findViewById<ImageView>(R.id.iv2))
        BaseClass.getInstance(this)?.showBannerAd2(
            findViewById<FrameLayout>(R.id.banner_layout),
            "banner"
        )
        // An empty string means no age has been chosen, and the layout's default marks stay as
        // they are. A stored value other than "yong", "aged" or "old" also matches no branch and
        // leaves them unchanged.
        if (!AppPreference.getInstance!!.getStringPreference("keyage").equals("")) {
            if (AppPreference.getInstance!!.getStringPreference("keyage").equals("yong")) {
                findViewById<ImageView>(R.id.IvYoung).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.IvAdults).visibility = View.GONE
                findViewById<ImageView>(R.id.IvOld).visibility = View.GONE
            } else if (AppPreference.getInstance!!.getStringPreference("keyage").equals("aged")) {
                findViewById<ImageView>(R.id.IvYoung).visibility = View.GONE
                findViewById<ImageView>(R.id.IvAdults).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.IvOld).visibility = View.GONE
            } else if (AppPreference.getInstance!!.getStringPreference("keyage").equals("old")) {
                findViewById<ImageView>(R.id.IvYoung).visibility = View.GONE
                findViewById<ImageView>(R.id.IvAdults).visibility = View.GONE
                findViewById<ImageView>(R.id.IvOld).visibility = View.VISIBLE
            }
        }
        // Each row stores its token at once, so the choice persists even if the user leaves
        // without pressing continue. The tokens written here must match the strings checked above,
        // for example "yong" for the young row.
        findViewById<RelativeLayout>(R.id.RlYound).setOnClickListener(View.OnClickListener {
            AppPreference.getInstance!!.setStringPreference("keyage","yong")
            findViewById<ImageView>(R.id.IvYoung).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.IvAdults).visibility = View.GONE
            findViewById<ImageView>(R.id.IvOld).visibility = View.GONE
        })

        findViewById<RelativeLayout>(R.id.RlAdults).setOnClickListener(View.OnClickListener {
            AppPreference.getInstance!!.setStringPreference("keyage","aged")

            findViewById<ImageView>(R.id.IvYoung).visibility = View.GONE
            findViewById<ImageView>(R.id.IvAdults).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.IvOld).visibility = View.GONE
        })

        findViewById<RelativeLayout>(R.id.Rlold).setOnClickListener(View.OnClickListener {

            AppPreference.getInstance!!.setStringPreference("keyage","old")

            findViewById<ImageView>(R.id.IvYoung).visibility = View.GONE
            findViewById<ImageView>(R.id.IvAdults).visibility = View.GONE
            findViewById<ImageView>(R.id.IvOld).visibility = View.VISIBLE
        })

        findViewById<ImageView>(R.id.IvContinuePre).setOnClickListener(View.OnClickListener {

            // The preference is read again on each tap, so a value saved in an earlier session
            // also passes this check.
            if (AppPreference.getInstance!!.getStringPreference("keyage").equals("")) {
                Toast.makeText(this, "Please Select Prefrred Age", Toast.LENGTH_SHORT).show()
            } else {
                BaseClass.getInstance(this)!!.showInterstitialAds(object :
                    BaseClass.InterstitialDismissCallback {
                    // This runs only when the ad flow calls back. PRE_AGE_SELECT is set before the
                    // navigation.
                    override fun callbackCall() {
                        AppPreference.getInstance!!.setBooleanPreference("PRE_AGE_SELECT",true)

                        val i = Intent(this@PrefredAgeActivty, NameActivity::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(i)
                        // Finishing removes this screen from the back stack, so pressing Back from
                        // NameActivity does not return here.
                        finish()

                    }
                })
            }


        })

    }
}

/*
 * Asks for a user name, prefilled from the username preference, and on continue stores it and
 * opens GenderActivity after an interstitial ad. This activity is not finished, so it stays on the
 * back stack beneath the next screen.
 */
package com.garnotro.videochat.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.util.AppPreference

class NameActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_name)
        setview()
    }

    private fun setview() {
        BaseClass.getInstance(this)!!.showNativeAd(findViewById(R.id.native_layout),findViewById(R.id.iv3))
        BaseClass.getInstance(this)!!.showBannerAd2(findViewById(R.id.banner_layout), "banner")

        if(AppPreference.getInstance!!.getStringPreference("username")!==" "){
            findViewById<EditText>(R.id.EdName).setText(AppPreference.getInstance!!.getStringPreference("username"))
        }

        findViewById<ImageView>(R.id.IvNameContinue).setOnClickListener {

            // isEmpty checks the raw text, so a name made only of spaces passes this check and is
            // saved.
            if (findViewById<EditText>(R.id.EdName).text.isEmpty()) {
                Toast.makeText(this, "Fill this Field", Toast.LENGTH_SHORT).show()
            } else {
                // The name is written before the ad is shown, while NAME_SELECT is set only in the
                // dismiss callback together with the navigation.
                AppPreference.getInstance!!.setStringPreference("username",findViewById<EditText>(R.id.EdName).text.toString())
                BaseClass.getInstance(this)!!.showInterstitialAds(object : BaseClass.InterstitialDismissCallback {
                    override fun callbackCall() {
                        AppPreference.getInstance!!.setBooleanPreference("NAME_SELECT", true)
                        val intent = Intent(this@NameActivity, GenderActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                    }
                }
                )
            }
        }
    }

}

/*
 * Shows the start screen with a banner and routes the start button through an interstitial ad.
 * Only when BaseClass calls back does it open GotoVideoCall if the "Q3" flag is set, or
 * PrefredAgeActivty otherwise. share and rate take the clicked View, ignore it, and hand off to
 * another app; any failure in either just leaves the user on this screen.
 */
package com.garnotro.videochat.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.util.AppPreference

class StartActivty : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_activty)
        setview()
    }

    private fun setview() {

        // Safe call: when getInstance returns null the banner is skipped, unlike the button
        // handler below, which asserts non-null.
        BaseClass.getInstance(this)?.showBannerAd2(findViewById(R.id.banner_layout),"banner")

        findViewById<ImageView>(R.id.iv_letstart).setOnClickListener { view ->
            BaseClass.getInstance(this)!!.showInterstitialAds(object : BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    if (AppPreference.getInstance!!.isBooleanPreference("Q3"))
                        startActivity(Intent(this@StartActivty, GotoVideoCall::class.java))
                    else
                        startActivity(Intent(this@StartActivty, PrefredAgeActivty::class.java))
                }
            })
        }
    }

    fun share(view: View) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "My application name")
            var shareBody = "\n                \n"
            shareBody += "Let me recommend you this application\n\n"
            shareBody += "https://play.google.com/store/apps/details?id=$packageName"
            shareBody += "\n                \n                \n                "
            // trimIndent drops the first and last lines because they are blank; the text lines
            // have no indent, so the remaining lines keep their spacing.
            intent.putExtra(Intent.EXTRA_TEXT, shareBody.trimIndent())
            startActivity(Intent.createChooser(intent, "choose one"))
        } catch (e: Exception) {
        }
    }

    fun rate(view: View) {
        // The store id is read from the "PUB" preference rather than from packageName as in share.
        val uri = Uri.parse("market://details?id=" + AppPreference.getInstance!!.getStringPreference(("PUB")))
        // Without an app for the store link there is nothing to rate in, as with share.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
        }
    }

    companion object {
        private const val TAG = "StartActivty"
    }
}

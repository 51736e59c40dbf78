/*
 * Shows a screen with ads and a button leading to VideoCallTypeActivty, and turns the back button
 * into an exit confirmation dialog. The go button sets the "CHANGE_SERVER" flag and starts the
 * next screen only after BaseClass calls back from showInterstitialAds. Each back press builds a
 * fresh dialog and keeps it in exitDialog, so a dialog still showing from an earlier press is
 * dismissed first. "Yes" closes the task's activities through finishAffinity, while "no" shows an
 * interstitial and then dismisses the dialog, leaving the user here.
 */
package com.garnotro.videochat.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.util.AppPreference

class GotoVideoCall : AppCompatActivity() {
    /**
     * Holds the most recent exit dialog so that a repeated back press can dismiss it before
     * creating another.
     */
    var exitDialog: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goto_videocall)
        setview()

    }

    private fun setview() {
        BaseClass.getInstance(this,)!!
            .showNativeAd(
                findViewById<LinearLayout>(
                    R.id.native_layout
                ), findViewById(R.id.iv12)
            )
        BaseClass.getInstance(this,)!!
            .showBannerAd2(
                findViewById<FrameLayout>(
                    R.id.banner_layout
                ), "banner"
            )
        findViewById<ImageView>(R.id.iv_goto).setOnClickListener {

            BaseClass.getInstance(this)!!
                .showInterstitialAds(object : BaseClass.InterstitialDismissCallback {
                    override fun callbackCall() {
                        AppPreference.getInstance!!.setBooleanPreference(
                            "CHANGE_SERVER",
                            true
                        )
                        val intent = Intent(this@GotoVideoCall, VideoCallTypeActivty::class.java)
                        // With FLAG_ACTIVITY_CLEAR_TOP, if VideoCallTypeActivty already exists in
                        // the task, the activities above it are cleared and that instance is
                        // brought forward.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)

                    }

                })
        }

    }

    /**
     * super.onBackPressed is not called, so back never closes this screen directly and leaving
     * happens only through the dialog.
     */
    override fun onBackPressed() {
        try {
            // No dialog is built while the activity is finishing, since showing a window on a
            // finishing activity can fail.
            if (!isFinishing) {
                if (exitDialog != null) {
                    if (exitDialog!!.isShowing) {
                        exitDialog!!.dismiss()
                    }
                }
                exitDialog = Dialog(this, R.style.Theme_AppCompat_Dialog_Alert)
                exitDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                exitDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                exitDialog!!.setContentView(R.layout.dialog_exit)
                exitDialog!!.setCancelable(true)
                exitDialog!!.show()
                // The yes and no views are looked up after the dialog's content layout has been
                // set.
                val exitTxt = exitDialog!!.findViewById<TextView>(R.id.txt_yes)
                val noTxt = exitDialog!!.findViewById<TextView>(R.id.txt_no)
                exitTxt.setOnClickListener {
                    exitDialog!!.dismiss()
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity.
                    finishAffinity()
                }
                noTxt.setOnClickListener {
                    BaseClass.getInstance(this)!!
                        .showInterstitialAds(object : BaseClass.InterstitialDismissCallback {
                            override fun callbackCall() {
                                exitDialog!!.dismiss()
                            }
                        })

                }
            }
        } catch (e: Exception) {
            // Any exception raised while building the dialog is only logged, so in that case back
            // does nothing visible.
            Log.e(TAG, "onBackPressed: catch " + e.message);
        }
    }

    companion object {
        private const val TAG = "GotoVideoCall"
    }
}

/*
 * Shows a screen for reporting another user, with their name and profile picture taken from stored
 * preferences, seven reason rows, and two buttons that both send a report request. onCreate
 * inflates the layout and calls setview, which fills in the header, wires both buttons to
 * callservice and then calls makeview to wire the reason rows. Picking a reason only changes which
 * check mark is visible. callservice shows a spinner, builds the API service from a stored base
 * URL and enqueues the call. Its callback dismisses the spinner, then either closes the screen on
 * a non-null body or shows a failure toast.
 */
package com.garnotro.videochat.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.kaopiz.kprogresshud.KProgressHUD
import com.garnotro.videochat.R
import com.garnotro.videochat.retrofit.ApiUtils
import com.garnotro.videochat.retrofit.model.install.InstallResponse
import com.garnotro.videochat.util.AppPreference

import de.hdodenhof.circleimageview.CircleImageView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportActivity : AppCompatActivity() {
    /**
     * Stays null until the first callservice, which replaces it on each tap. Both callback paths
     * dismiss whatever spinner this field holds when the reply arrives.
     */
    private var hud: KProgressHUD? = null
    var fla1 = false
    var fla2 = false
    var fla3 = false
    var fla4 = false
    var fla5 = false
    var fla6 = false
    var fla7 = false
    /**
     * Set in setview from the "uri" preference. It is substituted into baseImagePath to form the
     * profile picture address.
     */
    var path: String? = null
    var baseImagePath: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        // Must run after setContentView, because every findViewById in setview and makeview looks
        // into the inflated layout.
        setview()
    }

    private fun setview() {
        val tvname = findViewById<TextView>(R.id.tv_username)
        // getInstance!! throws if the preference singleton is null. The same holds for every later
        // use in this class.
        tvname.text = AppPreference.getInstance!!.getStringPreference("name")
        baseImagePath = AppPreference.getInstance!!.getStringPreference("main_data_url")
        path = AppPreference.getInstance!!.getStringPreference("uri")
        // The picture address is the base URL with every "call/" replaced by the stored uri. For
        // example, base "host/call/" and uri "img/a.png" give "host/img/a.png". The !! on either
        // value throws if that stored value is null.
        Glide.with(this).load(baseImagePath!!.replace("call/", path!!))
                .into(findViewById<CircleImageView>(R.id.profile_image))
        // Both buttons start the same request. Neither one reads which reason row is shown as
        // checked.
        findViewById<TextView>(R.id.tv_report_block).setOnClickListener { callservice() }
        findViewById<TextView>(R.id.tv_report).setOnClickListener { callservice() }
        makeview()
    }

    // Each reason row shows only its own check mark and hides the others.
    private fun makeview() {
        // Each listener looks up all seven check marks again on every click instead of keeping
        // references.
        findViewById<RelativeLayout>(R.id.rb1).setOnClickListener {
            findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            findViewById<ImageView>(R.id.iv5).visibility = View.GONE
            findViewById<ImageView>(R.id.iv6).visibility = View.GONE
            findViewById<ImageView>(R.id.iv7).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rb2).setOnClickListener {
            findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            findViewById<ImageView>(R.id.iv5).visibility = View.GONE
            findViewById<ImageView>(R.id.iv6).visibility = View.GONE
            findViewById<ImageView>(R.id.iv7).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rb3).setOnClickListener {
            findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv3).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            findViewById<ImageView>(R.id.iv5).visibility = View.GONE
            findViewById<ImageView>(R.id.iv6).visibility = View.GONE
            findViewById<ImageView>(R.id.iv7).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rb4).setOnClickListener {
            findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv4).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv5).visibility = View.GONE
            findViewById<ImageView>(R.id.iv6).visibility = View.GONE
            findViewById<ImageView>(R.id.iv7).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rb5).setOnClickListener {
            findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            findViewById<ImageView>(R.id.iv5).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv6).visibility = View.GONE
            findViewById<ImageView>(R.id.iv7).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rb6).setOnClickListener {
            findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            findViewById<ImageView>(R.id.iv5).visibility = View.GONE
            findViewById<ImageView>(R.id.iv6).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv7).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rb7).setOnClickListener {
            findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            findViewById<ImageView>(R.id.iv5).visibility = View.GONE
            findViewById<ImageView>(R.id.iv6).visibility = View.GONE
            findViewById<ImageView>(R.id.iv7).visibility = View.VISIBLE
        }
    }

    private fun callservice() {
        // setCancellable(true) lets the user dismiss the spinner before the reply arrives. The
        // enqueued request is not cancelled by that, and its callback still runs.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show()

        // The base URL is read from preferences on each tap, so a changed "app_rtc_url" takes
        // effect on the next request.
        val mAPIService = ApiUtils().getAPIServicechannal(AppPreference.getInstance!!.getStringPreference("app_rtc_url"))
        // The report carries only the stored "ReportUser" string and the stored integer "userid".
        // Nothing chosen on this screen is sent.
        val call = mAPIService.getReport(AppPreference.getInstance!!.getStringPreference("ReportUser"),
                AppPreference.getInstance!!.getIntPreference("userid"))
        // enqueue returns at once and runs the request in the background. Retrofit on Android
        // delivers these callbacks on the main thread, which is why the Toast and finish calls can
        // run directly.
        call!!.enqueue(object : Callback<InstallResponse> {
            override fun onResponse(call: Call<InstallResponse>, response: Response<InstallResponse>) {
                // The spinner goes before the screen closes. A null body (for example a non-2xx
                // reply) leaves the screen open, so the user can report again.
                hud!!.dismiss()
                if (response.body() != null) {
                    Toast.makeText(this@ReportActivity, "Reported SucessFully", Toast.LENGTH_SHORT).show()
                    // Closing the activity returns to whichever screen started it.
                    finish()
                } else {
                    Toast.makeText(this@ReportActivity, "Report failed", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<InstallResponse>, t: Throwable) {
                // If the throwable has no message, string concatenation logs the text "null".
                Log.e("TAG", "onFailure: " + t.message)
                // After a network failure the screen stays open, and the user can tap either
                // button again to retry.
                hud!!.dismiss()
                Toast.makeText(this@ReportActivity, "Report failed", Toast.LENGTH_SHORT).show()
            }
        })
    }
}

/*
 * Collects the user's birth date, then routes onward, showing ads along the way. The chosen date
 * is saved in AppPreference under "birthDate" and read back into the date label each time the
 * screen is built, so an earlier choice carries over to later visits. Tapping the next arrow
 * requires a stored date. It then shows an interstitial and, once that is dismissed, opens
 * PermissionActivity if camera or storage permission is missing, or QuetionActivity1 when both are
 * granted.
 */
package com.garnotro.videochat.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.util.AppPreference

import java.util.Calendar

class BirthActivity : AppCompatActivity() {
    private var adLoadDialog: Dialog? = null
    private var dpd: DatePickerDialog? = null
    /**
     * Last date picked in this session, in the same d/M/yyyy form that is saved. Only the picker
     * callback writes it, and openNextActivity reads the saved preference rather than this field.
     */
    var birthdate = ""
    private var dialog: ProgressDialog? = null
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_birth)

        initview()
    }

    private fun initview() {

        // Banner and Native

        BaseClass.getInstance(this)!!.showNativeAd(
            findViewById(R.id.native_layout), findViewById(R.id.iv7)
        )

        BaseClass.getInstance(this)!!.showBannerAd2(findViewById<FrameLayout>(R.id.banner_layout), "banner")

        // Shows the previously saved date, so a returning user sees their earlier choice before
        // opening the picker.
        findViewById<TextView>(R.id.tv_date_select).text =
            AppPreference.getInstance!!.getStringPreference("birthDate")

        findViewById<TextView>(R.id.tv_date_select)
            .setOnClickListener {
                // The picker opens on today's year, month and day. Calendar months are zero-based,
                // which the date callback shifts back by one.
                val c = Calendar.getInstance()
                val mYear = c.get(Calendar.YEAR)
                val mMonth = c.get(Calendar.MONTH)
                val mDay = c.get(Calendar.DAY_OF_MONTH)
                // A new dialog is built on every tap and kept in dpd so its date picker can be
                // limited before show() is called.
                dpd = DatePickerDialog(this,
                    { view, year, monthOfYear, dayOfMonth ->
                        findViewById<TextView>(R.id.tv_date_select)
                            .setText("$dayOfMonth/${monthOfYear + 1}/$year")
                        // The month is shifted by one and nothing is zero-padded, so picking 5
                        // March 2000 (monthOfYear 2) stores "5/3/2000". Saving immediately keeps
                        // the value even if the user never taps next.
                        birthdate = "$dayOfMonth/${monthOfYear + 1}/$year"
                        AppPreference.getInstance!!.setStringPreference("birthDate", birthdate)
                    },
                    mYear,
                    mMonth,
                    mDay)
                // Latest selectable date lies 18 years in the past
                dpd!!.datePicker.maxDate =
                    System.currentTimeMillis() - 568025136000L
                dpd!!.show()


            }
        findViewById<ImageView>(R.id.iv_nextDate)
            .setOnClickListener {
                openNextActivity()
            }
    }

    private fun openNextActivity() {
        // The check reads the saved preference, not the birthdate field, so a date saved in an
        // earlier session is enough to proceed.
        if (AppPreference.getInstance!!.getStringPreference("birthDate") == "") {
            Toast.makeText(this, "Please select yore birth date!!", Toast.LENGTH_SHORT).show()
        } else {
            // Camera is checked first and storage second. Either one missing sends the user to
            // PermissionActivity; only when both are granted does the flow go straight to
            // QuetionActivity1.
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Navigation happens inside callbackCall, so the next screen opens only when
                // BaseClass invokes the dismiss callback for the interstitial.
                BaseClass.getInstance(this)!!.showInterstitialAds(
                    object : BaseClass.InterstitialDismissCallback {
                        override fun callbackCall() {
                            val intent = Intent(
                                this@BirthActivity,
                                PermissionActivity::class.java
                            )
                            // SINGLE_TOP reuses a PermissionActivity already on top of the stack
                            // instead of stacking another copy when the user taps repeatedly.
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            startActivity(intent)
                        }
                    })
            } else if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                BaseClass.getInstance(this)!!.showInterstitialAds(
                    object : BaseClass.InterstitialDismissCallback {
                        override fun callbackCall() {
                            val intent = Intent(
                                this@BirthActivity,
                                PermissionActivity::class.java
                            )
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            startActivity(intent)
                        }
                    })
            } else {
                BaseClass.getInstance(this)!!.showInterstitialAds(
                    object : BaseClass.InterstitialDismissCallback {
                        override fun callbackCall() {
                            startActivity(
                                Intent(
                                    this@BirthActivity,
                                    QuetionActivity1::class.java
                                )
                            )
                        }
                    })
            }
        }
    }

}

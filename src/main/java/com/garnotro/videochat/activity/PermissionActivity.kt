/*
 * Gates the flow on camera, external storage write and audio recording permissions, then shows an
 * interstitial and opens QuetionActivity1. Every path goes back through callPermission: the next
 * button, a full grant, the rationale dialog and a return from app settings. callPermission
 * re-checks all three and either requests them or continues. A denial with a rationale available
 * shows a dialog that asks again. A denial without one offers the system app settings page, and
 * cancelling there closes the activity.
 */
package com.garnotro.videochat.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import java.util.ArrayList
import java.util.HashMap

class PermissionActivity : AppCompatActivity() {
    /**
     * Last settings prompt built by explain(). It is kept so that a prompt still showing can be
     * dismissed before a new one replaces it.
     */
    private var alert: AlertDialog? = null
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so only this
     * screen's request is handled there.
     */
    private val permissionRequestCode = 22

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        setview()
    }

    private fun setview() {

        BaseClass.getInstance(this)!!.showNativeAd(findViewById(R.id.native_layout), findViewById(R.id.iv8))
        BaseClass.getInstance(this)!!.showBannerAd2(findViewById(R.id.banner_layout), "banner")

        findViewById<ImageView>(R.id.iv_permission_next).setOnClickListener({
            // callPermission asks for what is missing, or goes on when all three are granted.
            callPermission()
        })

    }

    private fun callPermission() {
        // When anything is missing, the request dialog is started and this returns false. The ad
        // and navigation therefore run only from a later call, after the grant.
        if (checkAndRequestPermissions()) {
            BaseClass.getInstance(this)?.showInterstitialAds(object : BaseClass.InterstitialDismissCallback{
                override fun callbackCall() {
                    nextActivity()
                }
            })
        }
    }

    private fun nextActivity(){
        val intent = Intent(this@PermissionActivity, QuetionActivity1::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    private fun checkAndRequestPermissions(): Boolean {
        val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        val listPermissionsNeeded = ArrayList<String>()
        // If any one of the three is missing, all three are requested together, including any
        // already granted.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED || storagePermission != PackageManager.PERMISSION_GRANTED || audioPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO)
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), permissionRequestCode)
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            // Each entry defaults to granted and is then overwritten from the results, so a
            // permission absent from the permissions array counts as granted in the check below.
            val perms = HashMap<String, Int>()
            perms[Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.RECORD_AUDIO] = PackageManager.PERMISSION_GRANTED

            // An empty result leaves the screen as it is, and the user has to tap next again.
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices)
                    perms[permissions[i]] = grantResults[i]

                if (perms[Manifest.permission.CAMERA] != null && perms[Manifest.permission.CAMERA] == PackageManager.PERMISSION_GRANTED &&
                        perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] != null && perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED &&
                        perms[Manifest.permission.RECORD_AUDIO] != null && perms[Manifest.permission.RECORD_AUDIO] == PackageManager.PERMISSION_GRANTED) {
                    // Granting all three re-enters callPermission, whose fresh check now passes
                    // and shows the ad before moving on.
                    callPermission()
                } else {

                    // When the platform reports a rationale for any of the three, the simple
                    // dialog is shown, and either of its buttons asks again. Otherwise explain()
                    // points the user to app settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        showDialogOK { _, which ->
                            when (which) {
                                DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE -> callPermission()
                            }
                        }
                    } else {
                        explain()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1006) {
            // back from the app settings screen
            callPermission()
        }
    }

    private fun showDialogOK(okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this)
                .setMessage("Some Permissions are required for this app")
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show()
    }


    private fun explain() {
        // Dismissing any earlier prompt keeps at most one of these dialogs on screen when several
        // denials arrive.
        if (alert != null) {
            if (alert!!.isShowing) {
                alert!!.dismiss()
            }
        }
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
                .setPositiveButton("Yes") { _, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                    // The request code 1006 is what onActivityResult matches to re-check
                    // permissions when the user returns from settings.
                    startActivityForResult(intent, 1006)
                }
                .setNegativeButton("Cancel") { _, _ -> finish() }.setCancelable(false)

        alert = dialog.create()
        alert!!.show()
    }
}

/*
 * Tests the permission screen's three outcomes. When all three permissions are granted, it goes on
 * to the first question. When a denial may be asked again, it explains and asks again. When a
 * denial is final, it offers the app's settings page or closes. denied() feeds a result with
 * storage refused straight into onRequestPermissionsResult, without a real request. The dialogs
 * that follow are read and clicked through their buttons.
 */
package com.garnotro.videochat

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.garnotro.videochat.activity.PermissionActivity
import com.garnotro.videochat.activity.QuetionActivity1
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PermissionTest : AppTest() {
    /**
     * Order matters: the request must list the permissions in this same order.
     */
    private val all = arrayOf(CAMERA, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO)

    private fun denied(permission: PermissionActivity) {
        permission.onRequestPermissionsResult(22, all, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED))
    }

    /**
     * The cast fails if the latest dialog is not an AppCompat AlertDialog.
     */
    private fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun grantingAllThreeGoesOnToTheQuestions() {
        val permission = launch(PermissionActivity::class.java)
        click(permission, R.id.iv_permission_next)
        val request = shadowOf(permission).lastRequestedPermission
        assertArrayEquals(all, request.requestedPermissions)
        // The grant goes into the package manager first, so checks made after the result see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*all)
        permission.onRequestPermissionsResult(request.requestCode, all, IntArray(3) { PERMISSION_GRANTED })
        assertStarted(QuetionActivity1::class.java)
        assertTrue(permission.isFinishing)

        // When all permissions are already granted, continue goes on without asking.
        val granted = launch(PermissionActivity::class.java)
        click(granted, R.id.iv_permission_next)
        assertStarted(QuetionActivity1::class.java)
    }

    @Test
    fun aDenialThatMayBeAskedAgainExplainsAndAsksAgain() {
        val permission = launch(PermissionActivity::class.java)
        // Allowing a rationale for storage makes the denial count as one that may be asked again.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true)
        denied(permission)
        assertTrue(texts(dialog().window!!.decorView).contains("Some Permissions are required for this app"))
        // In this dialog the negative button asks again.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertArrayEquals(all, shadowOf(permission).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun aFinalDenialOffersTheSettingsOrCloses() {
        val permission = launch(PermissionActivity::class.java)
        denied(permission)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(permission).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals("package:com.garnotro.videochat", settings.intent.dataString)
        // The settings page is opened for a result with request code 1006.
        assertEquals(1006, settings.requestCode)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*all)
        // The screen goes on after returning from settings, even with RESULT_CANCELED, because the
        // permissions are now granted.
        shadowOf(permission).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertStarted(QuetionActivity1::class.java)

        val second = launch(PermissionActivity::class.java)
        // The grants from earlier in this test remain, so storage is denied again here; without a
        // rationale, the denial is final.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE)
        denied(second)
        // In the final-denial dialog the negative button closes the screen.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(second.isFinishing)
    }
}

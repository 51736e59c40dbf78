/*
 * Checks the app's start-up: the application class, the night mode and that the launcher resolves
 * to the splash. Offline, the splash shows a dialog that cannot be cancelled and closes the app
 * when clicked. Online, it reports the install, stores the server's settings and sets the ad type.
 * After about five seconds it opens the terms or, once the terms are agreed, the start screen.
 */
package com.garnotro.videochat

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatDelegate
import com.garnotro.videochat.activity.SplashActivity
import com.garnotro.videochat.activity.StartActivty
import com.garnotro.videochat.activity.TermsAndCondiotion
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.util.NameApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SplashTest : AppTest() {
    @Test
    fun appStartsAtTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is NameApplication)
        // The app turns night mode off.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        prefs.setStringPreference("PUB", "stored")
        assertEquals("stored", prefs.getStringPreference("PUB"))
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        assertEquals(SplashActivity::class.java.name, app.packageManager.queryIntentActivities(launcher, 0)[0].activityInfo.name)
    }

    @Test
    fun offlineShowsConnectionFailedAndItsClickClosesTheApp() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the splash treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = launch(SplashActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Not cancelable, so the back button cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable)
        val content = dialog.findViewById<android.view.ViewGroup>(android.R.id.content)
        assertEquals(listOf("Connection Failed", "Please Turn On Internet Connection!!!"), texts(content))
        // A click on the dialog's content closes the dialog and finishes the splash.
        assertTrue(content.getChildAt(0).performClick())
        assertFalse(dialog.isShowing)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun onlineReportsTheInstallStoresTheSettingsAndOpensTheTerms() {
        val server = startServer()
        val splash = launch(SplashActivity::class.java)
        // Waits until both flags show that the fetched settings were stored.
        waitUntil { prefs.isBooleanPreference("show") && !prefs.isBooleanPreference("first_launch") }
        // The install report is form-encoded, with the space in the app name written as %20.
        assertEquals(listOf("app_name=Video%20Chat&p_name=com.garnotro.videochat"), server.installs)
        assertEquals("http://127.0.0.1:8099/pages/terms.html", prefs.getStringPreference("TermsOfService"))
        assertEquals("google-interstitial-unit", prefs.getStringPreference("google_full"))
        // The ad type is worked out from the settings the server sent.
        assertEquals("GOOGLE-IRON", BaseClass.AD_TYPE)
        idle(4900)
        // Nothing has started yet at 4.9 s.
        assertEquals(null, nextStarted())
        idle(100)
        // By 5 s the terms screen has started.
        assertStarted(TermsAndCondiotion::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun storedSettingsOpenTheStartScreenOnceAgreed() {
        // No server runs in this test, so the settings come only from these stored values.
        prefs.setStringPreference("google_full", "google-interstitial-unit")
        prefs.setStringPreference("ad_flow", "1")
        prefs.setBooleanPreference("agree", true)
        launch(SplashActivity::class.java)
        assertEquals("MO_PUB-GOOGLE", BaseClass.AD_TYPE)
        idle(5000)
        // The agree flag sends the splash to the start screen instead of the terms.
        assertStarted(StartActivty::class.java)
    }
}

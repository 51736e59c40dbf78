/*
 * Tests the report screen and the back-camera subscription screen. The report test gets a room
 * from the local server through the Retrofit service, stores it as the current partner, then
 * checks the reason ticks, the wait dialog, the toast and that the server received the report. The
 * subscription test checks the plan labels and prices, then shows that continue subscribes only
 * when BillingClient.paysForTests is set.
 */
package com.garnotro.videochat

import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.garnotro.videochat.activity.BackCameraSubscriptionActivity
import com.garnotro.videochat.activity.ReportActivity
import com.garnotro.videochat.retrofit.ApiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ReportAndSubscriptionTest : AppTest() {
    @Test
    fun reportSendsTheUserIdAndCloses() {
        val server = startServer()
        // execute() runs the request on this thread and returns the room whose name and profile
        // seed the preferences.
        val room = ApiUtils().getAPIServicechannal("http://127.0.0.1:8099/").getVideo("GenerateRoom", 7, "", "").execute().body()!!
        prefs.setIntPreference("userid", 7)
        prefs.setStringPreference("name", room.name)
        prefs.setStringPreference("uri", room.profile)
        storeSettings("main_data_url", "app_rtc_url", "ReportUser")
        val report = launch(ReportActivity::class.java)
        assertEquals(room.name, report.findViewById<TextView>(R.id.tv_username).text.toString())
        click(report, R.id.rb3)
        // Choosing a reason hides the other ticks.
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.iv3).visibility)
        assertEquals(View.GONE, report.findViewById<View>(R.id.iv1).visibility)
        click(report, R.id.tv_report_block)
        val hud = ShadowDialog.getLatestDialog()
        assertTrue(texts(hud.window!!.decorView).contains("Please wait"))
        // The report goes over the network, so the test waits in real time for the screen to
        // finish.
        waitUntil { report.isFinishing }
        assertFalse(hud.isShowing)
        assertEquals("Reported SucessFully", toast())
        // The server records the reported user's name.
        assertEquals(listOf(room.name), server.reports)
    }

    @Test
    fun backCameraShowsThePricesAndOnlyAPaidPurchaseSubscribes() {
        listOf("back_camera_1" to "back_camera_month", "back_camera_2" to "back_camera_week", "back_camera_3" to "back_camera_year",
            "back_camera_text_1" to "3 months", "back_camera_text_2" to "1 week", "back_camera_text_3" to "1 year", "sku" to "sku")
            .forEach { prefs.setStringPreference(it.first, it.second) }
        val subscription = launch(BackCameraSubscriptionActivity::class.java)
        // Lets the billing details post before the labels are read.
        idle()
        fun text(id: Int) = subscription.findViewById<TextView>(id).text.toString()
        assertEquals("3 months", text(R.id.tv_month))
        // The asserted per-day figures match the price divided by the days, rounded down: 149 / 7
        // ≈ 21.3 gives 21, and 1199 / 365 ≈ 3.3 gives 3.
        assertTrue(text(R.id.tv_week_price).endsWith(" 149.00") && text(R.id.tv_week_day).endsWith("21/day"))
        assertTrue(text(R.id.tv_month_price).endsWith(" 399.00") && text(R.id.tv_month_day).endsWith("4/day"))
        assertTrue(text(R.id.tv_year_price).endsWith(" 1199.00") && text(R.id.tv_year_day).endsWith("3/day"))

        click(subscription, R.id.iv_continue)
        idle()
        // With unpaid purchases, continue neither subscribes nor closes the screen.
        assertFalse(prefs.isBooleanPreference("subscribe"))
        assertFalse(subscription.isFinishing)
        BillingClient.paysForTests = true
        // Chooses the year plan before the paid purchase.
        click(subscription, R.id.rl_year)
        click(subscription, R.id.iv_continue)
        idle()
        assertTrue(prefs.isBooleanPreference("subscribe"))
        assertTrue(subscription.isFinishing)
    }
}

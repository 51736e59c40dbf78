/*
 * Drives the matching countdown against the local server. The helper idles one simulated second at
 * a time until a non-zero userid shows that a room was requested. The tests then check either the
 * stored partner and the call intent, or the toast and the screen closing when nobody matches.
 */
package com.garnotro.videochat

import appserver.AppServer
import com.garnotro.videochat.activity.CallingActivity
import com.garnotro.videochat.util.GLOBLE
import com.garnotro.videochat.web.videocall.CallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MatchingTest : AppTest() {
    /** Runs the countdown until its random second asks the server for a room. */
    private fun countDownToTheRequest(): CallingActivity {
        // Stores the three settings that the matching screen reads.
        storeSettings("app_rtc_url", "GenerateRoom", "server_url")
        val calling = launch(CallingActivity::class.java)
        // Waits at most 12 simulated seconds; a non-zero userid counts as the sign that the
        // request was sent.
        for (second in 1..12) {
            idle(1000)
            if (prefs.getIntPreference("userid") != 0) return calling
        }
        throw AssertionError("no room asked for")
    }

    @Test
    fun aMatchStoresThePartnerAndOpensTheCallOnItsChannel() {
        startServer()
        prefs.setStringPreference("prefred_gender", "male_gender")
        countDownToTheRequest()
        // A non-empty name means the server's reply was stored.
        waitUntil { prefs.getStringPreference("name") != "" }
        assertTrue(prefs.getStringPreference("name") in listOf("Ravi", "Arjun"))
        // The profile path follows from the name: a partner named X gives "photos/x.png".
        assertEquals("photos/" + prefs.getStringPreference("name")!!.lowercase() + ".png", prefs.getStringPreference("uri"))
        val call = nextStarted()!!
        assertEquals(CallActivity::class.java.name, call.component!!.className)
        assertEquals("ws://127.0.0.1:8099/signal", call.getStringExtra(CallActivity.SERVER_URL))
        assertEquals(GLOBLE.channel, call.getStringExtra(CallActivity.CHANNEL))
        assertEquals(prefs.getIntPreference("userid"), GLOBLE.user_id)
    }

    @Test
    fun noMatchToastsAndTheCountdownsEndClosesTheScreen() {
        // Offers a single female user, so no user matches.
        startServer(AppServer(listOf(AppServer.User("Meera", "photos/meera.png", "FEMALE_GENDER", false))))
        val calling = countDownToTheRequest()
        waitUntil { toast() == "No User Found!!" }
        assertNull(nextStarted())
        // Another 18 simulated seconds run the countdown out, and then the screen finishes.
        idle(18000)
        assertTrue(calling.isFinishing)
    }
}

/*
 * Covers the screens between onboarding and a call: the go-to-call screen with its exit dialog,
 * the choice between a random call and rooms, the gender choice before matching, and the room list
 * with its live counts. Each test launches one screen, clicks views by id and checks the started
 * intent, the stored preferences or the tick views. The last test checks that the timers behind
 * the live counts stop once their screen is destroyed.
 */
package com.garnotro.videochat

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garnotro.videochat.activity.CallingActivity
import com.garnotro.videochat.activity.GenderMatchActivity
import com.garnotro.videochat.activity.GotoVideoCall
import com.garnotro.videochat.activity.RoomActivity
import com.garnotro.videochat.activity.VideoCallTypeActivty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class CallChoiceTest : AppTest() {
    @Test
    fun gotoVideoCallGoesOnAndItsBackAsksBeforeClosing() {
        val goto = launch(GotoVideoCall::class.java)
        click(goto, R.id.iv_goto)
        val next = nextStarted()!!
        assertEquals(VideoCallTypeActivty::class.java.name, next.component!!.className)
        // Compares the whole flags value, so adding any other flag to this intent breaks the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.flags)
        assertTrue(prefs.isBooleanPreference("CHANGE_SERVER"))

        // The first back press opens the exit dialog instead of closing the screen.
        goto.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        // texts walks the dialog depth first, so the message comes before the two button labels.
        assertEquals(listOf("Do you want to exit?", "No", "Yes"), texts(exit.window!!.decorView))
        assertTrue(exit.findViewById<View>(R.id.txt_no).performClick())
        assertFalse(exit.isShowing)
        // Choosing No only closes the dialog, and the screen stays open.
        assertFalse(goto.isFinishing)
        goto.onBackPressed()
        // The second back press builds a new dialog, so the latest dialog is fetched again before
        // Yes is clicked.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_yes).performClick())
        assertTrue(goto.isFinishing)
    }

    @Test
    fun callTypeOpensTheRandomCallOrTheRooms() {
        val type = launch(VideoCallTypeActivty::class.java)
        click(type, R.id.iv_random_call)
        assertStarted(GenderMatchActivity::class.java)
        click(type, R.id.iv_rooms)
        assertStarted(RoomActivity::class.java)
    }

    @Test
    fun genderMatchIsStoredBeforeMatching() {
        val match = launch(GenderMatchActivity::class.java)
        click(match, R.id.iv_hobby_next)
        // The toast is compared as spelled, double space included, so changing the app's string
        // breaks this line.
        assertEquals("Please select  youre prefred Gender", toast())
        assertNull(nextStarted())
        click(match, R.id.iv_female_gender)
        // The choice is stored when it is tapped, before the continue click.
        assertEquals("FEMALE_GENDER", prefs.getStringPreference("prefred_gender"))
        assertEquals(View.VISIBLE, match.findViewById<View>(R.id.iv_female_tick).visibility)
        // Choosing one gender hides the other ticks.
        assertEquals(View.GONE, match.findViewById<View>(R.id.iv_all_tick).visibility)
        click(match, R.id.iv_hobby_next)
        assertStarted(CallingActivity::class.java)
        assertTrue(prefs.isBooleanPreference("GENDER_MATCH"))
    }

    @Test
    fun roomsShowALiveCountAndEachOpensTheMatching() {
        val rooms = launch(RoomActivity::class.java)
        // The half second lets the first count update run.
        idle(500)
        // Looks up tv_room1 to tv_room10 by name. A missing id gives 0, findViewById then returns
        // null and the test stops with an exception.
        val counts = (1..10).map { rooms.findViewById<TextView>(rooms.resources.getIdentifier("tv_room$it", "id", rooms.packageName)).text.toString() }
        // All ten rooms show the same count.
        assertEquals(1, counts.toSet().size)
        // The text reads as a number followed by "(Online)". For example, "3456(Online)" gives
        // 3456, which has to fall between 3000 and 4000.
        assertTrue(counts[0].removeSuffix("(Online)").toInt() in 3000..4000)
        click(rooms, R.id.rl_room10)
        assertStarted(CallingActivity::class.java)
    }

    @Test
    fun theLiveCountsStopWithTheirScreen() {
        // Pairs each screen with the view that its timer updates.
        listOf(RoomActivity::class.java to R.id.tv_room1, CallingActivity::class.java to R.id.tv_liveuser).forEach { (type, id) ->
            val screen = Robolectric.buildActivity(type).setup()
            val count = screen.get().findViewById<TextView>(id)
            // The screen is destroyed before the text is cleared.
            screen.pause().stop().destroy()
            count.text = ""
            idle(1000)
            // The text stays empty through a full second of posted work, which shows that no
            // update ran after destroy.
            assertEquals("", count.text.toString())
        }
    }
}

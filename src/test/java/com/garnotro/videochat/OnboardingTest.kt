/*
 * Walks the onboarding screens one at a time: terms, start, preferred age, name, gender, hobbies,
 * birth date and the question screens. Most tests first click continue with nothing chosen and
 * expect a toast and no start, then choose something and check the stored preference and the next
 * screen. The birth test also checks the date picker's limit and the permission gate, and the last
 * test follows the order of the question screens.
 */
package com.garnotro.videochat

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garnotro.videochat.activity.BirthActivity
import com.garnotro.videochat.activity.GenderActivity
import com.garnotro.videochat.activity.GotoVideoCall
import com.garnotro.videochat.activity.HobbiesActivity
import com.garnotro.videochat.activity.NameActivity
import com.garnotro.videochat.activity.PermissionActivity
import com.garnotro.videochat.activity.PrefredAgeActivty
import com.garnotro.videochat.activity.QuetionActivity1
import com.garnotro.videochat.activity.QuetionActivity2
import com.garnotro.videochat.activity.QuetionActivity3
import com.garnotro.videochat.activity.QuetionActivity4
import com.garnotro.videochat.activity.QuetionActivity5
import com.garnotro.videochat.activity.QuetionActivity6
import com.garnotro.videochat.activity.StartActivty
import com.garnotro.videochat.activity.TermsAndCondiotion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class OnboardingTest : AppTest() {
    @Test
    fun termsOpenTheirLinksAndAgreeingOpensTheStartScreen() {
        prefs.setStringPreference("TermsOfService", "http://127.0.0.1:8099/pages/terms.html")
        prefs.setStringPreference("PrivacyPolicy", "http://127.0.0.1:8099/pages/privacy.html")
        val terms = launch(TermsAndCondiotion::class.java)
        click(terms, R.id.tv_terms)
        // Comparing the toUri(0) strings checks the action and the data together, and also rules
        // out any extras or flags.
        assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8099/pages/terms.html")).toUri(0), nextStarted()!!.toUri(0))
        click(terms, R.id.tv_privacy)
        assertEquals(Uri.parse("http://127.0.0.1:8099/pages/privacy.html"), nextStarted()!!.data)
        click(terms, R.id.iv_agree)
        assertTrue(prefs.isBooleanPreference("agree"))
        assertStarted(StartActivty::class.java)
        assertTrue(terms.isFinishing)
    }

    @Test
    fun startScreenStartsSharesAndRates() {
        // The share and rate links are built from this package name.
        prefs.setStringPreference("PUB", "com.garnotro.videochat")
        val start = launch(StartActivty::class.java)
        click(start, R.id.iv_letstart)
        // Without Q3 set, starting leads into the questionnaire.
        assertStarted(PrefredAgeActivty::class.java)
        prefs.setBooleanPreference("Q3", true)
        click(start, R.id.iv_letstart)
        // Once Q3 is true, starting skips straight to the call screen.
        assertStarted(GotoVideoCall::class.java)

        clickText(start, "Share")
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent as its EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.garnotro.videochat"))
        clickText(start, "Rate")
        assertEquals(Uri.parse("market://details?id=com.garnotro.videochat"), nextStarted()!!.data)
        // From here on, starting an intent that no activity can handle throws; the click after
        // this passes only if the rate action survives that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        clickText(start, "Rate")
    }

    @Test
    fun preferredAgeIsStoredBeforeGoingOn() {
        val age = launch(PrefredAgeActivty::class.java)
        click(age, R.id.IvContinuePre)
        assertEquals("Please Select Prefrred Age", toast())
        assertNull(nextStarted())
        click(age, R.id.RlAdults)
        // The age choice is stored when it is tapped.
        assertEquals("aged", prefs.getStringPreference("keyage"))
        assertEquals(View.VISIBLE, age.findViewById<View>(R.id.IvAdults).visibility)
        assertEquals(View.GONE, age.findViewById<View>(R.id.IvYoung).visibility)
        click(age, R.id.IvContinuePre)
        assertStarted(NameActivity::class.java)
        assertTrue(age.isFinishing)
    }

    @Test
    fun nameIsStoredBeforeGoingOn() {
        val name = launch(NameActivity::class.java)
        click(name, R.id.IvNameContinue)
        assertEquals("Fill this Field", toast())
        assertNull(nextStarted())
        // Filling the field lets the second continue click pass.
        name.findViewById<EditText>(R.id.EdName).setText("Ann")
        click(name, R.id.IvNameContinue)
        assertEquals("Ann", prefs.getStringPreference("username"))
        assertStarted(GenderActivity::class.java)
    }

    @Test
    fun genderAndAgeAreStoredBeforeGoingOn() {
        val gender = launch(GenderActivity::class.java)
        click(gender, R.id.iv_gender_next)
        assertEquals("Please Select Gender", toast())
        assertNull(nextStarted())
        click(gender, R.id.rl_girl)
        assertEquals("f", prefs.getStringPreference("gender"))
        assertEquals(View.VISIBLE, gender.findViewById<View>(R.id.iv_girltick).visibility)
        assertEquals(View.GONE, gender.findViewById<View>(R.id.iv_boytick).visibility)
        click(gender, R.id.iv_gender_next)
        // Continue also stores an age of 30.
        assertEquals(30, prefs.getIntPreference("age"))
        assertStarted(HobbiesActivity::class.java)
    }

    @Test
    fun hobbiesToggleAndOneIsNeeded() {
        // walk starts out set. Clicking rl_hobby3 clears it and leaves no hobby, which is why
        // continue shows the toast.
        prefs.setBooleanPreference("walk", true)
        val hobbies = launch(HobbiesActivity::class.java)
        click(hobbies, R.id.rl_hobby3)
        click(hobbies, R.id.iv_hobby_next)
        assertEquals("Please Select One Hobby!", toast())
        assertNull(nextStarted())
        click(hobbies, R.id.rl_hobby2)
        assertTrue(prefs.isBooleanPreference("swiming"))
        // Choosing swimming leaves walk off.
        assertFalse(prefs.isBooleanPreference("walk"))
        click(hobbies, R.id.iv_hobby_next)
        assertStarted(BirthActivity::class.java)
    }

    @Test
    fun birthDateOfAnAdultLeadsToThePermissionsOrTheQuestions() {
        val birth = launch(BirthActivity::class.java)
        click(birth, R.id.iv_nextDate)
        assertEquals("Please select yore birth date!!", toast())
        click(birth, R.id.tv_date_select)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The latest date allowed is a fixed offset before now, checked within 5000 ms;
        // assertEquals takes a tolerance only for doubles.
        assertEquals((System.currentTimeMillis() - 568025136000L).toDouble(), picker.datePicker.maxDate.toDouble(), 5000.0)
        // Months are counted from zero here: (2000, 2, 5) is 5 March 2000, stored as "5/3/2000".
        picker.updateDate(2000, 2, 5)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // Lets the picker's callback run before the stored date is read.
        idle()
        assertEquals("5/3/2000", prefs.getStringPreference("birthDate"))
        assertEquals("5/3/2000", birth.findViewById<TextView>(R.id.tv_date_select).text.toString())
        click(birth, R.id.iv_nextDate)
        // With no permission granted, continue opens the permission screen.
        assertStarted(PermissionActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        click(birth, R.id.iv_nextDate)
        // CAMERA alone is still not enough.
        assertStarted(PermissionActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(birth, R.id.iv_nextDate)
        // Once WRITE_EXTERNAL_STORAGE is granted too, the questions open, even though RECORD_AUDIO
        // was never granted.
        assertStarted(QuetionActivity1::class.java)
    }

    @Test
    fun questionsRunOneTwoFourFiveSixThreeThenToTheVideoCall() {
        // The screens are listed in the order the app goes through them: 1, 2, 4, 5, 6 and then 3.
        val screens = listOf(QuetionActivity1::class.java to R.id.iv_que1_next, QuetionActivity2::class.java to R.id.iv_que2,
            QuetionActivity4::class.java to R.id.iv_next4, QuetionActivity5::class.java to R.id.iv_next5,
            QuetionActivity6::class.java to R.id.iv_next6, QuetionActivity3::class.java to R.id.iv_que3)
        // Each screen's next screen is the following entry, and the call screen comes after the
        // last. For example, index 0 (screen 1) leads to screen 2, and index 5 (screen 3) leads to
        // GotoVideoCall.
        val next = screens.drop(1).map { it.first } + GotoVideoCall::class.java
        screens.forEachIndexed { i, (screen, button) ->
            click(launch(screen), button)
            assertStarted(next[i])
        }
        // Going through all the screens sets the Q1, Q2 and Q3 flags.
        assertTrue(prefs.isBooleanPreference("Q1") && prefs.isBooleanPreference("Q2") && prefs.isBooleanPreference("Q3"))
    }
}

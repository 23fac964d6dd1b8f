/*
 * Drives HomeActivity under Robolectric against the local Backend. Each test first logs a user in,
 * then uses the bottom navigation to switch between the home MainFragment and the profile tab. The
 * logout button is checked through its confirmation dialog. Each test uses its own phone number,
 * because the server keeps users for the whole run and looks them up by phone.
 */
package app.transport.swift

import android.app.ProgressDialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.transport.swift.login.LoginActivity
import app.transport.swift.network.PreferenceHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomeActivityTest : AppTest() {

    /**
     * Logs in, opens HomeActivity and waits for MainFragment. It then selects the notifications
     * item and waits until the name appears, since the profile text is filled asynchronously.
     */
    fun openProfile(phone: String): HomeActivity {
        logIn("Ravi", phone)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.framelayout) is MainFragment }
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_notifications
        waitUntil { home.findViewById<TextView>(R.id.name)?.text?.toString() == "Ravi" }
        return home
    }

    @Test
    fun profileTabShowsTheLoggedInUserAndHomeTabComesBack() {
        val home = openProfile("9811111111")
        assertEquals("9811111111", home.findViewById<TextView>(R.id.phone).text.toString())
        // No email was given at login, so the field is expected to be empty.
        assertEquals("", home.findViewById<TextView>(R.id.email).text.toString())
        // The profile load shows a ProgressDialog, which must be dismissed once the data has
        // arrived.
        assertFalse((ShadowDialog.getLatestDialog() as ProgressDialog).isShowing)
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_home
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.framelayout) is MainFragment }
    }

    @Test
    fun logoutAsksAndOnlyYesLogsOut() {
        val home = openProfile("9811111112")
        home.findViewById<Button>(R.id.logout).performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Logout?", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Pressing No must leave the login flag set and start no activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { !dialog.isShowing }
        assertTrue(PreferenceHelper.getIsLoggedIn())
        assertNull(shadowOf(home).nextStartedActivity)

        home.findViewById<Button>(R.id.logout).performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Yes clears the stored login, resetting the user id to 0. It also finishes HomeActivity
        // and starts LoginActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { home.isFinishing }
        assertFalse(PreferenceHelper.getIsLoggedIn())
        assertEquals(0, PreferenceHelper.getUserId())
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}

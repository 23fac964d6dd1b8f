/*
 * Checks LoginActivity and LoginRepository against the local Backend. A valid name and phone must
 * create the user on the server, store its id and logged-in flag, and open HomeActivity. Invalid
 * input must only show a toast. The repository test also covers email login, repeat logins,
 * profile lookup, and the null posted when the user is unknown or the server cannot be reached.
 */
package app.transport.swift

import android.widget.Button
import android.widget.EditText
import app.transport.swift.login.LoginActivity
import app.transport.swift.login.model.LoginRepository
import app.transport.swift.login.view_model.LoginViewModel
import app.transport.swift.network.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginActivityTest : AppTest() {

    fun tapLogin(activity: LoginActivity, name: String, phone: String) {
        activity.findViewById<EditText>(R.id.ed_name).setText(name)
        activity.findViewById<EditText>(R.id.ed_phone).setText(phone)
        activity.findViewById<Button>(R.id.btn_login).performClick()
    }

    @Test
    fun loginStoresTheNewUserAndOpensHome() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tapLogin(activity, "Asha", "9800000001")
        waitUntil { activity.isFinishing }
        // The server keeps every user, so the new one is found by its unique phone number; single
        // fails if there are none or several.
        val user = backend.users.single { it.phone_number == "9800000001" }
        assertEquals("Asha", user.fullname)
        assertEquals(user.id, PreferenceHelper.getUserId())
        assertTrue(PreferenceHelper.getIsLoggedIn())
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusesAnEmptyNameAndAShortPhone() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val users = backend.users.size
        tapLogin(activity, "", "9800000002")
        assertEquals("Please Enter Valid Name", ShadowToast.getTextOfLatestToast())
        // A nine-digit number is refused, while the ten-digit numbers used elsewhere pass.
        tapLogin(activity, "Asha", "980000000")
        assertEquals("Please Enter Valid Phone Number", ShadowToast.getTextOfLatestToast())
        // Gives any wrongly sent request time to reach the server before the user count is
        // compared.
        Thread.sleep(300)
        assertEquals(users, backend.users.size)
        assertFalse(PreferenceHelper.getIsLoggedIn())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theOtherLoginFormsFindTheSameUserAndAnUnknownIdOrNoServerPostsNull() {
        val repository = LoginRepository()
        // A login by email with an empty phone creates or finds the user by email, so repeating it
        // must return the same id.
        val google = valueOf(LoginViewModel(repository).setLogin("mina@example.com", "Mina", ""))!!
        assertEquals("mina@example.com", google.email)
        assertEquals(google.id, valueOf(repository.setLogin("mina@example.com", "Mina", ""))!!.id)
        val byPhone = valueOf(repository.setNewLogin("Kiran", "9800000003"))!!
        assertEquals(byPhone.id, valueOf(repository.setFinalLogin("Kiran", "9800000003"))!!.id)
        assertEquals("9800000003", valueOf(repository.getProfile(byPhone.id))!!.phoneNumber)
        // The server answers 404 for an unknown id, and the LiveData must then hold null. Port 1
        // has no listener, so a failed connection must also give null.
        assertNull(valueOf(repository.getProfile(99999)))
        assertNull(at("http://127.0.0.1:1/") { valueOf(repository.setNewLogin("Kiran", "9800000003")) })
    }
}

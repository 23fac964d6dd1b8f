/*
 * Checks that SplashActivity waits before routing. After one second nothing has started. By two
 * seconds it has finished and started LoginActivity, or HomeActivity once the logged-in flag is
 * saved.
 */
package app.transport.swift

import android.os.Looper
import app.transport.swift.login.LoginActivity
import app.transport.swift.network.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SplashActivityTest : AppTest() {

    fun nextScreenAfterSplash(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The main looper's clock is advanced by hand, so the delay is checked in two one-second
        // steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun opensLoginWhenLoggedOutAndHomeWhenLoggedIn() {
        assertEquals(LoginActivity::class.java.name, nextScreenAfterSplash())
        PreferenceHelper.saveLoggedIn(true)
        assertEquals(HomeActivity::class.java.name, nextScreenAfterSplash())
    }
}

package app.transport.swift

import android.os.Looper
import androidx.lifecycle.LiveData
import app.transport.swift.login.model.LoginRepository
import app.transport.swift.network.PreferenceHelper
import backend.Backend
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Runs the app under Robolectric against the backend stand-in on this machine, with the parts the
 * host would do: Picasso's provider set up, and Koin stopped after each test's application.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val backend = Backend(File("stubs/backend/catalog.json"))

        init {
            System.setProperty("swift.base_url", backend.start())
        }
    }

    @Before
    fun startHost() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "app.transport.swift.com.squareup.picasso")
    }

    @After
    fun stopHost() {
        stopKoin()
    }

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun <T> valueOf(data: LiveData<T>): T? {
        var done = false
        var value: T? = null
        data.observeForever { value = it; done = true }
        waitUntil { done }
        return value
    }

    /** Runs the block with the app pointed at another server, such as a port where none listens. */
    fun <T> at(baseUrl: String, block: () -> T): T {
        val saved = System.getProperty("swift.base_url")
        System.setProperty("swift.base_url", baseUrl)
        try {
            return block()
        } finally {
            System.setProperty("swift.base_url", saved)
        }
    }

    /** Logs a new user in through the stand-in, as LoginActivity stores it. */
    fun logIn(name: String, phone: String): Int {
        val id = valueOf(LoginRepository().setNewLogin(name, phone))!!.id
        PreferenceHelper.saveUserId(id)
        PreferenceHelper.saveLoggedIn(true)
        return id
    }
}

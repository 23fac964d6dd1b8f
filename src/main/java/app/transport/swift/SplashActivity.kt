/*
 * Shows the splash layout for 2000 ms, then opens HomeActivity if the stored logged-in flag is set
 * and LoginActivity otherwise. It finishes itself on either path, so Back never lands on the
 * splash.
 */
package app.transport.swift

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import app.transport.swift.login.LoginActivity
import app.transport.swift.network.PreferenceHelper

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // A Handler created without arguments posts to this thread's looper, so the routing runs
        // on the main thread.
        Handler().postDelayed({
            if(PreferenceHelper.getIsLoggedIn()) {
                startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                finish()
            }
            else  {
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                finish()
            }
        }, 2000)
    }
}

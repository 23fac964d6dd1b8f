/*
 * Collects a name and phone number, checks them locally, and passes them to the view model. When
 * the returned LiveData delivers a profile, the user id and a logged-in flag are stored and the
 * app opens the home screen. The observer is registered with this activity as its lifecycle owner,
 * so results are delivered only while the activity is active.
 */
package app.transport.swift.login

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.transport.swift.HomeActivity
import app.transport.swift.R
import app.transport.swift.login.model.LoginRepository
import app.transport.swift.login.model.Profile
import app.transport.swift.login.view_model.LoginFactory
import app.transport.swift.login.view_model.LoginViewModel
import app.transport.swift.network.PreferenceHelper
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppCompatActivity() {
    var email: String? = null

    val RC_SIGN_IN = 1001
    val factory = LoginFactory(LoginRepository())
    // Lazy, so the provider is first asked from the click handler, once the activity is fully
    // created.
    val viewModel by lazy {
        ViewModelProviders.of(this, factory).get(LoginViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        btn_login.setOnClickListener {
            val name = ed_name.text.toString()
            val phone = ed_phone.text.toString()
            if(name.length < 1){
                Toast.makeText(this, "Please Enter Valid Name", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The phone number needs at least 10 characters of any kind, so "12345" (5) is
            // rejected.
            if(phone.length < 10){
                Toast.makeText(this, "Please Enter Valid Phone Number", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            viewModel.setNewLogin(name, phone).observe(this,infoObserver)
        }
    }

    val infoObserver = Observer<Profile> {
        // A failed request posts null
        if (it == null) return@Observer
        println("userid "+ it.id)
        println("userid "+ it.phoneNumber)
        PreferenceHelper.saveUserId(it.id)
        PreferenceHelper.saveLoggedIn(true)
        startActivity(Intent(this,HomeActivity::class.java))
        // finishAffinity closes this activity and those below it in the task, so pressing Back on
        // the home screen does not return to login.
        finishAffinity()
    }

    val finalObserver = Observer<Profile> {
        // A failed request posts null
        if (it == null) return@Observer
        println("userid "+ it.id)
        PreferenceHelper.saveUserId(it.id)
        PreferenceHelper.saveLoggedIn(true)
        startActivity(Intent(this,HomeActivity::class.java))
        finishAffinity()
    }



}

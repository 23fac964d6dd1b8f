/*
 * Shows the signed-in user's profile and lets them log out. onCreateView inflates the layout and
 * keeps its views in fields, which onViewCreated then reads with !!, so that order is required.
 * onViewCreated opens a progress dialog and observes the profile for the stored user id, filling
 * the views when it arrives. It also wires the logout button to a confirmation dialog.
 * onDestroyView closes any progress dialog still open.
 */
package app.transport.swift

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.transport.swift.login.LoginActivity
import app.transport.swift.login.model.Profile
import app.transport.swift.login.view_model.LoginViewModel
import app.transport.swift.network.PreferenceHelper
import com.squareup.picasso.Picasso
import org.koin.androidx.scope.currentScope

class ProfileFragment : Fragment() {

    var image: ImageView? = null
    var name: TextView? = null
    var email: TextView? = null
    var phone: TextView? = null
    var button: Button? = null
    var progressDialog: ProgressDialog? = null

    /**
     * Koin resolves the view model from the fragment's current scope the first time it is
     * accessed.
     */
    val viewModel: LoginViewModel by currentScope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_profile, container, false)
        image = v.findViewById(R.id.image)
        name = v.findViewById(R.id.name)
        email = v.findViewById(R.id.email)
        phone = v.findViewById(R.id.phone)
        button = v.findViewById(R.id.logout)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog closes when the profile arrives, or null for a failed load, and when the
        // view is destroyed.
        progressDialog = ProgressDialog.show(activity, "Loading", "Please wait ...")
        val observer = object : Observer<Profile> {
            override fun onChanged(profile: Profile?) {
                if (profile != null) {
                    Picasso.get().load(profile.imageUrl).into(image)
                    name!!.setText(profile.fullname)
                    email!!.setText(profile.email)
                    // A null phone number passes null to setText, which leaves the field blank.
                    phone!!.setText(profile.phoneNumber?.toString())
                }
                progressDialog!!.dismiss()
            }

        }

        // Updates are delivered only while the fragment's lifecycle is at least started.
        viewModel.getProfile(PreferenceHelper.getUserId()).observe(this, observer)
        button!!.setOnClickListener({

            var builder = AlertDialog.Builder(context!!)
            builder.setTitle("Logout?")
            builder.setMessage("Are you sure to Logout?")
            // Clears the stored preferences and opens LoginActivity. finishAffinity then closes
            // this activity and the ones below it in the task, so Back cannot return to the
            // profile.
            builder.setPositiveButton("Yes", { dialog, which ->
                PreferenceHelper.clear()
                startActivity(Intent(activity, LoginActivity::class.java))
                activity!!.finishAffinity()
            })
            builder.setNegativeButton("No", { dialog, which ->
                dialog!!.dismiss()
            })
            builder.create()
            builder.show()
        })
    }

    override fun onDestroyView() {
        // The safe call covers a view destroyed before onViewCreated ran; dismissing here keeps
        // the dialog from outliving its window.
        progressDialog?.dismiss()
        super.onDestroyView()
    }
}

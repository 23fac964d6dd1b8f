/*
 * Shows the choose-vehicle button and opens VehicleSelectorActivity for a result. When that
 * activity returns RESULT_OK with a Model under the "type" extra, the fragment forwards the Model
 * to TripActivity under the "vehicle" extra. A cancelled result, another request code or a missing
 * Model starts nothing.
 */
package app.transport.swift

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.transport.swift.trip.TripActivity
import app.transport.swift.trip.model.Model

class MainFragment : Fragment() {

    /**
     * Request code that ties the selector's result back to this fragment in onActivityResult.
     */
    val VEHICLE_REQ_CODE = 1
    var button: Button? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_main, container, false)
        button = v.findViewById(R.id.btn_choose_vehicle)
        button!!.setOnClickListener {
            startActivityForResult(Intent(activity, VehicleSelectorActivity::class.java), VEHICLE_REQ_CODE)
        }
        return v
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == VEHICLE_REQ_CODE && resultCode == Activity.RESULT_OK) {
            val model = data?.getParcelableExtra<Model>("type")
            if (model != null) {
                val intent = Intent(activity, TripActivity::class.java)
                intent.putExtra("vehicle", model)
                startActivity(intent)
            }
        }
    }

}

/*
 * Lets the user pick a vehicle model and returns it to the calling activity. TripViewModel loads
 * the vehicles, and its observer appends them to vehicleList, installs a VehicleExpandaleAdapter
 * over that same list and opens the first group. A child click reads the model from vehicleList by
 * group and child position, puts it under "type" with RESULT_OK and finishes.
 */
package app.transport.swift

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.transport.swift.trip.model.TripRepository
import app.transport.swift.trip.model.Vehicle
import app.transport.swift.trip.viewmodel.TripFactory
import app.transport.swift.trip.viewmodel.TripViewModel

class VehicleSelectorActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener or observer can run. The adapter and the click
     * handler share this list, so adapter positions index it directly.
     */
    lateinit var vehicleList: ArrayList<Vehicle>

    /**
     * ViewModelProviders returns the same TripViewModel for this activity across configuration
     * changes; the factory and its new TripRepository are used only when none exists yet.
     */
    val viewModel: TripViewModel by lazy {
        ViewModelProviders.of(this, TripFactory(TripRepository())).get(TripViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_vehicle_selector)
        vehicleList = ArrayList()

        findViewById<ExpandableListView>(R.id.expandableListView)
            .setOnChildClickListener { parent, v, groupPosition, childPosition, id ->

                var model = vehicleList[groupPosition].models!![childPosition]

                // The chosen model, a Parcelable, is returned under "type".
                var intent = Intent()
                intent.putExtra("type", model)
                setResult(Activity.RESULT_OK, intent);

                finish()

                // Returning false reports the click as not handled, although the activity is
                // already finishing.
                return@setOnChildClickListener false;
            };


        val observer = object : Observer<List<Vehicle>> {
            override fun onChanged(list: List<Vehicle>?) {
                println("why why")
                // A failed load posts null, which leaves the list empty.
                if (list == null) return
                val size = list.size
                println(size)
                // Each non-null emission appends, so a second list is added after the first rather
                // than replacing it.
                vehicleList.addAll(list)
                var adapter = VehicleExpandaleAdapter(this@VehicleSelectorActivity, vehicleList)
                findViewById<ExpandableListView>(R.id.expandableListView).setAdapter(adapter);
                // The first category opens by default, when there is one.
                if (vehicleList.isNotEmpty())
                findViewById<ExpandableListView>(R.id.expandableListView).expandGroup(0);

            }

        }

        // Observation is tied to this activity's lifecycle, and a new observer is registered on
        // each onCreate.
        viewModel.loadVehicles().observe(this,observer)

    }


}

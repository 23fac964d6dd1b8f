/*
 * Builds and submits a trip request from a pickup field, one to five destination rows, a delivery
 * type from a spinner and a picked date and time. onCreate adds the first destination row, wires
 * the add button and fills the spinner from the view model's delivery types. A tap on the request
 * button runs validate, which rebuilds the destinations and pickup in requestTrip. onClick then
 * adds the delivery id, timestamp and model id and observes the request. The result goes to
 * tripObserver, which closes the progress dialog and either returns to the home screen or shows a
 * failure toast.
 */
package app.transport.swift.trip

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.transport.swift.HomeActivity
import app.transport.swift.R
import app.transport.swift.databinding.ActivityTripBinding
import app.transport.swift.network.PreferenceHelper
import app.transport.swift.trip.model.LocationInfo
import app.transport.swift.trip.model.Model
import app.transport.swift.trip.model.RequestTrip
import app.transport.swift.trip.model.TripRepository
import app.transport.swift.trip.model.TripResponse
import app.transport.swift.trip.model.delivery.Delivery
import app.transport.swift.trip.viewmodel.TripFactory
import app.transport.swift.trip.viewmodel.TripViewModel

import org.joda.time.DateTime

import java.util.Calendar

class TripActivity : AppCompatActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    lateinit var binding: ActivityTripBinding
    val VEHICLE_REQ_CODE = 1
    var viewList: ArrayList<View>? = null
    var destinationList: ArrayList<String>? = null
    val factory = TripFactory(TripRepository())
    var progressDialog: ProgressDialog? = null
    /**
     * The view model is created on first use, which happens in onCreate after the activity is
     * attached, and is shared through the factory's repository.
     */
    val viewModel: TripViewModel by lazy {
        ViewModelProviders.of(this, factory).get(TripViewModel::class.java)
    }
    /**
     * Read by spinner position in onItemSelected, so its order must match the adapter built from
     * the same types.
     */
    var deliveryList: ArrayList<Delivery> = ArrayList()
    /**
     * Epoch milliseconds from the pickers; it stays 0 until a time is set in showDateTime.
     */
    var timestamp: Long = 0
    /**
     * Stays 0 until the spinner reports a selection.
     */
    var selectedDeliveryId: Int = 0


    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selectedDeliveryId = deliveryList[position].id
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    var selectedVehicle: Model = Model()
    var requestTrip: RequestTrip = RequestTrip()
    /**
     * A non-null response counts as success; null counts as failure, and both paths dismiss the
     * dialog opened in onClick.
     */
    val tripObserver = object : Observer<TripResponse>{
        override fun onChanged(t: TripResponse?) {
            if (t != null)
            {
                println("success")
                runOnUiThread {
                    progressDialog?.dismiss()
                    Toast.makeText(this@TripActivity, "Success\nTrip Requested", Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@TripActivity, HomeActivity::class.java))
                    // Finishing the whole task below this activity keeps Back from returning to
                    // the submitted form.
                    finishAffinity()
                }

            } else
            {
                runOnUiThread {
                    progressDialog?.dismiss()
                    Toast.makeText(this@TripActivity, "Failed\nTrip Requested Failed", Toast.LENGTH_SHORT).show()
                }
            }

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_trip)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Trip Details"

        viewList = ArrayList()
        destinationList = ArrayList()

        binding.edDatePicker.setOnClickListener(this)
        binding.btnReqTrip.setOnClickListener(this)
        // The caller must put a Model under "vehicle"; a missing extra makes the cast throw.
        selectedVehicle = intent.getParcelableExtra("vehicle") as Model

        requestTrip.user_id = PreferenceHelper.getUserId()

        // A rate of 0 or less shows a callback message instead of a per-km price.
        if (selectedVehicle.rate > 0)
        binding.tvPrice.setText("Rs. ${selectedVehicle.rate} per km")
        else
        binding.tvPrice.setText("We will get back to you.")
        //get dest
        val view = getCustomView()
        // The first row has no remove button, so at least one destination row always exists.
        view.findViewById<ImageView>(R.id.cross).visibility = View.GONE
        viewList!!.add(view)
        binding.placeLayout.addView(view)

        //add more layout
        var i = 0
        // i counts added rows; rows 1 to 4 are added, so with the fixed row at most five are
        // shown.
        binding.btnAdd.setOnClickListener {
            i++
            if (i < 5) {
                val newView = getCustomView()
                // Removing a row also drops it from viewList and lowers i, so another row can be
                // added later.
                newView.findViewById<ImageView>(R.id.cross).setOnClickListener {
                    binding.placeLayout.removeView(newView)
                    viewList!!.remove(newView)
                    i--
                }
                viewList!!.add(newView)
                binding.placeLayout.addView(newView)
            } else {
                // Undoes the increment when the limit is hit, keeping i at 4.
                i--
            }
        }
        viewModel.loadDeliveryTypes()
            .observe(this, object : Observer<List<Delivery>> {
                override fun onChanged(types: List<Delivery>?) {
                    // A failed load posts null, which leaves the spinner empty.
                    if (types == null) return
                    // deliveryList feeds the ids and localDeliveryList the labels, both in the
                    // order of types.
                    deliveryList.addAll(types)

                    var localDeliveryList = java.util.ArrayList<String>()

                    types.map {
                       // A delivery with a null type makes this throw.
                       localDeliveryList.add(it.type!!)
                    }
                    println("delivery types")
                    val adapter = ArrayAdapter<String>(this@TripActivity,
                        android.R.layout.simple_spinner_dropdown_item, localDeliveryList)
                    binding.spinnerDeliveryType.adapter = adapter
                    // The listener is attached after the adapter, so the first selection event
                    // sets selectedDeliveryId.
                    binding.spinnerDeliveryType.setOnItemSelectedListener(this@TripActivity)

                }

            })

    }

    override fun onClick(view: View?) {
        if (view == binding.edDatePicker)
            showDateTime()
        else if (view == binding.btnReqTrip) {
            if (validate()) {
                for (i in 0 until destinationList!!.size) {
                    println("pickup ${binding.edPickup.text}")
                    println("pickup ${destinationList!![i]}")
                }

                // This dialog is closed only by tripObserver.
                progressDialog = ProgressDialog.show(this,"Requesting","Please wait ...")
                requestTrip.deliverytypeId = selectedDeliveryId
                requestTrip.timestamp = "${timestamp}"
                requestTrip.modelId = selectedVehicle.id.toInt()
                // Each valid tap observes a fresh LiveData from requestTrip with the same
                // observer.
                viewModel.requestTrip(requestTrip).observe(this, tripObserver)
            }
        }
    }

    /**
     * Opens a date picker, then a time picker that defaults to the current hour and minute; only
     * the time callback stores a value.
     */
    fun showDateTime() {
        val cal = Calendar.getInstance()
        var year = cal.get(Calendar.YEAR)
        var month = cal.get(Calendar.MONTH)
        var dd = cal.get(Calendar.DAY_OF_MONTH)
        val dpd =
            DatePickerDialog(this, R.style.datepicker,
                DatePickerDialog.OnDateSetListener { _, yy, mm, dayOfMonth ->
                    val hour = cal.get(Calendar.HOUR_OF_DAY)
                    val minutes = cal.get(Calendar.MINUTE)

                    val time = TimePickerDialog(
                        this,
                        R.style.datepicker,
                        TimePickerDialog.OnTimeSetListener { timePicker, hourOfDay, minuteOfHour ->
                            binding.edDatePicker.setText("${yy.toString()}-${mm + 1}-$dayOfMonth $hourOfDay:$minuteOfHour")


                            // With no offset given, the picked wall-clock time is read in the
                            // device's time zone.
                            val dateTime = DateTime("${yy.toString()}-${mm + 1}-${dayOfMonth}T$hourOfDay:$minuteOfHour:00")
                            println("epochtime ${dateTime.millis}")
                            timestamp = dateTime.millis

                        }, hour, minutes, false
                    )
                    time.show()


                }, year, month, dd)
        // Earlier days cannot be picked, but on today any time can still be chosen.
        dpd.datePicker.minDate = System.currentTimeMillis()
        dpd.show()
    }

    fun getCustomView() : View{
       // With no parent, the row's root layout params are not applied until addView gives it
       // defaults.
       return LayoutInflater.from(this).inflate(R.layout.places_layout, null)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The Up arrow just closes this screen.
        if (item!!.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)

    }

     fun validate() : Boolean{
        if (binding.edPickup.text.isEmpty() || binding.edPickup.text.length < 1) {
            binding.edPickup.error = "Empty Pickup Place"
            Toast.makeText(this, "Empty Pickup Place", Toast.LENGTH_SHORT).show()
            return false
        }

        // rebuild the destinations on every attempt
        destinationList!!.clear()
        requestTrip.destination.clear()

        // map is only used to iterate; the return false inside it leaves validate at the first
        // empty row, with the destinations rebuilt only up to that row.
        viewList!!.map { view ->

            var edText = view.findViewById<EditText>(R.id.places_ed)
            if (edText.text.isEmpty() || edText.text.length < 1) {
                edText.error = "Empty Destination"
                Toast.makeText(this, "Empty Destination", Toast.LENGTH_SHORT).show()
                return false
            } else {
                destinationList!!.add(edText.text.toString())
                // Only the typed text is sent; both coordinates are 0.0.
                requestTrip.destination.add(LocationInfo(edText.text.toString(),0.0,0.0))
                println(edText.text.toString())
            }

        }
         // The pickup is set only after every destination row has passed.
         requestTrip.pickup = LocationInfo(binding.edPickup.text.toString(),0.0,0.0)
        return true
    }
}

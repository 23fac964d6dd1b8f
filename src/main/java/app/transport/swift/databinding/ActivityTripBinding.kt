package app.transport.swift.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import app.transport.swift.R

/**
 * Hand-written stand-in for the class the data-binding generator would make from
 * layout/activity_trip.xml (no data-binding compiler runs in this build). It holds only the views
 * TripActivity reads, found by id under the root view. DataBindingUtil.setContentView calls
 * bind(View) on the content root.
 */
class ActivityTripBinding(val root: View) {

    val tvPrice: TextView = root.findViewById(R.id.tv_price)
    val edPickup: EditText = root.findViewById(R.id.ed_pickup)
    val placeLayout: LinearLayout = root.findViewById(R.id.place_layout)
    val btnAdd: Button = root.findViewById(R.id.btn_add)
    val spinnerDeliveryType: Spinner = root.findViewById(R.id.spinner_delivery_type)
    val edDatePicker: EditText = root.findViewById(R.id.ed_date_picker)
    val btnReqTrip: Button = root.findViewById(R.id.btn_req_trip)

    companion object {
        @JvmStatic
        fun bind(view: View): ActivityTripBinding {
            return ActivityTripBinding(view)
        }
    }
}

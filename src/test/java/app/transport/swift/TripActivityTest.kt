/*
 * Exercises TripActivity, opened directly with a Model under the "vehicle" extra, against the
 * local Backend. It covers the price text, adding and removing destination rows, the delivery-type
 * spinner, the date and time pickers, the field checks and the request the server records. Other
 * tests cover a model the server rejects and a server that cannot be reached.
 */
package app.transport.swift

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import app.transport.swift.trip.TripActivity
import app.transport.swift.trip.model.Model
import app.transport.swift.trip.model.TripRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.joda.time.DateTimeZone
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone

class TripActivityTest : AppTest() {

    /**
     * The cast selects the Parcelable overload of putExtra.
     */
    fun startTrip(model: Model): TripActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TripActivity::class.java)
        intent.putExtra("vehicle", model as Parcelable)
        return Robolectric.buildActivity(TripActivity::class.java, intent).setup().get()
    }

    /**
     * The spinner adapter is set only after delivery types arrive from the server, so its presence
     * means the screen is ready.
     */
    fun openTrip(model: Model): TripActivity {
        val activity = startTrip(model)
        waitUntil { activity.findViewById<Spinner>(R.id.spinner_delivery_type).adapter != null }
        return activity
    }

    fun rows(activity: TripActivity) = activity.findViewById<LinearLayout>(R.id.place_layout)

    fun tap(activity: TripActivity, id: Int) = activity.findViewById<Button>(id).performClick()

    @Test
    fun requestsATripWithPickupTwoDestinationsTypeAndTime() {
        val userId = logIn("Hari", "9833333333")
        // The first model of the first category is the one priced 12.0 per km with id 1, both
        // checked below.
        val model = valueOf(TripRepository().getVehicleList())!![0].models!![0]
        val activity = openTrip(model)
        assertEquals("Rs. 12.0 per km", activity.findViewById<TextView>(R.id.tv_price).text.toString())

        // The screen starts with one row, and six taps leave five, so rows are capped at five.
        // Removing row 4 gives four, adding gives five again, and removing rows 4, 3 and 2 leaves
        // two.
        repeat(6) { tap(activity, R.id.btn_add) }
        assertEquals(5, rows(activity).childCount)
        rows(activity).getChildAt(4).findViewById<View>(R.id.cross).performClick()
        assertEquals(4, rows(activity).childCount)
        tap(activity, R.id.btn_add)
        assertEquals(5, rows(activity).childCount)
        for (row in 4 downTo 2) rows(activity).getChildAt(row).findViewById<View>(R.id.cross).performClick()
        assertEquals(2, rows(activity).childCount)

        val spinner = activity.findViewById<Spinner>(R.id.spinner_delivery_type)
        assertEquals(listOf("Express", "Standard"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        // Position 1 is Standard, which must be sent as deliverytype_id 2.
        spinner.setSelection(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val zone = "Asia/Kathmandu"
        // Both the Java and the Joda default zones are set, so the picked local time converts to
        // the epoch milliseconds computed below.
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        DateTimeZone.setDefault(DateTimeZone.forID(zone))
        activity.findViewById<EditText>(R.id.ed_date_picker).performClick()
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months count from zero here, so 11 is December, as the 2030-12-15 text shows.
        date.updateDate(2030, 11, 15)
        // Confirming the date opens the time picker, which then becomes the latest dialog.
        date.onClick(date, DialogInterface.BUTTON_POSITIVE)
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(10, 30)
        time.onClick(time, DialogInterface.BUTTON_POSITIVE)
        assertEquals("2030-12-15 10:30", activity.findViewById<EditText>(R.id.ed_date_picker).text.toString())

        activity.findViewById<EditText>(R.id.ed_pickup).setText("Thamel")
        rows(activity).getChildAt(0).findViewById<EditText>(R.id.places_ed).setText("Patan")
        rows(activity).getChildAt(1).findViewById<EditText>(R.id.places_ed).setText("Bhaktapur")
        val trips = backend.trips.size
        tap(activity, R.id.btn_req_trip)
        waitUntil { activity.isFinishing }
        assertEquals("Success\nTrip Requested", ShadowToast.getTextOfLatestToast())
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The new trip sits at the old count's index, because the server appends each accepted
        // request.
        val trip = backend.trips[trips]
        assertEquals("Thamel", trip.getAsJsonObject("pickup").get("address").asString)
        assertEquals(listOf("Patan", "Bhaktapur"), trip.getAsJsonArray("destination").map { it.asJsonObject.get("address").asString })
        val millis = ZonedDateTime.of(2030, 12, 15, 10, 30, 0, 0, ZoneId.of(zone)).toInstant().toEpochMilli()
        // The timestamp is sent as a string of epoch milliseconds for 10:30 on 15 December 2030 in
        // that zone.
        assertEquals(millis.toString(), trip.get("timestamp").asString)
        assertEquals(1, trip.get("model_id").asInt)
        assertEquals(2, trip.get("deliverytype_id").asInt)
        assertEquals(userId, trip.get("user_id").asInt)
    }

    @Test
    fun refusesEmptyPlacesAndReportsARejectedRequest() {
        logIn("Gita", "9833333334")
        // Id 99 is not in the server's catalogue, so the request is refused with 422. With price
        // 0.0, the screen shows a message instead of a rate.
        val activity = openTrip(Model("99", "Unknown van", "1 t", 0.0, "Nowhere", ""))
        assertEquals("We will get back to you.", activity.findViewById<TextView>(R.id.tv_price).text.toString())
        val trips = backend.trips.size

        tap(activity, R.id.btn_req_trip)
        // Checks stop at the first empty field: the pickup first, then the first destination row,
        // which also shows a toast.
        assertEquals("Empty Pickup Place", activity.findViewById<EditText>(R.id.ed_pickup).error)
        activity.findViewById<EditText>(R.id.ed_pickup).setText("Thamel")
        tap(activity, R.id.btn_req_trip)
        assertEquals("Empty Destination", rows(activity).getChildAt(0).findViewById<EditText>(R.id.places_ed).error)
        assertEquals("Empty Destination", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        rows(activity).getChildAt(0).findViewById<EditText>(R.id.places_ed).setText("Patan")
        tap(activity, R.id.btn_req_trip)
        // The refused request ends in the failure toast, and the form stays open with no trip
        // stored.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Failed\nTrip Requested Failed" }
        assertFalse(activity.isFinishing)
        assertEquals(trips, backend.trips.size)
    }

    @Test
    fun withoutTheServerTheFormStaysUpAndTheRequestFails() {
        logIn("Ram", "9833333335")
        // Port 1 on the loopback has no listener, so every call fails to connect.
        at("http://127.0.0.1:1/") {
            assertNull(valueOf(TripRepository().getDeliveryTypes()))
            val activity = startTrip(Model("1", "Tata Ace", "750 kg", 12.0, "Kathmandu", ""))
            // Waits a real second for the failed call, then runs the looper; the spinner must
            // still have no adapter.
            Thread.sleep(1000)
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(activity.findViewById<Spinner>(R.id.spinner_delivery_type).adapter)
            activity.findViewById<EditText>(R.id.ed_pickup).setText("Thamel")
            rows(activity).getChildAt(0).findViewById<EditText>(R.id.places_ed).setText("Patan")
            // The request is still sent without delivery types loaded, and it must fail the same
            // way.
            tap(activity, R.id.btn_req_trip)
            waitUntil { ShadowToast.getTextOfLatestToast() == "Failed\nTrip Requested Failed" }
            assertFalse(activity.isFinishing)
        }
    }
}

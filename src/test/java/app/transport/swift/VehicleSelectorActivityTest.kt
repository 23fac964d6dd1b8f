/*
 * Checks VehicleSelectorActivity, which lists vehicle categories from the server in an
 * ExpandableListView with their models as children. A tapped model is returned to the caller. The
 * tests read group and child views straight from the adapter and cover an empty catalogue and an
 * unreachable server. They also follow the path from the home tab's button through the selector's
 * result into TripActivity.
 */
package app.transport.swift

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import app.transport.swift.trip.TripActivity
import app.transport.swift.trip.model.Model
import app.transport.swift.trip.model.TripRepository
import app.transport.swift.trip.viewmodel.TripViewModel
import backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.scope.currentScope
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class VehicleSelectorActivityTest : AppTest() {

    /**
     * Sets the component on the given intent, so a request captured from HomeActivity can be
     * replayed here. The adapter appears only after the categories load.
     */
    fun openSelector(intent: Intent = Intent()): Pair<VehicleSelectorActivity, ExpandableListView> {
        intent.setClass(RuntimeEnvironment.getApplication(), VehicleSelectorActivity::class.java)
        val activity = Robolectric.buildActivity(VehicleSelectorActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ExpandableListView>(R.id.expandableListView)
        waitUntil { list.expandableListAdapter != null }
        return Pair(activity, list)
    }

    fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Robolectric records which resource a drawable was made from, so icons are compared by
     * resource id.
     */
    fun drawableId(row: View, id: Int) = shadowOf(row.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun listsCategoriesWithTheirModelsAndReturnsTheTappedOne() {
        val (activity, list) = openSelector()
        assertNotNull(activity.currentScope.get<TripViewModel>())
        val adapter = list.expandableListAdapter
        assertEquals(2, adapter.groupCount)
        // Only the first group starts expanded. Its header shows the up arrow, while a collapsed
        // header shows the down arrow.
        assertTrue(list.isGroupExpanded(0))
        assertFalse(list.isGroupExpanded(1))
        val header = adapter.getGroupView(0, true, null, list)
        assertEquals("1", text(header, R.id.tv_index))
        assertEquals("Mini truck", text(header, R.id.tv_title))
        assertEquals(R.drawable.ic_arrow_up, drawableId(header, R.id.iv_expand_indicator))
        assertEquals(R.drawable.ic_arrow_down, drawableId(adapter.getGroupView(1, false, null, list), R.id.iv_expand_indicator))
        assertEquals(2, adapter.getChildrenCount(0))

        val first = adapter.getChildView(0, 0, false, null, list)
        assertEquals("Tata Ace", text(first, R.id.tv_title))
        assertEquals("750 kg", text(first, R.id.tv_capacity))
        assertEquals("Kathmandu", text(first, R.id.tv_area))
        assertEquals("Rs 12.0/km", text(first, R.id.tv_price))
        assertEquals(R.drawable.ic_truck, drawableId(first, R.id.iv_image))
        // Passing the first row as convertView checks that a reused view is refilled. The second
        // model's price text is a single space.
        val unpriced = adapter.getChildView(0, 1, true, first, list)
        assertEquals("2", text(unpriced, R.id.tv_index))
        assertEquals(" ", text(unpriced, R.id.tv_price))

        // Flat position 2 is the second child of the expanded first group, whose header is at 0.
        // The tap finishes with RESULT_OK and the model under "type".
        list.performItemClick(unpriced, 2, 1)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Mahindra Jeeto", shadowOf(activity).resultIntent.getParcelableExtra<Model>("type")!!.modelName)
    }

    @Test
    fun anEmptyOrUnreachableCatalogueShowsNoModels() {
        val empty = File.createTempFile("catalog", ".json")
        // A catalogue with no categories gives an adapter with zero groups rather than no adapter.
        empty.writeText("""{"categories": [], "delivery_types": []}""")
        val server = Backend(empty)
        // The server for the empty file runs on its own port and is stopped once the list has
        // loaded.
        val (_, list) = at(server.start()) { openSelector() }
        server.stop()
        assertEquals(0, list.expandableListAdapter.groupCount)

        at("http://127.0.0.1:1/") {
            assertNull(valueOf(TripRepository().getVehicleList()))
            val activity = Robolectric.buildActivity(VehicleSelectorActivity::class.java).setup().get()
            Thread.sleep(1000)
            shadowOf(Looper.getMainLooper()).idle()
            // When the categories call fails, no adapter is set.
            assertNull(activity.findViewById<ExpandableListView>(R.id.expandableListView).expandableListAdapter)
        }
    }

    @Test
    fun homeTabLeadsThroughTheChosenModelToTheTrip() {
        logIn("Sita", "9822222222")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.findViewById<Button>(R.id.btn_choose_vehicle) != null }
        home.findViewById<Button>(R.id.btn_choose_vehicle).performClick()
        // MainFragment starts the selector for a result through its host, so the shadow records
        // the request on HomeActivity.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(VehicleSelectorActivity::class.java.name, request.intent.component!!.className)

        val (selector, list) = openSelector(request.intent)
        // Flat position 1 is Tata Ace, the first child. Feeding the selector's result back to
        // HomeActivity lets MainFragment start TripActivity.
        list.performItemClick(null, 1, 0)
        shadowOf(home).receiveResult(request.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        val trip = shadowOf(home).nextStartedActivity
        assertEquals(TripActivity::class.java.name, trip.component!!.className)
        val activity = Robolectric.buildActivity(TripActivity::class.java, trip).setup().get()
        assertEquals("Rs. 12.0 per km", activity.findViewById<TextView>(R.id.tv_price).text.toString())
    }
}

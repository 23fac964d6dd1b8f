/*
 * Gives the UI vehicles, delivery types and trip requests by passing each call straight to the
 * repository, keeping nothing but that reference.
 */
package app.transport.swift.trip.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.transport.swift.trip.model.RequestTrip
import app.transport.swift.trip.model.TripRepository
import app.transport.swift.trip.model.TripResponse
import app.transport.swift.trip.model.Vehicle
import app.transport.swift.trip.model.delivery.Delivery

class TripViewModel(val tripRepository: TripRepository) : ViewModel() {

    fun loadVehicles(): LiveData<List<Vehicle>> {
        return tripRepository.getVehicleList()
    }

    fun loadDeliveryTypes(): LiveData<List<Delivery>> {
        return tripRepository.getDeliveryTypes()
    }

    /**
     * Each call returns the repository's own LiveData for this request, and no response is cached
     * here.
     */
    fun requestTrip(requestTrip: RequestTrip): LiveData<TripResponse> {
        return tripRepository.requestTrip(requestTrip)
    }
}

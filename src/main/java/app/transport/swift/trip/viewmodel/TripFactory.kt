/*
 * Supplies ViewModelProvider with TripViewModels built on this factory's repository.
 */
package app.transport.swift.trip.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.transport.swift.trip.model.TripRepository

class TripFactory(val tripRepository: TripRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Ignores modelClass, so every call returns a new TripViewModel cast to T.
        return TripViewModel(tripRepository) as T
    }
}

package app.transport.swift.trip.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.transport.swift.network.RestApi
import app.transport.swift.trip.model.delivery.Delivery

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TripRepository {

    /**
     * Returns at once with no value. The result is posted later from a background coroutine, and
     * is null when the response is not successful or the call fails, so observers must handle null.
     */
    fun getVehicleList(): LiveData<List<Vehicle>> {
        val data = MutableLiveData<List<Vehicle>>()
        GlobalScope.launch {
            val responseDeferred = RestApi.invoke().getVehiclesList()
            val response = try { responseDeferred.await() } catch (e: Exception) { null }
            if (response?.isSuccessful == true) {
                // postValue, not setValue, because this runs off the main thread.
                data.postValue(response.body())
            } else {
                data.postValue(null)
            }
        }
        return data
    }

    fun getDeliveryTypes(): LiveData<List<Delivery>> {
        val data = MutableLiveData<List<Delivery>>()
        GlobalScope.launch {
            val responseDeferred = RestApi.invoke().getDeliveryTypes()
            val response = try { responseDeferred.await() } catch (e: Exception) { null }
            if (response?.isSuccessful == true) {
                data.postValue(response.body())
            } else {
                data.postValue(null)
            }
        }
        return data
    }

    /**
     * Observers receive null when the request is rejected or fails.
     */
    fun requestTrip(requestTrip: RequestTrip): LiveData<TripResponse> {
        val data = MutableLiveData<TripResponse>()
        GlobalScope.launch {
            val responseDeferred = RestApi.invoke().requestTrip(requestTrip)
            val response = try { responseDeferred.await() } catch (e: Exception) { null }
            if (response?.isSuccessful == true) {
                data.postValue(response.body())
            } else {
                data.postValue(null)
            }
        }
        return data
    }
}

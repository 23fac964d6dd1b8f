/*
 * Gson model of one place in a trip request: an address with coordinates that default to 0.0.
 */
package app.transport.swift.trip.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationInfo(
    @SerializedName("address")
    @Expose
    var address: String? = null,

    @SerializedName("latitude")
    @Expose
    var latitude: Double = 0.0,

    @SerializedName("longitude")
    @Expose
    var longitude: Double = 0.0
)

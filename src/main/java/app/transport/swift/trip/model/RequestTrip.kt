/*
 * Forms the JSON body for a trip request: pickup point, list of destinations, timestamp, and model
 * and delivery type ids. user_id has no annotation, so Gson sends it under its field name.
 */
package app.transport.swift.trip.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestTrip(
    @SerializedName("pickup")
    @Expose
    var pickup: LocationInfo? = null,

    @SerializedName("destination")
    @Expose
    var destination: ArrayList<LocationInfo> = ArrayList(),

    @SerializedName("timestamp")
    @Expose
    var timestamp: String? = "",

    @SerializedName("model_id")
    @Expose
    var modelId: Int = 0,

    @SerializedName("deliverytype_id")
    @Expose
    var deliverytypeId: Int = 0,

    var user_id: Int = 0
)

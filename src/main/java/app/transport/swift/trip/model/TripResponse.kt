/*
 * Gson maps the trip response's model_id and deliverytype_id into Int fields that default to 0.
 */
package app.transport.swift.trip.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TripResponse {
    @SerializedName("model_id")
    @Expose
    var modelId: Int = 0

    @SerializedName("deliverytype_id")
    @Expose
    var deliverytypeId: Int = 0
}

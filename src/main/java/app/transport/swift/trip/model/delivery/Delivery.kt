/*
 * Gson model of a delivery type: an id with its display name, such as "Express".
 */
package app.transport.swift.trip.model.delivery

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Delivery {

    @SerializedName("id")
    @Expose
    var id: Int = 0
    @SerializedName("type")
    @Expose
    var type: String? = null

}

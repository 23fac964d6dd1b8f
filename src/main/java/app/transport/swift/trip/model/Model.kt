/*
 * Holds one model record with name, capacity, rate, area and image URL, and lets it move between
 * Android components as a Parcelable. Gson fills it by the serialized names, while id and rate
 * carry no annotation and map by their field names. writeToParcel and createFromParcel must keep
 * the same field order, since the parcel is read back by position.
 */
package app.transport.swift.trip.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Model (
    var id: String = "",

    @SerializedName("model_name") @Expose
    var modelName: String = "",

    @SerializedName("capacity") @Expose
    var capacity: String? = "",

    var rate: Double = 0.0,

    @SerializedName("functioning_area") @Expose
    var area: String = "",

    @SerializedName("image_url") @Expose
    var imageUrl: String = ""

):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(modelName)
        parcel.writeString(capacity)
        parcel.writeDouble(rate)
        parcel.writeString(area)
        parcel.writeString(imageUrl)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Model> {
        override fun createFromParcel(parcel: Parcel): Model {
            return Model(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Model?> {
            return arrayOfNulls(size)
        }
    }
}

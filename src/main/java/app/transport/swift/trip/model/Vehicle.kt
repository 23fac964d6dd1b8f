/*
 * Holds a vehicle's id, category and optional model list, and writes it to a Parcel and rebuilds
 * it by reading the fields back in the same order.
 */
package app.transport.swift.trip.model

import android.os.Parcel
import android.os.Parcelable

class Vehicle(
    var id: String = "",
    var category: String = "",
    var models: List<Model>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.category)
        // A 0/1 flag records whether models is null, so reading can restore null rather than an
        // empty list.
        if (this.models == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count comes before the items so reading knows how many Model entries follow; two
            // models write 1, then 2, then each model.
            dest.writeInt(this.models!!.size)
            for (i in this.models!!.indices) {
                this.models!![i].writeToParcel(dest, 0)
            }
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vehicle> = object : Parcelable.Creator<Vehicle> {
            override fun createFromParcel(source: Parcel): Vehicle {
                val id = source.readString()!!
                val category = source.readString()!!
                val model = if (source.readInt() == 0) {
                    null
                } else {
                    val length = source.readInt()
                    List<Model>(length, { Model.CREATOR.createFromParcel(source) })
                }

                return Vehicle(id, category, model)
            }

            override fun newArray(size: Int) = arrayOfNulls<Vehicle>(size)
        }
    }
}

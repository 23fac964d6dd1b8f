/*
 * Gson model of a user profile, matching the user object the server returns; each field maps to
 * the JSON key named on it, and an absent id stays 0.
 */
package app.transport.swift.login.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Profile {

    @SerializedName("id")
    @Expose
    var id: Int = 0
    @SerializedName("fullname")
    @Expose
    var fullname: String? = null
    @SerializedName("email")
    @Expose
    var email: String? = null
    @SerializedName("phone_number")
    @Expose
    var phoneNumber: String? = null
    @SerializedName("image_url")
    @Expose
    var imageUrl: String? = null

}

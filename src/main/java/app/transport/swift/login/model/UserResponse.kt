/*
 * Gson model for a reply holding a result profile and a phone number of unfixed type.
 */
package app.transport.swift.login.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserResponse {

    @SerializedName("result")
    @Expose
    var result: Profile? = null
    @SerializedName("phone_number")
    @Expose
    var phoneNumber: Any? = null

}

package app.transport.swift.network

object API_URL {
    // The base URL is a setting: the system property swift.base_url, else the server below.
    val BASE_URL get() = System.getProperty("swift.base_url") ?: "http://203.0.113.10:8080/"

    const val LOGIN = "user/login"
    const val FINAL_LOGIN = "user/login"
    const val GET_DELIVERY_TYPES = "delivery-types"
    const val GET_ALL_VEHICLE = "categories"
    const val REQUEST_TRIP = "requests"
    const val USER_PROFILE = "user/{id}"
}

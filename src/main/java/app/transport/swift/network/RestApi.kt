/*
 * Builds the HTTP client for the server and declares its endpoints. Each invoke() call assembles a
 * new OkHttp client with long timeouts, a profiler interceptor and body-level logging, then a
 * Retrofit instance with the configured base URL, Gson for JSON and a coroutine call adapter.
 * Every endpoint returns a Deferred Response, so callers await it and check the HTTP status
 * themselves instead of catching an exception for error codes.
 */
package app.transport.swift.network

import app.transport.swift.login.model.Profile
import app.transport.swift.trip.model.RequestTrip
import app.transport.swift.trip.model.TripResponse
import app.transport.swift.trip.model.Vehicle
import app.transport.swift.trip.model.delivery.Delivery

import com.itkacher.okhttpprofiler.OkHttpProfilerInterceptor
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Deferred

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class RestApi {
    companion object {
        /**
         * Called as RestApi(), which through operator invoke returns a RequestAPI proxy, not a
         * RestApi instance.
         */
        operator fun invoke(): RequestAPI {
            val logging = HttpLoggingInterceptor()
            // BODY level logs headers and whole request and response bodies, including form fields
            // such as email and phone number.
            logging.level = HttpLoggingInterceptor.Level.BODY

            val okhttpClient = OkHttpClient().newBuilder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5000, TimeUnit.SECONDS)
                .writeTimeout(5000, TimeUnit.SECONDS)
                .addInterceptor(OkHttpProfilerInterceptor())
                .addInterceptor(logging)

            // BASE_URL is read at this point, so a swift.base_url property set later only affects
            // clients built afterwards.
            return Retrofit.Builder()
                .baseUrl(API_URL.BASE_URL)
                .client(okhttpClient.build())
                .addCallAdapterFactory(CoroutineCallAdapterFactory.invoke())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RequestAPI::class.java)
        }
    }

    interface RequestAPI {

        @FormUrlEncoded
        @POST(API_URL.LOGIN)
        fun setLogin(
            @Field("email") email: String,
            @Field("fullname") name: String,
            @Field("image_url") image: String
        ): Deferred<Response<Profile>>

        /**
         * Posts to the same path as setLogin but sends full name and phone number instead of email
         * and image.
         */
        @FormUrlEncoded
        @POST(API_URL.LOGIN)
        fun setFinalLogin(
            @Field("fullname") fullName: String,
            @Field("phone_number") phone: String
        ): Deferred<Response<Profile>>

        /**
         * The id fills the {id} placeholder, so 42 gives GET user/42 under the base URL.
         */
        @GET(API_URL.USER_PROFILE)
        fun getProfile(@Path("id") id: Int): Deferred<Response<Profile>>

        @GET(API_URL.GET_DELIVERY_TYPES)
        fun getDeliveryTypes(): Deferred<Response<List<Delivery>>>

        @GET(API_URL.GET_ALL_VEHICLE)
        fun getVehiclesList(): Deferred<Response<List<Vehicle>>>

        @POST(API_URL.REQUEST_TRIP)
        fun requestTrip(@Body requestTrip: RequestTrip): Deferred<Response<TripResponse>>
    }
}

/*
 * Wraps each login or profile request to RestApi in a GlobalScope coroutine that awaits the
 * response and posts the result to LiveData. All four methods follow the same path: build the
 * request, await it with any exception turned into null, then post the body if the response is
 * successful. Nothing is shared between calls, and no scope ties the coroutine to a screen, so it
 * keeps running after the caller is gone.
 */
package app.transport.swift.login.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.transport.swift.network.RestApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Each call returns a fresh LiveData that a background coroutine posts one value to: the body, or
 * null on an unsuccessful response or a failed call.
 */
class LoginRepository {

    fun setNewLogin(fullName:String, phone:String): LiveData<Profile> {
        val user = MutableLiveData<Profile>()
        GlobalScope.launch {

            // setNewLogin makes the same RestApi call as setFinalLogin below, passing the full
            // name where that method passes an email.
            val request = RestApi.invoke().setFinalLogin(fullName,phone)
            val response = try { request.await() } catch (e: Exception) { null }
            if(response?.isSuccessful == true){
                // postValue is used because the coroutine runs off the main thread. The body can
                // itself be null even on a successful response.
                user.postValue(response.body())
            }else{
                user.postValue(null)
            }
        }
        return user
    }

    fun setLogin(email:String, name:String, image:String): LiveData<Profile> {
        val user = MutableLiveData<Profile>()
        GlobalScope.launch {

            val request = RestApi.invoke().setLogin(email,name,image)
            val response = try { request.await() } catch (e: Exception) { null }
            if(response?.isSuccessful == true){
                user.postValue(response.body())
            }else{
                user.postValue(null)
            }
        }
        return user
    }


    fun setFinalLogin(email:String, phone:String): LiveData<Profile> {
        val user = MutableLiveData<Profile>()
        GlobalScope.launch {

            val request = RestApi.invoke().setFinalLogin(email,phone)
            val response = try { request.await() } catch (e: Exception) { null }
            if(response?.isSuccessful == true){
                user.postValue(response.body())
            }else{
                user.postValue(null)
            }
        }
        return user
    }


    fun getProfile(id:Int): LiveData<Profile> {
        val user = MutableLiveData<Profile>()
        GlobalScope.launch {

            val request = RestApi.invoke().getProfile(id)
            val response = try { request.await() } catch (e: Exception) { null }
            if(response?.isSuccessful == true){
                user.postValue(response.body())
            }else{
                user.postValue(null)
            }
        }
        return user
    }
}

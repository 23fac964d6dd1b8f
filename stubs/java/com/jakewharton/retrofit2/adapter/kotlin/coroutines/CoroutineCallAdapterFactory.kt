// Stand-in for the retrofit2-kotlin-coroutines-adapter library (CoroutineCallAdapterFactory), which is not served here.
package com.jakewharton.retrofit2.adapter.kotlin.coroutines

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class CoroutineCallAdapterFactory private constructor() : CallAdapter.Factory() {

    companion object {
        @JvmStatic
        @JvmName("create")
        operator fun invoke() = CoroutineCallAdapterFactory()
    }

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (returnType !is ParameterizedType || returnType.rawType != Deferred::class.java) return null
        val inner = firstArgument(returnType)
        // A Deferred whose type argument is not Response gives null in this stub, so Retrofit
        // tries other adapters, unlike the library, which also adapts Deferred<T> to the response
        // body and fails with HttpException on an unsuccessful status.
        if (inner !is ParameterizedType || inner.rawType != Response::class.java) return null
        return DeferredCallAdapter(firstArgument(inner))
    }

    private fun firstArgument(type: ParameterizedType): Type {
        val argument = type.actualTypeArguments[0]
        return if (argument is WildcardType) argument.upperBounds[0] else argument
    }

    // Deferred<Response<T>>: completes with the whole response when the call ends.
    private class DeferredCallAdapter(private val type: Type) : CallAdapter<Any, Deferred<Response<Any>>> {

        override fun responseType(): Type = type

        override fun adapt(call: Call<Any>): Deferred<Response<Any>> {
            val deferred = CompletableDeferred<Response<Any>>()
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) call.cancel()
            }
            call.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    deferred.complete(response)
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }
            })
            return deferred
        }
    }
}

// Stand-in for the OkHttp profiler library's OkHttpProfilerInterceptor, which is not served here; it passes calls on unchanged.
package com.itkacher.okhttpprofiler

import okhttp3.Interceptor
import okhttp3.Response

class OkHttpProfilerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}

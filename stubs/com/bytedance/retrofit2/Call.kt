// Stand-in for the SDK network library's Call, Callback and SsResponse: thin wrappers over Retrofit's own
// Call and Response that deliver each result on the main looper.
package com.bytedance.retrofit2

import android.os.Handler
import android.os.Looper
import retrofit2.Response

class Call<T>(private val call: retrofit2.Call<T>) {
    fun enqueue(callback: Callback<T>) {
        val main = Handler(Looper.getMainLooper())
        call.enqueue(object : retrofit2.Callback<T> {
            override fun onResponse(call: retrofit2.Call<T>, response: Response<T>) {
                main.post { callback.onResponse(this@Call, SsResponse(response)) }
            }

            override fun onFailure(call: retrofit2.Call<T>, t: Throwable) {
                main.post { callback.onFailure(this@Call, t) }
            }
        })
    }
}

interface Callback<T> {
    fun onResponse(call: Call<T>, response: SsResponse<T>)

    fun onFailure(call: Call<T>, t: Throwable)
}

class SsResponse<T>(private val response: Response<T>) {
    fun isSuccessful() = response.isSuccessful

    fun body(): T? = response.body()

    fun code() = response.code()
}

// Stand-in for the host SDK's network service: a Retrofit on OkHttp with Gson that applies each request's
// NetRequestOptions tag and returns the stand-in Call.
package com.bytedance.ttgame.main.internal.net

import app.wrapper_net.NetRequestOptions
import com.bytedance.retrofit2.Call
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit.MILLISECONDS
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

interface IRetrofitService {
    fun createNewRetrofit(baseUrl: String): Retrofit
}

class RetrofitService : IRetrofitService {
    override fun createNewRetrofit(baseUrl: String): Retrofit {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val options = chain.request().tag(NetRequestOptions::class.java)!!
            chain.withConnectTimeout(options.connectTimeout.toInt(), MILLISECONDS)
                .withReadTimeout(options.readTimeout.toInt(), MILLISECONDS)
                .withWriteTimeout(options.writeTimeout.toInt(), MILLISECONDS)
                .proceed(chain.request())
        }.build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CallFactory)
            .build()
    }

    private object CallFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != Call::class.java) return null
            val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
            return object : CallAdapter<Any, Call<Any>> {
                override fun responseType() = responseType

                override fun adapt(call: retrofit2.Call<Any>) = Call(call)
            }
        }
    }
}

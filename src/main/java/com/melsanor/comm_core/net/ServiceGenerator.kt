/*
 * Builds a Retrofit implementation of an API interface, with Gson parsing and RxJava 2 return
 * types. Each call makes a new Retrofit and OkHttpClient from baseUrl, which must be set first.
 */
package com.melsanor.comm_core.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ServiceGenerator {

    /** Set by the Application at start. */
    lateinit var baseUrl: String

    fun <S> getService(serviceClass: Class<S>): S = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(serviceClass)
}

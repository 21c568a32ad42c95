package com.norvodex.noa.data.network

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.norvodex.noa.data.models.GenericResultSection
import com.norvodex.noa.data.models.HomeFeed
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date

/**
 * Builds the API client. Every request carries the given Authorization value. When the system
 * property `noa.api.base` is set, its scheme, host and port replace those of every request, so the
 * app talks to that server whatever base URL or item URL it was handed.
 */
class RetrofitClient {

    fun buildClient(baseUrl: String, accessToken: String?): API {
        // The property is read once per client. A malformed value makes HttpUrl.get throw
        // IllegalArgumentException, so buildClient fails.
        val override = System.getProperty(BASE_PROPERTY)?.let { HttpUrl.get(it) }
        val http = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // The token is sent as given, with no scheme prefix. A null or empty token sends
                // no header.
                if (!accessToken.isNullOrEmpty()) request.header("Authorization", accessToken)
                if (override != null) {
                    request.url(chain.request().url().newBuilder()
                        .scheme(override.scheme()).host(override.host()).port(override.port()).build())
                }
                chain.proceed(request.build())
            }
            .build()
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, TimestampToDateAdapter())
            .registerTypeAdapter(GenericResultSection::class.java, SearchResultsDeserializer())
            .registerTypeAdapter(HomeFeed::class.java, HomeFeedDeserializer())
            .create()
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(http)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            // Callbacks of enqueued calls run on the main thread, as Retrofit does by itself only
            // where it detects Android's runtime
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(API::class.java)
    }

    companion object {
        const val BASE_URL = "https://api.service.example"
        const val BASE_PROPERTY = "noa.api.base"
    }
}

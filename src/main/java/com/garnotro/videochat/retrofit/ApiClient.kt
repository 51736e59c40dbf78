/*
 * Builds Retrofit instances that share one OkHttpClient and a lenient Gson converter. Each getter
 * lazily creates and caches its own instance in a separate field, so the three getters never share
 * a Retrofit object. The base URL only matters on the first call for a given field; later calls
 * return the cached instance and ignore the argument.
 */
package com.garnotro.videochat.retrofit

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ApiClient {

    /**
     * One cache slot per getter: getClient fills retrofit, getClientchannal fills retrofit2 and
     * getRoomClient fills retrofit3.
     */
    private var retrofit: Retrofit? = null
    private var retrofit2: Retrofit? = null
    private var retrofit3: Retrofit? = null

    /**
     * Built once per ApiClient and reused by all three Retrofit instances, so they share its
     * connection pool and its 1-minute connect, 600-second read and 650-second write timeouts.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(1, TimeUnit.MINUTES)
        .readTimeout(600, TimeUnit.SECONDS)
        .writeTimeout(650, TimeUnit.SECONDS)
        .build()

    fun getClient(baseUrl: String?): Retrofit? {
        if (retrofit == null) {
            // Lenient Gson tolerates slightly malformed JSON, such as unquoted names, instead of
            // failing the parse.
            val gson = GsonBuilder()
                .setLenient()
                .create()
            // Retrofit asks converter factories in the order they are added, so Gson is asked
            // before Scalars; baseUrl must be a valid URL or build throws.
            retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
        }
        return retrofit
    }

    fun getClientchannal(baseUrl: String?): Retrofit? {
        if (retrofit2 == null) {
            val gson = GsonBuilder()
                .setLenient()
                .create()

            retrofit2 = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
        }
        return retrofit2
    }


    fun getRoomClient(baseUrl: String?): Retrofit? {
        if (retrofit3 == null) {
            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            retrofit3 = Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
        }
        return retrofit3
    }


    companion object {
        private const val TAG = "ApiClient"
    }
}

/*
 * Creates APIInterface proxies. Each call makes a fresh ApiClient, so its cache is never reused
 * and every service comes from a newly built Retrofit.
 */
package com.garnotro.videochat.retrofit

class ApiUtils {

    fun getAPIService(baseUrl: String?): APIInterface {
        return ApiClient().getClient(baseUrl)!!.create(APIInterface::class.java)
    }

    fun getAPIServicechannal(baseUrl: String?): APIInterface {
        return ApiClient().getClientchannal(baseUrl)!!.create(APIInterface::class.java)
    }

    fun getRoomApiService(baseUrl: String?): APIInterface {
        return ApiClient().getRoomClient(baseUrl)!!.create(APIInterface::class.java)
    }

}

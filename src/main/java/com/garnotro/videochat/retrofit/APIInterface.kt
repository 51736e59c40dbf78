/*
 * Retrofit endpoints for install, report, ad-data and room requests; every method takes its full
 * address through @Url, which replaces the client's base URL for that call, and returns an
 * unexecuted Call that the caller must enqueue or execute.
 */
package com.garnotro.videochat.retrofit

import com.garnotro.videochat.retrofit.model.AdResponse
import com.garnotro.videochat.retrofit.model.install.InstallResponse
import com.garnotro.videochat.web.model.Room
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface APIInterface {

    @POST
    fun getReport(@Url url: String?, @Query("uid") uid: Int): Call<InstallResponse>

    @GET
    fun getAdData(@Url url: String): Call<AdResponse>

    @FormUrlEncoded
    @POST
    fun install(@Url url: String?, @Field("app_name") appName: String?, @Field("p_name") packageName: String?): Call<InstallResponse>

    @POST
    fun getVideo(@Url url: String?, @Query("uid") uid: Int, @Query("channel") channel: String?, @Query("look_gender") gender: String?): Call<Room>
}

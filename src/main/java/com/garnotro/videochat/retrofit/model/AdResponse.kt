/*
 * Gson model of an ad-config reply; Gson fills the fields by reflection, bypassing the private
 * setters.
 */
package com.garnotro.videochat.retrofit.model

import com.google.gson.annotations.SerializedName

class AdResponse {
    @SerializedName("flag")
    var isFlag = false
        private set

    @SerializedName("data")
    var data: List<DataItem>? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set
}

/*
 * Gson model for install and getReport replies; here flag is read as a string, unlike the boolean
 * in AdResponse.
 */
package com.garnotro.videochat.retrofit.model.install

import com.google.gson.annotations.SerializedName

class InstallResponse {
    @SerializedName("flag")
    var flag: String? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set
}

/*
 * One key/value pair from AdResponse.data; either stays null when missing from the JSON.
 */
package com.garnotro.videochat.retrofit.model

import com.google.gson.annotations.SerializedName

class DataItem {

    @SerializedName("key")
    var key: String? = null
        private set

    @SerializedName("value")
    var value: String? = null
        private set


}

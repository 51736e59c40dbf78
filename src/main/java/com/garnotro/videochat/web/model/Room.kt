package com.garnotro.videochat.web.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to GenerateRoom: flag is the string "true" on a match, and the partner's
 * name, profile photo path and the new channel come with it. Fields stay null when absent.
 */
class Room {
    @SerializedName("flag")
    var flag: String? = null
        private set

    @SerializedName("profile")
    var profile: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("channel")
    var channel: String? = null
        private set
}

package com.garnotro.videochat.web.videocall

import android.app.Activity
import android.content.Intent

/**
 * Starts a call: opens CallActivity, which joins the channel on the signalling server at serverUrl.
 * The audio and video streams between the two phones (a media engine) are not part of this app.
 */
class WebrtcUtil {
    fun callSingle(activity: Activity, serverUrl: String, channel: String, videoEnable: Boolean) {
        val intent = Intent(activity, CallActivity::class.java)
        intent.putExtra(CallActivity.SERVER_URL, serverUrl)
        intent.putExtra(CallActivity.CHANNEL, channel)
        intent.putExtra(CallActivity.VIDEO_ENABLE, videoEnable)
        activity.startActivity(intent)
    }
}

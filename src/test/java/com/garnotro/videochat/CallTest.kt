/*
 * Runs a call against the local signalling server. WebrtcUtil.callSingle is called from the start
 * screen, and the intent it starts is used to launch CallActivity. A second WebSocket from OkHttp
 * then joins the same channel as the partner, so the test can watch the status text and the
 * messages the app sends. Camera shadows decide which cameras exist, so the test can check the
 * camera label, the opened camera id and the paid back-camera switch.
 */
package com.garnotro.videochat

import android.hardware.Camera
import android.widget.TextView
import com.garnotro.videochat.activity.BackCameraSubscriptionActivity
import com.garnotro.videochat.activity.ReportActivity
import com.garnotro.videochat.activity.StartActivty
import com.garnotro.videochat.web.videocall.CallActivity
import com.garnotro.videochat.web.videocall.WebrtcUtil
import java.util.concurrent.LinkedBlockingQueue
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowCamera

class CallTest : AppTest() {
    private fun startCall(): CallActivity {
        // The partner label shows this name, and the call sends this userid over the socket.
        prefs.setStringPreference("name", "Asha")
        prefs.setIntPreference("userid", 42)
        WebrtcUtil().callSingle(launch(StartActivty::class.java), "ws://127.0.0.1:8099/signal", "room-1", true)
        // Launches the call screen with the intent that callSingle started.
        return launch(CallActivity::class.java, nextStarted())
    }

    private fun text(call: CallActivity, id: Int) = call.findViewById<TextView>(id).text.toString()

    @Test
    fun theCallJoinsTheChannelShowsThePartnerAndEnds() {
        startServer()
        // Registers camera 0 as front and camera 1 as back; the call opens camera 0 first.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val call = startCall()
        assertEquals("Asha", text(call, R.id.tv_partner))
        assertEquals("Waiting for your partner", text(call, R.id.tv_status))
        assertEquals("Front camera", text(call, R.id.tv_camera))
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())

        // The listener runs on an OkHttp thread, so messages are collected in a queue that is safe
        // across threads.
        val heard = LinkedBlockingQueue<String>()
        val partner = OkHttpClient().newWebSocket(Request.Builder().url("ws://127.0.0.1:8099/signal").build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                heard.add(text)
            }
        })
        // Joining the same channel as the call makes the app see a partner.
        partner.send("""{"type":"join","channel":"room-1","uid":"7"}""")
        // Waits in real time, because the server answers on its own threads.
        waitUntil { text(call, R.id.tv_status) == "In the room" }
        // Passes once any message contains the quoted userid 42.
        waitUntil { heard.any { "\"42\"" in it } }

        click(call, R.id.tv_report)
        assertStarted(ReportActivity::class.java)
        // Without the subscribe preference, the back-camera click opens the subscription screen
        // instead of switching cameras.
        click(call, R.id.tv_back_camera)
        assertStarted(BackCameraSubscriptionActivity::class.java)
        prefs.setBooleanPreference("subscribe", true)
        // With subscribe set, the same click switches to camera id 1.
        click(call, R.id.tv_back_camera)
        assertEquals("Back camera", text(call, R.id.tv_camera))
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())

        click(call, R.id.iv_end_call)
        // The partner has to receive this exact leave message.
        waitUntil { """{"type":"left","uid":"42"}""" in heard }
        assertTrue(call.isFinishing)
        partner.cancel()
    }

    @Test
    fun noCameraIsShown() {
        startServer()
        // With no camera info registered, the label reports that no camera was found.
        assertEquals("No camera found", text(startCall(), R.id.tv_camera))
    }
}

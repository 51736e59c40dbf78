/*
 * Two threads meet here. OkHttp delivers socket events on its own thread, and each event is handed
 * to the main thread with runOnUiThread before peers or any view is touched. The camera preview
 * needs both an open camera and a created surface, which can arrive in either order, so
 * surfaceReady and startPreview let whichever comes second start it. Only the end-call button
 * sends "leave"; onDestroy always releases the camera and closes the socket.
 */
package com.garnotro.videochat.web.videocall

import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garnotro.videochat.R
import com.garnotro.videochat.activity.BackCameraSubscriptionActivity
import com.garnotro.videochat.activity.ReportActivity
import com.garnotro.videochat.util.AppPreference
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * The call screen. It joins the channel on the signalling server with the user's id, shows the
 * partner ("name") and whether they are in the room as the server tells of joins and leaves, and
 * previews the local camera (front; the back one once "subscribe" is set).
 */
class CallActivity : AppCompatActivity() {
    private var socket: WebSocket? = null
    private var camera: Camera? = null
    /**
     * Ids of the other users the server reports in the channel. The set is touched only on the
     * main thread, and while it is empty the status reads "Waiting for your partner".
     */
    private val peers = HashSet<String>()
    private lateinit var preview: SurfaceView
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview does nothing while it is
     * false.
     */
    private var surfaceReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call)
        preview = findViewById(R.id.local_preview)
        preview.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceReady = true
                // Starts the preview for a camera that was opened in onCreate before the surface
                // existed; with no camera open, it does nothing.
                startPreview()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceReady = false
                // Only the preview stops; the camera stays open, so a new surface can start the
                // preview again.
                camera?.stopPreview()
            }
        })
        findViewById<TextView>(R.id.tv_partner).text = AppPreference.getInstance!!.getStringPreference("name")
        showPartner()
        if (intent.getBooleanExtra(VIDEO_ENABLE, false)) {
            openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)
        }
        // Both extras are required by the !!; WebrtcUtil.callSingle always sets them.
        join(intent.getStringExtra(SERVER_URL)!!, intent.getStringExtra(CHANNEL)!!)

        findViewById<ImageView>(R.id.iv_end_call).setOnClickListener {
            socket?.send(JSONObject().put("type", "leave").toString())
            finish()
        }
        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            startActivity(Intent(this, ReportActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_back_camera).setOnClickListener {
            if (AppPreference.getInstance!!.isBooleanPreference("subscribe")) {
                openCamera(Camera.CameraInfo.CAMERA_FACING_BACK)
            } else {
                startActivity(Intent(this, BackCameraSubscriptionActivity::class.java))
            }
        }
    }

    private fun join(serverUrl: String, channel: String) {
        // An unset "userid" reads 0, so the join is then sent with uid "0".
        val userId = AppPreference.getInstance!!.getIntPreference("userid").toString()
        socket = OkHttpClient().newWebSocket(Request.Builder().url(serverUrl).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send(JSONObject().put("type", "join").put("channel", channel).put("uid", userId).toString())
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // Parsed on the socket thread; the set and the status change only inside
                // runOnUiThread.
                val message = JSONObject(text)
                runOnUiThread {
                    // For example, "peers" with ["7","9"] followed by "left" with "7" leaves {9},
                    // so the status stays "In the room". A type not listed here changes nothing
                    // but still refreshes the status.
                    when (message.getString("type")) {
                        "peers" -> {
                            val uids = message.getJSONArray("uids")
                            for (i in 0 until uids.length()) {
                                peers.add(uids.getString(i))
                            }
                        }
                        "joined" -> peers.add(message.getString("uid"))
                        "left" -> peers.remove(message.getString("uid"))
                    }
                    showPartner()
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e(TAG, "onFailure: " + t.message)
                runOnUiThread { findViewById<TextView>(R.id.tv_status).text = "Connection lost" }
            }
        })
    }

    private fun showPartner() {
        findViewById<TextView>(R.id.tv_status).text = if (peers.isEmpty()) "Waiting for your partner" else "In the room"
    }

    private fun openCamera(facing: Int) {
        // The current camera is released first, so switching from front to back frees it before
        // another camera is opened.
        releaseCamera()
        val info = Camera.CameraInfo()
        // The first camera whose facing matches is used. If none matches, camera stays null after
        // the release and the label says no camera was found.
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == facing) {
                camera = Camera.open(id)
                findViewById<TextView>(R.id.tv_camera).text =
                    if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) "Front camera" else "Back camera"
                startPreview()
                return
            }
        }
        findViewById<TextView>(R.id.tv_camera).text = "No camera found"
    }

    private fun startPreview() {
        if (surfaceReady) {
            camera?.setPreviewDisplay(preview.holder)
            camera?.startPreview()
        }
    }

    private fun releaseCamera() {
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseCamera()
        // 1000 is the WebSocket normal-closure code.
        socket?.close(1000, null)
    }

    companion object {
        private const val TAG = "CallActivity"
        const val SERVER_URL = "server_url"
        const val CHANNEL = "channel"
        const val VIDEO_ENABLE = "video_enable"
    }
}

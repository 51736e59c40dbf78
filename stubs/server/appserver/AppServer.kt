// Stand-in for the app's server (it can't be had): one small server on 127.0.0.1:8099, the
// R.string.url setting, built on OkHttp's MockWebServer. It answers from the data files in
// stubs/data: api/install, api/get_data/<package> (settings.json), GenerateRoom (users.json),
// ReportUser, the partners' photos and pages, and the signalling WebSocket room relay at /signal.
package appserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.net.InetAddress
import java.util.UUID
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * Serves the app's HTTP calls and relays call signalling. It shares two maps: GenerateRoom fills
 * partners for ReportUser to read, and WebSocket peers fill rooms. dispatch and every Peer
 * callback lock this same instance, so only one request or message touches the maps at a time.
 * start must run before the app's first request. Unless a list is passed in, users are read from
 * users.json once, when the server is built.
 */
class AppServer(private val users: List<User> = read("/users.json", Array<User>::class.java).toList()) : Dispatcher() {
    class User(val name: String, val profile: String, val gender: String, val online: Boolean)

    /** The forms of api/install, in order. */
    val installs = mutableListOf<String>()
    /** The names of the reported partners, in order. */
    val reports = mutableListOf<String>()
    /**
     * Keyed by the uid sent to GenerateRoom. Each match overwrites that uid's earlier partner, so
     * ReportUser names the latest one.
     */
    private val partners = HashMap<String, User>()
    private val rooms = HashMap<String, MutableMap<String, WebSocket>>()
    private val server = MockWebServer()

    fun start(): AppServer {
        server.dispatcher = this
        /**
         * The port is fixed, so a second running server can't bind to the same address.
         */
        server.start(InetAddress.getByName("127.0.0.1"), 8099)
        return this
    }

    fun stop() = server.shutdown()

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath
        return when {
            path == "/api/install" -> {
                installs.add(request.body.readUtf8())
                json(mapOf("flag" to "true", "message" to "install recorded"))
            }
            path.startsWith("/api/get_data/") -> settings(path.removePrefix("/api/get_data/"))
            // A request without uid throws here. A missing look_gender becomes "", which matches
            // every online user.
            path == "/GenerateRoom" -> generateRoom(url.queryParameter("uid")!!, url.queryParameter("look_gender") ?: "")
            path == "/ReportUser" -> report(url.queryParameter("uid")!!)
            path == "/signal" -> MockResponse().withWebSocketUpgrade(Peer())
            path.startsWith("/photos/") || path.startsWith("/pages/") -> file(path)
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun settings(packageName: String): MockResponse {
        val settings = read("/settings.json", JsonObject::class.java)
        // Only the package named in settings.json gets its data. Here flag is a JSON boolean,
        // while the other endpoints send the strings "true" and "false".
        if (settings.get("package").asString != packageName) {
            return json(mapOf("flag" to false, "message" to "unknown package"))
        }
        return json(mapOf("flag" to true, "data" to settings.get("data")))
    }

    private fun generateRoom(uid: String, lookGender: String): MockResponse {
        // Take users A (online, male), B (online, female) and C (offline, female).
        // look_gender=female gives [B], while "" or ALL_GENDER gives [A, B]. Offline users never
        // match.
        val fitting = users.filter { it.online && (lookGender == "" || lookGender == "ALL_GENDER" || it.gender == lookGender) }
        if (fitting.isEmpty()) {
            return json(mapOf("flag" to "false", "message" to "no user online"))
        }
        val partner = fitting.random()
        partners[uid] = partner
        return json(mapOf("flag" to "true", "name" to partner.name, "profile" to partner.profile, "channel" to UUID.randomUUID().toString()))
    }

    private fun report(uid: String): MockResponse {
        // A uid that never got a match is refused. Reporting twice adds the name twice.
        val partner = partners[uid] ?: return json(mapOf("flag" to "false", "message" to "no call to report"))
        reports.add(partner.name)
        return json(mapOf("flag" to "true", "message" to "reported"))
    }

    private fun file(path: String): MockResponse {
        // Files come from the classpath under the request path. A .png is sent as an image, and
        // anything else as HTML.
        val data = javaClass.getResourceAsStream(path)?.readBytes() ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", if (path.endsWith(".png")) "image/png" else "text/html")
            .setBody(Buffer().write(data))
    }

    /** One signalling client: it joins one channel at a time; the rest of the channel hears of it. */
    private inner class Peer : WebSocketListener() {
        /**
         * Null until a join and after each leave. Relayed messages sent meanwhile find no room and
         * are dropped.
         */
        private var channel: String? = null
        private var uid = ""

        override fun onMessage(webSocket: WebSocket, text: String) {
            synchronized(this@AppServer) { relay(webSocket, text) }
        }

        private fun relay(webSocket: WebSocket, text: String) {
            val message = gson.fromJson(text, JsonObject::class.java)
            when (message.get("type").asString) {
                "join" -> {
                    // Leaving first lets one socket move to another channel, and its old room
                    // hears "left".
                    leave()
                    uid = message.get("uid").asString
                    val room = rooms.getOrPut(message.get("channel").asString) { LinkedHashMap() }
                    // The newcomer is told who is already present before it is added. For A then B
                    // on a new channel: A gets [], then B gets [A] and A hears "joined" B.
                    webSocket.send(gson.toJson(mapOf("type" to "peers", "uids" to room.keys.toList())))
                    room.values.forEach { it.send(gson.toJson(mapOf("type" to "joined", "uid" to uid))) }
                    room[uid] = webSocket
                    channel = message.get("channel").asString
                }
                "leave" -> leave()
                else -> rooms[channel]?.filterKeys { it != uid }?.values?.forEach { it.send(text) }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(this@AppServer) { leave() }
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(this@AppServer) { leave() }
        }

        private fun leave() {
            // Removes this peer, tells the rest "left" and drops an emptied room, so a reused
            // channel starts empty.
            val room = rooms[channel ?: return] ?: return
            room.remove(uid)
            room.values.forEach { it.send(gson.toJson(mapOf("type" to "left", "uid" to uid))) }
            if (room.isEmpty()) {
                rooms.remove(channel)
            }
            channel = null
        }
    }

    companion object {
        private val gson = Gson()

        /**
         * A missing resource throws here, so settings.json and users.json must be on the
         * classpath.
         */
        private fun <T> read(resource: String, type: Class<T>): T =
            gson.fromJson(AppServer::class.java.getResourceAsStream(resource)!!.reader(), type)

        private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
    }
}

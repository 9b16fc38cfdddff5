/*
 * Stand-in for go-cqhttp, the host that logs in to a QQ account; it is not rebuilt here. This small
 * program serves its forward WebSocket on this machine and answers each request frame with
 * {status: "ok", retcode: 0, data, echo}: data is the request's params (a list holding them, for the
 * actions whose reply GoCQBot types as a list), and a request without params gets no data. It prints
 * each request. Run: main [port], 6700 by default.
 */
package stubs

import com.alibaba.fastjson2.JSONObject
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

private val LIST_ACTIONS = setOf("get_forward_msg", "get_friend_list", "get_group_list", "get_group_member_list", "_get_group_notice",
    "get_essence_msg_list", "_get_model_show", "get_guild_list", "get_guild_channel_list", "get_guild_roles")

class GoCqHttpStub(port: Int) : WebSocketServer(InetSocketAddress(port)) {
    val started = CountDownLatch(1)
    /** The last request frame, for tests. */
    @Volatile var last = JSONObject()

    override fun onMessage(conn: WebSocket, message: String) {
        println(message)
        val request = JSONObject.parseObject(message).also { last = it }
        val params = request.getJSONObject("params")
        val data = if (params.isNullOrEmpty()) null else if (request["action"] in LIST_ACTIONS) listOf(params) else params
        // Status is fixed at ok and retcode at 0 here, unlike go-cqhttp, which reports failed
        // calls as failed.
        conn.send(JSONObject.of("status", "ok", "retcode", 0, "data", data, "echo", request["echo"]).toString())
    }

    override fun onStart() = started.countDown()
    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}
    override fun onClose(conn: WebSocket, code: Int, reason: String, remote: Boolean) {}
    override fun onError(conn: WebSocket?, ex: Exception) = ex.printStackTrace()
}

fun main(args: Array<String>) {
    GoCqHttpStub(args.firstOrNull()?.toInt() ?: 6700).run()
}

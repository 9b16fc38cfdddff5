/*
 * Opens a WebSocket session to the host with an ApiHandler as its handler, hands both to a
 * GoCQBot, prints three replies as JSON and closes the session. The args are the account id and an
 * optional URL.
 */
package top.cyrevio.gocq.example

import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONObject
import org.springframework.web.socket.client.standard.StandardWebSocketClient
import top.cyrevio.gocq.bot.ApiHandler
import top.cyrevio.gocq.bot.GoCQBot
import top.cyrevio.gocq.bot.IApiRequest

/** Connects to go-cqhttp's forward WebSocket, makes a few calls and prints the replies. Args: selfId [url]. */
fun main(args: Array<String>) {
    val apiHandler = ApiHandler()
    // execute returns a future, and get() blocks until the handshake finishes, so the bot receives
    // an open session.
    val session = StandardWebSocketClient().execute(apiHandler, args.getOrElse(1) { "ws://localhost:6700" }).get()
    val bot = GoCQBot(args[0].toLong(), session, apiHandler)
    println(JSON.toJSONString(bot.sendPrivateMsg(10002, "hello")))
    println(JSON.toJSONString(bot.getGroupInfo(20001)))
    // Actions that have no typed method go through callCustomApi, using an inline IApiRequest.
    println(JSON.toJSONString(bot.callCustomApi(object : IApiRequest {
        override fun getEndpoint() = "get_cookies"
        override fun getParams() = JSONObject.of("domain", "qq.com")
    })))
    session.close()
}

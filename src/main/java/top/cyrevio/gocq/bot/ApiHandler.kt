package top.cyrevio.gocq.bot

import com.alibaba.fastjson2.JSONObject
import org.springframework.web.socket.TextMessage
import org.springframework.web.socket.WebSocketSession
import org.springframework.web.socket.handler.TextWebSocketHandler
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Sends API requests on a session and waits for the reply with the same echo; as the session's handler it takes
 * the replies and passes over frames that no call waits for (events). No reply within timeoutMillis: TimeoutException.
 */
class ApiHandler(private val timeoutMillis: Long = 30000) : TextWebSocketHandler() {
    /**
     * Keyed by echo; an entry lives only while its call waits.
     */
    private val waiting = ConcurrentHashMap<String, CompletableFuture<JSONObject>>()

    @Throws(IOException::class, InterruptedException::class)
    fun sendApiMessage(session: WebSocketSession, action: String, params: JSONObject?): JSONObject {
        val echo = UUID.randomUUID().toString()
        val reply = CompletableFuture<JSONObject>()
        // Registered before sending, so a reply that comes back at once still finds its waiter.
        waiting[echo] = reply
        try {
            // Only one send at a time per session, since concurrent calls share it.
            synchronized(session) { session.sendMessage(TextMessage(JSONObject.of("action", action, "params", params, "echo", echo).toString())) }
            return reply.get(timeoutMillis, TimeUnit.MILLISECONDS)
        } finally {
            waiting.remove(echo)
        }
    }

    override fun handleTextMessage(session: WebSocketSession, message: TextMessage) {
        val frame = JSONObject.parseObject(message.payload)
        // A frame without an echo, or with an echo no call waits for any longer, is dropped.
        waiting[frame.getString("echo") ?: return]?.complete(frame)
    }
}

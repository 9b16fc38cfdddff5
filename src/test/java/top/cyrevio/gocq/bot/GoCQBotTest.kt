/*
 * Tests Bot's calls end to end against a GoCqHttpStub host on a free local port. The host echoes
 * each request's params back as data, wrapped in a list for list-typed actions, and records the
 * last request frame. Each test checks the exact frame sent (action, param names, order, defaults
 * and omitted nulls) and that the echoed values come back in the typed fields. One host, handler,
 * session and bot are shared by all the tests.
 */
package top.cyrevio.gocq.bot

import com.alibaba.fastjson2.JSONObject
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.springframework.web.socket.client.standard.StandardWebSocketClient
import stubs.GoCqHttpStub
import top.cyrevio.gocq.*
import top.cyrevio.gocq.proto.Anonymous
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeoutException

class GoCQBotTest {
    companion object {
        /**
         * Port 0 lets the system pick a free port. start runs the server on its own thread, and
         * started.await blocks until onStart fires, so host.port is read only after binding.
         */
        val host = GoCqHttpStub(0).apply { start(); started.await() }
        /**
         * A stuck call fails after 10 s instead of hanging the test.
         */
        val handler = ApiHandler(10000)
        val session = StandardWebSocketClient().execute(handler, "ws://localhost:${host.port}").get()!!
        val bot = GoCQBot(10001, session, handler)
    }

    /** Runs call, checks the action and params that the host got (with ' for "), and returns the typed reply. */
    private fun <T> on(frame: String, call: () -> T): T = call().also {
        // Reads host.last after call returns. The host sets last before it replies, so last holds
        // this call's frame. Swapping the quotes lets the expected frames be written without
        // escapes.
        assertEquals(frame, (host.last.getString("action") + host.last.getString("params")).replace('"', '\''))
    }

    @Test
    fun sendsMessages() {
        assertEquals("ok", on("send_private_msg{'user_id':1,'message':'hi','auto_escape':false}") { bot.sendPrivateMsg(1, "hi") }!!.status)
        // user_id is null and absent from the frame, and GROUP goes as 'group'.
        on("send_msg{'message_type':'group','group_id':2,'message':'hi','auto_escape':true}") { bot.sendMsg(EMessageType.GROUP, null, 2, "hi", true) }
        assertEquals(2, on("send_group_forward_msg{'group_id':2,'messages':'[]'}") { bot.sendGroupForwardMsg(2, "[]") }.data!!["group_id"])
    }

    @Test
    fun readsAndHandlesMessages() {
        assertEquals(5, on("get_msg{'message_id':5}") { bot.getMsg(5) }.data!!.messageId)
        // get_forward_msg is a list action, so the echoed params come back as a list of one.
        assertEquals(1, on("get_forward_msg{'message_id':5}") { bot.getForwardMsg(5) }.data!!.size)
        // The null messageSeq leaves only group_id.
        on("get_group_msg_history{'group_id':2}") { bot.getGroupMsgHistory(null, 2) }
    }

    @Test
    fun administersGroups() {
        on("set_group_ban{'group_id':2,'user_id':1,'duration':1800}") { bot.setGroupBan(2, 1) }
        on("set_group_special_title{'group_id':2,'user_id':1,'special_title':'','duration':-1}") { bot.setGroupSpecialTitle(2, 1) }
        assertEquals(2, on("get_group_honor_info{'group_id':2,'type':'strong_newbie'}") { bot.getGroupHonorInfo(2, EGroupHonorType.STRONG_NEWBIE) }.data!!.groupId)
    }

    @Test
    fun handlesFriendsAndRequests() {
        on("set_friend_add_request{'flag':'f','approve':true,'remark':''}") { bot.setFriendAddRequest("f") }
        on("set_group_add_request{'flag':'f','sub_type':'invite','approve':false,'reason':'r'}") { bot.setGroupAddRequest("f", EGroupRequestType.INVITE, false, "r") }
        // A call with no params sends {}, and the host then replies with no data.
        on("get_friend_list{}") { bot.getFriendList() }
    }

    @Test
    fun readsAccountAndContacts() {
        on("qidian_get_account_info{}") { bot.getQiDianAccountInfo() }
        on("set_qq_profile{'nickname':'n','company':'c','email':'e','college':'u','personal_note':'p'}") { bot.setQQProfile("n", "c", "e", "u", "p") }
        // The echoed group_id and user_id fill groupId and userId.
        val member = on("get_group_member_info{'group_id':2,'user_id':1,'no_cache':false}") { bot.getGroupMemberInfo(2, 1) }!!.data!!
        assertEquals(listOf(2L, 1L), listOf(member.groupId, member.userId))
        assertEquals(2, on("get_group_member_list{'group_id':2,'no_cache':true}") { bot.getGroupMemberList(2, true) }!!.data!![0].groupId)
    }

    @Test
    fun usesHostStatusAndTools() {
        on("set_restart{'delay':0}") { bot.setRestart() }
        // The CR LF inside the header string is escaped in the JSON text, so the expected frame
        // holds backslash r backslash n.
        val lines = "download_file{'url':'u','thread_count':2,'headers':'A=1\\r\\nB=2'}"
        on(lines) { bot.downloadFile("u", 2, "A=1\r\nB=2") }
        // The Int values 1 and 2 render as 1 and 2 in the joined string, matching the map and
        // string forms.
        on(lines) { bot.downloadFile("u", 2, JSONObject.of("A", 1, "B", 2)) }
        on(lines) { bot.downloadFile("u", 2, mapOf("A" to "1", "B" to "2")) }
        on("download_file{'url':'u','thread_count':2,'headers':['A=1','B=2']}") { bot.downloadFile("u", 2, listOf("A=1", "B=2")) }
    }

    @Test
    fun managesGroupFiles() {
        on("upload_group_file{'group_id':2,'file':'/f','name':'n','folder':'d'}") { bot.uploadGroupFile(2, "/f", "n", "d") }
        // busid is a String in this method, so it is quoted.
        on("get_group_file_url{'group_id':2,'file_id':'f','busid':'102'}") { bot.getGroupFileUrl(2, "f", "102") }
    }

    @Test
    fun usesGuilds() {
        assertEquals("g", on("get_guild_meta_by_guest{'guild_id':'g'}") { bot.getGuildMetaByGuest("g") }.data!!.guildId)
        assertEquals("c", on("get_topic_channel_feeds{'guild_id':'g','channel_id':'c'}") { bot.getTopicChannelFeeds("g", "c") }!!.data!!.channelId)
        on("create_guild_role{'guild_id':'g','color':'c','name':'n','initial_users':['u']}") { bot.createGuildRole("g", "c", "n", listOf("u")) }
    }

    @Test
    fun callsCustomApi() {
        val reply = on("get_cookies{'domain':'qq.com'}") {
            bot.callCustomApi(object : IApiRequest {
                override fun getEndpoint() = "get_cookies"
                override fun getParams() = JSONObject.of("domain", "qq.com")
            })
        }
        assertEquals("qq.com", reply.data!!["domain"])
    }

    @Test
    fun anonymousBanNeedsAnonymousOrFlag() {
        val before = host.last
        assertNull(bot.setGroupAnonymousBan(2, null, null))
        // If anything had been sent, host.last would be a new object. assertSame shows that no
        // frame went out.
        assertSame(before, host.last)
        // The nested Anonymous keys come out as flag, id, name, and the null anonymous_flag is
        // left out.
        on("set_group_anonymous_ban{'group_id':2,'anonymous':{'flag':'f','id':3,'name':'n'},'duration':1800}") { bot.setGroupAnonymousBan(2, Anonymous(3, "n", "f"), null) }
        on("set_group_anonymous_ban{'group_id':2,'anonymous_flag':'f','duration':60}") { bot.setGroupAnonymousBan(2, null, "f", 60) }
    }

    @Test
    fun replyWithoutDataGivesNullWhereNullable() {
        // get_group_list sends no params, so the reply has no data. The nullable return gives
        // null, while getLoginInfo's non-nullable return gives an ApiData with null data.
        assertNull(bot.getGroupList())
        assertNull(bot.getLoginInfo().data)
    }

    @Test
    fun replyThatNeverComesTimesOut() {
        // the reply goes to the session's own handler, which has no such echo waiting and passes it over
        assertThrows(TimeoutException::class.java) { ApiHandler(300).sendApiMessage(session, "get_status", null) }
        // The session and the shared bot still work after the abandoned call.
        assertEquals("ok", bot.getStatus().status)
    }

    @Test
    fun concurrentCallsEachGetTheirOwnReply() {
        // Sixteen calls share one session and handler. Each call has its own echo, so call i has
        // to get group id i back; for example, call 7 sends group_id 7 and checks for 7.
        val calls = List(16) { i -> Callable { bot.getGroupInfo(i.toLong()) } }
        Executors.newFixedThreadPool(16).invokeAll(calls).forEachIndexed { i, reply -> assertEquals(i.toLong(), reply.get()!!.data!!.groupId) }
    }
}

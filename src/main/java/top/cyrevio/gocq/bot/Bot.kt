/*
 * Turns each host action into a typed Kotlin call. Every default method hands its action name and
 * named params to the private api helper. The helper writes enums as lowercase names, sends the
 * frame through apiHandler on botSession, blocks for the matching reply and parses it into the
 * method's declared return type. Params whose value is null are left out of the sent JSON. Reply
 * keys in snake_case fill camelCase fields, and a nullable return type turns a reply without data
 * into null. callCustomApi skips the helper.
 */
package top.cyrevio.gocq.bot

import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONObject
import com.alibaba.fastjson2.JSONReader.Feature.SupportSmartMatch
import com.alibaba.fastjson2.TypeReference
import org.slf4j.Logger
import org.springframework.web.socket.WebSocketSession
import top.cyrevio.gocq.*
import top.cyrevio.gocq.proto.*
import top.cyrevio.gocq.proto.guild.*
import java.io.IOException

/**
 * A bot bound to one account. Each default method sends its go-cqhttp action with its params through
 * apiHandler on botSession and parses the reply; where the return type is nullable, a reply that
 * carries no data gives null.
 */
interface Bot {
    val selfId: Long
    /**
     * Both fields are read on every call, so assigning a new session or handler redirects every
     * later request. The handler has to be the one registered on that session, because only it
     * receives the replies.
     */
    var botSession: WebSocketSession
    var apiHandler: ApiHandler
    val log: Logger

    /**
     * The return is nullable, so the helper gives null instead of an ApiData when the reply
     * carries no data.
     */
    fun sendPrivateMsg(userId: Long, message: String, autoEscape: Boolean = false): ApiData<MessageRespData>? =
        api("send_private_msg", "user_id" to userId, "message" to message, "auto_escape" to autoEscape)

    fun sendGroupMsg(groupId: Long, message: String, autoEscape: Boolean = false): ApiData<MessageRespData>? =
        api("send_group_msg", "group_id" to groupId, "message" to message, "auto_escape" to autoEscape)

    /**
     * ApiRawData keeps data as an unparsed JSONObject. messages travels as one JSON string, not as
     * an array.
     */
    fun sendGroupForwardMsg(groupId: Long, messages: String): ApiRawData =
        api("send_group_forward_msg", "group_id" to groupId, "messages" to messages)

    /**
     * Either id may be null and is then omitted. messageType travels as 'private' or 'group'. For
     * example, GROUP with a null user and group 2 gives params {message_type: group, group_id: 2,
     * message, auto_escape}.
     */
    fun sendMsg(messageType: EMessageType?, userId: Long?, groupId: Long?, message: String, autoEscape: Boolean = false): ApiData<MessageRespData> =
        api("send_msg", "message_type" to messageType, "user_id" to userId, "group_id" to groupId, "message" to message, "auto_escape" to autoEscape)

    fun deleteMsg(messageId: Int): ApiRawData = api("delete_msg", "message_id" to messageId)

    /**
     * Reply keys such as message_id and real_id fill messageId and realId through smart matching.
     */
    fun getMsg(messageId: Int): ApiData<MessageData> = api("get_msg", "message_id" to messageId)

    /**
     * data is parsed as a JSON array of Message.
     */
    fun getForwardMsg(messageId: Int): ApiListData<Message> = api("get_forward_msg", "message_id" to messageId)

    fun getImage(file: String): ApiData<ImageData> = api("get_image", "file" to file)

    fun markMsgAsRead(messageId: Int): ApiRawData = api("mark_msg_as_read", "message_id" to messageId)

    fun setGroupKick(groupId: Long, userId: Long, rejectAddRequest: Boolean = false): ApiRawData =
        api("set_group_kick", "group_id" to groupId, "user_id" to userId, "reject_add_request" to rejectAddRequest)

    fun setGroupBan(groupId: Long, userId: Long, duration: Int = 1800): ApiRawData =
        api("set_group_ban", "group_id" to groupId, "user_id" to userId, "duration" to duration)

    /** Needs anonymous or anonymousFlag: with both null nothing is sent and the result is null. */
    fun setGroupAnonymousBan(groupId: Long, anonymous: Anonymous?, anonymousFlag: String?, duration: Int = 1800): ApiRawData? {
        // With both absent the method returns before api, so no frame goes out.
        if (anonymous == null && anonymousFlag == null) return null
        // Whichever of the two is null is dropped from params, and an Anonymous goes as a nested
        // JSON object. The return is nullable, so a reply without data also yields null; a null
        // result does not by itself mean nothing was sent.
        return api("set_group_anonymous_ban", "group_id" to groupId, "anonymous" to anonymous, "anonymous_flag" to anonymousFlag, "duration" to duration)
    }

    fun setGroupWholeBan(groupId: Long, enable: Boolean = true): ApiRawData = api("set_group_whole_ban", "group_id" to groupId, "enable" to enable)

    fun setGroupAdmin(groupId: Long, userId: Long, enable: Boolean = true): ApiRawData =
        api("set_group_admin", "group_id" to groupId, "user_id" to userId, "enable" to enable)

    fun setGroupCard(groupId: Long, userId: Long, card: String): ApiRawData =
        api("set_group_card", "group_id" to groupId, "user_id" to userId, "card" to card)

    fun setGroupName(groupId: Long, groupName: String): ApiRawData = api("set_group_name", "group_id" to groupId, "group_name" to groupName)

    fun setGroupLeave(groupId: Long, isDismiss: Boolean = false): ApiRawData =
        api("set_group_leave", "group_id" to groupId, "is_dismiss" to isDismiss)

    /**
     * The defaults send an empty title and a duration of -1. Both are written into the frame, not
     * left out.
     */
    fun setGroupSpecialTitle(groupId: Long, userId: Long, specialTitle: String = "", duration: Int = -1): ApiRawData =
        api("set_group_special_title", "group_id" to groupId, "user_id" to userId, "special_title" to specialTitle, "duration" to duration)

    fun sendGroupSign(groupId: Long): ApiRawData = api("send_group_sign", "group_id" to groupId)

    fun setFriendAddRequest(flag: String, approve: Boolean = true, remark: String = ""): ApiRawData =
        api("set_friend_add_request", "flag" to flag, "approve" to approve, "remark" to remark)

    fun getLoginInfo(): ApiData<LoginInfoData> = api("get_login_info")

    fun getQiDianAccountInfo(): ApiData<QiDianAccountInfoData> = api("qidian_get_account_info")

    /**
     * subType goes as 'add' or 'invite'.
     */
    fun setGroupAddRequest(flag: String, subType: EGroupRequestType, approve: Boolean = true, reason: String = ""): ApiRawData =
        api("set_group_add_request", "flag" to flag, "sub_type" to subType, "approve" to approve, "reason" to reason)

    fun setQQProfile(nickname: String, company: String, email: String, college: String, personalNote: String): ApiRawData =
        api("set_qq_profile", "nickname" to nickname, "company" to company, "email" to email, "college" to college, "personal_note" to personalNote)

    fun getStrangerInfo(userId: Long, noCache: Boolean = false): ApiData<StrangerInfoData>? =
        api("get_stranger_info", "user_id" to userId, "no_cache" to noCache)

    /**
     * The return is not nullable, so a reply with no data gives an ApiListData whose data is null.
     */
    fun getFriendList(): ApiListData<FriendInfoData> = api("get_friend_list")

    fun getUnidirectionalFriendList(): ApiData<UnidirectionalFriendInfoData> = api("get_unidirectional_friend_list")

    fun deleteFriend(userId: Long): ApiRawData = api("delete_friend", "user_id" to userId)

    fun getGroupInfo(groupId: Long, noCache: Boolean = false): ApiData<GroupInfoData>? =
        api("get_group_info", "group_id" to groupId, "no_cache" to noCache)

    /**
     * Unlike getFriendList, the return is nullable here, so a reply with no data gives null rather
     * than an empty wrapper.
     */
    fun getGroupList(): ApiListData<GroupInfoData>? = api("get_group_list")

    fun getGroupMemberInfo(groupId: Long, userId: Long, noCache: Boolean = false): ApiData<GroupMemberInfoData>? =
        api("get_group_member_info", "group_id" to groupId, "user_id" to userId, "no_cache" to noCache)

    fun getGroupMemberList(groupId: Long, noCache: Boolean = false): ApiListData<GroupMemberInfoData>? =
        api("get_group_member_list", "group_id" to groupId, "no_cache" to noCache)

    /**
     * type travels lowercased with its underscores kept, e.g. STRONG_NEWBIE as 'strong_newbie'.
     */
    fun getGroupHonorInfo(groupId: Long, type: EGroupHonorType): ApiData<GroupHonorInfoData> =
        api("get_group_honor_info", "group_id" to groupId, "type" to type)

    fun canSendImage(): ApiData<CanDoRespData> = api("can_send_image")

    fun canSendRecord(): ApiData<CanDoRespData> = api("can_send_record")

    fun getVersionInfo(): ApiData<VersionInfoData> = api("get_version_info")

    fun setRestart(delay: Long = 0): ApiRawData = api("set_restart", "delay" to delay)

    fun setGroupPortrait(groupId: Long, file: String, cache: Int): ApiRawData =
        api("set_group_portrait", "group_id" to groupId, "file" to file, "cache" to cache)

    fun ocrImage(image: String): ApiData<OCRRespData> = api("ocr_image", "image" to image)

    fun getGroupSystemMsg(): ApiData<GroupSystemMsgData> = api("get_group_system_msg")

    fun uploadPrivateFile(userId: Long, file: String, name: String): ApiRawData =
        api("upload_private_file", "user_id" to userId, "file" to file, "name" to name)

    /**
     * A null folder is left out of the frame.
     */
    fun uploadGroupFile(groupId: Long, file: String, name: String, folder: String?): ApiRawData =
        api("upload_group_file", "group_id" to groupId, "file" to file, "name" to name, "folder" to folder)

    fun getGroupFileSystemInfo(groupId: Long): ApiData<GroupFileSystemInfoData> = api("get_group_file_system_info", "group_id" to groupId)

    fun getGroupRootFiles(groupId: Long): ApiData<GroupFilesData> = api("get_group_root_files", "group_id" to groupId)

    fun getGroupFilesByFolder(groupId: Long, folderId: String): ApiData<GroupFilesData> =
        api("get_group_files_by_folder", "group_id" to groupId, "folder_id" to folderId)

    fun createGroupFileFolder(groupId: Long, name: String, parentId: String): ApiRawData =
        api("create_group_file_folder", "group_id" to groupId, "name" to name, "parent_id" to parentId)

    fun deleteGroupFolder(groupId: Long, folderId: String): ApiRawData = api("delete_group_folder", "group_id" to groupId, "folder_id" to folderId)

    /**
     * busid is an Int here and a String in getGroupFileUrl. Each is written as its Kotlin type: a
     * JSON number here, a quoted string there.
     */
    fun deleteGroupFile(groupId: Long, fileId: String, busid: Int): ApiRawData =
        api("delete_group_file", "group_id" to groupId, "file_id" to fileId, "busid" to busid)

    fun getGroupFileUrl(groupId: Long, fileId: String, busid: String): ApiData<UrlData> =
        api("get_group_file_url", "group_id" to groupId, "file_id" to fileId, "busid" to busid)

    fun getStatus(): ApiData<StatusData> = api("get_status")

    fun getGroupAtAllRemain(groupId: Long): ApiData<GroupAtAllRemainRespData> = api("get_group_at_all_remain", "group_id" to groupId)

    /**
     * A null image is dropped from params.
     */
    fun sendGroupNotice(groupId: Long, content: String, image: String?): ApiRawData =
        api("_send_group_notice", "group_id" to groupId, "content" to content, "image" to image)

    fun getGroupNotice(groupId: Long): ApiListData<GroupNoticeRespData> = api("_get_group_notice", "group_id" to groupId)

    fun reloadEventFilter(file: String): ApiRawData = api("reload_event_filter", "file" to file)

    /**
     * The headers arrive as one preformatted string and are sent unchanged.
     */
    fun downloadFile(url: String, threadCount: Int, headers: String): ApiData<DownloadFileRespData> =
        api("download_file", "url" to url, "thread_count" to threadCount, "headers" to headers)

    /**
     * A JSONObject is a Map, so headerLines turns {A:1,B:2} into A=1, CR LF, B=2.
     */
    fun downloadFile(url: String, threadCount: Int, headers: JSONObject): ApiData<DownloadFileRespData> =
        api("download_file", "url" to url, "thread_count" to threadCount, "headers" to headerLines(headers))

    /**
     * Entries are joined the same way as in the JSONObject overload, in the map's iteration order.
     */
    fun downloadFile(url: String, threadCount: Int, headers: Map<String, String>): ApiData<DownloadFileRespData> =
        api("download_file", "url" to url, "thread_count" to threadCount, "headers" to headerLines(headers))

    /**
     * Unlike the other overloads, the list goes as a JSON array of strings rather than being
     * joined.
     */
    fun downloadFile(url: String, threadCount: Int, headers: List<String>): ApiData<DownloadFileRespData> =
        api("download_file", "url" to url, "thread_count" to threadCount, "headers" to headers)

    fun getOnlineClients(noCache: Boolean = false): ApiData<OnlineClientsData> = api("get_online_clients", "no_cache" to noCache)

    /**
     * A null messageSeq is omitted. Params keep call order, so message_seq comes before group_id
     * when both are set.
     */
    fun getGroupMsgHistory(messageSeq: Long?, groupId: Long): ApiData<GroupMsgHistoryData> =
        api("get_group_msg_history", "message_seq" to messageSeq, "group_id" to groupId)

    fun setEssenceMsg(messageId: Int): ApiRawData = api("set_essence_msg", "message_id" to messageId)

    fun deleteEssenceMsg(messageId: Int): ApiRawData = api("delete_essence_msg", "message_id" to messageId)

    fun getEssenceMsgList(groupId: Long): ApiListData<EssenceMsgData> = api("get_essence_msg_list", "group_id" to groupId)

    /**
     * url is a Long and goes as a JSON number.
     */
    fun checkUrlSafely(url: Long): ApiData<UrlSafetyData> = api("check_url_safely", "url" to url)

    fun getModelShow(model: String): ApiListData<ModelShowRespData> = api("_get_model_show", "model" to model)

    fun setModelShow(model: String, modelShow: String): ApiRawData = api("_set_model_show", "model" to model, "model_show" to modelShow)

    fun deleteUnidirectionalFriend(userId: Long): ApiRawData = api("delete_unidirectional_friend", "user_id" to userId)

    fun sendPrivateForwardMsg(userId: Long, messages: String): ApiData<MessageRespData> =
        api("send_private_forward_msg", "user_id" to userId, "messages" to messages)

    fun getGuildServiceProfile(): ApiData<GuildServiceProfileData> = api("get_guild_service_profile")

    fun getGuildList(): ApiListData<GuildInfoData>? = api("get_guild_list")

    fun getGuildMetaByGuest(guildId: String): ApiData<GuildMetaByGuildData> = api("get_guild_meta_by_guest", "guild_id" to guildId)

    /**
     * Elements are parsed into GuildServiceProfileData. A reply with no data gives null.
     */
    fun getGuildChannelList(guildId: String, noCache: Boolean = false): ApiListData<GuildServiceProfileData>? =
        api("get_guild_channel_list", "guild_id" to guildId, "no_cache" to noCache)

    /**
     * A null nextToken is left out of the frame.
     */
    fun getGuildMemberList(guildId: String, nextToken: String?): ApiData<GuildMemberListData> =
        api("get_guild_member_list", "guild_id" to guildId, "next_token" to nextToken)

    fun getGuildMemberProfile(guildId: String, userId: String): ApiData<GuildMemberProfileData> =
        api("get_guild_member_profile", "guild_id" to guildId, "user_id" to userId)

    fun sendGuildChannelMsg(guildId: String, channelId: String, message: String): ApiData<GuildMessageRespData> =
        api("send_guild_channel_msg", "guild_id" to guildId, "channel_id" to channelId, "message" to message)

    fun getTopicChannelFeeds(guildId: String, channelId: String): ApiData<FeedInfo>? =
        api("get_topic_channel_feeds", "guild_id" to guildId, "channel_id" to channelId)

    fun deleteGuildRole(guildId: String, roleId: String): ApiRawData = api("delete_guild_role", "guild_id" to guildId, "role_id" to roleId)

    fun getGuildMsg(messageId: String, noCache: Boolean = false): ApiData<GuildMsg> =
        api("get_guild_msg", "message_id" to messageId, "no_cache" to noCache)

    fun getGuildRoles(guildId: String): ApiListData<GuildRole> = api("get_guild_roles", "guild_id" to guildId)

    fun setGuildMemberRole(guildId: String, set: Boolean, roleId: String, users: String): ApiRawData =
        api("set_guild_member_role", "guild_id" to guildId, "set" to set, "role_id" to roleId, "users" to users)

    fun updateGuildRole(guildId: String, roleId: String, name: String, color: String): ApiRawData =
        api("update_guild_role", "guild_id" to guildId, "role_id" to roleId, "name" to name, "color" to color)

    /**
     * initialUsers goes as a JSON array.
     */
    fun createGuildRole(guildId: String, color: String, name: String, initialUsers: List<String>): ApiData<GuildRoleData> =
        api("create_guild_role", "guild_id" to guildId, "color" to color, "name" to name, "initial_users" to initialUsers)

    /**
     * Params are sent exactly as getParams returns them, so enums are not lowered, and a null
     * params leaves the params key out of the frame. The reply is always returned, never null, and
     * is converted without smart matching. A reply that does not come in time surfaces as
     * TimeoutException from ApiHandler.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun callCustomApi(apiRequest: IApiRequest): ApiRawData =
        apiHandler.sendApiMessage(botSession, apiRequest.getEndpoint(), apiRequest.getParams()).to(ApiRawData::class.java)
}

/**
 * Joins entries as key=value lines separated by CR LF, using each value's string form, so Int 1
 * becomes 1. An empty map gives an empty string.
 */
private fun headerLines(headers: Map<String, *>) = headers.entries.joinToString("\r\n") { "${it.key}=${it.value}" }

/** Sends action with params (enums as lowercase words) and parses the reply into R. */
private inline fun <reified R> Bot.api(action: String, vararg params: Pair<String, Any?>): R {
    // A fresh JSONObject keeps insertion order, so params appear in the order the caller listed
    // them. It is sent even when empty, giving params {}.
    val reply = apiHandler.sendApiMessage(botSession, action, JSONObject().apply {
        // An enum is written as its lowercased name, e.g. EMessageType.GROUP as group. A null
        // value is put here but dropped when the frame is serialized.
        params.forEach { (k, v) -> put(k, if (v is Enum<*>) v.name.lowercase() else v) }
    })
    // null is R holds only when the caller's return type is nullable, so only then does a missing
    // or null data return null. Otherwise the whole reply is re-serialized and parsed into R. The
    // TypeReference keeps R's generic argument, e.g. ApiData<MessageData>, and SupportSmartMatch
    // lets message_id fill messageId.
    return if (null is R && reply["data"] == null) null as R else JSON.parseObject(reply.toString(), object : TypeReference<R>() {}.type, SupportSmartMatch)
}

/*
 * Ties one bot account to a live WebSocket session and an ApiHandler, and exposes the whole Bot
 * API by forwarding every call to the Bot interface's default body with its arguments unchanged.
 * No override adds logic. Behavior, request building and error handling all come from Bot, and
 * this class supplies only the state those defaults can reach through the overridden properties
 * selfId, botSession, apiHandler and log. Because botSession and apiHandler are var, an existing
 * instance can be handed a new session or handler without being rebuilt. Any change in behavior
 * belongs either in Bot or in one of these overrides.
 */
package top.cyrevio.gocq.bot

import com.alibaba.fastjson2.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.web.socket.WebSocketSession
import top.cyrevio.gocq.EGroupHonorType
import top.cyrevio.gocq.EGroupRequestType
import top.cyrevio.gocq.EMessageType
import top.cyrevio.gocq.proto.Anonymous
import top.cyrevio.gocq.proto.ApiData
import top.cyrevio.gocq.proto.ApiListData
import top.cyrevio.gocq.proto.ApiRawData
import top.cyrevio.gocq.proto.CanDoRespData
import top.cyrevio.gocq.proto.DownloadFileRespData
import top.cyrevio.gocq.proto.EssenceMsgData
import top.cyrevio.gocq.proto.FriendInfoData
import top.cyrevio.gocq.proto.GroupAtAllRemainRespData
import top.cyrevio.gocq.proto.GroupFileSystemInfoData
import top.cyrevio.gocq.proto.GroupFilesData
import top.cyrevio.gocq.proto.GroupHonorInfoData
import top.cyrevio.gocq.proto.GroupInfoData
import top.cyrevio.gocq.proto.GroupMemberInfoData
import top.cyrevio.gocq.proto.GroupMsgHistoryData
import top.cyrevio.gocq.proto.GroupNoticeRespData
import top.cyrevio.gocq.proto.GroupSystemMsgData
import top.cyrevio.gocq.proto.ImageData
import top.cyrevio.gocq.proto.LoginInfoData
import top.cyrevio.gocq.proto.Message
import top.cyrevio.gocq.proto.MessageData
import top.cyrevio.gocq.proto.MessageRespData
import top.cyrevio.gocq.proto.ModelShowRespData
import top.cyrevio.gocq.proto.OCRRespData
import top.cyrevio.gocq.proto.OnlineClientsData
import top.cyrevio.gocq.proto.QiDianAccountInfoData
import top.cyrevio.gocq.proto.StatusData
import top.cyrevio.gocq.proto.StrangerInfoData
import top.cyrevio.gocq.proto.UnidirectionalFriendInfoData
import top.cyrevio.gocq.proto.UrlData
import top.cyrevio.gocq.proto.UrlSafetyData
import top.cyrevio.gocq.proto.VersionInfoData
import top.cyrevio.gocq.proto.guild.FeedInfo
import top.cyrevio.gocq.proto.guild.GuildInfoData
import top.cyrevio.gocq.proto.guild.GuildMemberListData
import top.cyrevio.gocq.proto.guild.GuildMemberProfileData
import top.cyrevio.gocq.proto.guild.GuildMessageRespData
import top.cyrevio.gocq.proto.guild.GuildMetaByGuildData
import top.cyrevio.gocq.proto.guild.GuildMsg
import top.cyrevio.gocq.proto.guild.GuildRole
import top.cyrevio.gocq.proto.guild.GuildRoleData
import top.cyrevio.gocq.proto.guild.GuildServiceProfileData
import java.io.IOException

/**
 * The class implements only Bot, and every super<Bot> call below compiles only because Bot gives
 * that member a default body. If log is not passed, it defaults to a logger named after the
 * account, so selfId 12345 yields "GoCQBot-12345" and output from several bots stays apart. selfId
 * is fixed for the instance's life.
 */
class GoCQBot (
    override val selfId: Long,
    override var botSession: WebSocketSession,
    override var apiHandler: ApiHandler,
    override val log: Logger = LoggerFactory.getLogger("GoCQBot-$selfId")
) : Bot {

    /**
     * The result type is nullable, so callers must handle null as well as the reply data.
     * autoEscape reaches Bot's default exactly as the caller gave it.
     */
    override fun sendPrivateMsg(userId: Long, message: String, autoEscape: Boolean): ApiData<MessageRespData>? {
        return super<Bot>.sendPrivateMsg(userId, message, autoEscape)
    }

    /**
     * Same contract as sendPrivateMsg, but it targets a group. The result may be null.
     */
    override fun sendGroupMsg(groupId: Long, message: String, autoEscape: Boolean): ApiData<MessageRespData>? {
        return super<Bot>.sendGroupMsg(groupId, message, autoEscape)
    }

    /**
     * Returns untyped ApiRawData, while sendPrivateForwardMsg returns typed MessageRespData, so
     * group and private forward replies must be read differently. The messages string is passed on
     * already built and is not checked here.
     */
    override fun sendGroupForwardMsg(groupId: Long, messages: String): ApiRawData {
        return super<Bot>.sendGroupForwardMsg(groupId, messages)
    }

    /**
     * messageType, userId and groupId may each be null in this signature. No choice between a user
     * and a group target is made here. All five values go to Bot's default untouched, and unlike
     * the two dedicated send methods the result is declared non-null.
     */
    override fun sendMsg(
        messageType: EMessageType?,
        userId: Long?,
        groupId: Long?,
        message: String,
        autoEscape: Boolean
    ): ApiData<MessageRespData> {
        return super<Bot>.sendMsg(messageType, userId, groupId, message, autoEscape)
    }

    override fun deleteMsg(messageId: Int): ApiRawData {
        return super<Bot>.deleteMsg(messageId)
    }

    override fun getMsg(messageId: Int): ApiData<MessageData> {
        return super<Bot>.getMsg(messageId)
    }

    /**
     * Yields a list-shaped ApiListData of Message entries, unlike getMsg, which returns a single
     * ApiData wrapper.
     */
    override fun getForwardMsg(messageId: Int): ApiListData<Message> {
        return super<Bot>.getForwardMsg(messageId)
    }

    override fun getImage(file: String): ApiData<ImageData> {
        return super<Bot>.getImage(file)
    }

    override fun markMsgAsRead(messageId: Int): ApiRawData {
        return super<Bot>.markMsgAsRead(messageId)
    }

    override fun setGroupKick(groupId: Long, userId: Long, rejectAddRequest: Boolean): ApiRawData {
        return super<Bot>.setGroupKick(groupId, userId, rejectAddRequest)
    }

    /**
     * duration is not range-checked here. Whatever limits apply are left to Bot's default or the
     * remote side.
     */
    override fun setGroupBan(groupId: Long, userId: Long, duration: Int): ApiRawData {
        return super<Bot>.setGroupBan(groupId, userId, duration)
    }

    /**
     * Both anonymous and anonymousFlag are nullable, and nothing here requires either one to be
     * set. The result is nullable too, unlike the other group moderation calls, so callers need a
     * null branch.
     */
    override fun setGroupAnonymousBan(groupId: Long, anonymous: Anonymous?, anonymousFlag: String?, duration: Int): ApiRawData? {
        return super<Bot>.setGroupAnonymousBan(groupId, anonymous, anonymousFlag, duration)
    }

    override fun setGroupWholeBan(groupId: Long, enable: Boolean): ApiRawData {
        return super<Bot>.setGroupWholeBan(groupId, enable)
    }

    override fun setGroupAdmin(groupId: Long, userId: Long, enable: Boolean): ApiRawData {
        return super<Bot>.setGroupAdmin(groupId, userId, enable)
    }

    override fun setGroupCard(groupId: Long, userId: Long, card: String): ApiRawData {
        return super<Bot>.setGroupCard(groupId, userId, card)
    }

    override fun setGroupName(groupId: Long, groupName: String): ApiRawData {
        return super<Bot>.setGroupName(groupId, groupName)
    }

    override fun setGroupLeave(groupId: Long, isDismiss: Boolean): ApiRawData {
        return super<Bot>.setGroupLeave(groupId, isDismiss)
    }

    /**
     * specialTitle and duration are forwarded as given, with no trimming or bounds checks in this
     * class.
     */
    override fun setGroupSpecialTitle(groupId: Long, userId: Long, specialTitle: String, duration: Int): ApiRawData {
        return super<Bot>.setGroupSpecialTitle(groupId, userId, specialTitle, duration)
    }

    override fun sendGroupSign(groupId: Long): ApiRawData {
        return super<Bot>.sendGroupSign(groupId)
    }

    /**
     * flag must be the value taken from the original friend request. It is forwarded verbatim,
     * together with the approve decision and remark.
     */
    override fun setFriendAddRequest(flag: String, approve: Boolean, remark: String): ApiRawData {
        return super<Bot>.setFriendAddRequest(flag, approve, remark)
    }

    override fun getLoginInfo(): ApiData<LoginInfoData> {
        return super<Bot>.getLoginInfo()
    }

    override fun getQiDianAccountInfo(): ApiData<QiDianAccountInfoData> {
        return super<Bot>.getQiDianAccountInfo()
    }

    /**
     * subType is the EGroupRequestType enum, so only its declared constants can be passed. The
     * flag, decision and reason go through unchanged.
     */
    override fun setGroupAddRequest(
        flag: String,
        subType: EGroupRequestType,
        approve: Boolean,
        reason: String
    ): ApiRawData {
        return super<Bot>.setGroupAddRequest(flag, subType, approve, reason)
    }

    override fun setQQProfile(nickname: String, company: String, email: String, college: String, personalNote: String): ApiRawData {
        return super<Bot>.setQQProfile(nickname, company, email, college, personalNote)
    }

    /**
     * noCache is passed through to Bot. The nullable result means a lookup can come back empty
     * rather than fail.
     */
    override fun getStrangerInfo(userId: Long, noCache: Boolean): ApiData<StrangerInfoData>? {
        return super<Bot>.getStrangerInfo(userId, noCache)
    }

    override fun getFriendList(): ApiListData<FriendInfoData> {
        return super<Bot>.getFriendList()
    }

    override fun getUnidirectionalFriendList(): ApiData<UnidirectionalFriendInfoData> {
        return super<Bot>.getUnidirectionalFriendList()
    }

    override fun deleteFriend(userId: Long): ApiRawData {
        return super<Bot>.deleteFriend(userId)
    }

    /**
     * The group lookups here and below return nullable wrappers, so every caller must guard for
     * null before reading data.
     */
    override fun getGroupInfo(groupId: Long, noCache: Boolean): ApiData<GroupInfoData>? {
        return super<Bot>.getGroupInfo(groupId, noCache)
    }

    override fun getGroupList(): ApiListData<GroupInfoData>? {
        return super<Bot>.getGroupList()
    }

    override fun getGroupMemberInfo(groupId: Long, userId: Long, noCache: Boolean): ApiData<GroupMemberInfoData>? {
        return super<Bot>.getGroupMemberInfo(groupId, userId, noCache)
    }

    override fun getGroupMemberList(groupId: Long, noCache: Boolean): ApiListData<GroupMemberInfoData>? {
        return super<Bot>.getGroupMemberList(groupId, noCache)
    }

    /**
     * The honor category is chosen only through the EGroupHonorType enum, which keeps arbitrary
     * strings out of this call.
     */
    override fun getGroupHonorInfo(groupId: Long, type: EGroupHonorType): ApiData<GroupHonorInfoData> {
        return super<Bot>.getGroupHonorInfo(groupId, type)
    }

    override fun canSendImage(): ApiData<CanDoRespData> {
        return super<Bot>.canSendImage()
    }

    override fun canSendRecord(): ApiData<CanDoRespData> {
        return super<Bot>.canSendRecord()
    }

    override fun getVersionInfo(): ApiData<VersionInfoData> {
        return super<Bot>.getVersionInfo()
    }

    /**
     * delay is a Long and is forwarded untouched. Any unit or scheduling is decided in Bot's
     * default, not here.
     */
    override fun setRestart(delay: Long): ApiRawData {
        return super<Bot>.setRestart(delay)
    }

    override fun setGroupPortrait(groupId: Long, file: String, cache: Int): ApiRawData {
        return super<Bot>.setGroupPortrait(groupId, file, cache)
    }

    override fun ocrImage(image: String): ApiData<OCRRespData> {
        return super<Bot>.ocrImage(image)
    }

    override fun getGroupSystemMsg(): ApiData<GroupSystemMsgData> {
        return super<Bot>.getGroupSystemMsg()
    }

    override fun uploadPrivateFile(userId: Long, file: String, name: String): ApiRawData {
        return super<Bot>.uploadPrivateFile(userId, file, name)
    }

    /**
     * folder is nullable, so a null value is handed to Bot as is. No default folder is filled in
     * here.
     */
    override fun uploadGroupFile(groupId: Long, file: String, name: String, folder: String?): ApiRawData {
        return super<Bot>.uploadGroupFile(groupId, file, name, folder)
    }

    override fun getGroupFileSystemInfo(groupId: Long): ApiData<GroupFileSystemInfoData> {
        return super<Bot>.getGroupFileSystemInfo(groupId)
    }

    override fun getGroupRootFiles(groupId: Long): ApiData<GroupFilesData> {
        return super<Bot>.getGroupRootFiles(groupId)
    }

    override fun getGroupFilesByFolder(groupId: Long, folderId: String): ApiData<GroupFilesData> {
        return super<Bot>.getGroupFilesByFolder(groupId, folderId)
    }

    override fun createGroupFileFolder(groupId: Long, name: String, parentId: String): ApiRawData {
        return super<Bot>.createGroupFileFolder(groupId, name, parentId)
    }

    override fun deleteGroupFolder(groupId: Long, folderId: String): ApiRawData {
        return super<Bot>.deleteGroupFolder(groupId, folderId)
    }

    /**
     * busid is an Int in this method but a String in getGroupFileUrl, so a value reused between
     * the two must be converted by the caller.
     */
    override fun deleteGroupFile(groupId: Long, fileId: String, busid: Int): ApiRawData {
        return super<Bot>.deleteGroupFile(groupId, fileId, busid)
    }

    override fun getGroupFileUrl(groupId: Long, fileId: String, busid: String): ApiData<UrlData> {
        return super<Bot>.getGroupFileUrl(groupId, fileId, busid)
    }

    override fun getStatus(): ApiData<StatusData> {
        return super<Bot>.getStatus()
    }

    override fun getGroupAtAllRemain(groupId: Long): ApiData<GroupAtAllRemainRespData> {
        return super<Bot>.getGroupAtAllRemain(groupId)
    }

    /**
     * image is optional. A null value reaches Bot's default unchanged, and content is always
     * required.
     */
    override fun sendGroupNotice(groupId: Long, content: String, image: String?): ApiRawData {
        return super<Bot>.sendGroupNotice(groupId, content, image)
    }

    override fun getGroupNotice(groupId: Long): ApiListData<GroupNoticeRespData> {
        return super<Bot>.getGroupNotice(groupId)
    }

    override fun reloadEventFilter(file: String): ApiRawData {
        return super<Bot>.reloadEventFilter(file)
    }

    /**
     * This is the first of four downloadFile overloads that differ only in the shape of headers:
     * String, JSONObject, Map or List. Kotlin picks the overload from the static type of the
     * argument at compile time, and each one forwards to the matching Bot default.
     */
    override fun downloadFile(url: String, threadCount: Int, headers: String): ApiData<DownloadFileRespData> {
        return super<Bot>.downloadFile(url, threadCount, headers)
    }

    /**
     * This overload takes headers as a fastjson2 JSONObject. It is chosen only when the argument's
     * static type is JSONObject.
     */
    override fun downloadFile(url: String, threadCount: Int, headers: JSONObject): ApiData<DownloadFileRespData> {
        return super<Bot>.downloadFile(url, threadCount, headers)
    }

    /**
     * This overload takes headers as a key-to-value Map of strings.
     */
    override fun downloadFile(url: String, threadCount: Int, headers: Map<String, String>): ApiData<DownloadFileRespData> {
        return super<Bot>.downloadFile(url, threadCount, headers)
    }

    /**
     * This overload takes headers as a List of strings. It is picked when the argument's static
     * type is a List rather than a Map.
     */
    override fun downloadFile(url: String, threadCount: Int, headers: List<String>): ApiData<DownloadFileRespData> {
        return super<Bot>.downloadFile(url, threadCount, headers)
    }

    /**
     * noCache is forwarded unchanged. Whether cached client data is served depends entirely on
     * Bot's default.
     */
    override fun getOnlineClients(noCache: Boolean): ApiData<OnlineClientsData> {
        return super<Bot>.getOnlineClients(noCache)
    }

    /**
     * messageSeq comes first and may be null, while groupId is required. Named arguments avoid
     * mixing up these two Long parameters.
     */
    override fun getGroupMsgHistory(messageSeq: Long?, groupId: Long): ApiData<GroupMsgHistoryData> {
        return super<Bot>.getGroupMsgHistory(messageSeq, groupId)
    }

    /**
     * Takes the Int message id, the same kind used by getMsg and deleteMsg. Guild calls identify
     * messages by String instead.
     */
    override fun setEssenceMsg(messageId: Int): ApiRawData {
        return super<Bot>.setEssenceMsg(messageId)
    }

    override fun deleteEssenceMsg(messageId: Int): ApiRawData {
        return super<Bot>.deleteEssenceMsg(messageId)
    }

    override fun getEssenceMsgList(groupId: Long): ApiListData<EssenceMsgData> {
        return super<Bot>.getEssenceMsgList(groupId)
    }

    override fun checkUrlSafely(url: Long): ApiData<UrlSafetyData> {
        return super<Bot>.checkUrlSafely(url)
    }

    override fun getModelShow(model: String): ApiListData<ModelShowRespData> {
        return super<Bot>.getModelShow(model)
    }

    override fun setModelShow(model: String, modelShow: String): ApiRawData {
        return super<Bot>.setModelShow(model, modelShow)
    }

    override fun deleteUnidirectionalFriend(userId: Long): ApiRawData {
        return super<Bot>.deleteUnidirectionalFriend(userId)
    }

    override fun sendPrivateForwardMsg(userId: Long, messages: String): ApiData<MessageRespData> {
        return super<Bot>.sendPrivateForwardMsg(userId, messages)
    }

    override fun getGuildServiceProfile(): ApiData<GuildServiceProfileData> {
        return super<Bot>.getGuildServiceProfile()
    }

    /**
     * The result is nullable, so the guild list may be absent and callers must check for null.
     */
    override fun getGuildList(): ApiListData<GuildInfoData>? {
        return super<Bot>.getGuildList()
    }

    override fun getGuildMetaByGuest(guildId: String): ApiData<GuildMetaByGuildData> {
        return super<Bot>.getGuildMetaByGuest(guildId)
    }

    /**
     * Returns a nullable list. noCache is passed through exactly as with the group queries.
     */
    override fun getGuildChannelList(guildId: String, noCache: Boolean): ApiListData<GuildServiceProfileData>? {
        return super<Bot>.getGuildChannelList(guildId, noCache)
    }

    /**
     * nextToken may be null. It is forwarded without change, so any paging is driven by the caller
     * passing back a value from an earlier result.
     */
    override fun getGuildMemberList(guildId: String, nextToken: String?): ApiData<GuildMemberListData> {
        return super<Bot>.getGuildMemberList(guildId, nextToken)
    }

    override fun getGuildMemberProfile(guildId: String, userId: String): ApiData<GuildMemberProfileData> {
        return super<Bot>.getGuildMemberProfile(guildId, userId)
    }

    /**
     * Guild and channel ids are Strings here, unlike the Long ids used for groups and users, and
     * they are passed through unparsed.
     */
    override fun sendGuildChannelMsg(guildId: String, channelId: String, message: String): ApiData<GuildMessageRespData> {
        return super<Bot>.sendGuildChannelMsg(guildId, channelId, message)
    }

    override fun getTopicChannelFeeds(guildId: String, channelId: String): ApiData<FeedInfo>? {
        return super<Bot>.getTopicChannelFeeds(guildId, channelId)
    }

    override fun deleteGuildRole(guildId: String, roleId: String): ApiRawData {
        return super<Bot>.deleteGuildRole(guildId, roleId)
    }

    override fun getGuildMsg(messageId: String, noCache: Boolean): ApiData<GuildMsg> {
        return super<Bot>.getGuildMsg(messageId, noCache)
    }

    override fun getGuildRoles(guildId: String): ApiListData<GuildRole> {
        return super<Bot>.getGuildRoles(guildId)
    }

    /**
     * users is a single String here, while createGuildRole takes a List<String> of users, so
     * callers must shape the user argument differently for each method.
     */
    override fun setGuildMemberRole(guildId: String, set: Boolean, roleId: String, users: String): ApiRawData {
        return super<Bot>.setGuildMemberRole(guildId, set, roleId, users)
    }

    /**
     * The parameter order here is name then color.
     */
    override fun updateGuildRole(guildId: String, roleId: String, name: String, color: String): ApiRawData {
        return super<Bot>.updateGuildRole(guildId, roleId, name, color)
    }

    /**
     * The parameter order here is color then name, the reverse of updateGuildRole. Positional
     * calls must follow each method's own order, or the two strings will be swapped silently.
     */
    override fun createGuildRole(
        guildId: String,
        color: String,
        name: String,
        initialUsers: List<String>
    ): ApiData<GuildRoleData> {
        return super<Bot>.createGuildRole(guildId, color, name, initialUsers)
    }

    @Throws(IOException::class, InterruptedException::class)
    override fun callCustomApi(apiRequest: IApiRequest): ApiRawData {
        return super<Bot>.callCustomApi(apiRequest)
    }
}

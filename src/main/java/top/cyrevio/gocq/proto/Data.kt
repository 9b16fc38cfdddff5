/*
 * Holds the typed payloads that Bot's api helper parses from reply data. Each class has a no-arg
 * constructor and mutable defaulted fields, so keys missing from a reply leave 0, false, an empty
 * string or null. Snake_case keys such as group_id fill fields like groupId. Fields typed
 * JSONObject or JSONArray keep nested parts unparsed.
 */
package top.cyrevio.gocq.proto

import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject

/**
 * This one is sent, not parsed. setGroupAnonymousBan writes it as a nested object, and the test
 * expects its keys in the order flag, id, name.
 */
data class Anonymous(val id: Long = 0, val name: String = "", val flag: String = "")
/**
 * Filled from message_id in the replies to the send methods.
 */
class MessageRespData { var messageId = 0 }
/**
 * sender stays a raw JSONObject, and message and rawMessage stay plain strings.
 */
class MessageData { var group = false; var groupId = 0L; var messageId = 0; var realId = 0; var messageType = "";
    var sender: JSONObject? = null; var time = 0L; var message = ""; var rawMessage = "" }
class Message { var content = ""; var sender: JSONObject? = null; var time = 0L }
class ImageData { var size = 0; var filename = ""; var url = "" }
class LoginInfoData { var userId = 0L; var nickname = "" }
class QiDianAccountInfoData { var masterId = 0L; var extName = ""; var createTime = 0L }
class StrangerInfoData { var userId = 0L; var nickname = ""; var sex = ""; var age = 0; var qid = ""; var level = 0;
    var loginDays = 0 }
class FriendInfoData { var userId = 0L; var nickname = ""; var remark = "" }
class UnidirectionalFriendInfoData { var userId = 0L; var nickname = ""; var source = "" }
class GroupInfoData { var groupId = 0L; var groupName = ""; var groupMemo = ""; var groupCreateTime = 0L; var groupLevel = 0;
    var memberCount = 0; var maxMemberCount = 0 }
class GroupMemberInfoData { var groupId = 0L; var userId = 0L; var nickname = ""; var card = ""; var sex = ""; var age = 0;
    var area = ""; var joinTime = 0L; var lastSentTime = 0L; var level = ""; var role = ""; var unfriendly = false;
    var title = ""; var titleExpireTime = 0L; var cardChangeable = false; var shutUpTimestamp = 0L }
/**
 * Each honor list stays a raw JSONArray.
 */
class GroupHonorInfoData { var groupId = 0L; var currentTalkative: JSONObject? = null; var talkativeList: JSONArray? = null;
    var performerList: JSONArray? = null; var legendList: JSONArray? = null; var strongNewbieList: JSONArray? = null;
    var emotionList: JSONArray? = null }
/**
 * Shared by canSendImage and canSendRecord. When a reply has no data, ApiData.data is null rather
 * than an instance with yes false.
 */
class CanDoRespData { var yes = false }
class VersionInfoData { var appName = ""; var appVersion = ""; var appFullName = ""; var protocolVersion = "";
    var runtimeVersion = ""; var runtimeOs = ""; var version = ""; var protocolName = 0 }
class OCRRespData { var texts: JSONArray? = null; var language = "" }
class GroupSystemMsgData { var invitedRequests: JSONArray? = null; var joinRequests: JSONArray? = null }
class GroupFileSystemInfoData { var fileCount = 0; var limitCount = 0; var usedSpace = 0L; var totalSpace = 0L }
class GroupFilesData { var files: JSONArray? = null; var folders: JSONArray? = null }
class UrlData { var url = "" }
/**
 * stat stays a raw JSONObject.
 */
class StatusData { var appInitialized = false; var appEnabled = false; var pluginsGood = false; var appGood = false;
    var online = false; var good = false; var stat: JSONObject? = null }
class GroupAtAllRemainRespData { var canAtAll = false; var remainAtAllCountForGroup = 0; var remainAtAllCountForUin = 0 }
class GroupNoticeRespData { var senderId = 0L; var publishTime = 0L; var message: JSONObject? = null }
class DownloadFileRespData { var file = "" }
class OnlineClientsData { var clients: JSONArray? = null }
class GroupMsgHistoryData { var messages: JSONArray? = null }
/**
 * The element type of getEssenceMsgList's list.
 */
class EssenceMsgData { var senderId = 0L; var senderNick = ""; var senderTime = 0L; var operatorId = 0L; var operatorNick = "";
    var operatorTime = 0L; var messageId = 0 }
class UrlSafetyData { var level = 0 }
class ModelShowRespData { var modelShow = ""; var needPay = false }


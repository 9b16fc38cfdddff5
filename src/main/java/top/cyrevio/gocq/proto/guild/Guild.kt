/*
 * Typed payloads for the guild calls in Bot, parsed like the other data classes: snake_case reply
 * keys fill camelCase fields, and missing keys keep their defaults. Guild, channel, role and
 * message ids are strings here, while group ids elsewhere are numbers.
 */
package top.cyrevio.gocq.proto.guild

import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject

/**
 * Both the result of getGuildServiceProfile and the element type of getGuildChannelList.
 */
class GuildServiceProfileData { var nickname = ""; var tinyId = ""; var avatarUrl = "" }
class GuildInfoData { var guildId = ""; var guildName = ""; var guildDisplayId = "" }
class GuildMetaByGuildData { var guildId = ""; var guildName = ""; var guildProfile = ""; var createTime = 0L;
    var maxMemberCount = 0; var maxRobotCount = 0; var maxAdminCount = 0; var memberCount = 0; var ownerId = "" }
/**
 * nextToken is a string of the same type that getGuildMemberList takes as its nextToken argument.
 */
class GuildMemberListData { var members: JSONArray? = null; var finished = false; var nextToken = "" }
class GuildMemberProfileData { var tinyId = ""; var nickname = ""; var avatarUrl = ""; var joinTime = 0L;
    var roles: JSONArray? = null }
class GuildMessageRespData { var messageId = "" }
class FeedInfo { var id = ""; var channelId = ""; var guildId = ""; var createTime = 0L; var title: JSONObject? = null;
    var subTitle: JSONObject? = null; var posterInfo: JSONObject? = null; var resource: JSONObject? = null;
    var contents: JSONArray? = null }
class GuildMsg { var guildId = ""; var channelId = ""; var message = ""; var messageId = ""; var messageSeq = 0L;
    var messageSource = ""; var sender: JSONObject? = null; var time = 0L; var reactions: JSONArray? = null }
/**
 * argbColor is a Long, while updateGuildRole and createGuildRole take color as a string.
 */
class GuildRole { var roleId = ""; var roleName = ""; var argbColor = 0L; var independent = false; var memberCount = 0;
    var maxCount = 0; var owned = false; var disabled = false }
class GuildRoleData { var roleId = "" }


package top.cyrevio.gocq.proto

import com.alibaba.fastjson2.JSONObject

/** Replies of go-cqhttp: status, retcode, data and the echo of the request. */
class ApiData<T> { var status = ""; var retcode = 0; var data: T? = null; var echo = "" }

/**
 * For actions whose data is a JSON array; ApiRawData leaves data as an untyped JSONObject.
 */
class ApiListData<T> { var status = ""; var retcode = 0; var data: List<T>? = null; var echo = "" }

class ApiRawData { var status = ""; var retcode = 0; var data: JSONObject? = null; var echo = "" }

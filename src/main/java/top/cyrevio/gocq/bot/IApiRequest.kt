package top.cyrevio.gocq.bot

import com.alibaba.fastjson2.JSONObject

/**
 * Custom My Api Request.
 * 自行封装的请求参数类
 */
interface IApiRequest {
    /**
     * Api endpoint 接口
     */
    fun getEndpoint(): String
    /**
     * Api params 参数
     */
    fun getParams(): JSONObject?
}

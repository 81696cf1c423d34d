/*
 * Every API call goes through post. The Impl objects pass ct and ac, which go into the query
 * string, and other pairs, which are sent as form fields. The JSON reply is then turned into a
 * bean by the caller's lambda and reported to a ResultListener.
 */
package com.tellerel.core.impls

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tellerel.core.dao.GlobalVariables
import com.tellerel.core.listeners.ResultListener
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

/** Posts to the API; a reply whose code isn't "1" goes to error unless [checked] is false. */
internal fun post(
    ct: String, ac: String, l: ResultListener, vararg params: Pair<String, String>,
    checked: Boolean = true, bean: (JsonObject) -> Any
) {
    // The base url is read on each call, which is how tests point requests at their own server by
    // changing the api preference.
    val builder = OkHttpUtils.post().url("${GlobalVariables().api}?ct=$ct&ac=$ac")
    for ((key, value) in params) builder.addParams(key, value)
    builder.build().execute(object : StringCallback() {
        // Transport failures report the exception's message, or 网络错误 (network error) when it has
        // none.
        override fun onError(call: Call, e: Exception, id: Int) = l.error(e.message ?: "网络错误")

        override fun onResponse(response: String, id: Int) {
            val json = JsonParser.parseString(response).asJsonObject
            // For example, {"code":"0","message":"x"} reaches error("x") when checked, while with
            // checked false the same reply goes to success. A reply without a code counts as
            // refused, and its message, or an empty string, goes to error.
            if (!checked || json["code"]?.asString == "1") {
                l.success(bean(json))
            } else {
                l.error(json["message"]?.asString ?: "")
            }
        }
    })
}

/*
 * Sends the app's version code to the update endpoint and hands back the whole reply parsed as an
 * UpdateAppBean.
 */
package com.tellerel.core.impls

import com.tellerel.core.beans.UpdateAppBean
import com.tellerel.core.listeners.ResultListener
import com.tellerel.core.utils.JsonUtil

object AppImpl {
    fun updateApp(versionCode: Int, l: ResultListener) =
        post("app", "update", l, "versionCode" to "$versionCode") { JsonUtil.gson.fromJson(it, UpdateAppBean::class.java) }
}

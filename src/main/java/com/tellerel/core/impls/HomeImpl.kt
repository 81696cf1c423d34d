/*
 * Loads the home data, or one page p of a bottom list at a position. Both overloads share one post
 * with checked false, so the reply reaches success whatever its code, and callers must read
 * Home.code themselves.
 */
package com.tellerel.core.impls

import com.tellerel.core.beans.Home
import com.tellerel.core.listeners.ResultListener
import com.tellerel.core.utils.JsonUtil

class HomeImpl {
    fun home(type: Int, l: ResultListener) = home(l, "type" to "$type")

    fun home(type: Int, position: Int, p: Int, l: ResultListener) =
        home(l, "type" to "$type", "position" to "$position", "p" to "$p")

    private fun home(l: ResultListener, vararg params: Pair<String, String>) =
        post("app", "home", l, *params, checked = false) { JsonUtil.gson.fromJson(it, Home::class.java) }
}

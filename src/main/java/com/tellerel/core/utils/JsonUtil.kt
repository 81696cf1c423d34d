/*
 * Shared Gson instance for the API parsers, plus a helper that reads JSON text into a plain map.
 */
package com.tellerel.core.utils

import com.google.gson.Gson

object JsonUtil {
    val gson = Gson()

    fun parseJsonObject(json: String): Map<*, *> = gson.fromJson(json, Map::class.java)
}

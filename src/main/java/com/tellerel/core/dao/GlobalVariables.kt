/*
 * Reads the API base url and the h5 flag from preferences on every access, so a changed preference
 * applies to the next request.
 */
package com.tellerel.core.dao

import com.tellerel.core.MyApplication

class GlobalVariables {
    val api: String
        get() = MyApplication.sp.getString("api", "https://www.service.example/")!!

    fun isH5() = MyApplication.sp.getBoolean("h5", false)
}

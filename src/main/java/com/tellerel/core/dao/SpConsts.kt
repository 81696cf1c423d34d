/*
 * Stores the logged-in uid in preferences. An empty string means logged out. The setter saves with
 * apply, which updates memory at once and writes to disk later.
 */
package com.tellerel.core.dao

import com.tellerel.core.MyApplication

object SpConsts {
    var uid: String
        get() = MyApplication.sp.getString("uid", "")!!
        set(value) = MyApplication.sp.edit().putString("uid", value).apply()
}

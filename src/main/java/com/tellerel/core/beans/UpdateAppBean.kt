/*
 * Update-check reply parsed by Gson: version code, version name, change log and APK url.
 */
package com.tellerel.core.beans

data class UpdateAppBean(
    val versionCode: Int = 0,
    val new_version: String = "",
    val update_log: String = "",
    val apk_file_url: String = ""
)

// Stands in for the unserved atools library's ASystem: the app's version from the PackageManager.
package com.gushenge.atools.util

import android.content.Context

object ASystem {
    fun getAppVersionCode(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}

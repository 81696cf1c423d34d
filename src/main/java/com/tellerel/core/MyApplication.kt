/*
 * Keeps the running Application in a static field and exposes its private shared preferences as
 * sp, which the rest of the app reads for the api url, the uid and other flags. The companion's
 * init runs once when the class is loaded, so every SmartRefreshLayout gets the classic header and
 * footer by default.
 */
package com.tellerel.core

import android.app.Application
import android.content.SharedPreferences

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Must be set before anything reads sp, since reading the lateinit instance earlier
        // throws.
        instance = this
    }

    companion object {
        lateinit var instance: MyApplication

        val sp: SharedPreferences
            get() = instance.getSharedPreferences("a94hwan", MODE_PRIVATE)

        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        }
    }
}

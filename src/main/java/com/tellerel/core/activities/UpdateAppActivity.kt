/*
 * Shows the app-update screen: a pull-to-refresh layout queries AppImpl.updateApp with the
 * installed version code, and a successful reply fills in the version, version-code and changelog
 * views and wires the download button. The APK URL is kept in the url field so the button's click
 * handler can read it later. AnimButtonState is created fresh for each use, both to restore the
 * button's download state after a fetch and to start the download on click. Each refresh re-runs
 * the whole fetch-and-bind sequence.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.gushenge.atools.util.ASystem
import com.tellerel.core.R
import com.tellerel.core.beans.UpdateAppBean
import com.tellerel.core.impls.AppImpl
import com.tellerel.core.listeners.ResultListener
import com.tellerel.core.old.download.AnimButtonState
import com.tellerel.core.uis.AnimDownloadProgressButton
import com.lzy.okserver.OkDownload
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.jetbrains.anko.sp

class UpdateAppActivity : BaseActivity() {
    /**
     * Empty until the first successful fetch; the start button's click handler reads it at click
     * time.
     */
    private var url = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updateapp)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "App更新"
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<AnimDownloadProgressButton>(R.id.start).textSize = sp(18).toFloat()
        // initData runs only from the refresh listener, so the first load depends on this
        // automatic refresh.
        findViewById<SmartRefreshLayout>(R.id.root).autoRefresh()

        findViewById<SmartRefreshLayout>(R.id.root).setOnRefreshListener {
            initData()
        }
        findViewById<SmartRefreshLayout>(R.id.root).setEnableLoadMore(false)
    }

    private fun initData() {
        AppImpl.updateApp(ASystem.getAppVersionCode(this), object : ResultListener {
            override fun success(bean: Any) {
                // The listener must deliver an UpdateAppBean here; any other type makes the cast
                // throw.
                val updateAppBean = bean as UpdateAppBean
                // Drops any OkDownload task registered under this APK URL before the button state
                // is checked against it.
                OkDownload.getInstance().removeTask(updateAppBean.apk_file_url)
                initUpdate(updateAppBean)
                // Assigned after initUpdate, but the click handler only reads url when tapped, by
                // which time it holds this value.
                url = updateAppBean.apk_file_url
                val downloadState = AnimButtonState()
                downloadState.checkState(updateAppBean.apk_file_url, findViewById(R.id.start))
                // Both the success and error paths end the refresh, so the spinner stops either
                // way.
                findViewById<SmartRefreshLayout>(R.id.root).finishRefresh()
            }

            override fun error(error: String) {
                Toast.makeText(this@UpdateAppActivity, error, Toast.LENGTH_SHORT).show()
                findViewById<SmartRefreshLayout>(R.id.root).finishRefresh()
            }
        })
    }

    private fun initUpdate(updateAppBean: UpdateAppBean) {
        findViewById<AnimDownloadProgressButton>(R.id.start).visibility = View.VISIBLE
        // Shows installed name to offered name, for example "1.0 -> 1.1".
        findViewById<TextView>(R.id.version).text =
            "${ASystem.getAppVersionName(this)} -> ${updateAppBean.new_version}"
        // update_log is parsed as HTML so its markup renders as styled text.
        findViewById<TextView>(R.id.info).text = Html.fromHtml(updateAppBean.update_log)
        findViewById<AnimDownloadProgressButton>(R.id.start).setCurrentText("立即更新")
        findViewById<AnimDownloadProgressButton>(R.id.start).setOnClickListener {
            val downloadState = AnimButtonState()
            downloadState.startDownload(
                this,
                url,
                updateAppBean.new_version,
                "http://app.example/static/logo.png",
                findViewById(R.id.start)
            )
        }
        findViewById<TextView>(R.id.versionCode).text =
            "${ASystem.getAppVersionCode(this)} -> ${updateAppBean.versionCode}"
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}

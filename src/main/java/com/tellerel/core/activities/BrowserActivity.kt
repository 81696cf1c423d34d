/*
 * Shows a web page under the title bar, with the title and URL taken from the intent extras keyed
 * by GlobalKeys. Subclasses override link to build the URL some other way.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import com.tellerel.core.R
import com.tellerel.core.dao.GlobalKeys

open class BrowserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        initTitle(intent.getStringExtra(GlobalKeys.TITLE))
        findViewById<WebView>(R.id.web).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps followed links inside this WebView instead of handing
            // them to another app.
            webViewClient = WebViewClient()
            loadUrl(link())
        }
    }

    /**
     * With no link extra, an empty URL is loaded.
     */
    open fun link() = intent.getStringExtra(GlobalKeys.LINK) ?: ""
}

/*
 * App-wide helpers. Login checks rest on the stored uid. Other helpers open game detail pages and
 * APK installs, and alert builds a small dialog whose positive button runs the block given to
 * success in its init.
 */
package com.tellerel.core.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent

import androidx.core.content.FileProvider

import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.LoginActivity
import com.tellerel.core.dao.GlobalKeys
import com.tellerel.core.dao.SpConsts

import org.jetbrains.anko.startActivity

import java.io.File

fun isLogin() = SpConsts.uid.isNotEmpty()

fun checkLogin() = isLogin()

/**
 * Returns false both when it opened the login screen and when the uid is still empty, because
 * login only finishes later. Callers should go on only when it returns true.
 */
fun Context.startLogin(): Boolean {
    if (!isLogin()) {
        startActivity<LoginActivity>()
    }
    return isLogin()
}

fun Context.startGameDetailActivity(id: String?) {
    // Reuses BrowserActivity with a fixed title and a detail link that carries the game id.
    startActivity<BrowserActivity>(
        GlobalKeys.TITLE to "游戏详情",
        GlobalKeys.LINK to "http://www.portal.example//?ct=azgame&ac=info&az=1&id=$id"
    )
}

fun appInstall(context: Context, path: String) {
    // The authority must match a FileProvider declared in the manifest, and the path must lie
    // under one of its roots, otherwise getUriForFile throws.
    val uri = FileProvider.getUriForFile(context, "com.tellerel.core.files", File(path))
    context.startActivity(
        Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    )
}

class Alert {
    /**
     * Defaults to doing nothing, so without a success block the positive button only closes the
     * dialog.
     */
    var onSuccess = {}

    fun success(block: () -> Unit) {
        onSuccess = block
    }
}

fun Context.alert(title: String, message: String, positive: String, negative: String?, init: Alert.() -> Unit) {
    val alert = Alert().apply(init)
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positive) { _, _ -> alert.onSuccess() }
        .setNegativeButton(negative, null)
        .show()
}

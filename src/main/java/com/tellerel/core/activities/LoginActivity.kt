/*
 * Logs in with the typed name and password through UserImpl.login. On success the returned uid is
 * stored in SpConsts, which is what isLogin checks, and the screen closes. A failure toasts the
 * server's message or the network error. The forget link opens the password-retrieval flow.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.tellerel.core.R
import com.tellerel.core.dao.SpConsts
import com.tellerel.core.impls.UserImpl
import com.tellerel.core.listeners.ResultListener
import com.tellerel.core.old.activity.RetrievePwActivity

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initTitle("登录")
        findViewById<TextView>(R.id.forget).setOnClickListener { startActivity<RetrievePwActivity>() }
        findViewById<Button>(R.id.login).setOnClickListener {
            // Both fields are trimmed, so leading and trailing spaces are never sent.
            val name = findViewById<EditText>(R.id.name).text.toString().trim()
            val password = findViewById<EditText>(R.id.password).text.toString().trim()
            UserImpl.login(name, password, object : ResultListener {
                override fun success(bean: Any) {
                    // The uid is saved before finish, so isLogin is already true when the screen
                    // that opened login resumes.
                    SpConsts.uid = bean as String
                    finish()
                }

                override fun error(error: String) = toast(error)
            })
        }
    }
}

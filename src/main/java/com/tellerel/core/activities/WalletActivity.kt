/*
 * Shows the user's balance and links to a recharge page. addData asks UserImpl.balance for a value
 * and writes it into the balance view. It runs on first display, on every swipe refresh and on
 * every restart. The pay button opens BrowserActivity with a title and a link that carries the
 * stored uid.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.tellerel.core.R
import com.tellerel.core.dao.GlobalKeys
import com.tellerel.core.dao.SpConsts
import com.tellerel.core.impls.UserImpl
import com.tellerel.core.listeners.ResultListener

import org.jetbrains.anko.startActivity

class WalletActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        initUi()
    }

    private fun initUi() {
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "账户余额"
        findViewById<Button>(R.id.go_to_pay).setOnClickListener {
            startActivity<BrowserActivity>(
                GlobalKeys.TITLE to "平台币充值",
                GlobalKeys.LINK to "http://pay.example//?ct=h5apppay&uid=${SpConsts.uid}"
            )
        }
        // Setting isRefreshing in code does not call the refresh listener, so the spinner is shown
        // here and addData is called directly.
        findViewById<SwipeRefreshLayout>(R.id.root).isRefreshing = true
        addData()
        findViewById<SwipeRefreshLayout>(R.id.root).setOnRefreshListener {
            addData()
        }
    }

    private fun addData() {
        UserImpl.balance(object : ResultListener {
            override fun success(bean: Any) {
                // The listener must deliver a String; it is shown as it arrives.
                findViewById<TextView>(R.id.balance).text = bean as String
                findViewById<SwipeRefreshLayout>(R.id.root).isRefreshing = false
            }

            override fun error() {
                Toast.makeText(this@WalletActivity, "加载失败", Toast.LENGTH_SHORT).show()
                findViewById<SwipeRefreshLayout>(R.id.root).isRefreshing = false
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the balance on return to this screen, for example after the recharge page
        // closes.
        addData()
    }
}

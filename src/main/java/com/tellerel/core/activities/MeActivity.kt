/*
 * Account screen showing four shortcuts in one grid row: wallet, gifts, downloads and update
 * check. Wallet and gifts first go through startLogin, which opens the login screen when no uid is
 * stored.
 */
package com.tellerel.core.activities

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tellerel.core.R
import com.tellerel.core.adapters.MeFunAdapter
import com.tellerel.core.beans.MeBean
import com.tellerel.core.utils.startLogin

import org.jetbrains.anko.startActivity

class MeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        initTitle("我的")
        val navs = listOf(
            MeBean.Nav("钱包", R.drawable.me_wallet),
            MeBean.Nav("礼包", R.drawable.me_gift),
            MeBean.Nav("下载管理", R.drawable.me_download),
            MeBean.Nav("检查更新", R.drawable.me_update)
        )
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // The span count equals the number of entries, so all four sit in a single row.
            layoutManager = GridLayoutManager(context, navs.size)
            adapter = MeFunAdapter(R.layout.name_image_item, navs).apply {
                setOnItemClickListener { _, _, position ->
                    when (position) {
                        // startLogin returns false whenever it had to open login, so the wallet
                        // only opens for a user who is already logged in. After logging in, the
                        // shortcut has to be tapped again.
                        0 -> if (startLogin()) startActivity<WalletActivity>()
                        1 -> if (startLogin()) startActivity<GiftActivity>()
                        2 -> startActivity<DownloadActivity>()
                        else -> startActivity<UpdateAppActivity>()
                    }
                }
            }
        }
    }
}

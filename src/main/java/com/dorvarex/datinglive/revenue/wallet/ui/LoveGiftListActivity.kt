/*
 * Lists love-gift accounts in a RecyclerView. The adapter is built over this activity's own
 * accounts list and the signed-in user's info, or an empty UserInfo when the service gives none.
 * Each change of WalletViewModel's getAccounts refills that list. queryLoveAccounts starts the
 * load only after the observer is in place.
 */
package com.dorvarex.datinglive.revenue.wallet.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.adapter.AccountAdapter
import com.dorvarex.datinglive.revenue.wallet.http.DowryAccount
import com.dorvarex.datinglive.revenue.wallet.viewmodel.WalletViewModel
import tv.athena.core.axis.AxisCenter

/**
 * Love gifts received: one row per sender with the amount, loaded by [WalletViewModel].
 */
class LoveGiftListActivity : AppCompatActivity() {
    private val accounts = ArrayList<DowryAccount>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_love_gift_list)
        val self = AxisCenter.getService(IUserInfoService::class.java)?.getMyUserInfo() ?: UserInfo()
        val adapter = AccountAdapter(this, self, accounts)
        findViewById<RecyclerView>(R.id.love_gift_list_rv_accounts).apply {
            layoutManager = LinearLayoutManager(this@LoveGiftListActivity)
            this.adapter = adapter
        }
        val viewModel = ViewModelProviders.of(this).get(WalletViewModel::class.java)
        viewModel.getAccounts.observe(this, Observer<List<DowryAccount>> {
            // The adapter holds this same list, so it is cleared and refilled in place rather than
            // replaced. A null value leaves it empty.
            accounts.clear()
            if (it != null) accounts.addAll(it)
            adapter.notifyDataSetChanged()
        })
        viewModel.queryLoveAccounts()
    }
}

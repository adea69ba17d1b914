package com.dorvarex.datinglive.revenue.wallet.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.reven.RoseBalanceChangedListener
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.datinglive.revenue.R
import tv.athena.core.axis.AxisCenter

/**
 * My wallet: the rose balance, a recharge entry and the currency records (expenses or withdraws).
 */
class MyWalletActivity : AppCompatActivity(), RoseBalanceChangedListener {
    /**
     * The service is looked up on every access. If no WalletApi is registered, each call below is
     * skipped.
     */
    private val walletApi: WalletApi?
        get() = AxisCenter.getService(WalletApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)
        setTitle(R.string.my_wallet_title)
        findViewById<TextView>(R.id.my_wallet_tv_recharge).setOnClickListener { walletApi?.toRoseActivity(this) }
        findViewById<TextView>(R.id.my_wallet_tv_expenses).setOnClickListener { showRecords(CurrencyRecordFragment.newInstance(52)) }
        findViewById<TextView>(R.id.my_wallet_tv_withdraws).setOnClickListener { showRecords(CurrencyRecordFragment2.newInstance()) }
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // records list that was showing, instead of falling back to expenses.
        if (savedInstanceState == null) showRecords(CurrencyRecordFragment.newInstance(52))
        // This registration is paired with the removal in onDestroy, so the listener never
        // outlives the activity.
        walletApi?.registerRoseChangedListener(this)
    }

    /** The balance is asked for again each time the wallet shows, so a change on the server (a recharge, a gift) appears. */
    override fun onResume() {
        super.onResume()
        walletApi?.initRoseBalance()
    }

    private fun showRecords(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.my_wallet_fl_records, fragment).commit()
    }

    override fun onChanged(roseBalance: Long) {
        findViewById<TextView>(R.id.my_wallet_tv_balance).text = roseBalance.toString()
    }

    override fun onDestroy() {
        walletApi?.unRegisterRoseChangedListener(this)
        super.onDestroy()
    }
}

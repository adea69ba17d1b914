/*
 * Registered as the WalletApi service, it opens charge dialogs and wallet screens. It forwards
 * rose balance queries, listener registration and refreshes to one RoseBalanceViewModel that it
 * creates lazily. Each balance method calls ensureViewModel first, so the model exists before the
 * !! dereferences. Because the model lives as long as this instance, listeners added here stay on
 * that same model. Charge dialogs are added under ImmediatePayDialog.TAG, so a later call can find
 * and dismiss the previous one.
 */
package com.dorvarex.datinglive.revenue.wallet

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.dorvarex.datinglive.reven.PayBackConfig
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.reven.RoseBalanceChangedListener
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.MoneyFormatter
import com.dorvarex.datinglive.revenue.util.PriceFormatter
import com.dorvarex.datinglive.revenue.wallet.ui.CoinPayDialogFragment
import com.dorvarex.datinglive.revenue.wallet.ui.ImmediatePayDialog
import com.dorvarex.datinglive.revenue.wallet.ui.LoveGiftListActivity
import com.dorvarex.datinglive.revenue.wallet.ui.MyTeamActivity
import com.dorvarex.datinglive.revenue.wallet.ui.MyWalletActivity
import com.dorvarex.datinglive.revenue.wallet.ui.RoseBuyActivity
import com.dorvarex.datinglive.revenue.wallet.ui.RosePayDialogFragment
import com.dorvarex.datinglive.revenue.wallet.ui.RosePayFragment
import com.dorvarex.datinglive.revenue.wallet.viewmodel.RoseBalanceViewModel
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = WalletApi::class)
class WalletApiImpl : WalletApi {

    /**
     * Set only by ensureViewModel and never cleared, so every balance call shares this one model.
     */
    private var roseBalanceViewModel: RoseBalanceViewModel? = null

    override fun showRoseChargeDialog(
        fragmentManager: FragmentManager,
        channel: Int,
        roseCount: Long,
        from: Int,
        propId: Int
    ) {
        // Dismisses an earlier charge dialog under the same tag whose activity reports alive, so
        // two dialogs do not stack.
        val fragment = fragmentManager.findFragmentByTag(ImmediatePayDialog.TAG)
        if (fragment != null && fragment is ImmediatePayDialog && fragment.isActivityAlive()) {
            fragment.dismiss()
        }
        // Channel 10002 picks the coin dialog and every other channel the rose dialog. Both
        // receive the same target amount, source and prop id.
        if (channel == 10002) {
            CoinPayDialogFragment()
        } else {
            RosePayDialogFragment()
        }.apply {
            setTargetAmount(roseCount)
            payFrom = from
            payPosition = propId
        }.let {
            // commit() schedules the transaction instead of running it at once, so a
            // findFragmentByTag right after this call may not see the new dialog yet.
            fragmentManager.beginTransaction()
                .add(it, ImmediatePayDialog.TAG)
                .commit()
        }
    }

    override fun toFirstPayActivity(context: Context) {
        // The first-pay screen wraps PriceFormatter's fixed sample product in ProductPayBackRose
        // and passes it with the localized title.
        ProductPayBackRose(PriceFormatter.createTestProduct()).apply {
            val title = context.getString(R.string.first_pay_title)
            RosePayFragment.launch(context, this, title)
        }
    }


    override fun toRoseActivity(act: Context) {
        act.startActivity(Intent(act, RoseBuyActivity::class.java))
    }

    override fun toWalletActivity(act: Context) {
        act.startActivity(Intent(act, MyWalletActivity::class.java))
    }

    override fun toLoveGiftListActivity(act: Context) {
        act.startActivity(Intent(act, LoveGiftListActivity::class.java))
    }

    override fun toMyTeamActivity(context: Context) {
        context.startActivity(Intent(context, MyTeamActivity::class.java))
    }


    override fun initRoseBalance() {
        ensureViewModel()
        roseBalanceViewModel?.refreshBalance()
    }

    override fun getPayBackConfig(): io.reactivex.Observable<PayBackConfig> {
        ensureViewModel()
        return roseBalanceViewModel!!.fetchPayBackConfig()
    }

    override fun isRoseEnough(target: Int): Boolean {
        ensureViewModel()
        return roseBalanceViewModel!!.hasEnoughRose(target)
    }
    override fun hasAnyBalance(callback: IGiftRequestCallback<Boolean>) {
        ensureViewModel()
        roseBalanceViewModel!!.hasAnyBalance(callback)
    }

    override fun registerRoseChangedListener(listener: RoseBalanceChangedListener) {
        ensureViewModel()
        roseBalanceViewModel!!.addListener(listener)
    }

    /**
     * Unregistering also creates the model when none exists, then removes the listener from it.
     */
    override fun unRegisterRoseChangedListener(listener: RoseBalanceChangedListener) {
        ensureViewModel()
        roseBalanceViewModel!!.removeListener(listener)
    }

    override fun updateRoseBalanceConsume() {
        ensureViewModel()
        roseBalanceViewModel!!.reloadBalance()
    }

    override fun formatLiToYuan(rmb: Long): String {
        // The conversion itself is done by MoneyFormatter.toWholeUnits. This method only turns its
        // result into a string.
        return MoneyFormatter.toWholeUnits(rmb).toString()
    }



    private fun ensureViewModel() {
        if (roseBalanceViewModel == null) {
            roseBalanceViewModel = RoseBalanceViewModel()
        }
    }
}

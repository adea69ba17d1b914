/*
 * A pay dialog that reuses ImmediatePayDialog and fills in only the coin-specific pieces: it
 * reports scene type 10002, lists pay ways through CoinPayWayAdapter and products through
 * NoopProductAdapter, and binds no views of its own.
 */
package com.dorvarex.datinglive.revenue.wallet.ui

import android.content.Context
import android.view.View
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.revenue.wallet.adapter.BaseProductAdapter
import com.dorvarex.datinglive.revenue.wallet.adapter.CoinPayWayAdapter
import com.dorvarex.datinglive.revenue.wallet.adapter.NoopProductAdapter
import com.dorvarex.datinglive.revenue.wallet.adapter.PayWayAdapter
import com.dorvarex.datinglive.revenue.wallet.data.PayWayBean

class CoinPayDialogFragment : ImmediatePayDialog() {
    override fun getSceneType(): Int {
        return 10002
    }

    override fun createPayWayAdapter(context: Context, data: ArrayList<PayWayBean>): PayWayAdapter {
        return CoinPayWayAdapter(context, data)
    }

    override fun createProductAdapter(
        context: Context,
        data: ArrayList<ProductPayBackRose>
    ): BaseProductAdapter {
        return NoopProductAdapter(
            context,
            data
        )
    }

    /**
     * Left empty, so this dialog keeps the look of the base layout, unlike the rose dialog, which
     * restyles it here.
     */
    override fun bindViews(context: Context, view: View) {}
}

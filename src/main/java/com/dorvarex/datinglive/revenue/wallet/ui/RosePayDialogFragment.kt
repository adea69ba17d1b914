/*
 * An IM-styled pay dialog built on ImmediatePayDialog: it reports scene type 10008, lists pay ways
 * through RosePayWayAdapter and products through ImProductAdapter. Through bindViews it also
 * restyles the base layout with an IM background and black labels.
 */
package com.dorvarex.datinglive.revenue.wallet.ui

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.adapter.BaseProductAdapter
import com.dorvarex.datinglive.revenue.wallet.adapter.ImProductAdapter
import com.dorvarex.datinglive.revenue.wallet.adapter.PayWayAdapter
import com.dorvarex.datinglive.revenue.wallet.adapter.RosePayWayAdapter
import com.dorvarex.datinglive.revenue.wallet.data.PayWayBean

class RosePayDialogFragment : ImmediatePayDialog() {
    override fun getSceneType(): Int {
        return 10008
    }

    override fun bindViews(context: Context, view: View) {
        // Swaps the container background for the IM gift drawable so that the dialog matches the
        // IM gift panel.
        requireView().findViewById<LinearLayout>(R.id.dialog_wallet_cl_container).setBackgroundDrawable(
            context.getDrawable(R.drawable.bg_giftcomponent_im)
        )
        // The null theme means the colour is read straight from resources, and both the rose label
        // and the pay-way label then get that same black.
        val black = ResourcesCompat.getColor(context.resources, R.color.gift_dialog_im_black, null)
        requireView().findViewById<TextView>(R.id.dialog_wallet_tv_my_rose).setTextColor(black)
        requireView().findViewById<TextView>(R.id.dialog_wallet_tv_pay_way).setTextColor(black)
    }

    override fun createPayWayAdapter(context: Context, data: ArrayList<PayWayBean>): PayWayAdapter {
        return RosePayWayAdapter(context, data)
    }

    override fun createProductAdapter(
        context: Context,
        data: ArrayList<ProductPayBackRose>
    ): BaseProductAdapter {
        return ImProductAdapter(
            context,
            data
        )
    }
}

/*
 * Builds the seven-day sign-in dialog: a four-column grid of prizes, the remark as its message and
 * a cancel button. A sign-in button is added only while today's flag is 0. Pressing it calls
 * SevenPrizeRepository.signIn, then shows a toast with the prize name and amount, or a failure
 * text.
 */
package com.dorvarex.datinglive.operation.ui

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.operation.R
import com.dorvarex.datinglive.operation.adapter.PrizeDisplayAdapter
import com.dorvarex.datinglive.operation.model.SevenPrizeConfigData
import com.dorvarex.datinglive.operation.sevenprize.SevenPrizeRepository

/**
 * The seven-day sign-in: the prizes of each day, and a sign-in button while today is not signed.
 */
object SevenPrizeDialog {

    fun create(activity: FragmentActivity, data: SevenPrizeConfigData): AlertDialog {
        val prizes = RecyclerView(activity)
        prizes.layoutManager = GridLayoutManager(activity, 4)
        // Besides the prize list, the adapter gets the signed-day count and today's flag.
        prizes.adapter = PrizeDisplayAdapter(activity, data.list, data.signInDays, data.todaySigned)
        val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.operation_seven_prize_title)
            .setMessage(data.remark)
            .setView(prizes)
            .setNegativeButton(android.R.string.cancel, null)
        // Any todaySigned other than 0 leaves only the cancel button, so the dialog then just
        // lists the prizes.
        if (data.todaySigned == 0) {
            builder.setPositiveButton(R.string.operation_seven_prize_sign_in) { _, _ ->
                SevenPrizeRepository.signIn({
                    ToastHelper.showText(activity.getString(R.string.operation_seven_prize_signed, it.prizeName, it.amount))
                }, {
                    ToastHelper.showResText(R.string.operation_seven_prize_sign_in_failed)
                })
            }
        }
        return builder.create()
    }
}

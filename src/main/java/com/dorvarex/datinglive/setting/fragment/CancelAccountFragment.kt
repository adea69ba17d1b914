/*
 * Shows the account cancellation screen and gates its commit button on the wallet balance. When
 * the view is created, it asks the WalletApi service for hasAnyBalance. The async answer goes
 * through updateBalanceView, which stores balanceEmpty and restyles the balance text and the
 * button. A commit click moves on to VerifyAccountFragment only when balanceEmpty is true and
 * DeviceCheckUtils does not throttle.
 */
package com.dorvarex.datinglive.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.util.DeviceCheckUtils
import com.dorvarex.datinglive.framework.util.switchToFragment
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.datinglive.setting.R
import com.dorvarex.datinglive.setting.view.CommonTitleView
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import java.util.HashMap

class CancelAccountFragment : BaseFragment() {

    /**
     * Becomes true only after a callback reports no balance. It starts false, so commit clicks do
     * nothing until a successful lookup says the wallet is empty.
     */
    private var balanceEmpty = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.setting_cancel_account_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // If the service lookup yields null, no request is sent and the button stays gated.
        tv.athena.core.axis.AxisCenter.getService(WalletApi::class.java)?.hasAnyBalance(object : IGiftRequestCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // A null result is ignored, leaving balanceEmpty and the views unchanged.
                if (result != null) {
                    DatingLogger.info("CancelAcountFragment",
                            "hasAnyBalance :: result = $result")
                    updateBalanceView(result)
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                // A failed lookup is treated as having balance, so cancellation stays blocked.
                updateBalanceView(true)
            }
        })
        // throttled click that opens the verification step
        (findViewCached(R.id.commit_cancel_bt) as TextView).setOnClickListener {
            // setOnClickListener marks the view clickable again, so this flag, not isClickable, is
            // what stops the step while balance remains.
            if (!balanceEmpty) return@setOnClickListener
            if (DeviceCheckUtils.shouldThrottle()) return@setOnClickListener
            val verifyAcountFragment = VerifyAccountFragment.newInstance()
            this@CancelAccountFragment.switchToFragment(verifyAcountFragment, "CancelAccountVerifhFragment")
        }
        (findViewCached(R.id.title_view) as CommonTitleView).setBackListener(object : CommonTitleView.BackListener {
            override fun onBackPress() {
                onBackPressed()
            }
        })
    }

    // the cancel button is only enabled when the wallet has no balance left
    private fun updateBalanceView(result: Boolean) {
        // Example: result true (balance left) gives balanceEmpty false. The flag is set before the
        // view check, so a callback that arrives after the view is gone still records the answer.
        balanceEmpty = !result
        // Without this check, findViewCached would return null once the view is gone and the
        // non-null casts below would throw.
        if (view == null || !isAdded) return
        // No balance: hide the description, switch to the no-balance colour, make the button
        // clickable and give it the commonresource background.
        if (!result) {
            (findViewCached(R.id.balance_desc) as TextView).run {
                this.visibility = View.GONE
            }

            (findViewCached(R.id.balance) as TextView).run{this.setTextColor(this@CancelAccountFragment.resources.getColor(R.color.setting_no_balance_color))}
            (findViewCached(R.id.commit_cancel_bt) as TextView).run {this.isClickable = true}
            (findViewCached(R.id.commit_cancel_bt) as TextView).run {this.background = this@CancelAccountFragment.context?.getDrawable(R.drawable.commonresource_bg_rect25_fffb6d3a_fffb3a66)}
        } else {
            (findViewCached(R.id.balance_desc) as TextView).run {
                this.visibility = View.VISIBLE
            }
            (findViewCached(R.id.balance) as TextView).run {this.setTextColor(this@CancelAccountFragment.resources.getColor(R.color.setting_has_balance_color))}
            (findViewCached(R.id.commit_cancel_bt) as TextView).run {this.isClickable = false}
            (findViewCached(R.id.commit_cancel_bt) as TextView).run{this.background = this@CancelAccountFragment.context?.getDrawable(R.drawable.setting_cancel_account_bt_bg)}
        }
    }

    class Factory2 {
        fun create(): CancelAccountFragment {
            return CancelAccountFragment()
        }
    }

    companion object {
        val FACTORY = Factory2()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Same lookup rule as the other setting screens: null entries are retried, and nothing is
     * stored while there is no view.
     */
    override fun findViewCached(id: Int): View? {
        viewCache = viewCache ?: HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = getView() ?: return null
            view = view.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

/*
 * Shows the account security screen. Its cancel button swaps this fragment in its container for a
 * CancelNotifyFragment, and the title bar's back action calls onBackPressed. Child views found by
 * id are kept in a per-id cache that onDestroyView clears, so a recreated view hierarchy never
 * gets views from the old one.
 */
package com.dorvarex.datinglive.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.setting.R
import com.dorvarex.datinglive.setting.view.CommonTitleView
import java.util.HashMap

class AccountSecurityFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.setting_account_security_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findViewCached(R.id.account_cancel) as Button).setOnClickListener {
            // Fragment.id is the id of the container this fragment sits in, so replace puts the
            // notice screen in its place. With no addToBackStack, this transaction is not recorded
            // on the back stack.
            val transition = fragmentManager?.beginTransaction()
            transition?.replace(
                    id,
                    CancelNotifyFragment.FACTORY.create(),
                    "CancelNotifyFragment")?.commit()
        }
        (findViewCached(R.id.title_view) as CommonTitleView).setBackListener(object : CommonTitleView.BackListener {
            override fun onBackPress() {
                onBackPressed()
            }
        })
    }

    class Factory2 {
        fun create(): AccountSecurityFragment {
            return AccountSecurityFragment()
        }
    }

    companion object {
        val FACTORY = Factory2()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A cached null counts as a miss, so an id absent from the layout is looked up again on every
     * call. While getView() is null, nothing is cached and null is returned.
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

/*
 * Hosts the combo button for repeat gift sending. Binding stores the view model and observes its
 * visibility signal, and view creation wires the click listener and subscribes the view model to
 * gift broadcasts. Each signal shows the button and starts its countdown. A click then resends the
 * gift, while going offline or the countdown ending hides the button. View destruction
 * unsubscribes the view model again.
 */
package com.dorvarex.datinglive.revenue.combo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.combo.widget.ComboView
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.util.NetworkUtil

class ComboFragment : Fragment(), ComboView.OnclickListener, IComponentView {

    companion object

    private var comboView: ComboView? = null
    private var viewModel: ComboViewModel? = null

    override fun onInitView(channelContext: ArrayMap<String, Int>?) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val comboView = inflater.inflate(R.layout.layout_combo_component, null, false)
        this.comboView = comboView.findViewById(R.id.comboview)
        this.comboView?.listener = this

        // Subscribes only if a view model was bound before the view was created; otherwise
        // viewModel is still null and no broadcasts reach it.
        viewModel?.register()
        return comboView
    }

    override fun onBindViewModel(viewModel: IComponentViewModel?) {
        observeViewModel(viewModel as ComboViewModel?)
    }

    fun observeViewModel(viewModel: ComboViewModel?) {
        this.viewModel = viewModel
        this.viewModel?.giftVisible?.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // Any non-null value shows the button; the Boolean itself is not checked.
                if(t != null){
                    comboView?.setVisibility(View.VISIBLE)
                    comboView?.startCountDown()
                }
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel?.unregister()
    }

    override fun onClick() {
        // Offline clicks hide the button and show a toast instead of sending.
        if(!NetworkUtil.isNetworkAvailable(context)){
            comboView?.setVisibility(View.GONE)
            ToastHelper.showText(getString(R.string.network_error))
            return
        }
        viewModel?.sendGift()
    }

    override fun onCountDownFinished() {
        comboView?.setVisibility(View.GONE)
    }
}

/*
 * Loads one ranking of an activity through OperationViewModel and lists it. newInstance stores the
 * activity id and the tab's rank id as arguments. onViewCreated observes the model's rank data,
 * fills the list, posts LoadRankFinishEvent with the rank id, and only then asks for the data. The
 * loaded info is kept so getActionRankInfo can hand it out; it stays null until the first load.
 */
package com.dorvarex.datinglive.operation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.operation.R
import com.dorvarex.datinglive.operation.event.LoadRankFinishEvent
import com.dorvarex.datinglive.operation.model.ActionRankInfo
import com.dorvarex.datinglive.operation.model.RankTabBean
import com.dorvarex.datinglive.operation.viewmodel.OperationViewModel
import com.dorvarex.datinglive.personal.IPersonalService
import tv.athena.core.axis.AxisCenter

/**
 * One ranking of an activity: its users in order; a tap opens the user's profile.
 */
class ActionRankFragment : Fragment() {

    companion object {
        fun newInstance(actionId: Long, tab: RankTabBean) = ActionRankFragment().apply {
            arguments = Bundle().apply {
                putLong("action_id", actionId)
                putInt("rank_id", tab.id)
            }
        }
    }

    private var rankInfo: ActionRankInfo? = null

    /** The ranking once it has loaded, for the bottom bar. */
    fun getActionRankInfo(): ActionRankInfo? = rankInfo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view as ListView
        // A missing argument becomes rank 0. The same value goes to both the query and the finish
        // event.
        val rankId = arguments?.getInt("rank_id") ?: 0
        // Scoped to this fragment, so each rank tab has its own model and its own data.
        val viewModel = ViewModelProviders.of(this).get(OperationViewModel::class.java)
        viewModel.getRankInfo().observe(viewLifecycleOwner, Observer { info ->
            rankInfo = info ?: return@Observer
            list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, info.list.map {
                // Each row is the operation_rank_item string formatted with seq, nick and amount,
                // in that order.
                getString(R.string.operation_rank_item, it.seq, it.nick, it.amount)
            })
            list.setOnItemClickListener { _, _, position, _ ->
                val uid = info.list[position].uid.toLongOrNull() ?: return@setOnItemClickListener
                AxisCenter.getService(IPersonalService::class.java)?.goProfileActivity(view.context, uid)
            }
            // Posted for each non-null result, so listeners can tell from rankId which tab
            // finished.
            RxBus.getDefault().post(LoadRankFinishEvent(rankId))
        })
        // Queried only after the observer is registered, so the result reaches the list.
        viewModel.queryRankInfo(arguments?.getLong("action_id") ?: 0L, rankId, 1)
    }
}

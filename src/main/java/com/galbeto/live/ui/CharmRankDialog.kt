/*
 * Shows a bottom-anchored dialog listing who contributed score to one play for one user, with that
 * user's name and total score in the header. newInstance stores the play id and user id in the
 * fragment arguments, and onViewCreated then sizes the window, builds the adapter and listeners,
 * registers the view-model observers and sends the first query. Each rankData value fills the
 * header and list and switches the refresh layout to a content or empty state, while errorData
 * stops the spinners. Pull-to-refresh and retry send the same query again, and tapping a row opens
 * that contributor's user card and closes this dialog.
 */
package com.galbeto.live.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbeto.live.bean.PlayerScoreContributionVO
import com.galbeto.live.viewmodel.CharmRankViewModel
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.platform.BaseDialogFragment
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.charm_rank_fragment.*
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.widget.image.CircleImageView

class CharmRankDialog : BaseDialogFragment(), View.OnClickListener {


    /**
     * Assigned in observeViewModel; until then requestRankData does nothing because of the safe
     * call.
     */
    private var viewModel: CharmRankViewModel? = null
    /**
     * userId and playId are copied from the arguments just before the first query; if there are no
     * arguments they keep these defaults and no first query is sent.
     */
    private var userId: Long = 0L
    private var playId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen frameless style is only the base; onViewCreated then shrinks the window
        // into a bottom sheet.
        setStyle(STYLE_NO_FRAME, R.style.commonresource_DialogFullScreen)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.charm_rank_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            // The result is a window as wide as the screen and 420dp tall, pinned to the bottom,
            // with the content behind dimmed at 0.6.
            attributes.also { it.width = WindowManager.LayoutParams.MATCH_PARENT }.also {
                it.height = dpToPx(420f)
            }.also {
                it.gravity = Gravity.BOTTOM
            }.let { attributes = it }
            setDimAmount(0.6f)
        }

        // The adapter and listeners must exist before the observers run and the first query is
        // sent, because both observers read adapter.itemCount.
        initRecyclerView()
        observeViewModel()
    }

    private fun observeViewModel() {
        // The view model is scoped to this dialog, so the list data lasts only as long as this
        // fragment.
        val viewModel = ViewModelProviders.of(this)[CharmRankViewModel::class.java]
        viewModel.rankData.observe(this, Observer {
            it?.let {
                // 更新头部view信息
                tv_nickname.text = it.player?.nickName
                        ?: ""
                tv_charm_value.text = it.totalScore.toString()
                // 更新列表数据信息
                adapter?.setData(it.ranks)
                // The check runs after setData, so it looks at the new list: an empty ranks list
                // shows the empty view with retry turned off, and any other list shows the
                // content.
                if (adapter?.itemCount == 0) {
                    updateLoadingState(false)
                    refresh_charm_rank.setEmptyContent(
                            "暂时还没有贡献者哦!",
                            context?.getDrawable(R.drawable.commonresource_empty_icon)
                    )
                    refresh_charm_rank.setCommonEmptyRetryEnable(false)
                } else {
                    updateLoadingState()
                }
            }
        })
        viewModel.errorData.observe(this, Observer {
            // An error replaces the list with the error view only when no rows are shown; rows
            // that are already shown stay, and only the refresh and load-more animations stop.
            if (adapter?.itemCount == 0) {
                refresh_charm_rank?.showErrorView()
            }
            refresh_charm_rank?.finishRefresh()
            refresh_charm_rank?.finishLoadMore()
        })
        this.viewModel = viewModel

        // The arguments are read only after both observers are registered, so the result of the
        // first query always has an observer.
        arguments?.run {
            playId = getString(KEY_PLAYID)
            userId = getLong(KEY_UID)
            requestRankData()
        }
    }

    private fun initRecyclerView() {
        // The loading view stays visible until the first rankData or errorData value changes the
        // state.
        refresh_charm_rank.showLoadingView()
        adapter = CharmRankAdapter(
                context!!, R.layout.item_charm_rank, mutableListOf()
        )
        rv_charm_rank.run {
            // Inside run, a bare adapter would mean the RecyclerView's own property, so the
            // dialog's field has to be qualified.
            adapter = this@CharmRankDialog.adapter
            layoutManager = LinearLayoutManager(context)
        }
        initListeners()
    }

    private fun requestRankData() {
        viewModel?.queryCharmList(playId, userId)
    }

    private fun initListeners() {
        ic_charm_manual.setOnClickListener(this)
        charm_desc.setOnClickListener(this)
        refresh_charm_rank.run {
            setOnRefreshListener(object:OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestRankData()
                }
            })
            setRetryListener {
                requestRankData()
            }
            setOnLoadMoreListener(object:OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load-more never sends a new query: it shows a toast once 100 or more ranks
                    // are held, then only returns to the content view and stops the animations.
                    val ranks = viewModel?.rankData?.value?.ranks
                    if ((ranks?.size ?: 0) >= 100) {
                        ToastHelper.showText("最多展示前100条")
                    }
                    updateLoadingState(true)
                }

            })
        }

        // The adapter!! relies on initRecyclerView having set the adapter before it calls this
        // method.
        adapter?.setOnItemClickListener(RankItemClickListener(adapter!!, this))
    }

    override fun onClick(v: View?) {
        if (v == ic_charm_manual ||
                v == charm_desc) {
            // Both the icon and the description text open the rules web page inside this dialog's
            // child fragment manager, in fl_base_container, and add it to the back stack.
            childFragmentManager.beginTransaction().add(R.id.fl_base_container, WebPageFragment.newInstance(false), "CrownRuleFragment").addToBackStack("CrownRuleFragment").commit()
        }
    }

    /**
     * false shows the shared empty view and true shows the content; either way the refresh and
     * load-more animations are stopped.
     */
    private fun updateLoadingState(isLoadData: Boolean = true) {
        if (!isLoadData) {
            refresh_charm_rank?.showCommonEmptyView()
        } else {
            refresh_charm_rank?.showContentView()
        }

        refresh_charm_rank?.finishRefresh()
        refresh_charm_rank?.finishLoadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        private const val KEY_PLAYID = "KEY_PLAYID"
        private const val KEY_UID = "KEY_UID"

        fun newInstance(playID: String, userId: Long): CharmRankDialog {
            val f = CharmRankDialog()
            f.arguments = Bundle()?.also { b ->
                b.putString(KEY_PLAYID, playID)
                b.putLong(KEY_UID, userId)
            }
            return f
        }
    }

    /**
     * Null until initRecyclerView runs; the observers and listeners all read it through this
     * field.
     */
    private var adapter: CharmRankAdapter? = null

    class CharmRankAdapter(private val context: Context, layoutResId: Int, datas: MutableList<PlayerScoreContributionVO>) : CommonAdapter<PlayerScoreContributionVO>(context, layoutResId, datas) {


        /**
         * Indexed by list position, so only positions 0, 1 and 2 have a medal.
         */
        private val rankIcons = arrayOf(
                R.drawable.contri_top,
                R.drawable.contri_second,
                R.drawable.contri_third
        )

        override fun convert(holder: CommonViewHolder?, t: PlayerScoreContributionVO?, position: Int) {
            t ?: return
            holder?.setText(R.id.tv_nickname, t.fromNickname)
            // The score is converted with toInt before it is shown, so any fractional part is
            // dropped.
            holder?.setText(R.id.tv_charm_value, "${t.score.toInt()}")
            // Without a holder, a new detached view is used, so the border and avatar calls still
            // have a target but are never shown.
            val circleView: CircleImageView = holder?.getView<CircleImageView>(R.id.member_avatar)
                    ?: CircleImageView(context)
            val rankView: TextView? = holder?.getView<TextView>(R.id.tv_rank)
            // From position 3 on, the row shows a 1-based number on a plain background with a
            // white border; for example, position 3 shows "4".
            if (position >= 3) {
                rankView?.setBackgroundResource(0)
                rankView?.text = (position + 1).toString()
                circleView.setBorderColor(context.resources.getColor(R.color.white))
            } else {
                // Positions 0–2 set the medal background and clear any rank text set when the
                // row showed a lower position.
                rankView?.text = ""
                rankView?.setBackgroundResource(rankIcons[position])
                circleView.setBorderColor(context.resources.getColor(R.color.charm_rank_1_border))
            }
            // If the image-loader service is not registered, the chain stops and the avatar view
            // keeps whatever it showed before.
            AxisCenter.getService(IImageloaderService::class.java)?.with(context)?.asDrawable()
                    ?.load(t.fromAvatar)
                    ?.toCircle()
                    ?.placeholder(R.drawable.default_img_avatar_bg)
                    ?.into(circleView)

        }
    }

}

class RankItemClickListener(private val adapter: CharmRankDialog.CharmRankAdapter, private val dialog: CharmRankDialog) : MultiItemTypeAdapter.OnItemClickListener {
    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // The user card goes on the host activity's fragment manager, so it stays open after this
        // dialog is dismissed on the next line.
        UserCardDialog.show((dialog.context as FragmentActivity).supportFragmentManager, adapter.datas[position].fromUid.toLong(), null)
        dialog.dismiss()
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }

}

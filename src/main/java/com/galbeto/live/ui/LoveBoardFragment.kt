/*
 * Shows a bottom sheet that ranks the members of a love board for a session id and a user id, with
 * a title, a rose total and one row per member. newInstance stores both ids in the arguments.
 * After the view is created, the list adapter is built, the fragment-scoped LoveBoardViewModel is
 * observed, and the query is sent with those ids. Loaded data fills the header and list and
 * switches the DatingStateLayout between its empty and content states. Errors show the error state
 * only while no rows are present. Tapping a row closes the sheet and opens that member's user
 * card.
 */
package com.galbeto.live.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbeto.live.bean.LoveBoardMember
import com.galbeto.live.viewmodel.LoveBoardViewModel
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.platform.BaseDialogFragment
import tv.athena.imageloader.api.IImageloaderService

class LoveBoardFragment : BaseDialogFragment() {

    private var sessionId = 0L
    private var userId = 0L

    companion object {
        fun newInstance(sessionId: Long, userId: Long): LoveBoardFragment {
            return LoveBoardFragment().also {
                it.arguments = Bundle().apply {
                    putLong("KEY_SID", sessionId)
                    putLong("KEY_UID", userId)
                }
            }
        }
    }

    private var viewModel: LoveBoardViewModel? = null
    private var adapter: LoveBoardAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the default dialog frame, so the window settings in onViewCreated decide the size
        // and look.
        setStyle(STYLE_NO_FRAME, R.style.commonresource_DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.love_board_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(true)

        // Makes the sheet full width and 370 dp tall, anchored to the bottom of the screen over a
        // 60% dim.
        dialog?.window?.also {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes = it.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = dpToPx(370F)
                gravity = Gravity.BOTTOM
            }
            it.setDimAmount(0.6F)
        }

        // The adapter is created first so it exists when the observers below receive data;
        // otherwise adapter?.setData would be skipped.
        initAdapter()
        releaseDisposables()
    }


    private fun releaseDisposables() {
        // Scoped to this fragment, so the view model lives only as long as this dialog.
        val loveBoardViewModel = ViewModelProviders.of(this).get(LoveBoardViewModel::class.java)
        loveBoardViewModel.loveBoardData.observe(this, Observer {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_love_board_title).run {
                    text = getString(R.string.live_love_board_title, it.nickName)
                }
                requireView().findViewById<TextView>(R.id.tv_rose_count).run {
                    text = getString(R.string.live_love_board_rose, it.total)
                }

                adapter?.setData(it.list)
                // An empty list shows the empty state. Any rows switch to content and stop the
                // refresh and load-more indicators.
                if (adapter?.itemCount == 0) {
                    view?.findViewById<DatingStateLayout>(R.id.refresh_love_board)
                        ?.showMemberEmptyView()
                } else {
                    updateLoadState(true)
                }
            }
        })
        loveBoardViewModel.errorData.observe(this, Observer {
            // After a failed request, rows already on screen are kept; only an empty list turns
            // into the error view.
            if (adapter?.itemCount == 0) {
                view?.findViewById<DatingStateLayout>(R.id.refresh_love_board)?.apply {
                    showErrorView()
                }
            }
            // The refresh and load-more indicators are stopped on every error, so the pull gesture
            // does not stay active.
            view?.findViewById<DatingStateLayout>(R.id.refresh_love_board)?.apply {
                finishRefresh()
                finishLoadMore()
            }
        })
        // Must be assigned before requestLoveBoard below, since that call does nothing while
        // viewModel is null.
        viewModel = loveBoardViewModel

        arguments?.also {
            sessionId = it.getLong("KEY_SID")
            userId = it.getLong("KEY_UID")
            // The query is sent only when arguments exist; without them the loading view stays up.
            requestLoveBoard()
        }
    }

    private fun initAdapter() {
        requireView().findViewById<DatingStateLayout>(R.id.refresh_love_board).apply {
            showLoadingView()
        }

        // Starts with an empty list that setData later fills from the view model.
        adapter = LoveBoardAdapter(context!!, R.layout.item_love_board, mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.rv_love_board).apply {
            adapter = this@LoveBoardFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }

        setupListeners()
    }

    private fun requestLoveBoard() {
        // The same call serves the first load, pull to refresh and retry, always with the ids read
        // from the arguments.
        viewModel?.queryLoveBoard(sessionId, userId)
    }

    private fun setupListeners() {
        requireView().findViewById<DatingStateLayout>(R.id.refresh_love_board).also {
            it.setOnRefreshListener {
                requestLoveBoard()
            }
            it.setRetryListener {
                requestLoveBoard()
            }
        }

        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The member is looked up by adapter position. The dialog is dismissed before the
                // user card opens.
                adapter?.getDatas()?.get(position)?.also { memberInfo ->
                    dismiss()
                    showUserCard(memberInfo.uid)
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

        })
    }

    private fun showUserCard(uid: Long) {
        // Opens the card through the activity's fragment manager, so it is not tied to this
        // dismissed dialog.
        UserCardDialog.show((context as FragmentActivity).supportFragmentManager, uid, null)
    }

    private fun updateLoadState(success: Boolean) {
        val refreshLoveBoard = view?.findViewById<DatingStateLayout>(R.id.refresh_love_board)
        if (!success) {
            refreshLoveBoard?.showErrorView()
        } else {
            refreshLoveBoard?.showContentView()
        }

        refreshLoveBoard?.finishRefresh()
        refreshLoveBoard?.finishLoadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Binds each LoveBoardMember to a row; the rank comes from the row position, not from the
     * member data.
     */
    class LoveBoardAdapter(
        private val context: Context,
        layoutId: Int,
        datas: MutableList<LoveBoardMember>
    ) : CommonAdapter<LoveBoardMember>(
        context, layoutId, datas
    ) {
        private val rankIcons = intArrayOf(
            R.drawable.rank1,
            R.drawable.rank2,
            R.drawable.rank3
        )

        /**
         * Null items are skipped. The avatar load falls back to a detached ImageView when the row
         * lacks that view, and it is skipped altogether if the image loader service is not found.
         */
        override fun convert(holder: CommonViewHolder?, item: LoveBoardMember?, position: Int) {
            if (item == null) return

            holder?.setText(R.id.tv_nickname, item.nickName)
            // Age and city are joined into one line, e.g. age 25 gives "25岁 ⋅ " followed by the
            // city.
            holder?.setText(R.id.tv_age_location, "${item.age}岁 ⋅ ${item.city}")
            holder?.setText(R.id.tv_gift_count, item.amount.toString())
            // The first three ranks show an icon, the rest show their number
            (holder?.getView(R.id.tv_rank) as TextView?).also { textView ->
                if (position >= 3) {
                    textView?.setBackgroundResource(0)
                    // Positions are zero based, so position 3 shows "4" with no icon.
                    textView?.text = (position + 1).toString()
                } else {
                    // Rows are recycled, so both the background and the text are set for every
                    // rank to clear what a previous row left behind.
                    textView?.text = ""
                    // Positions 0, 1 and 2 map to rank1, rank2 and rank3.
                    textView?.setBackgroundResource(rankIcons[position])
                }
            }
            ((holder?.getView(R.id.member_avatar) as ImageView?) ?: ImageView(context)).also { imageView ->
                tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.with(context)
                    ?.asDrawable()
                    ?.load(item.avatar)
                    ?.toCircle()
                    ?.placeholder(R.drawable.default_img_avatar_bg)
                    ?.into(imageView)
            }
        }

    }
}

/*
 * Shows a full-width dialog pinned to the bottom that lists room members, each with an avatar, a
 * nickname, an age/height/province line, a contribution count and a crown for the top three rows.
 * On view creation it first builds the adapter and list and binds refresh, retry and load-more
 * listeners on the state layout. It then takes the activity-scoped LiveViewModel, observes its
 * member LiveData and requests page 0. The observer replaces the adapter data and shows the
 * content view. The callback passed to loadChannelUsers switches to the error view whenever it is
 * invoked.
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
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbeto.live.LiveViewModel
import com.galbeto.live.bean.RoomMemberBean
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.platform.BaseDialogFragment
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper
import com.dorvarex.datinglive.personal.IUserInfoService
import tv.athena.core.axis.AxisCenter

class RoomMemberFragment : BaseDialogFragment() {

    companion object {
        /**
         * Puts the room id in the arguments bundle so the framework can restore it when it
         * re-creates the fragment.
         */
        fun newInstance(sid: Long): RoomMemberFragment {
            return RoomMemberFragment().apply {
                arguments = Bundle().also { it.putLong("KEY_SID", sid) }
            }
        }
    }

    /**
     * Set in initViewModel; until then loadPage does nothing because of the safe call.
     */
    private var roomViewModel: LiveViewModel? = null
    private var adapter: MemberAdapter? = null

    /**
     * Zero-based page index shared by loadPage, which advances or resets it, and the observer,
     * which uses it to pick the position to notify.
     */
    private var page: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window size set here is overridden in onViewCreated once the dialog window exists.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.commonresource_DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.room7_member_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        // Gives a transparent background, match-parent width, a 420dp height, bottom gravity and a
        // 0.6 dim behind the dialog.
        dialog?.window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes = it.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = dpToPx(420f)
                gravity = Gravity.BOTTOM
            }
            it.setDimAmount(0.6f)
        }
        // initViews must run first: the observer and the load callback use the adapter and the
        // state layout, and the adapter's null-safe calls would drop a value delivered before it
        // exists.
        initViews()
        initViewModel()
    }

    /**
     * Keeps explicit references to the fragment and view model and reads the fragment's adapter
     * and page fields directly.
     */
    private class MemberListObserver(private val viewModel: LiveViewModel, private val fragment: RoomMemberFragment): Observer<List<RoomMemberBean>> {
        override fun onChanged(list: List<RoomMemberBean>?) {
            applyMembers(list)
        }

        fun applyMembers(list: List<RoomMemberBean>?) {
            fragment.adapter?.setData(list)
            // Only one position is notified, for example page 2 with a page size of 20 notifies
            // position 40.
            fragment.adapter?.notifyItemChanged(fragment.page * viewModel.getPageSize())
            fragment.updateState(true)
        }
    }

    private fun initViewModel() {
        ViewModelProviders.of(requireActivity()).get(LiveViewModel::class.java).apply {
            // Bound to the fragment's lifecycle, so updates arrive only while the fragment is
            // started and stop when it is destroyed.
            getRoomMemberDialogLiveData().observe(this@RoomMemberFragment, MemberListObserver(this, this@RoomMemberFragment))
            roomViewModel = this
        }
        loadPage(false)
    }

    private fun loadPage(isLoadMore: Boolean) {
        // Load-more increments the field before using it, so page 1 becomes 2; refresh and retry
        // go back to 0.
        page = if (isLoadMore) ++page else 0
        roomViewModel?.loadChannelUsers(page, true) { _, _ ->
            updateState(false)
        }
    }

    private fun initViews() {
        // The loading view stays until updateState switches it to content or error.
        requireView().findViewById<DatingStateLayout>(R.id.refresh_in_queue).showLoadingView()
        adapter = MemberAdapter(requireContext(), R.layout.live_room_7_member_item, ArrayList()).apply {
            // An avatar tap opens the user card for that uid; this needs the hosting context to be
            // a FragmentActivity.
            avatarClickListener = {
                UserCardDialog.show((requireContext() as FragmentActivity).supportFragmentManager, it, null)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_in_queue).apply {
            adapter = this@RoomMemberFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }
        bindListeners()
    }

    private fun bindListeners() {
        requireView().findViewById<DatingStateLayout>(R.id.refresh_in_queue).apply {
            setOnRefreshListener { loadPage(false) }
            setRetryListener { loadPage(false) }
            setOnLoadMoreListener { loadPage(true) }
        }
        // Row taps do nothing, so only the avatar reacts to touch.
        adapter?.setOnItemClickListener(NoOpItemClickListener())
    }

    /**
     * Either branch then stops both the refresh and load-more indicators, so a finished load never
     * leaves a spinner running.
     */
    private fun updateState(isSuc: Boolean) {
        if (!isSuc) {
            view?.findViewById<DatingStateLayout>(R.id.refresh_in_queue)?.showErrorView()
        } else {
            view?.findViewById<DatingStateLayout>(R.id.refresh_in_queue)?.showContentView()
        }
        view?.findViewById<DatingStateLayout>(R.id.refresh_in_queue)?.finishRefresh()
        view?.findViewById<DatingStateLayout>(R.id.refresh_in_queue)?.finishLoadMore()
    }

    class MemberAdapter(
            private val context: Context, layoutResId: Int,
            datas: MutableList<RoomMemberBean>
    ) : CommonAdapter<RoomMemberBean>(context, layoutResId, datas) {
        var avatarClickListener: ((uid: Long) -> Unit)? = null

        override fun convert(holder: CommonViewHolder?, bean: RoomMemberBean?, position: Int) {
            if (bean != null && holder != null) {
                // Null when the service or the user's cached info is missing, which selects the
                // generic placeholder.
                val userInfo = AxisCenter.getService(IUserInfoService::class.java)
                    ?.getUserInfo(bean.uid)
                // sex 1 gives the male default, any other value the female default, and no info
                // the plain avatar background.
                val defaultImage = if (userInfo != null) {
                    if (userInfo.sex == 1) {
                        R.drawable.default_male_icon
                    } else {
                        R.drawable.default_female_icon
                    }
                } else {
                    R.drawable.default_img_avatar_bg
                }
                GlideUtils.loadAsBitmap(
                        holder.getView(R.id.live_room_im_avatar) as ImageView,
                        bean.avatar_url,
                        placeholder = defaultImage
                )
                (holder.getView(R.id.live_room_im_avatar) as ImageView?)?.apply {
                    setOnClickListener {
                        avatarClickListener?.invoke(bean.uid)
                    }
                }
                holder.setText(R.id.live_room_tv_nickname, bean.nickName)
                holder.setText(R.id.live_room_tv_info, "${bean.age}岁 | ${bean.height}cm | ${bean.province}")


                val tvContributionValue = holder.getView(R.id.tv_contribution_value) as TextView
                tvContributionValue.text = "${bean.contribution}"

                val iconRose = holder.getView(R.id.ic_rose) as ImageView
                // A contribution of 0 hides both the rose icon and the value text.
                ViewVisibilityHelper.setViewsVisible(bean.contribution != 0, iconRose, tvContributionValue)

                val rankCrownRes = getRankCrownRes(position)
                holder.setImageResource(R.id.iv_contribution_crown, rankCrownRes)
            }
        }

        /**
         * 根据列表位置返回对应的皇冠图标
         */
        private fun getRankCrownRes(position: Int): Int {
            // Shifts to 1-based rank: position 0 gives the top crown and position 5 gives rank 6,
            // which falls to rank_other_bg.
            return when(position + 1) {
                1 -> R.drawable.rank_top_crown
                2 -> R.drawable.rank_second_crown
                3 -> R.drawable.rank_third_crown
                else -> { R.drawable.rank_other_bg }

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * Consumes item events without acting; a long click returns false, so it is not treated as
 * handled.
 */
class NoOpItemClickListener : MultiItemTypeAdapter.OnItemClickListener {
    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = false
}

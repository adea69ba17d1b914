/*
 * Shows a bottom-sheet dialog that lists users waiting in the current room's mic queue, with one
 * button that either applies for a connection or cancels it. onViewCreated sizes the window,
 * builds the list and listeners, then takes the activity-scoped LiveViewModel and observes its
 * apply status. Each status change calls loadMembers, whose callback fills MemberAdapter,
 * publishes the queue size to the view model's mic count and switches DatingStateLayout between
 * content and error views. The isApplying flag links the button to the observer, so the dialog
 * closes itself only after an apply made from this dialog.
 */
package com.galbeto.live.ui

import com.galbeto.live.utils.*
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
import com.galbeto.live.apply.ApplyService
import com.galbeto.live.bean.MemberInfo
import com.galbeto.live.bean.RoomMembersResp
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseDialogFragment
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.personal.IUserInfoService
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import tv.athena.core.axis.AxisCenter

class Room7InQueueFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(fromSource: Long): Room7InQueueFragment {
            return Room7InQueueFragment()
        }
    }

    private var adapter: MemberAdapter? = null
    /**
     * Set to true only when the user taps apply here; the apply-status observer dismisses the
     * dialog only while this is true.
     */
    private var isApplying = false

    /**
     * Null until observeApplyState runs, so code that runs earlier must read it lazily, as the
     * click listeners do.
     */
    private var viewModel: LiveViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.commonresource_DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.room7_in_queue_fragment, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val attrs = it.attributes
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Fixed height of 420 dp, anchored to the bottom with full width, gives the sheet
            // layout.
            attrs.height = dpToPx(420f)
            attrs.gravity = Gravity.BOTTOM
            it.attributes = attrs
            it.setDimAmount(0.6f)
        }
        // setupList must come first because it reads views and creates the adapter that
        // loadMembers later fills; observeApplyState then assigns viewModel, which the report call
        // below needs for the role and sid.
        setupList()

        observeApplyState()
        HiidoEventReporter.reportInQueueShow(getRoleType(),
            viewModel?.getChannelInfo()?.sid ?: 0L)
    }

    // 1: room owner, 2: VIP user, 3: ordinary user
    private fun getRoleType(): Int {
        // With a null viewModel the role value is null, which is not Owner, and isVipUser is not
        // true, so the result is 3.
        var ret = 1
        if (viewModel?.getRoleLiveData()?.value != RoleType.Owner) {
            //非房主
            ret = if (viewModel?.isVipUser() == true) {
                2
            } else {
                3
            }
        }
        return ret
    }

    private fun observeApplyState() {
        // The activity scope makes this the same LiveViewModel instance the host screen uses;
        // activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!).get(LiveViewModel::class.java)
        viewModel?.getApplyStatusLiveData()?.observe(this, Observer { status ->
            if (!isAdded) {
                return@Observer
            }
            // true means an application is active; a value of false or null resets the button text
            // instead, and either branch reloads the queue.
            if (status == true) {
                if (isApplying) {
                    dismiss()
                }
            } else {
                val cancelApplyTv =
                    requireView().findViewById<TextView>(R.id.cancel_apply_room7)
                cancelApplyTv.text =
                    context?.getString(R.string.apply_for_free)
            }
            loadMembers()
        })
    }

    private fun setupList() {
        requireView().findViewById<DatingStateLayout>(R.id.refresh_in_queue)
            .showLoadingView()

        adapter = MemberAdapter(context!!, R.layout.live_room_7_in_queue_item,
            mutableListOf())
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_in_queue)
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(rv.context)
        bindListeners()
    }

    private fun loadMembers() {
        ApplyService.queryRoomMembers("申请上麦",
            viewModel?.getChannelInfo()?.sid ?: 0L,
            1,
            50,
            0,
            true,
            true,
            object : IMessageCallback3<RoomMembersResp> {
                // Ignores results that arrive after the fragment is removed, since requireView
                // would throw then.
                override fun onMessageSuccess(data: RoomMembersResp?, cookie: Int, msg: String) {

                    if (!isAdded) {
                        return
                    }

                    requireView().findViewById<TextView>(R.id.tv_in_queue_count).text =
                        context?.getString(R.string.waiting_person_count, data?.list?.size)
                    // A null response or list returns here, after the count text is set, so the
                    // mic count and layout state stay as they were.
                    adapter?.setData(data?.list ?: return)
                    viewModel?.getMicCountLiveData()?.value = data?.list?.size ?: 0
                    updateLayoutState(true)
                }

                // Needs no isAdded check because updateLayoutState only uses the nullable view.
                override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                    DatingLogger.debug("Room7InQueueFragment", "updateData ,onMessageFail , errorCode = $errorCode,ex = ${ex?.msg}")
                    updateLayoutState(false)
                }
            })
    }

    private fun bindListeners() {

        requireView().findViewById<TextView>(R.id.cancel_apply_room7).setOnClickListener {
            // The live apply status, read at click time, decides whether the tap cancels or
            // applies.
            if (viewModel?.getApplyStatusLiveData()?.value == true) {
                //已申请
                viewModel?.cancelInterConnect()
                HiidoEventReporter.reportCancelApply()
            } else {
                //未申请
                isApplying = true
                // isApplying is set before the request so the observer can tell this apply apart
                // from status changes made elsewhere.
                viewModel?.applyForInterConnect(fragmentManager, false)
                HiidoEventReporter.reportApplyMic()
            }
        }

        // Pull-to-refresh and the error view's retry both run the same reload.
        requireView().findViewById<DatingStateLayout>(R.id.refresh_in_queue).let { refreshLayout ->
            refreshLayout.setOnRefreshListener(OnRefreshListener {
                loadMembers()
            })

            refreshLayout.setRetryListener {
                loadMembers()
            }
        }

        // Opens the user card for the tapped uid; the cast requires the context to be a
        // FragmentActivity.
        adapter?.avatarClickListener = {
            UserCardDialog.show(
                (context as FragmentActivity).supportFragmentManager,
                it,
                null)
        }
    }

    private fun updateLayoutState(isSuccess: Boolean) {
        if (!isSuccess) {
            view?.findViewById<DatingStateLayout>(R.id.refresh_in_queue)
                ?.showErrorView()
        } else {
            view?.findViewById<DatingStateLayout>(R.id.refresh_in_queue)
                ?.showContentView()
        }
        // Both refresh and load-more are finished on either outcome, so no spinner is left
        // running.
        view?.findViewById<DatingStateLayout>(R.id.refresh_in_queue)
            ?.finishRefresh()
        view?.findViewById<DatingStateLayout>(R.id.refresh_in_queue)
            ?.finishLoadMore()
    }

    /**
     * Binds MemberInfo rows; the avatar click is forwarded through avatarClickListener so the
     * fragment decides what opens.
     */
    class MemberAdapter(private val context: Context,
        layoutId: Int,
        datas: MutableList<MemberInfo>) :
        CommonAdapter<MemberInfo>(context, layoutId, datas) {

        var avatarClickListener: ((Long) -> Unit)? = null

        override fun convert(holder: CommonViewHolder?, item: MemberInfo?, position: Int) {
            if (item == null) {
                return
            }
            // Cached user info, if any, only picks the placeholder image shown while the avatar
            // loads or if it fails.
            val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
            val userInfo = userInfoService?.getUserInfo(item.uid)

            // No user info gives the neutral background; sex 1 gives the male icon, and any other
            // value, such as 0 or 2, gives the female icon.
            val circleImageResId = if (userInfo == null) {
                R.drawable.default_img_avatar_bg
            } else {
                if (userInfo.sex == 1) {
                    R.drawable.default_male_icon
                } else {
                    R.drawable.default_female_icon
                }
            }

            (holder?.getView(R.id.live_room_im_avatar) as ImageView?)?.setOnClickListener {
                avatarClickListener?.invoke(item.uid)
            }

            GlideUtils.loadAsBitmap(holder?.getView(R.id.live_room_im_avatar) as ImageView?,
                item.avatar,
                circleImageResId)

            holder?.setText(R.id.live_room_tv_nickname, item.nickName)
            // For age 25, height 170 and a city, the row reads "25岁 | 170cm | " followed by the
            // city.
            holder?.setText(
                R.id.live_room_tv_info,
                "${item.age}岁 | ${item.height}cm | ${item.city}")
        }
    }
}

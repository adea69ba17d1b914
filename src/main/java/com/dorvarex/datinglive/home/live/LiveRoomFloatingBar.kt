/*
 * Shows a minimised live room as a draggable floating avatar on the current Activity's content
 * view, building the view lazily the first time show() is called. show() creates the view and then
 * starts the avatar's rotation, and hide() and destroy() do nothing until that first show().
 * Tapping the avatar brings the room back to the foreground. Tapping close may first ask for
 * confirmation and then exit the room through the weakly held room manager. Both taps report a
 * float bar event.
 */
package com.dorvarex.datinglive.home.live

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.home.reportFloatBarAction
import com.dorvarex.datinglive.framework.util.DisplayUtil
import com.dorvarex.datinglive.framework.widget.DraggableConstraintLayout
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.dialog.LeaveChatDialog
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.liveroom.RoomType
import java.lang.ref.WeakReference
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.util.common.SizeUtils

/**
 *《直播最小化的view》管理类,懒加载进行初始化和添加悬浮窗到当前Activity的content视图
 */
class LiveRoomFloatingBar(
    mAttachedActivity: Activity,
    params: FrameLayout.LayoutParams?,
    closedBtnClickedCallback: (()->Unit)?,
    avatarClickedCallback: (()->Unit)?
):ILiveRoomFloatingBar{

    /**
     * Stays null until createFloatView runs, and is then added to the content view and kept for
     * the life of this object.
     */
    private var floatView: DraggableConstraintLayout? = null
    /**
     * Set before the view is built, so repeated show() calls inflate and add the view only once.
     * Every other member that touches the view checks this flag first.
     */
    private var initialized = false
    private var attachedActivity:Activity = mAttachedActivity
    private var layoutParams: FrameLayout.LayoutParams? = params
    override var closedBtnClickedCallback:(()->Unit)? = closedBtnClickedCallback
    override var avatarClickedCallback: (()->Unit)? = avatarClickedCallback
    override var attachedSid:Long = 0L
    override var roomType: RoomType = RoomType.OPEN
    /**
     * Both lateinit fields are assigned only inside createFloatView, so they must not be read
     * before the first show().
     */
    private lateinit var avatarView: ImageView
    private lateinit var avatarAnimator: ObjectAnimator

    fun getAttachedActivity() = attachedActivity

    /**
     * Held weakly, so once the room manager is collected the close button skips the exit path and
     * only runs the close callback.
     */
    override var liveRoomHandlerRef: WeakReference<ILiveRoomInfoMgr>? = null

    private fun createFloatView(){
        if(initialized){ return }

        initialized = true
        val rootView = attachedActivity.findViewById<ViewGroup>(android.R.id.content)
        floatView = attachedActivity
            .layoutInflater
            .inflate(R.layout.home_float_view_live_room_folder, rootView, false) as DraggableConstraintLayout
        floatView?.apply {
            // Drag limits come from the Activity's top and bottom inset values.
            val topDragPadding = DisplayUtil.getTopInset(attachedActivity)
            val bottomDragPadding = DisplayUtil.getBottomInset(attachedActivity)
            this.setTopDragPadding(topDragPadding)
            this.setBottomDragPadding(bottomDragPadding)
            // A caller-supplied layout is used as given. Otherwise the bar wraps its content and
            // sits at the bottom-end corner, 130dp above the bottom and 15dp from the right.
            if(null == this@LiveRoomFloatingBar.layoutParams){
                this@LiveRoomFloatingBar.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.END or Gravity.BOTTOM).also {
                    it.bottomMargin = SizeUtils.dp2px(130f)
                    it.rightMargin = SizeUtils.dp2px(15f)
                }
            }
            rootView.addView(this, this@LiveRoomFloatingBar.layoutParams)
        }
        avatarView = floatView!!.findViewById<ImageView>(R.id.hostAvatar)
        floatView?.findViewById<View>(R.id.closeIconBg)?.setOnClickListener(CloseClickListener(this))
        avatarView.setOnClickListener {
            avatarClickedCallback?.invoke()
            val liveRoomService = AxisCenter.getService(ILiveRoomService::class.java)
            liveRoomService?.moveLiveRoomToForeground(getAttachedActivity(), attachedSid)

            // Action code 1 marks an avatar tap, and the room type is sent as its ordinal plus
            // one.
            HiidoEventReporter.reportFloatBarAction(1, roomType.ordinal + 1, attachedSid)
        }
        // This only builds the animator; show() starts it after this method returns.
        startAvatarRotation()
    }

    private class CloseClickListener(private val floatingBar: LiveRoomFloatingBar): View.OnClickListener {
        override fun onClick(v: View?) {
            val liveRoomInfoMgr = floatingBar.liveRoomHandlerRef?.get()
            // Returns false when the manager is missing, so both a collected reference and a
            // destroyed room skip the exit logic.
            if(liveRoomInfoMgr?.isLiveRoomDestroyed == false){
                // Users on stage get a confirmation dialog. The first action brings the room back
                // to the foreground. The second may show the matchmaker assessment and then exits
                // the room.
                if(checkOnStage(floatingBar)){
                    LeaveChatDialog.showLeaveConfirmDialog(floatingBar.getAttachedActivity(), {
                        val liveRoomService = AxisCenter.getService(ILiveRoomService::class.java)
                        liveRoomService?.moveLiveRoomToForeground(floatingBar.getAttachedActivity(), floatingBar.attachedSid)
                    }){

                        if(checkGuest(floatingBar)){
                            val liveRoomService = AxisCenter.getService(ILiveRoomService::class.java)
                            liveRoomService?.showAssessMatchMakerFragment((floatingBar.getAttachedActivity() as FragmentActivity).supportFragmentManager, liveRoomInfoMgr.currentHostUserInfo)
                        }

                        floatingBar.exitLiveRoom()
                    }
                }else{
                    // Viewers who are not on stage leave at once, without a dialog.
                    floatingBar.exitLiveRoom()
                }
            }
            // Runs on every close tap, before the dialog has been answered and even when no exit
            // happens.
            floatingBar.closedBtnClickedCallback?.invoke()
        }
    }

    companion object{
        fun create(activity: Activity, layoutParams: FrameLayout.LayoutParams?, closedBtnClickedCallback:(()->Unit)?, avatarClickedCallback: (()->Unit)?):LiveRoomFloatingBar{
            // Always passes null for the layout, so bars made here use the default bottom-end
            // placement.
            return LiveRoomFloatingBar(activity, null, closedBtnClickedCallback, avatarClickedCallback)
        }

        /**
         * Falls back to the last logged-in uid when the current uid is 0. A result of 0 means no
         * known user.
         */
        private fun getCurrentUid() = AuthModelHolder.getUid().let { if(0L == it) AuthModelHolder.getLastLoginUid() else it }

        private fun checkOnStage(floatingBar: LiveRoomFloatingBar):Boolean{
            val currentUid = getCurrentUid()
            if(0L == currentUid){ return false }
            val liveRoomInfoMgr = floatingBar.liveRoomHandlerRef?.get()
            val hostUid = liveRoomInfoMgr?.currentHostUserInfo?.uid ?: 0L
            val maleGuestUid = liveRoomInfoMgr?.currentMaleGuestUserInfo?.uid ?: 0L
            val femaleGuestUid = liveRoomInfoMgr?.currentFemaleGuestUserInfo?.uid ?: 0L
            // True when the user matches the host or either guest. Missing users count as uid 0,
            // which the earlier check keeps from matching.
            return (currentUid == hostUid || currentUid == maleGuestUid || currentUid == femaleGuestUid)
        }

        private fun checkGuest(floatingBar: LiveRoomFloatingBar):Boolean{
            val currentUid = getCurrentUid()
            if(0L == currentUid){ return false }
            val liveRoomInfoMgr = floatingBar.liveRoomHandlerRef?.get()
            // Seven-person rooms never count as a guest here, so those rooms skip the assessment
            // step.
            if(RoomType.SEVEN_ROOM == liveRoomInfoMgr?.roomType?.value){ return false }
            val maleGuestUid = liveRoomInfoMgr?.currentMaleGuestUserInfo?.uid ?: 0L
            val femaleGuestUid = liveRoomInfoMgr?.currentFemaleGuestUserInfo?.uid ?: 0L
            return currentUid == maleGuestUid || currentUid == femaleGuestUid
        }
    }

    private fun exitLiveRoom(){
        hide()
        destroy()
        // Hides the bar before asking the manager to finish the room. Action code 2 below marks an
        // exit.
        liveRoomHandlerRef?.get()?.finishLiveRoom()

        HiidoEventReporter.reportFloatBarAction(2, roomType.ordinal + 1, attachedSid)
    }

    override fun show() {
        createFloatView()
        floatView!!.visibility = View.VISIBLE
        // Resumes the rotation each time the bar becomes visible. hide() cancels it.
        avatarAnimator.start()
    }

    override fun isShowing(): Boolean {
        if(!initialized){ return false }

        // A bar that has never been shown reports false, not an error.
        return floatView!!.visibility == View.VISIBLE
    }

    override fun hide() {
        if(!initialized){ return }

        floatView!!.visibility = View.GONE
        avatarAnimator.cancel()
    }

    override fun destroy() {
        // Tearing down only hides the bar; the view stays attached and can be shown again.
        if(!initialized){ return }
        hide()
    }

    /**加载ROOM的头像*/
    override fun setAvatarUrl(avatarUrl: String, sex: Int){
        // Calls made before the first show() are dropped, so callers must set the avatar after
        // showing.
        if(!initialized){ return }
        // Sex 1 gets the male placeholder, 2 the female one, and any other value the generic
        // background.
        val defaultIcon = when(sex){
            1-> R.drawable.default_male_icon
            2-> R.drawable.default_female_icon
            else-> R.drawable.default_img_avatar_bg
        }

        Glide.with(attachedActivity).setDefaultRequestOptions(RequestOptions().placeholder(defaultIcon)).load(avatarUrl).into(avatarView)
    }

    private fun startAvatarRotation(){
        // A linear 0 to 360 degree turn over 3000 ms, repeated without end, gives one full turn
        // every 3 seconds at constant speed.
        avatarAnimator = ObjectAnimator.ofFloat(avatarView, "rotation", 0f, 360f).apply {
                interpolator = LinearInterpolator()
                duration = 3000
                repeatCount = ValueAnimator.INFINITE
            }
    }
}

/*
 * Binds every live-room card in the list from a VideoRoom7Bean through one delegate that accepts
 * all items, so all rows share one layout. convert loads the background, the avatar and an
 * optional head-effect border through the image loader service, then fills the room, host,
 * member-count, label and audience views. Each time a holder is attached, the count SVGA animation
 * is restarted if it is visible and idle. Room7Decoration adds fixed side and bottom spacing
 * around each card.
 */
package com.dorvarex.datinglive.home.roomlist

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dorvarex.datinglive.commonbusiness.util.NicknameGenderFormatter
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.ItemViewDelegate
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.model.VideoRoom7Bean
import com.dorvarex.datinglive.home.view.LiveRoom7AudienceAvatarView
import com.opensource.svgaplayer.SVGAImageView

import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageCallBack
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.util.common.SizeUtils

class VideoRoom7Adapter(private val context: Context, private var videoRooms: List<VideoRoom7Bean>)
    : MultiItemTypeAdapter<VideoRoom7Bean>(context, videoRooms) {

    /**
     * This is the only delegate registered, and isForViewType returns true for every item, so
     * every position inflates item_live_video_7.
     */
    private val roomDelegate = object : ItemViewDelegate<VideoRoom7Bean> {

        override fun getItemViewLayoutId() = R.layout.item_live_video_7

        override fun isForViewType(item: VideoRoom7Bean?, position: Int) = true

        override fun convert(holder: CommonViewHolder, t: VideoRoom7Bean, position: Int) {
            DatingLogger.info("VideoRoomListAdapter", "The uid is : ${AuthModelHolder.getUid()}")
            // While getUid() returns 0, binding stops here and none of the views below are written
            // for this position.
            if (AuthModelHolder.getUid() == 0L) {
                return
            }
            // The load finishes asynchronously; the old background is cleared first and the
            // result is applied only if this holder still shows the same room.
            val root = holder.itemView.findViewById<ConstraintLayout>(R.id.live_video_7_root)
            root.setBackgroundDrawable(null)
            root.setTag(R.id.live_video_7_root, t)
            AxisCenter.getService(IImageloaderService::class.java)?.with(context)?.asDrawable()?.load(t.backgroundUrl)?.into(object : IImageCallBack<Drawable> {
                override fun onLoadSucceeded(result: Drawable) {
                    // The check uses reference identity, so only the exact bean object tagged
                    // during this bind passes. An equal but separate bean from a refreshed list
                    // fails it.
                    if (root.getTag(R.id.live_video_7_root) === t) {
                        root.setBackgroundDrawable(result)
                    }
                }

                override fun onLoadFailed() {}
            })
            // bind load img
            holder.itemView.findViewById<BorderSquareImageView>(R.id.live_video_7_bsiv).getMainImageView()?.run {
                AxisCenter.getService(IImageloaderService::class.java)?.with(this.context)?.asDrawable()?.
                    load(t.avatar)?.
                    placeholder(R.drawable.default_female_icon)?.
                    toCircle()?.
                    into(this)
            }

            holder.itemView.findViewById<BorderSquareImageView>(R.id.live_video_7_bsiv).getBorder()?.run {
                // The border view is shown only when the owner's privilege yields a non-empty
                // head-effect URL. It is hidden otherwise, so a recycled holder does not keep
                // another room's frame.
                val effectUrl = PrivilegeUtils.getHeadEffectUrlIfAny(t.owPrivilege)

                if (TextUtils.isEmpty(effectUrl)) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    AxisCenter.getService(IImageloaderService::class.java)?.with(this.context)?.asDrawable()?.
                        load(effectUrl)?.
                        into(this)
                }
            }
            holder.setText(R.id.live_video_7_tv_room_name, t.nickname)
            with(t.owName) {
                if (this != null) {
                    // The formatter gets 1 when owSex is "1" and 2 for any other value, including
                    // null. When owName is null, the host-name view is not written.
                    holder.setText(
                        R.id.live_video_7_tv_host_name,
                        NicknameGenderFormatter.prefixNicknameByGender(if (t.owSex == "1") 1 else 2, this)
                    )
                }
            }
            holder.setText(
                R.id.live_video_7_tv_count,
                context.getString(R.string.home_7_room_member_count, t.totalUsers)
            )
            // An empty or null label hides the room-type view. Visibility is set on both branches,
            // so every bind decides it explicitly.
            if (TextUtils.isEmpty(t.label)) {
                holder.itemView.findViewById<TextView>(R.id.live_video_7_tv_room_type).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.live_video_7_tv_room_type).visibility = View.VISIBLE
                holder.setText(R.id.live_video_7_tv_room_type, t.label)
            }
            holder.itemView.findViewById<LiveRoom7AudienceAvatarView>(R.id.live_video_7_audience_avatar).setData(t.users)
        }
    }

    init {
        addItemViewDelegate(roomDelegate)
    }

    /**
     * Delegates to onHolderAttached so the animation check runs every time a holder enters the
     * window.
     */
    override fun onViewAttachedToWindow(holder: CommonViewHolder) {
        onHolderAttached(holder)
    }

    /**
     * Public, so it can also be called directly for holders already on screen. It starts the count
     * animation only when the view is visible and not already animating, which avoids restarting a
     * running loop.
     */
    fun onHolderAttached(holder: CommonViewHolder) {
        with (holder.itemView.findViewById<SVGAImageView>(R.id.live_video_7_svga_count)) {
            if (visibility == View.VISIBLE && !isAnimating) {
                startAnimation()
            }
        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Adds 8dp on both sides and 10dp below every item, with no top offset. Vertical gaps between
     * cards therefore come only from the bottom spacing.
     */
    class Room7Decoration: RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = SizeUtils.dp2px(8.0f)
            outRect.right = SizeUtils.dp2px(8.0f)
            outRect.bottom = SizeUtils.dp2px(10.0f)
        }
    }

}

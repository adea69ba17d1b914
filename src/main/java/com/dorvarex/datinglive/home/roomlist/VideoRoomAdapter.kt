/*
 * Binds dating-room cards from VideoRoom through one delegate that accepts every item. convert
 * looks up the signed-in user's and the room user's profiles through IUserInfoService to pick
 * avatar placeholders. It then fills age, location, names and title, and switches the tags and the
 * official-room SVGA animation by roomType. Attachment restarts that animation for visible, idle
 * views after position 0. GridSpacingDecoration spaces a two-column grid that follows headerCount
 * full-width header rows.
 */
package com.dorvarex.datinglive.home.roomlist

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorvarex.datinglive.commonbusiness.util.NicknameGenderFormatter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.ItemViewDelegate
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.model.VideoRoom
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.personal.IUserInfoService
import com.opensource.svgaplayer.SVGAImageView

import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.util.common.SizeUtils

class VideoRoomAdapter(private val context: Context, private var videoRooms: List<VideoRoom>) : MultiItemTypeAdapter<VideoRoom>(context, videoRooms) {

    private val roomDelegate = VideoRoomDelegate()

    init {
        addItemViewDelegate(roomDelegate)
    }

    override fun onViewAttachedToWindow(holder: CommonViewHolder) {
        onHolderAttached(holder)
    }

    fun onHolderAttached(holder: CommonViewHolder) {
        // A holder at position 0 returns here, before the animation check.
        if (holder.layoutPosition < 1) return
        // The animation starts only if the view is visible and not already running, so a playing
        // loop is not restarted.
        with (holder.itemView.findViewById<SVGAImageView>(R.id.iv_dating_square_ani)) {
            if (visibility == View.VISIBLE && !isAnimating) {
                holder.itemView.findViewById<SVGAImageView>(R.id.iv_dating_square_ani).startAnimation()
            }
        }
        super.onViewAttachedToWindow(holder)
    }

    class GridSpacingDecoration(private val headerCount: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Headers and the first two grid items get 12dp above, and later items get 16dp. With
            // headerCount 1, positions 0, 1 and 2 get 12dp and position 3 gets 16dp.
            if (position - headerCount < 2) {
                outRect.top = SizeUtils.dp2px(12.0f)
            } else {
                outRect.top = SizeUtils.dp2px(16.0f)
            }

            // Headers get symmetric 8dp sides and skip the column logic.
            if (position < headerCount) {
                outRect.left = SizeUtils.dp2px(8.0f)
                outRect.right = SizeUtils.dp2px(8.0f)
                return
            }
            val pos = position - headerCount
            // An even grid index is the left column, with 8dp outside and 4dp toward the gutter,
            // and the right column mirrors it. The gap between the columns therefore totals 8dp,
            // matching the outer edges. With headerCount 1, position 3 gives pos 2, the left
            // column.
            if (pos % 2 == 0) {
                outRect.left = SizeUtils.dp2px(8.0f)
                outRect.right = SizeUtils.dp2px(4.0f)
            } else {
                outRect.left = SizeUtils.dp2px(4.0f)
                outRect.right = SizeUtils.dp2px(8.0f)
            }
        }
    }

    class VideoRoomDelegate() : ItemViewDelegate<VideoRoom> {

        override fun isForViewType(room: VideoRoom?, position: Int) = true

        override fun getItemViewLayoutId() = R.layout.item_live_video

        override fun convert(holder: CommonViewHolder, t: VideoRoom, position: Int) {
            val iUserService = AxisCenter.getService(IUserInfoService::class.java)
            DatingLogger.info("VideoRoomListAdapter", "The uid is : ${AuthModelHolder.getUid()}")
            // When getUid() is 0, binding returns before any view is written. Otherwise a missing
            // service or profile leaves userInfo null, which is handled below.
            val userInfo = if (AuthModelHolder.getUid() != 0L) {
                iUserService?.getUserInfo(AuthModelHolder.getUid())
            } else {
                return
            }
            // A null profile counts as female. Otherwise only sex 1 is treated as female.
            val isSelfFemale = if (userInfo == null) {
                true
            } else {
                userInfo.sex == 1
            }

            // The room's uid is looked up the same way and also defaults to female when no profile
            // comes back.
            val role = iUserService?.getUserInfo(t.uid)
            val isRoleFemale = if (role == null) {
                true
            } else {
                role.sex == 1
            }

            holder.itemView.findViewById<TextView>(R.id.tv_age).text = "${t.age}岁"
            holder.itemView.findViewById<TextView>(R.id.tv_location).text = t.province
            holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = t.nickName
            holder.itemView.findViewById<TextView>(R.id.txt_matchmaker_nickname).text = NicknameGenderFormatter.prefixNicknameByGender(t.owSex, t.owNickName)

            // A non-empty title gets a # prefix. An empty one is cleared, so a recycled holder
            // shows no earlier title.
            if (!TextUtils.isEmpty(t.title)) {
                holder.itemView.findViewById<TextView>(R.id.dating_room_title).text = "#${t.title}"
            } else {
                holder.itemView.findViewById<TextView>(R.id.dating_room_title).text = ""
            }

            // The cast requires the title's parent to be a FrameLayout. When a medal URL exists
            // and the room is OPEN, the medal is shown and the title's top margin becomes 30dp;
            // otherwise the margin is 11dp.
            val layoutParams = holder.itemView.findViewById<TextView>(R.id.dating_room_title).layoutParams as FrameLayout.LayoutParams
            if (!TextUtils.isEmpty(t.roomMedalUrl) && t.roomType == RoomType.OPEN.ordinal) {
                holder.itemView.findViewById<ImageView>(R.id.best_tag).visibility = View.VISIBLE
                holder.loadImage(R.id.best_tag, t.roomMedalUrl, 0)
                layoutParams.topMargin = SizeUtils.dp2px(30.0f)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.best_tag).visibility = View.GONE
                layoutParams.topMargin = SizeUtils.dp2px(11.0f)
            }


            // roomType is compared against RoomType ordinals, so its ints must follow that enum's
            // declaration order. Guest info hides when age is 0, and EXCLUSIVE rooms show the
            // exclusive tag in place of the title.
            holder.setVisible(R.id.guest_info, t.age != 0)
            holder.setVisible(R.id.exclusive_tag, t.roomType == RoomType.EXCLUSIVE.ordinal)
            holder.setVisible(R.id.dating_room_title, t.roomType != RoomType.EXCLUSIVE.ordinal)
            holder.setVisible(R.id.dating_square_tag, t.roomType == RoomType.OFFICIAL.ordinal)
            holder.setVisible(R.id.iv_dating_square_ani, t.roomType == RoomType.OFFICIAL.ordinal)

            holder.loadImage(R.id.img_female_avatar, t.avatar, if (isSelfFemale) {
                R.drawable.default_female_icon
            } else {
                R.drawable.default_male_icon
            })
            holder.loadImage(R.id.img_matchmaker_avatar, t.owAvatar, if (isRoleFemale) {
                R.drawable.default_male_icon
            } else {
                R.drawable.default_female_icon
            })
            // Non-official rooms stop the animation, so a holder recycled from an official room
            // does not keep playing.
            if (t.roomType == RoomType.OFFICIAL.ordinal) {
                holder.itemView.findViewById<SVGAImageView>(R.id.iv_dating_square_ani).startAnimation()
            } else {
                holder.itemView.findViewById<SVGAImageView>(R.id.iv_dating_square_ani).stopAnimation()
            }

        }
    }
}

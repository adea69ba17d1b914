/*
 * Binds member rows for an apply list. It keeps the ticked rows by position in a
 * SparseBooleanArray, which outlives view recycling. Each bind restores the checkbox from that
 * array before reattaching the change listener. A tap on a row toggles the checkbox, and that
 * change goes through the same listener. getCheckedMembers maps the stored positions back to the
 * current data.
 */
package com.galbeto.live.ui.apply

import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.galbeto.live.bean.MemberInfo
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.util.NicknameGenderFormatter
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.personal.IUserInfoService
import tv.athena.core.axis.AxisCenter

class ApplyMemberAdapter(
    context: Context,
    private val tabId: String,
    list: ArrayList<MemberInfo>,
    private val roomType: RoomType
) : CommonAdapter<MemberInfo>(context, R.layout.live_room_list_item_apply_room, list) {
    /**
     * Holds only checked positions as keys. Unchecking deletes the key rather than storing false.
     */
    private val checkedPositions = SparseBooleanArray()

    /**
     * Called with the position after a user-driven checkbox change. It is not called by selectAll
     * or clearSelection.
     */
    private var checkBoxRefreshListener: ((Int) -> Unit)? = null

    override fun convert(holder: CommonViewHolder, item: MemberInfo, position: Int) {
        val userInfoService: IUserInfoService? = AxisCenter.getService(IUserInfoService::class.java)
        val userInfo = userInfoService?.getUserInfo(item.uid)


        // A user with sex 1 gets the male default. Any other known user gets the female default.
        // With no service or no user info, the neutral background is used.
        val defaultRes = if (userInfo != null && userInfo.sex == 1) {
            R.drawable.default_male_icon
        } else if (userInfo != null) {
            R.drawable.default_female_icon
        } else {
            R.drawable.default_img_avatar_bg
        }
        GlideUtils.loadAsBitmap(
            holder.getView<ImageView>(R.id.live_room_im_avatar),
            item.avatar,
            defaultRes
        )
        holder.setText(
            R.id.live_room_tv_nickname,
            NicknameGenderFormatter.prefixNicknameByMatchGender(item.userType, item.nickName)
        )
        // A null city leaves just the age.
        holder.setText(R.id.live_room_tv_info, item.age.toString() + "" + (item.city ?: ""))
        holder.setText(R.id.live_room_ic_call_count, item.callTime.toString() + "")
        holder.setVisible(R.id.live_room_ic_rose, item.balance > 0)
        holder.setVisible(R.id.live_room_ic_buy_rose, item.charged == 1)
        holder.setVisible(R.id.live_room_ic_call_count, item.callTime > 0)
        holder.setVisible(R.id.liveroom_ic_certification, item.certificationStatus == 1)
        holder.setVisible(R.id.live_room_tv_apply_status, item.applyStatus == 0)
        holder.setVisible(R.id.live_room_line, position != getItemCount() - 1)
        // Sets the divider again, so the last row's divider is INVISIBLE and keeps its layout
        // space while every other row shows it.
        holder.getView<View>(R.id.live_room_line)
            .visibility = if (position != getItemCount() - 1) View.VISIBLE else View.INVISIBLE
        val checkBox: CheckBox? = holder.getView(R.id.live_room_checkbox)
        if (checkBox != null) {
            // The listener is detached first so that restoring a recycled view's state does not
            // fire the listener of the position it last showed.
            checkBox.setOnCheckedChangeListener(null)

            // 设置CheckBox的状态
            checkBox.setChecked(checkedPositions[position, false])
            checkBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                // 更新checkBox状态
                if (isChecked) {
                    checkedPositions.put(position, isChecked)
                } else {
                    checkedPositions.delete(position)
                }
                checkBoxRefreshListener?.invoke(position)
            }
        }
        // Tapping anywhere on the row flips the checkbox, which then triggers the change listener
        // above.
        holder.itemView
            .setOnClickListener(CheckedToggleClickListener(holder))
    }

    fun getCheckedMembers(): List<MemberInfo> {
        val result: MutableList<MemberInfo> = ArrayList<MemberInfo>()
        for (i in 0..<checkedPositions.size()) {
            val position = checkedPositions.keyAt(i)
            // Skips stored positions that no longer fit the data, for example after the list has
            // shrunk.
            if (position < datas.size) {
                result.add(datas[position])
            }
        }
        return result
    }

    /** Appends a further page of members to the shown list. */
    fun addMembers(members: List<MemberInfo>) {
        // Old members keep their indexes, so the stored checked positions still point at them.
        setData(datas + members)
    }

    fun clearSelection() {
        checkedPositions.clear()
        notifyDataSetChanged()
    }

    /**
     * Marks every index from 0 to size minus 1. The rebind then ticks each box while the listener
     * is detached, so no refresh callback runs.
     */
    fun selectAll() {
        checkedPositions.clear() // 清除之前的选择
        for (i in 0..<datas.size) {
            checkedPositions.put(
                i,
                true
            ) // 将所有项标记为已选中
        }
        notifyDataSetChanged() // 通知数据集变化
    }

    fun setCheckBoxRefreshListener(checkBoxRefreshListener: (Int) -> Unit) {
        this.checkBoxRefreshListener = checkBoxRefreshListener
    }

    /**
     * Looks the checkbox up at click time through the bound holder.
     */
    class CheckedToggleClickListener(private val holder: CommonViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            val checkBox: CheckBox? = holder.getView(R.id.live_room_checkbox)
            if (checkBox != null) {
                checkBox.setChecked(!checkBox.isChecked)
            }
        }
    }
}

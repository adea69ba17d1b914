/*
 * Binds blacklisted users into a list through one item delegate registered at construction. Each
 * row shows the block time, nickname, age, a sex icon and an avatar taken from the entry's
 * userInfo. Entries without userInfo are left unbound.
 */
package com.dorvarex.datinglive.setting.blacklist

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dorvarex.datinglive.commonbusiness.bean.UserSimpleInfoVo
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.ItemViewDelegate
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.util.DateUtils
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.setting.R
import com.dorvarex.datinglive.setting.model.UserBlackListVo

class BlackListAdapter(
    context: Context,
    private val datas: ArrayList<UserBlackListVo>
) : MultiItemTypeAdapter<UserBlackListVo>(context, datas) {

    /**
     * Binds the single row type. In convert, the datas parameter is one entry and shadows the
     * adapter's list.
     */
    private val itemDelegate = object : ItemViewDelegate<UserBlackListVo> {
        override fun convert(holder: CommonViewHolder, datas: UserBlackListVo, position: Int) {
            // Skips positions outside the adapter's own list.
            if (position < this@BlackListAdapter.datas.size) {
                var userBlackListVo = datas
                userBlackListVo.userInfo?.let {
                    val time = holder.itemView.findViewById<TextView>(R.id.black_time)
                    val longTime = userBlackListVo.createTime
                    // The label, a space, then createTime formatted by DateUtils.
                    time.setText(context.getString(R.string.setting_black_time) + " " + DateUtils.formatDateTime(longTime) )
                    val nickMame = holder.itemView.findViewById<TextView>(R.id.msg_title)
                    nickMame.setText(it.nickName)

                    val age = holder.itemView.findViewById<TextView>(R.id.age)
                    age.setText(it.age.toString())

                    val icon = holder.itemView.findViewById<ImageView>(R.id.icon)
                    setSexIcon(it, icon)
                    val headIcon = holder.itemView.findViewById<ImageView>(R.id.head_icon)
                    loadAvatar(headIcon, it)
                }
            }
        }

        override fun isForViewType(t: UserBlackListVo?, position: Int): Boolean {
            // isValid always returns true, so every entry uses this one layout.
            return isValid(t, position)
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.setting_black_list_item
        }

        fun isValid(vo: UserBlackListVo?, position: Int): Boolean {
            return true
        }
    }

    init {
        // Without this registration the adapter has no row type to bind.
        addItemViewDelegate(itemDelegate)
    }

    /**
     * Loads the avatar into the view, passing blacklist_icon as the drawable argument.
     */
    private fun loadAvatar(imageView: ImageView, vo: UserSimpleInfoVo) {
        GlideUtils.loadAsBitmap(
            imageView,
            vo.avatar,
            R.drawable.blacklist_icon
        )
    }
    private fun setSexIcon(vo: UserSimpleInfoVo?, sexIconImage: ImageView?) {
        vo?.let {
            // A sex of 1 picks the male icon, and any other value, 0 included, picks female. A
            // null vo leaves the icon unchanged.
            if (vo.sex == 1) {
                sexIconImage?.setImageDrawable(
                    mContext.getDrawable(R.drawable.icon_male)
                )
            } else {
                sexIconImage?.setImageDrawable(
                    mContext.getDrawable(R.drawable.icon_female)
                )
            }
        }
    }

}

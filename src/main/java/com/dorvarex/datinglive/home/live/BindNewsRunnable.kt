/*
 * Fills the floating window's content view with the first news item's avatar and display nickname,
 * plus a description formatted with the item count; it is posted to the decor view, so it runs
 * later on the UI thread.
 */
package com.dorvarex.datinglive.home.live

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvarex.datinglive.framework.widget.FloatingWindow
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.live.LoveFloatingWindow.LiveNewsBean

class BindNewsRunnable(
    private val floatingWindow: FloatingWindow,
    private val data: List<LiveNewsBean>
) : Runnable {

    override fun run() {
        floatingWindow.contentView?.let {
            // Skips binding if the hosting activity was destroyed between posting and running.
            if (it.context is Activity && (it.context as Activity).isDestroyed) {
                return
            }
            val avatar = it.findViewById<ImageView>(R.id.home_iv_avatar)
            val nickname = it.findViewById<TextView>(R.id.home_tv_nickname)
            val des = it.findViewById<TextView>(R.id.home_tv_des)

            val manager = Glide.with(it)
            val option = RequestOptions()

            // Only the first item is shown, so data must be non-empty; sex 1 picks the male
            // default avatar, 2 the female one, and any other value the generic placeholder.
            val defAvatarRes = when (data[0].sex) {
                1 -> R.drawable.default_male_icon
                2 -> R.drawable.default_female_icon
                else -> R.drawable.default_img_avatar_bg
            }

            option.placeholder(defAvatarRes)
            manager.setDefaultRequestOptions(option).load(data[0].avatar).into(avatar)

            nickname.text = data[0].nickName2Display
            des.text = it.resources.getString(R.string.home_love_window_des, data.size)
        }
    }
}

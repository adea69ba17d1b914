package com.dorvarex.datinglive.home.tabhome

import android.content.Context
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.adapter.MedalAdapter
import com.dorvarex.datinglive.commonbusiness.bean.AnchorBean
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView
import com.dorvarex.datinglive.framework.widget.FontTextView
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.personal.IUserInfoService
import com.im.api.IIMUI
import com.opensource.svgaplayer.SVGAImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

/**
 * 首页 - 主界
 */

class HomeListAdapter(
    context: Context,
    list: ArrayList<AnchorBean>
) : CommonAdapter<AnchorBean>(context, R.layout.home_list_home, list) {

    override fun convert(holder: CommonViewHolder, t: AnchorBean, position: Int) {
        bindAnchor(holder, t, position)
    }

    /**
     * Restarts the avatar animation when a row comes back on screen.
     */
    override fun onViewAttachedToWindow(holder: CommonViewHolder) {
        shakeAvatarIfVisible(holder)
    }

    protected fun bindAnchor(holder: CommonViewHolder, t: AnchorBean, position: Int) {
        holder.itemView.apply {
            val ivLike = findViewById<ImageView>(R.id.home_iv_like)
            val ivChat = findViewById<ImageView>(R.id.home_iv_chat)

            findViewById<BorderSquareImageView>(R.id.home_iv_avatar).getMainImageView()?.let { imageView ->
                val defaultIconId = when(t.sex) {
                    1 -> R.drawable.default_male_icon
                    2 -> R.drawable.default_female_icon
                    else -> R.drawable.default_female_icon
                }
                GlideUtils.loadBitmapWithCallbacks(imageView, t.avatar, 
                    success = {

                    },
                    failure = { e ->
                        DatingLogger.error("HomeListAdapter", "loadAvatarError: e = $e")
                    }, placeholder = defaultIconId)
            }
            findViewById<BorderSquareImageView>(R.id.home_iv_avatar).getBorder()?.let { imageView ->
                imageView.visibility = View.GONE
                // The border starts hidden and is shown only when a head effect URL exists. It is
                // hidden again if that image fails to load, so a row never keeps a stale border.
                PrivilegeUtils.getHeadEffectUrlIfAny(t as UserInfo)?.let { url ->
                    imageView.visibility = View.VISIBLE
                    GlideUtils.loadBitmapWithCallbacks(imageView, url,
                        success = {

                        },
                        failure = { e ->
                            DatingLogger.error("HomeListAdapter", "loadHeadEffectError: $e")
                            imageView.visibility = View.GONE
                        })
                }

                // nickname
                findViewById<TextView>(R.id.home_tv_nickname).apply {
                    text = t.getNickName2Display()
                }

                // age
                findViewById<FontTextView>(R.id.home_tv_age).apply {
                    text = t.age.toString()
                }

                // city/province
                findViewById<TextView>(R.id.home_tv_location).text = "${t.province?.replace("省", "")}${t.city?.replace("市", "")}".replace("null", "")

                // medals
                findViewById<GridView>(R.id.home_medals_view).apply {
                    // The grid's tag holds the position it was last bound for. Medals are cleared
                    // only when the row is rebound to a different position, so stale medals from a
                    // recycled row are never shown.
                    if (this?.tag != position) {
                        (this?.adapter as? MedalAdapter)?.clear()
                        this?.tag = position
                    }
                    this?.visibility = View.GONE
                    // The grid stays hidden unless the anchor has at least one medal after
                    // removing duplicates by name. Both a null list and a list that ends up empty
                    // leave it gone.
                    PrivilegeUtils.getMedalsListIfAny(t)?.let { medals ->

                        if (medals.distinctBy { it.name }.isEmpty()) {
                            this?.visibility = View.GONE
                            return@let
                        }
                        this?.visibility = View.VISIBLE
                        this?.adapter = MedalAdapter(holder.itemView.context, medals.distinctBy { it.name }.toMutableList(), R.layout.commonresource_item_small_medals_layout)
                    }
                }

                // declaration
                if (t.declaration?.length ?: 0 > 0) {
                    findViewById<TextView>(R.id.home_tv_declaration).apply {
                        visibility = View.VISIBLE
                        text = t.declaration
                    }
                } else {
                    findViewById<TextView>(R.id.home_tv_declaration).apply {
                        visibility = View.GONE
                    }
                }

                // sex
                if (t.sex == 1) {
                    findViewById<LinearLayout>(R.id.home_layout_sex)
                        .setBackgroundResource(R.drawable.commonresource_bg_half_ff3fb0ff)
                    findViewById<ImageView>(R.id.home_iv_sex)
                        .setImageResource(R.drawable.commonresource_ic_sex_boy)
                } else {
                    findViewById<LinearLayout>(R.id.home_layout_sex)
                        .setBackgroundResource(R.drawable.commonresource_bg_half_ffff846a)
                    findViewById<ImageView>(R.id.home_iv_sex)
                        .setImageResource(R.drawable.commonresource_ic_sex_girl)
                }

                // state
                val svga = findViewById<SVGAImageView>(R.id.avatar_shaking_svga)
                findViewById<TextView>(R.id.home_tv_state).apply {
                    // States 2 and 3 run the avatar shaking animation. State 1 and any other value
                    // stop it and hide it.
                    val shouldOpen = when(t.state) {
                        1 -> {
                            text = "在线"
                            setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.home_ic_state_online), null)
                            false
                        }
                        2 -> {
                            text = "视频相亲"
                            setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.home_ic_state_video), null)
                            true
                        }
                        3 -> {
                            text = "专属相亲"
                            setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.home_ic_state_vip), null)
                            true
                        }
                        else -> {
                            text = "刚刚在线"
                            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                            false
                        }
                    }
                    // The animation is made visible before it starts and stopped before it is
                    // hidden, so a recycled row never keeps playing an animation left over from an
                    // earlier anchor.
                    if (shouldOpen) {
                        svga.visibility = View.VISIBLE
                        svga.startAnimation()
                    } else {
                        svga.stopAnimation()
                        svga.visibility = View.GONE
                    }
                }

                // chat and favor
                if (t.like != true) {
                    ivLike.visibility = View.VISIBLE
                    ivChat.visibility = View.GONE
                } else {
                    ivLike.visibility = View.GONE
                    ivChat.visibility = View.VISIBLE
                }
                ivLike.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ivLike.setImageResource(R.drawable.list_btn_like)
                        // The like flag is set on the bean at once, so when the row is rebound it
                        // shows the chat button even if the delayed swap never ran.
                        t.like = true
                        addFavorUser(t.uid)
                        var disposable: Disposable? = null
                        // After a 500 ms delay on the main thread the like button swaps to the
                        // chat button and its icon is reset. The subscription disposes itself once
                        // it has fired.
                        disposable = io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Long> {
                                override fun accept(l: Long) {
                                    ivLike.visibility = View.GONE
                                    ivChat.visibility = View.VISIBLE
                                    ivLike.setImageResource(R.drawable.home_ic_like)
                                    disposable?.dispose()
                                }
                            })
                        // The event is reported with the sex of the current user, not the
                        // anchor's, and 0 is used when the user info can't be found.
                        HiidoEventReporter.reportIntD(AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(AuthModelHolder.getUid())?.sex ?: 0)
                    }
                })

                ivChat.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AxisCenter.getService(IIMUI::class.java)?.apply {
                            applyChatActivityBuilder(mContext, t.uid)
                                ?.setNickName(t.nickName)
                                ?.setAvatarUrl(t.avatar)
                                ?.setSex(t.sex)
                                ?.setFromPersonalPage(false)
                                ?.startChatActivity()
                        }
                    }
                })
            }
        }
    }

    private fun addFavorUser(uid: Long) {
        // Sends the favor request for the anchor's uid through the messenger. The like state in
        // the UI does not wait for a result.
        ServiceMessenger.sendMapWithContext("dating_user", "addFavorUser", mapOf("toUid" to uid))
    }

    fun shakeAvatarIfVisible(holder: CommonViewHolder) {
        // Items at layout position 0 never get the shake animation restarted on attach; from
        // position 1 on, a visible SVGA that is not already running is started again, since a
        // recycled row may come back with its animation stopped.
        if (holder.layoutPosition < 1) return
        holder.itemView.apply {
            val svga = findViewById<SVGAImageView>(R.id.avatar_shaking_svga)
            if (svga.visibility == View.VISIBLE && !svga.isAnimating) svga.startAnimation()
        }
        super.onViewAttachedToWindow(holder)
    }
}

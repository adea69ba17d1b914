/*
 * Shows a guardian avatar card: a known user gets a circular avatar plus an optional privilege
 * head frame, and no user gets a fixed empty-guard icon. setToGuardUid sends a remote
 * getShouhuInfo request for a uid, and ShouhuInfoCallback turns the JSON reply into a
 * ShouhuUserVo, whose beShouhu user goes to setGuardUserInfo. setGuardUserInfo is the one place
 * that switches the views, and each of its branches shows either the border or the background,
 * never both. The constructor starts the view in the empty state.
 */
package com.dorvarex.datinglive.commonbusiness.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.dorvarex.datinglive.commonbusiness.R
import com.dorvarex.datinglive.commonbusiness.bean.ShouhuUserVo
import com.dorvarex.datinglive.commonbusiness.bean.UserSimpleInfoVo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.umeng.commonsdk.statistics.common.MLog

import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService

class PersonalCardGuardView : FrameLayout {
    companion object {
        private val TAG = PersonalCardGuardView::class.java.simpleName
    }

    private var avatarImage: BorderSquareImageView? = null
    private var avatarBackground: View? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The layout is inflated into this frame first, so the two findViewById lookups can find the
     * avatar and background views before the empty state is applied.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.personal_card_guard_layout, this)
        avatarImage = findViewById(R.id.card_guard_layout_iv_avatar)
        avatarBackground = findViewById(R.id.card_guard_layout_iv_avatar_bg)
        setGuardUserInfo(null)
    }

    /**
     * A uid of zero or below skips the request and shows the empty state at once; otherwise the
     * view changes later, when the callback runs.
     */
    fun setToGuardUid(uid: Long) {
        if (uid <= 0) {
            setGuardUserInfo(null)
            return
        }

        val req = HashMap<String, Long>()
        // The request key is lId, so uid 42 serializes to {"lId":42}.
        req["lId"] = uid
        val callback = object : IMessageCallback3<ShouhuUserVo> {
            override fun onMessageFail(code: Int, error: DlThrowable?) {
                MLog.d(TAG, "getShouhuInfo onMessageFail errcode = $code,ex = $error")
                setGuardUserInfo(null)
            }

            override fun onMessageSuccess(response: ShouhuUserVo?, code: Int, message: String) {
                MLog.d(TAG, "getShouhuInfo onMessageFail code = $code,msg = $message,response = $response")
                // A reply that arrives after the view has left the window is dropped, and a null
                // response or null beShouhu shows the empty state. The failure path above applies
                // the empty state without this check.
                if (isAttachedToWindow) {
                    setGuardUserInfo(response?.beShouhu)
                }
            }
        }

        // Serialize the request map, falling back to an empty JSON object
        val json = if (req.isNotEmpty()) {
            try {
                Gson().toJson(req)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $req  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
                "{}"
            }
        } else {
            "{}"
        }
        // ShouhuInfoCallback decodes the reply and forwards it to the callback above; it is also
        // given the module and method names to label any failure.
        ServiceMessenger.sendMessage("dating_user", "getShouhuInfo", json,
                ShouhuInfoCallback(callback, "dating_user", "getShouhuInfo"), "", HashMap<String, String>())
    }

    /**
     * Null userInfo shows the none icon, hides the border and shows the background. The method
     * does nothing if the avatar view was not found.
     */
    fun setGuardUserInfo(userInfo: UserSimpleInfoVo?) {
        val avatar = avatarImage ?: return
        if (userInfo == null) {
            avatarImage!!.getMainImageView()?.setImageResource(R.drawable.guard_none_icon)
            avatarImage!!.getBorder()?.visibility = View.GONE
            avatarBackground?.visibility = View.VISIBLE
        } else {
            // The avatar is loaded as a circle; while it loads, sex 1 shows the male default and
            // any other value the female default.
            AxisCenter.getService(IImageloaderService::class.java)?.with(avatar)?.asDrawable()?.load(userInfo.avatar)?.toCircle()?.placeholder(
                    if (userInfo.sex == 1) R.drawable.default_male_icon
                    else R.drawable.default_female_icon
            )?.into(avatarImage!!.getMainImageView()!!)

            // A null or empty frame URL keeps the plain background, and a non-empty one is loaded
            // into the border view while the background is hidden.
            val headFrameUrl = PrivilegeUtils.getHeadEffectUrlIfAny(userInfo.privilege)
            if (TextUtils.isEmpty(headFrameUrl)) {
                avatarBackground?.visibility = View.VISIBLE
                avatarImage!!.getBorder()!!.visibility = View.GONE
            } else {
                AxisCenter.getService(IImageloaderService::class.java)?.with(this)?.asDrawable()?.load(headFrameUrl)?.into(avatarImage!!.getBorder()!!)
                avatarImage!!.getBorder()!!.visibility = View.VISIBLE
                avatarBackground?.visibility = View.GONE
            }
        }
    }
}

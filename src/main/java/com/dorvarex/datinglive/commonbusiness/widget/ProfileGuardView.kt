/*
 * Shows the guard avatar for a profile. It shows either a "no guard" icon over a background view,
 * or the guard's circular avatar with an optional head-effect border. setToGuardUid looks up the
 * guard for a uid through ServiceMessenger and passes the result to setGuardUserInfo, which
 * callers can also call directly with a UserSimpleInfoVo. Once avatarView is found, every call to
 * setGuardUserInfo leaves exactly one of the border and the background view visible.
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
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.umeng.commonsdk.statistics.common.MLog
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService

class ProfileGuardView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0)
    : FrameLayout(context, attrs, defStyleAttr){
    companion object {
        private val TAG:String = ProfileGuardView::class.java.simpleName
    }

    // 用户头像
    private var avatarView: BorderSquareImageView? = null
    // 头像背景view,在没有guard或没有头像特效时显示
    private var avatarBgView: View? = null

    /**
     * The layout is inflated into this view before the children are looked up.
     * setGuardUserInfo(null) then starts the view in the no-guard state until data arrives.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.profile_guard_layout, this)
        avatarView = findViewById(R.id.profile_guard_layout_iv_avatar)
        avatarBgView = findViewById(R.id.profile_guard_layout_iv_avatar_bg)
        setGuardUserInfo(null)
    }

    fun setToGuardUid(uid:Long){
        // A zero or negative uid means no guard, so no request is sent.
        if (uid <= 0L){
            // 没有guard
            setGuardUserInfo(null)
            return
        }
        val params: HashMap<String, Long> = hashMapOf(
                "lId" to uid
        )
        // Both paths end in setGuardUserInfo. On success the response's beShouhu user is shown,
        // and a null response or a null beShouhu gives the no-guard state. On failure the no-guard
        // state is shown.
        val callback = object : IMessageCallback3<ShouhuUserVo>{
            override fun onMessageSuccess(response: ShouhuUserVo?, code: Int, msg: String) {
                MLog.d(TAG, "getShouhuInfo onMessageFail code = $code" +
                        ",msg = $msg,response = $response")
                setGuardUserInfo(response?.beShouhu)
            }

            override fun onMessageFail(errorcode: Int, ex: DlThrowable?) {
                MLog.d(TAG, "getShouhuInfo onMessageFail errcode = " +
                        "$errorcode,ex = $ex")
                setGuardUserInfo(null)
            }

        }
        val header = hashMapOf<String, String>()
        // If Gson throws JsonIOException, the request still goes out with the "{}" body.
        var paramsJson = "{}"
        if (params.isNotEmpty()){
            try {
                paramsJson = Gson().toJson(params)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $params  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        // The service and method names go both to sendMessage and to the ShouhuInfoCallback that
        // wraps the callback; the header map is sent empty.
        ServiceMessenger.sendMessage("dating_user", "getShouhuInfo",
                paramsJson, ShouhuInfoCallback(callback, "dating_user", "getShouhuInfo"),"",header)
    }

    /**
     * A null user shows the placeholder icon and background and hides the border. A non-null user
     * gets its avatar loaded as a circle, and the border or background is chosen by whether a
     * head-effect URL exists.
     */
    fun setGuardUserInfo(userInfo:UserSimpleInfoVo?){
        avatarView?.let {
            if (userInfo == null){
                it.getMainImageView()?.setImageResource(R.drawable.guard_none_icon)
                it.getBorder()?.visibility = View.GONE
                avatarBgView?.visibility = View.VISIBLE
            }else{
                var imageloaderService = AxisCenter.getService(IImageloaderService::class.java)
                // The placeholder depends on sex: 1 selects the male default, and any other value,
                // such as 0 or 2, selects the female default.
                imageloaderService?.with(it)?.asDrawable()
                        ?.load(userInfo.avatar)?.toCircle()
                        ?.placeholder(if (userInfo.sex == 1)  R.drawable.default_male_icon else R.drawable.default_female_icon)
                        ?.into(it.getMainImageView()!!)
                val effectUrl = PrivilegeUtils.getHeadEffectUrlIfAny(userInfo.privilege)
                // TextUtils.isEmpty covers both null and "". Either way the background stays
                // visible and the border is hidden.
                if (TextUtils.isEmpty(effectUrl)){
                    avatarBgView?.visibility = View.VISIBLE
                    it.getBorder()!!.visibility = View.GONE
                }else{
                    imageloaderService = AxisCenter.getService(IImageloaderService::class.java)
                    // The effect image load is bound to this view, not to avatarView. Once it is
                    // loaded into the border, the border replaces the background.
                    imageloaderService?.with(this)?.asDrawable()
                            ?.load(effectUrl)
                            ?.into(it.getBorder()!!)
                    it.getBorder()!!.visibility =View.VISIBLE
                    avatarBgView?.visibility = View.GONE
                }
            }
        }

    }
}

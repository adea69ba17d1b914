/*
 * Entry screen that decides where the user goes when it is created. If it is not the root of its
 * task, the app is already running: it opens home only when the intent carries data, then
 * finishes. Otherwise it shows the splash layout. It opens home when the last account is logged in
 * and a user record exists for the stored uid. In every other case it logs out and hands over to
 * the login service. Each path ends by finishing this activity.
 */
package com.dorvarex.datinglive

import android.annotation.SuppressLint
import android.os.Bundle
import com.dorvarex.datinglive.commonbusiness.util.UserIdUtil
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.home.main.HomeActivity
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.personal.IUserInfoService
import com.yy.hiidostatis.api.HiidoSDK
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

class LauncherActivity : BaseActivity() {

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isTaskRoot) {
            // 第二次启动App 直接显示首页
            DatingLogger.error(TAG, "start LauncherActivity  isTaskRoot = $isTaskRoot  taskId = $taskId")
            // Intent data, such as a shared link, still has to be routed to home. Without data,
            // the running task is left as it was.
            if (intent.data != null) {
                openHome()  // 分享跳转
            }
            finish()
        } else {
            setContentView(R.layout.activity_splash)
            val loginAccount = AuthModelHolder.getLastLoginAccount()
            if (loginAccount.isLogin()) {
                if (hasLoginUser()) {
                    openHome()
                } else {
                    AuthApi.logout()
                    goToLogin()
                }
            } else {
                AuthApi.logout()
                goToLogin()
            }
        }
    }

    /**
     * The user has already logged in
     */
    private fun hasLoginUser(): Boolean {
        val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
        val uid = UserIdUtil.getUserId()
        // A uid of 0 counts as no user, so the info service is not queried.
        if (uid == 0L) {
            return false
        }
        DatingLogger.info(TAG, "The uid is : $uid")
        val userInfo = userInfoService?.getUserInfo(uid)
        DatingLogger.info(TAG, "The userInfo is : $userInfo")
        return userInfo != null
    }

    /**
     * open home page
     */
    private fun openHome() {
        HiidoSDK.instance().appRun()
        val bundle: Bundle?
        val payload: String? = intent?.getStringExtra("key_payload")
        // A payload extra takes priority over intent data. With neither, home is launched with a
        // null bundle.
        if (payload != null) {
            bundle = Bundle()
            bundle.putString("key_payload", payload)
        } else if (intent.data != null) {
            bundle = Bundle()
            bundle.putString("key_share_scheme", intent?.data.toString())
        } else {
            bundle = null
        }
        HomeActivity.launch(this, 0, bundle, false)
        finish()
    }

    private fun goToLogin() {
        AuthApi.logout()
        AxisCenter.getService(ILoginService::class.java)?.firstLogin(this)
        finish()
    }

    companion object {
        private const val TAG = "LauncherActivity"
    }
}

/*
 * Answers the app's calls into the moment module. Screens are opened, and fragments made, by class
 * name under the module's package. The counters are fetched through a manager obtained from the
 * IMomentAPI service, while init and initConfiguration pass settings to MomentModule. init must
 * run first, because the manager needs MomentModule.context.
 */
package com.duowan.momentmodule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.duowan.momentmodule.api.IConfiguration
import com.duowan.momentmodule.api.IMomentAPI
import com.duowan.momentmodule.api.IMomentService
import com.duowan.momentmodule.api.vo.Status
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

/** The moment module as the app sees it: its start, its screens and its counters. */
class MomentServiceImpl : IMomentService {
    private companion object { const val PKG = "com.duowan.momentmodule" }

    /**
     * Makes a new manager on each access. It is null when no IMomentAPI service is registered, and
     * then the counter calls do nothing; it throws if init has not set the context.
     */
    private val manager get() = AxisCenter.getService(IMomentAPI::class.java)?.createMomentManger(MomentModule.context!!, MomentModule.getAppId())

    override fun getMainFragmentCls(): Class<*> = Class.forName("$PKG.momentlist.MomentListFragment")

    /**
     * newInstance needs a public no-argument constructor; the uid goes into the fragment's
     * arguments under "uid".
     */
    override fun getUserMomentListFragmentCls(uid: Long): Fragment =
            (Class.forName("$PKG.user.UserMomentListFragment").newInstance() as Fragment).apply { arguments = Bundle().apply { putLong("uid", uid) } }

    /**
     * open adds FLAG_ACTIVITY_NEW_TASK, so a non-activity context, such as the application, can
     * start the screen.
     */
    override fun startPlayActivity(context: Context, videoUrl: String) = open(context, "player.VideoPlayActivity") { putExtra("video_url", videoUrl) }

    override fun startCameraActivity(activity: Activity, requestCode: Int) =
            activity.startActivityForResult(Intent().setClassName(activity, "$PKG.camera.CameraActivity"), requestCode)

    override fun startMomentPostActivity(context: Context) = open(context, "momentpost.MomentPostActivity") { putExtra("EXTR_FROM", "MomentDefault") }

    override fun startMomentListActivity(context: Context) = goMyMomentList(context, AuthModelHolder.getUid())

    /**
     * Opens the notice list, the same screen as startNotifyListActivity.
     */
    override fun startMomentDetailActivity(context: Context) = startNotifyListActivity(context)

    override fun goMyMomentList(context: Context, uid: Long) = open(context, "user.UserMomentListActivity") { putExtra("uid", uid) }

    override fun startNotifyListActivity(context: Context) = open(context, "notify.NotifyListActivity") {}

    /** Opens a screen of this module by its class name, so that the service does not load the screens. */
    private fun open(context: Context, cls: String, extras: Intent.() -> Unit) =
            context.startActivity(Intent().setClassName(context, "$PKG.$cls").apply(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    override fun getMyMomentTotalNum(owner: LifecycleOwner, context: Context, listener: (count: Long) -> Unit) {
        // Only a SUCCESS answer reaches the listener, with the total, or 0 when the data is
        // missing; other statuses leave the listener uncalled. The request names the signed-in
        // uid, with a length and an offset of 1, and only its total is used.
        manager?.getMyDynamicList(owner, { wrap -> if (wrap.status == Status.SUCCESS) listener(wrap.data?.total ?: 0L) }, {
            it.end = AuthModelHolder.getUid()
            it.length = 1
            it.offset = 1
        })
    }

    override fun getUnreadMsgNum(owner: LifecycleOwner, context: Context, listener: (count: Int) -> Unit) {
        manager?.getNotifyMsgUnreadNum(owner, { wrap -> if (wrap.status == Status.SUCCESS) listener(wrap.data?.count ?: 0) },
                { it.uid = AuthModelHolder.getUid() })
    }

    override fun init(context: Context, appId: Long) = MomentModule.init(context, appId)

    override fun initConfiguration(configuration: IConfiguration) {
        MomentModule.configuration = configuration
    }
}

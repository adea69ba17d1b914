/*
 * Shows a user's profile in UserProfileFragment. start packs uid, matchmaker, sid, and the room
 * and role types (as ordinals) into the intent. onCreate looks up the user info through
 * IUserInfoService: it uses a cached value at once, or else asks for it remotely. show then sets
 * the title and puts in the fragment. When the service is absent, nothing is shown.
 */
package com.dorvarex.datinglive.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserInfoViewVo
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.personal.OnValueListener
import com.dorvarex.datinglive.personal.R
import tv.athena.core.axis.AxisCenter

/**
 * A user's profile: hosts UserProfileFragment for the uid, with the user info cached for it
 * (or fetched when none is cached), titled with the user's name.
 */
class ProfileActivity : BaseActivity() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, uid: Long, matchmaker: Long = 0, sid: Long = 0,
                  roomType: RoomType = RoomType.OPEN, roleType: RoleType = RoleType.Audience) {
            val intent = Intent(context, ProfileActivity::class.java)
                .putExtra("uid", uid).putExtra("matchmaker", matchmaker).putExtra("sid", sid)
                .putExtra("room_type", roomType.ordinal).putExtra("role_type", roleType.ordinal)
            // A context that is not an activity has no task to start into, so it needs the
            // new-task flag.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        if (savedInstanceState == null) {
            val uid = intent.getLongExtra("uid", 0)
            val service = AxisCenter.getService(IUserInfoService::class.java)
            // The one-argument lookup is the cached one; null sends the code on to the remote
            // request.
            val cached = service?.getUserInfo(uid)
            if (cached != null) show(cached)
            else service?.getUserInfo(uid, 16, object : OnValueListener<UserInfo> {
                override fun onRemote(t: UserInfo) = show(t)
            })
        }
    }

    /** The header row reads the user from the view object, so it carries the user info. */
    private fun show(userInfo: UserInfo) {
        title = userInfo.getNickName2Display()
        val viewVo = UserInfoViewVo().apply { uid = intent.getLongExtra("uid", 0); this.userInfo = userInfo }
        // The enums are rebuilt from their ordinals, so start and this line depend on the same
        // declaration order. A missing room_type gives the first RoomType value.
        val fragment = UserProfileFragment.newInstance(userInfo, viewVo, viewVo.uid, intent.getLongExtra("sid", 0),
            intent.getLongExtra("matchmaker", 0), RoomType.values()[intent.getIntExtra("room_type", 0)],
            RoleType.values()[intent.getIntExtra("role_type", RoleType.Audience.ordinal)])
        // Uses replace and allows state loss because show can run from the remote callback,
        // possibly after the activity has saved its state.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
    }
}

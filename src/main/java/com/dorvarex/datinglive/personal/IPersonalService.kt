/*
 * Declares the personal-module entry points: opening the photo browser for a result, giving the
 * personal fragment's class, and opening a profile page. The short profile overload passes fixed
 * defaults to the full one, so implementers only write the six-argument version.
 */
package com.dorvarex.datinglive.personal

import android.app.Activity
import android.content.Context
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import java.util.ArrayList
import kotlin.reflect.KClass

interface IPersonalService {

    fun goBrowsePhotoActivity(
            activity: Activity,
            position: Int,
            photoList: ArrayList<ImageInfo>,
            requestCode: Int
    )

    fun getPersonalFragmentClass(): KClass<*>

    /**
     * 跳转个人详情页
     */
    fun goProfileActivity(context: Context, uid: Long, matchmaker: Long, sid: Long, roomType: RoomType, roleType: RoleType)

    /**
     * 以观众身份进入个人详情页
     */
    fun goProfileActivity(context: Context, uid: Long) {
        // Zero matchmaker and sid, an OPEN room and the Audience role stand for a plain audience
        // visit.
        goProfileActivity(context, uid, 0, 0, RoomType.OPEN, RoleType.Audience)
    }
}

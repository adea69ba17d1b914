/*
 * Implements the personal module's service interface and is registered for it through the
 * ServiceRegister annotation. Callers therefore reach this code through IPersonalService rather
 * than by naming this class. Two methods open screens by passing their arguments unchanged to each
 * activity's own start helper, and the third hands back a fragment class.
 */
package com.dorvarex.datinglive.personal.manager

import android.app.Activity
import android.content.Context
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.personal.IPersonalService
import com.dorvarex.datinglive.personal.ui.BrowsePhotoActivity
import com.dorvarex.datinglive.personal.ui.PersonalFragment
import com.dorvarex.datinglive.personal.ui.ProfileActivity
import tv.athena.annotation.ServiceRegister
import kotlin.reflect.KClass

/**
 * <p>个人模块的服务实现</p>
 */
@ServiceRegister(serviceInterface = IPersonalService::class)
class PersonalServiceImpl : IPersonalService {

    /**
     * The position is passed on as given and is not checked against the size of photoList here.
     */
    override fun goBrowsePhotoActivity(activity: Activity, position: Int, photoList: ArrayList<ImageInfo>, requestCode: Int) {
        BrowsePhotoActivity.start(activity,position , photoList, requestCode)
    }

    override fun goProfileActivity(
        context: Context,
        uid: Long,
        matchmaker: Long,
        sid: Long,
        roomType: RoomType,
        roleType: RoleType
    ) {
       ProfileActivity.start(context, uid,  matchmaker,sid, roomType,roleType)
    }

    /**
     * Returns the class rather than an instance, so the caller creates the fragment itself.
     */
    override fun getPersonalFragmentClass(): KClass<*> {
       return PersonalFragment::class
    }
}

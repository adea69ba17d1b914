/*
 * Read interface for one feed moment. It is Parcelable so it can travel in Intents or Bundles, and
 * a MultiItemEntity so getItemType can choose a list row layout. likeNum and isLiked are writable
 * so a like toggle can update the item in place.
 */
package com.duowan.momentmodule.common.pojo

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.yy.spf.proto.nano.SpfAsyncdynamic

interface MomentSource : Parcelable , MultiItemEntity {

    fun getPostTime(): Long

    fun getUserIcon(): String?

    fun getCommentNum(): Long

    var likeNum: Long

    val age: Int

    val city: String?

    fun getGender(): EGender

    fun getNickname(): String?

    fun getImageList(): List<String>?

    fun getVideoCover(): String?

    fun getContent(): String?

    fun getVideoWidth():Int

    fun getVideoHeight():Int

    fun getTopicList():List<SpfAsyncdynamic.Detail>?

    fun getAudioUrl():String?

    fun getAudioDuration():Int

    fun getMomentId():Long

    var isLiked: Boolean

    fun getUid():Long

    fun getVideoUrl():String?

}

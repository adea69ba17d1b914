/*
 * Parcelable read interface for a topic's id, cover and title.
 */
package com.duowan.momentmodule.common.pojo

import android.os.Parcelable

interface TopicSource : Parcelable {

    fun getTopicId():Long?

    fun getCover():String?

    fun getTitle():String?

}

package com.dorvarex.datinglive.commonbusiness.util

import android.content.Context
import com.dorvarex.datinglive.commonbusiness.bean.MyObjectBox
import io.objectbox.BoxStore

class ObjectBoxHolder {

    companion object {
        lateinit var boxStore: BoxStore

        @JvmStatic
        fun init(context: Context) {
            boxStore = MyObjectBox.builder()
                .androidContext(context.applicationContext)
                .build()
        }
    }

}

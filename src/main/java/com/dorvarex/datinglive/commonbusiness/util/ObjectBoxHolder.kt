/*
 * Holds one process-wide ObjectBox store built from BoxModelProvider. init must run before
 * boxStore is read, or the lateinit access throws.
 */
package com.dorvarex.datinglive.commonbusiness.util

import android.content.Context
import com.dorvarex.datinglive.commonbusiness.bean.BoxModelProvider
import io.objectbox.BoxStore

class ObjectBoxHolder {

    companion object {
        lateinit var boxStore: BoxStore

        @JvmStatic
        fun init(context: Context) {
            // Passes the application context so the store never keeps an Activity alive.
            boxStore = BoxModelProvider.createBoxStore()
                .androidContext(context.applicationContext)
                .build()
        }
    }

}

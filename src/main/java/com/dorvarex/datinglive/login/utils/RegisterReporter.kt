package com.dorvarex.datinglive.login.utils

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.yy.hiidostatis.defs.obj.Property
import tv.athena.auth.api.AuthModelHolder

/**
 * Reports the steps of login and registration.
 */
object RegisterReporter {

    /** A business login succeeded. */
    fun report() {
        // Both events carry only the uid, read from AuthModelHolder when the event is sent.
        HiidoEventReporter.sendEventA("login_success", Property().apply {
            putString("uid", AuthModelHolder.getUid().toString())
        })
    }

    /** The registration's basic info, with the birthday, was saved. */
    fun reportConBirth() {
        HiidoEventReporter.sendEventA("register_con_birth", Property().apply {
            putString("uid", AuthModelHolder.getUid().toString())
        })
    }
}

package com.duowan.appupdatelib.defaultimp

import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.listener.IConfigXmlChecker

/** Offers an answer that names a target version and an apk; anything else is no update. */
class DefaultConfigXmlChecker : IConfigXmlChecker {
    override fun checkConfigPathXml(updateEntity: UpdateEntity?, listener: IConfigXmlChecker.Listener) {
        // The version must be non-null and non-empty, while the apk name only needs to be
        // non-empty. A null entity goes to onError.
        if (updateEntity != null && !updateEntity.getVer().isNullOrEmpty() && updateEntity.getApkFileName().isNotEmpty()) {
            listener.onSuccess(updateEntity)
        } else {
            listener.onError()
        }
    }
}

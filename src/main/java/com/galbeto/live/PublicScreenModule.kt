/*
 * Module that, on init, registers a PublicScreenImpl2 with its manager. The Api is bound to the
 * given lifecycle owner and to this module.
 */
package com.galbeto.live

import androidx.lifecycle.LifecycleOwner
import com.galbeto.live.core.base.BaseViewModel
import com.galbeto.live.publicscreen.PublicScreenImpl2

/**
 * 公屏消息处理Module
 */
class PublicScreenModule : BaseViewModel() {

    /**
     * 初始化时向模块管理器注册公屏Api
     */
    override fun onInit(lifecycleOwner: LifecycleOwner) {
        // No Api is registered when manager is null.
        manager?.apply {
            addApi(PublicScreenImpl2(lifecycleOwner, this@PublicScreenModule))
        }
    }
}

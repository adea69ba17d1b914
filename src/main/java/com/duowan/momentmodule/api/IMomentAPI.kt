/*
 * Factory contract that builds an IMomentManger for a context and appId.
 */
package com.duowan.momentmodule.api

import android.content.Context

interface IMomentAPI {
    fun createMomentManger(context: Context, appId: Long): IMomentManger
}

/*
 * Defines a contract to test an Intent for push content and route a nullable payload.
 */
package com.dorvarex.datinglive.push.base

import android.content.Context
import android.content.Intent

interface IPushMessageHandler {
    fun isPushMessage(intent: Intent?): Boolean
    fun route(context: Context, payload: String?)
}

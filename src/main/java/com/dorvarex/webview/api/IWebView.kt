/*
 * Loads a URL using a Context, with no result or callback.
 */
package com.dorvarex.webview.api

import android.content.Context

interface IWebView {

    fun loadUrl(context: Context, url: String)

}

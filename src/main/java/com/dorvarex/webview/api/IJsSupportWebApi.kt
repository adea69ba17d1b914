/*
 * Host-side operations that a web page container exposes to JS API methods: access to the
 * Activity, the title, the back button, the navigation bar and its right button, progress dialog
 * and bar, pull-to-refresh and a shortcut pay dialog. Methods that take a param string also take a
 * callback for answering the page.
 */
package com.dorvarex.webview.api

import android.app.Activity

/**
 * 处理Activity内Js相关的接口
 */
interface IJsSupportWebApi {

    fun getActivity(): Activity

    fun setTitleWithBackground(param: String, callback: IJsApiModule.IJSCallback)

    fun hideBackBtn()

    fun showBackBtn()

    fun onShortCutPayDialog(param: String, callback: IJsApiModule.IJSCallback)

    fun showProgressDialog()

    fun hideProgressDialog()

    fun enablePullRefresh(enablePullRefresh: Boolean)

    fun showNobleRightButtonMore()

    fun hideNobleRightButtonMore()

    fun setNavigationRightButton(param: String, callback: IJsApiModule.IJSCallback)

    fun setNavigationBar(param: String, callback: IJsApiModule.IJSCallback)

    fun setNavigationBarTitle(title: String)

    fun setNavigationBarAppearance(param: String, callback: IJsApiModule.IJSCallback)

    fun setWebProgress(progress: Int)

}

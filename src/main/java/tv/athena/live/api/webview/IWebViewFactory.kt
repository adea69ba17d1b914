package tv.athena.live.api.webview

import tv.athena.live.api.activitybar.service.IWebViewFragment

/**
 * tv.athena.live.api.webview
 * @description WebviewFragment的工厂类,模块内暴露的接口及方法
 */
interface IWebViewFactory {
    /**
     * 直接获取WebviewFragment
     */
    fun get(): IWebViewFragment

    /**
     * 从工厂里面获取WebviewFragment并且加载对应的url
     *
     * @param url : string
     */
    fun get(url: String?): IWebViewFragment
}

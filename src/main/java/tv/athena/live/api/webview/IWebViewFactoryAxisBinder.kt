/*
 * Supplies the web-view fragment factory interface to Axis lookups; each request builds and
 * returns a new WebViewFactoryImpl.
 */
package tv.athena.live.api.webview

import tv.athena.core.axis.AxisProvider
import tv.athena.live.component.business.webviewfactory.WebViewFactoryImpl

/**
 * tv.athena.live.api.webview
 * @description tv.athena.live.api.webview.IWebViewFactory模块内暴露的接口的实现类AxisProvider
 */
class `IWebViewFactory$$AxisBinder` :
    AxisProvider<IWebViewFactory> {
    override fun buildAxisPoint(clazz: Class<IWebViewFactory>): IWebViewFactory {
        return WebViewFactoryImpl()
    }
}

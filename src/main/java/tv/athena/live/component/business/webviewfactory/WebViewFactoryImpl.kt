/*
 * Registers itself as the IWebViewFactory service and builds WebViewFragment instances, either
 * blank or set up with a given URL.
 */
package tv.athena.live.component.business.webviewfactory

import tv.athena.annotation.ServiceRegister
import tv.athena.live.api.activitybar.service.IWebViewFragment
import tv.athena.live.api.webview.IWebViewFactory
import tv.athena.live.component.business.activitybar.webview.fragment.WebViewFragment

@ServiceRegister(serviceInterface = IWebViewFactory::class)
class WebViewFactoryImpl : IWebViewFactory {
    override fun get(): IWebViewFragment {
        return WebViewFragment.create()
    }

    /**
     * A null url is passed to createWithUrl unchanged.
     */
    override fun get(url: String?): IWebViewFragment {
        return WebViewFragment.createWithUrl(url)
    }
}

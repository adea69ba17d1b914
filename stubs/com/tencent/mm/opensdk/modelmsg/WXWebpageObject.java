// Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    /**
     * No length limit here; the SDK also refuses a URL over 10240 characters.
     */
    @Override public boolean checkArgs() { return webpageUrl != null && webpageUrl.length() > 0; }
}

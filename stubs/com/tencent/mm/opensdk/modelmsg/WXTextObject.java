// Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    /**
     * No length limit here; the SDK also refuses text over 10240 characters.
     */
    @Override public boolean checkArgs() { return text != null && text.length() > 0; }
}

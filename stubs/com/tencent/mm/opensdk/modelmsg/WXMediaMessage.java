// Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    /** The payload of a message: text, image, web page or mini program. */
    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {}

    public WXMediaMessage(IMediaObject mediaObject) { this.mediaObject = mediaObject; }

    /** A message needs a valid payload; a thumbnail over 32 KB is refused. */
    public boolean checkArgs() {
        if (thumbData != null && thumbData.length > 32768) return false;
        return mediaObject != null && mediaObject.checkArgs();
    }
}

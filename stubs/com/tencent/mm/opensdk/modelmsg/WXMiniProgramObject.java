// Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String userName;
    public String path;
    public int miniprogramType;
    public boolean withShareTicket;

    @Override public boolean checkArgs() { return userName != null && userName.length() > 0; }
}

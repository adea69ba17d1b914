// Stand-in for the Meizu push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.meizu.cloud.pushsdk.handler;

import java.io.Serializable;

public class MzPushMessage implements Serializable {
    private final String title;
    private final String content;
    private final String selfDefineContentString;

    public MzPushMessage(String title, String content, String selfDefineContentString) {
        this.title = title;
        this.content = content;
        this.selfDefineContentString = selfDefineContentString;
    }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getSelfDefineContentString() { return selfDefineContentString; }

    @Override public String toString() { return "MzPushMessage{title=" + title + ", content=" + content + "}"; }
}

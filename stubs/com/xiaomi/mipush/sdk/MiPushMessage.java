// Stand-in for the Xiaomi push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public MiPushMessage() {}

    public MiPushMessage(String content) { this.content = content; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    @Override public String toString() { return "MiPushMessage{content=" + content + "}"; }
}

// Stand-in for the OPPO push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.coloros.mcssdk.mode;

public class SptDataMessage {
    private final String content;

    public SptDataMessage(String content) { this.content = content; }

    public String getContent() { return content; }
}

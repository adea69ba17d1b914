// Stand-in for the Umeng push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String custom;

    public UMessage(String msgId, String title, String text, String custom) {
        this.msg_id = msgId;
        this.title = title;
        this.text = text;
        this.custom = custom;
    }
}

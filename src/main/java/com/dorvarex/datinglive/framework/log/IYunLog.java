/*
 * Remote log sink for tagged user messages, or raw payloads posted to a URL.
 */
package com.dorvarex.datinglive.framework.log;

public interface IYunLog {
    void pushNormal(String uid, String info);
    void reportCommonLog(String url, String json);
}

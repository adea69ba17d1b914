package com.dorvarex.datinglive.framework.log;

public interface IYunLog {
    void pushNormal(String uid, String e);
    /**
     * Also used to re-send cached lines, which are already formatted JSON.
     */
    void reportCommonLog(String url, String json);
}

/*
 * Contract for turning a user id and message into one upload payload string.
 */
package com.dorvarex.datinglive.framework.log;

/**
 * 日志上传参数定义
 */
public interface ILogConfig {

    String formatLog(String uid, String info);
}

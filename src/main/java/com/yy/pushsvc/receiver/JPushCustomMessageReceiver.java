/*
 * Extends the JPush message receiver without overriding any callback, so library defaults apply.
 */
package com.yy.pushsvc.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushCustomMessageReceiver extends JPushMessageReceiver {
}

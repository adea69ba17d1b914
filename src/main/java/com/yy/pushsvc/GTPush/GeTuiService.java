package com.yy.pushsvc.GTPush;

/** The app's own Getui push service, which the push SDK runs in the app's push process. */
public class GeTuiService extends com.igexin.sdk.PushService {
}

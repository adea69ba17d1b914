// Stand-in for the Meizu push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int statusBarIcon;

    public int getStatusBarIcon() { return statusBarIcon; }

    public void setStatusBarIcon(int statusBarIcon) { this.statusBarIcon = statusBarIcon; }
}

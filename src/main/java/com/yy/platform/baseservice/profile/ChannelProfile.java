/*
 * Supplies the server address and port that a channel connects to.
 */
package com.yy.platform.baseservice.profile;

public interface ChannelProfile {
    String ipAddress();

    int ipPort();
}

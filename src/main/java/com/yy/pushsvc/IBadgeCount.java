/*
 * Declares a single hook that derives an integer badge count from a JSON message.
 */
package com.yy.pushsvc;

import org.json.JSONObject;

public interface IBadgeCount {
    public int getBadgeCount(JSONObject jsonMessage);
}

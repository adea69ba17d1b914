/*
 * Declares a hook that maps one JSON object to a payload JSON, plus two shared key names.
 */
package com.yy.pushsvc;

import org.json.JSONObject;

public interface PreMsgAdapter {
    /**
     * Interface fields are implicitly public, static and final, so these keys act as constants.
     */
    public static String NOTIFICATION_UUID = "notificationUUid";//uuid
    public static String NOTIFICATION_UID  = "notificationUid";//uid

    public JSONObject getPayload(JSONObject json);
}

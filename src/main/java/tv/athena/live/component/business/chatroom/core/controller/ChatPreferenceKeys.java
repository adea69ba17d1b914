/*
 * Holds three public static string keys named for chat nickname, device id and chat type.
 */
package tv.athena.live.component.business.chatroom.core.controller;

public class ChatPreferenceKeys {

    public  static String NICK_NAME_KEY = "athliveroom_nick_name";

    public static String DEVICE_ID_KEY = "athliveroom_chat_device_id";

    public static String CHAT_TYPE_KEY = "athliveroom_chat_type";

}

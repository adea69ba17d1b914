/*
 * Posts the current user's own entrance only once both onSave and onChannelCall have happened, in
 * either order. onSave stores the user's details in one static PendingEntrance and sets one flag,
 * onChannelCall sets the other, and whichever comes second calls sendSelfEntrance. That posts an
 * EntranceChannelWaterEvent with count 1 and then discards the entry, so each save yields at most
 * one event; reset clears both flags and the entry.
 */
package tv.athena.live.component.business.chatroom.core.controller;

import android.text.TextUtils;

import tv.athena.core.sly.SlyFacade;

import static tv.athena.live.utils.AthliveLog.logInfo;

public class EntranceWaterSender {

    private static String logTag = "i";

    /**
     * Details captured by savePending; sendSelfEntrance reads only uid, username and extend.
     */
    private static class PendingEntrance {
        public long streamerId;
        public long uid;
        public String username;
        public boolean fromSave;
        public String nickName;
        public String source;
        public String tag;
        public String extend;
    }

    private static PendingEntrance pending;

    /**
     * Both flags stay set after a send and only reset clears them, so a later onSave posts at
     * once.
     */
    private static boolean beSendBySave = false;

    private static boolean beSendByChannelCall = false;

    public static void onChannelCall(long myUid) {
        beSendByChannelCall = true;
        // Example: onSave(7, "Ann", ...) then onChannelCall(7): onSave finds the channel flag
        // unset and only stores, then this call sees beSendBySave and posts "Ann" for uid 7.
        if (beSendBySave) {
            sendSelfEntrance(myUid);
        }

        logInfo(logTag, "beSendBySave = " + beSendBySave + " ," +
                "beSendByChannelCall = " + beSendByChannelCall);
    }

    public static void sendSelfEntrance(long uid) {
        // Nothing is posted when no entry waits or it belongs to another uid; in the second case
        // the entry is kept.
        if (pending == null || pending.uid != uid) {
            logInfo(logTag, "SendSelfEntranceWater return");
            return;
        }

        // Checked after the uid match, so an entry saved with uid 0 or below also stays pending.
        if (uid <= 0) {
            logInfo(logTag, "myUid == 0");
            return;
        }

        String nickName = pending.username;
        // An empty nickname falls back to the uid in decimal, e.g. 7 becomes "7".
        if (TextUtils.isEmpty(pending.username)) {
            nickName = String.valueOf(pending.uid);
        }

        if (TextUtils.isEmpty(nickName)) {
            pending = null;
            return;
        }


        logInfo(logTag, "EntranceChannelWaterCollection " +
                "other currentUid: " + pending.uid
                + ", username: " + nickName
                + ", extend: " + pending.extend);
        EntranceChannelWaterEvent event
                = new EntranceChannelWaterEvent(
                nickName,
                1,
                pending.uid,
                pending.extend);

        SlyFacade.Companion.post(event);
        // Cleared after posting so a repeated onChannelCall or sendSelfEntrance cannot post the
        // same entrance twice.
        pending = null;
    }

    public static void reset() {
        pending = null;
        beSendBySave = false;
        beSendByChannelCall = false;
    }

    public static void onSave(
            long myUid,
            String myNickName,
            long streamerId,
            boolean spectator,
            String nickName,
            String source,
            String tag,
            String extend) {

        beSendBySave = true;
        savePending(
                myUid,
                myNickName,
                streamerId,
                spectator,
                nickName,
                source,
                tag,
                extend);

        if (beSendByChannelCall) {
            sendSelfEntrance(myUid);
        }

        logInfo(logTag, "beSendBySave = " + beSendBySave + " ," +
                "beSendByChannelCall = " + beSendByChannelCall);
    }


    public static void savePending(
            long myUid,
            String myNickName,
            long streamerId,
            boolean spectator,
            String nickName,
            String source,
            String tag,
            String extend) {

        // One entry is reused: a second save before sending overwrites every field of the first.
        if (pending == null) {
            pending = new PendingEntrance();
        }

        pending.streamerId = streamerId;

        pending.uid = myUid;
        pending.fromSave = spectator;
        pending.username = myNickName;

        pending.nickName = nickName;
        pending.source = source;
        pending.tag = tag;
        // A null extend is stored as empty text, so events built from this entry never carry a
        // null extend.
        pending.extend = extend == null ? "" : extend;
    }

}

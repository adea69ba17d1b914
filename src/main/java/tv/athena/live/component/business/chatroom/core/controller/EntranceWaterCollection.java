/*
 * Turns reported channel entrances into EntranceChannelWaterEvent posts on SlyFacade. Entrances by
 * the streamer are ignored, the current user's own entrance is posted once until reset, and any
 * other user's entrance is posted at once with a count of 1. The timer, task, first-entrant fields
 * and uid set are state that EntranceFlushTask reads and clears; reset cancels the timer and task
 * and clears that state.
 */
package tv.athena.live.component.business.chatroom.core.controller;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import tv.athena.core.sly.SlyFacade;

import static tv.athena.live.utils.AthliveLog.logInfo;

/**
 * <p>
 * 收集用户进入频道的信息并发送进场事件
 */
public class EntranceWaterCollection {

    static String logTag = "EntranceChannelWaterCollection";


    static long flushDelayMs = 5 * 1000;

    Timer flushTimer;

    TimerTask flushTask;

    String firstEntranceName = "";

    long firstEntranceUid = 0;

    /**
     * A set, so a uid that enters repeatedly counts once when EntranceFlushTask reports its size.
     */
    HashSet<Long> enteredUids = new HashSet<Long>();

    String firstEntranceExtend;

    /**
     * Set by the first self entrance and cleared only by reset, so the user's own entrance posts
     * once per reset.
     */
    private boolean selfEntered = false;

    public void onEntrance(
            long myUid,
            long otherUid,
            String username,
            String source,
            long streamerId,
            String streamerNickName,
            String extend) {

        // 不要接受主播的异进水
        if (otherUid == streamerId) {
            // Example: when the current user is the streamer, myUid, otherUid and streamerId are
            // all equal, so even the self entrance stops here.
            return;
        }

        if (myUid == otherUid) {
            if(!selfEntered) {
                selfEntered = true;
                logInfo(logTag, "selfHasEnter");
                logInfo(logTag, "EntranceChannelWaterCollection " +
                        "self currentUid: " + myUid +
                        ",otherUid: " + otherUid +
                        ", streamerId: " + streamerId +
                        ", username: " + username +
                        ", extend: " + extend);
                sendSingleEntrance(myUid, otherUid, username, extend);
            }
            return;
        }


        // Missing names fall back to decimal uid text: an empty username becomes myUid's digits,
        // an empty streamer nickname streamerId's.
        if (TextUtils.isEmpty(username)) {
            username = String.valueOf(myUid);
        }

        if (TextUtils.isEmpty(streamerNickName)) {
            streamerNickName = String.valueOf(streamerId);
        }

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(streamerNickName)) {
            return;
        }
        logInfo(logTag, "nickName =" + username + ", streamerNickName = " + streamerNickName);

        logInfo(logTag, "EntranceChannelWaterCollection " +
                "other currentUid: " + myUid +
                ",otherUid: " + otherUid +
                ", streamerId: " + streamerId +
                ", username: " + username +
                ", extend: " + extend);
        // Each other user is posted alone with a count of 1, without waiting for any flush.
        SlyFacade.Companion.post(new EntranceChannelWaterEvent(username, 1, otherUid, extend));
    }


    /**
     * Same fallback as onEntrance: an empty username becomes currentUid in decimal.
     */
    private void sendSingleEntrance(long currentUid, long otherUid, String username, String extend) {
        if (TextUtils.isEmpty(username)) {
            username = String.valueOf(currentUid);
        }

        if (TextUtils.isEmpty(username)) return;

        logInfo(logTag, "EntranceChannelWaterCollection.sendSingleEvent " +

                " currentUid: " + currentUid +
                ",otherUid: " + otherUid +
                ", username: " + username +
                ", extend: " + extend);

        SlyFacade.Companion.post(new EntranceChannelWaterEvent(username, 1, otherUid, extend));

    }

    /**
     * Timer.cancel ends the timer thread and TimerTask.cancel keeps a pending run from firing;
     * clearing selfEntered lets the next self entrance post again.
     */
    public void reset() {
        if (flushTimer != null) {
            flushTimer.cancel();
        }

        if (flushTask != null) {
            flushTask.cancel();
        }

        flushTask = null;
        flushTimer = null;

        enteredUids.clear();
        firstEntranceName = "";
        selfEntered = false;
    }

}

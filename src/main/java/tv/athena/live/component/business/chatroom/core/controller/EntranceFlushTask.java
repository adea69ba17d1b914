/*
 * TimerTask that posts one summary entrance event for the collection's first entrant, carrying the
 * number of distinct uids gathered, then resets those fields so the next batch starts empty.
 */
package tv.athena.live.component.business.chatroom.core.controller;

import android.text.TextUtils;

import java.util.TimerTask;

import tv.athena.core.sly.SlyFacade;

import static tv.athena.live.utils.AthliveLog.logInfo;

class EntranceFlushTask extends TimerTask {
    EntranceWaterCollection collection;

    @Override
    public void run() {

        // Posts only when at least one uid was gathered and a first name is set; collection must
        // be assigned before the task runs.
        if (collection.enteredUids != null && collection.enteredUids.size() > 0 && !TextUtils.isEmpty(collection.firstEntranceName)) {
            logInfo(EntranceWaterCollection.logTag, "firstEntranceName =" + collection.firstEntranceName);
            SlyFacade.Companion.post(new EntranceChannelWaterEvent(collection.firstEntranceName, collection.enteredUids.size(), collection.firstEntranceUid, collection.firstEntranceExtend));
        }
        // The reset runs whether or not an event was posted.
        collection.firstEntranceExtend = "";
        collection.firstEntranceName = "";
        collection.firstEntranceUid = 0;
        collection.enteredUids.clear();
    }
}

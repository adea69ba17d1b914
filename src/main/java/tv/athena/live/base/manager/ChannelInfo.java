/*
 * Holds the room's shared ids for all components. sid, topSid and selfUid are in LiveData so
 * callers can observe them, while subSid and streamerId are plain fields that notify no one. Reads
 * turn an unset LiveData into 0. Writes go in at once on the main thread but are posted from other
 * threads, so a read right after an off-main write can still see the old value.
 */
package tv.athena.live.base.manager;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * The room's common data that every component reads: channel ids, the streamer and this user.
 * Each id is observable; the several names callers use for one value read the same data.
 */
public class ChannelInfo {
    private final MutableLiveData<Long> sid = new MutableLiveData<>();
    private final MutableLiveData<Long> topSid = new MutableLiveData<>();
    private final MutableLiveData<Long> selfUid = new MutableLiveData<>();
    private long subSid;
    private long streamerId;

    /**
     * An id that was never set reads as 0. For example, getSid() before setChannelId returns 0L,
     * and AudienceViewModel treats that as no channel.
     */
    private static long value(MutableLiveData<Long> data) {
        Long value = data.getValue();
        return value == null ? 0L : value;
    }

    private static void put(MutableLiveData<Long> data, long value) {
        // setValue may only run on the main thread. postValue hands the value to it, so observers
        // and getValue see the value only later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    public long getSid() {
        return value(sid);
    }

    public void setSid(long value) {
        put(sid, value);
    }

    public long getTopSid() {
        return value(topSid);
    }

    public void setTopSid(long value) {
        put(topSid, value);
    }

    public long getSubSid() {
        return subSid;
    }

    /** The room's channel: both the top channel (its chat room) and the channel whose info loads. */
    public void setChannelId(long channelId) {
        // On the main thread, topSid is already new when observers of sid are told, because it is
        // set first.
        setTopSid(channelId);
        setSid(channelId);
    }

    public void setSubChannelId(long subChannelId) {
        subSid = subChannelId;
    }

    public long getSelfUid() {
        return value(selfUid);
    }

    public void setSelfUid(long uid) {
        put(selfUid, uid);
    }

    public long getMyUid() {
        return getSelfUid();
    }

    public long getUid() {
        return getSelfUid();
    }

    public long getStreamerId() {
        return streamerId;
    }

    public void setAnchorUid(long uid) {
        streamerId = uid;
    }

    public void setOwnerUid(long uid) {
        setAnchorUid(uid);
    }

    public void observeSid(Observer<Long> observer) {
        // observeForever has no lifecycle owner, so the observer stays until one of the remove
        // methods is called.
        sid.observeForever(observer);
    }

    public void observeTopSid(Observer<Long> observer) {
        topSid.observeForever(observer);
    }

    public void addTopSidObserver(Observer<Long> observer) {
        observeTopSid(observer);
    }

    public void removeTopSidObserver(Observer<Long> observer) {
        topSid.removeObserver(observer);
    }

    public void observeSelfUid(Observer<Long> observer) {
        selfUid.observeForever(observer);
    }

    public void observeUserId(Observer<Long> observer) {
        observeSelfUid(observer);
    }

    public void addSelfUidObserver(Observer<Long> observer) {
        observeSelfUid(observer);
    }

    public void removeSelfUidObserver(Observer<Long> observer) {
        selfUid.removeObserver(observer);
    }

    public void removeUserIdObserver(Observer<Long> observer) {
        removeSelfUidObserver(observer);
    }

    /** Removes the observer from every id it may have been added to. */
    public void removeObserver(Observer<Long> observer) {
        // Removing an observer from a LiveData it was never added to does nothing, so this one
        // call undoes any mix of the observe methods.
        sid.removeObserver(observer);
        topSid.removeObserver(observer);
        selfUid.removeObserver(observer);
    }
}

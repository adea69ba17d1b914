package tv.athena.live.base.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The room's common data that every component reads: channel ids, the streamer and this user.
 * Each value is observable; the several names callers use for one value read the same data.
 */
class ChannelInfo {
    private val sid = MutableLiveData<Long>()
    private val topSid = MutableLiveData<Long>()
    private val selfUid = MutableLiveData<Long>()
    private var subSid = 0L
    private var streamerId = 0L

    private fun value(data: MutableLiveData<Long>) = data.value ?: 0L

    private fun put(data: MutableLiveData<Long>, value: Long) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) data.value = value else data.postValue(value)
    }

    fun getSid() = value(sid)
    fun setSid(value: Long) = put(sid, value)
    fun getTopSid() = value(topSid)
    fun setTopSid(value: Long) = put(topSid, value)
    fun getSubSid() = subSid

    /** The room's channel: it is both the top channel (chat room) and the channel whose info loads. */
    fun setChannelId(channelId: Long) {
        setTopSid(channelId)
        setSid(channelId)
    }

    fun setSubChannelId(subChannelId: Long) {
        subSid = subChannelId
    }

    fun getSelfUid() = value(selfUid)
    fun setSelfUid(uid: Long) = put(selfUid, uid)
    fun getMyUid() = getSelfUid()
    fun getUid() = getSelfUid()

    fun getStreamerId() = streamerId
    fun setAnchorUid(uid: Long) {
        streamerId = uid
    }
    fun setOwnerUid(uid: Long) = setAnchorUid(uid)

    fun observeSid(observer: Observer<Long>) = sid.observeForever(observer)
    fun removeSidObserver(observer: Observer<Long>) = sid.removeObserver(observer)
    fun observeTopSid(observer: Observer<Long>) = topSid.observeForever(observer)
    fun addTopSidObserver(observer: Observer<Long>) = observeTopSid(observer)
    fun removeTopSidObserver(observer: Observer<Long>) = topSid.removeObserver(observer)
    fun observeSelfUid(observer: Observer<Long>) = selfUid.observeForever(observer)
    fun observeUserId(observer: Observer<Long>) = observeSelfUid(observer)
    fun addSelfUidObserver(observer: Observer<Long>) = observeSelfUid(observer)
    fun removeSelfUidObserver(observer: Observer<Long>) = selfUid.removeObserver(observer)
    fun removeUserIdObserver(observer: Observer<Long>) = removeSelfUidObserver(observer)

    /** Removes the observer from every value it may have been added to. */
    fun removeObserver(observer: Observer<Long>) {
        sid.removeObserver(observer)
        topSid.removeObserver(observer)
        selfUid.removeObserver(observer)
    }
}

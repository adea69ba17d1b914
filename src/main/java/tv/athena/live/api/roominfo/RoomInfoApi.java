package tv.athena.live.api.roominfo;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.yy.liveplatform.proto.nano.LpfLiveinfo;
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect;

import java.util.Map;

import tv.athena.live.api.IDataCallback;
import tv.athena.live.base.arch.IComponentApi;

/**
 * The room's info: its title, cover and streamer, its live state and its mic seats.
 */
public interface RoomInfoApi extends IComponentApi {

    void addRoomInfoListener(RoomInfoListener listener);

    void removeRoomInfoListener(RoomInfoListener listener);

    /**
     * No callback: the result has to come through the room info listeners or observers.
     */
    void getLiveRoomInfo(long sid);

    void getLiveRoomInfoByUid(long uid, int liveBzType, IDataCallback<LpfLiveinfo.LiveInfo> callback);

    Map<Integer, LpfLiveinterconnect.LiveInterconnectInfo> getMicInfos();

    /**
     * May return null for a seat position that has no info.
     */
    LpfLiveinterconnect.LiveInterconnectInfo getMicInfo(int position);

    /**
     * The observer is dropped when owner's lifecycle ends.
     */
    void observeLiveInfo(LifecycleOwner owner, Observer<LpfLiveinfo.LiveInfo> observer);

    LpfLiveinfo.LiveInfo getLiveInfo();

    RoomInfoWrapper getRoomInfoWrapper();

    /**
     * Boxed types, so both the uid passed in and the answer may be null.
     */
    Boolean getLiveStatusByUid(Long uid);

    interface RoomInfoListener {
        /** The room's title, cover, streamer, live state or business type changed. */
        void onRoomInfoStatusChange(RoomInfoWrapper roomInfo);

        /** A mic seat changed. */
        void onRoomInfoChange(MicInfo micInfo);
    }
}

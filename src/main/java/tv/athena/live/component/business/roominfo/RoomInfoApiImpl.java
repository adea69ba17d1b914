/*
 * Exposes the room-info API by forwarding each call to the component's view model, cast to
 * RoomInfoViewModel. The listener and request methods return silently when the component or its
 * view model is null. The map, mic, live-info, wrapper and live-status methods do no such check,
 * so they require a component with a created view model. getApiKey hands back the interface class
 * RoomInfoApi rather than this implementation class.
 */
package tv.athena.live.component.business.roominfo;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.yy.liveplatform.proto.nano.LpfLiveinfo;
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect;

import java.util.Map;

import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.roominfo.RoomInfoApi;
import tv.athena.live.api.roominfo.RoomInfoWrapper;
import tv.athena.live.base.arch.IComponentApi;

public class RoomInfoApiImpl implements RoomInfoApi {

    /**
     * Set once in the constructor; every call reaches the view model through it.
     */
    private RoomInfoComponent component;

    public RoomInfoApiImpl(RoomInfoComponent component) {
        this.component = component;
    }

    @Override
    public void addRoomInfoListener(RoomInfoListener listener) {
        // Without a component or view model the listener is simply not added, and the caller gets
        // no signal of that.
        if (component == null || component.getViewModel() == null) {
            return;
        }

        ((RoomInfoViewModel) component.getViewModel()).addRoomInfoListener(listener);
    }

    @Override
    public void removeRoomInfoListener(RoomInfoListener listener) {
        if (component == null || component.getViewModel() == null) {
            return;
        }

        ((RoomInfoViewModel) component.getViewModel()).removeRoomInfoListener(listener);
    }

    @Override
    public void getLiveRoomInfo(long sid) {
        // A request made before the view model exists is dropped rather than queued.
        if (component == null || component.getViewModel() == null) {
            return;
        }

        ((RoomInfoViewModel) component.getViewModel()).getLiveRoomInfo(sid);
    }

    @Override
    public void getLiveRoomInfoByUid(long uid, int liveBzType, IDataCallback<LpfLiveinfo.LiveInfo> callback) {
        // On this early return the callback is never invoked, so callers cannot rely on it always
        // firing.
        if (component == null || component.getViewModel() == null) {
            return;
        }
        ((RoomInfoViewModel) component.getViewModel()).getLiveInfoByUid(uid, liveBzType, callback);

    }

    /**
     * From here on the methods cast and dereference the view model directly; a null component or
     * view model throws NullPointerException.
     */
    @Override
    public Map<Integer, LpfLiveinterconnect.LiveInterconnectInfo> getMicInfos() {
        return ((RoomInfoViewModel) component.getViewModel()).getLinkMicInfos2();
    }

    @Override
    public LpfLiveinterconnect.LiveInterconnectInfo getMicInfo(int position) {
        return ((RoomInfoViewModel) component.getViewModel()).getLinkMicInfo(position);
    }

    @Override
    public void observeLiveInfo(LifecycleOwner owner, Observer<LpfLiveinfo.LiveInfo> observer) {
        ((RoomInfoViewModel) component.getViewModel()).getLiveInfoData().observe(owner, observer);
    }

    @Override
    public LpfLiveinfo.LiveInfo getLiveInfo() {
        // Returns the LiveData's current value, which is null until one has been set;
        // observeLiveInfo is the way to receive later updates.
        return ((RoomInfoViewModel) component.getViewModel()).getLiveInfoData().getValue();
    }

    @Override
    public Class<? extends IComponentApi> getApiKey() {
        return RoomInfoApi.class;
    }

    @Override
    public RoomInfoWrapper getRoomInfoWrapper() {
        return ((RoomInfoViewModel) component.getViewModel()).getRoomInfoWrapper2();
    }

    @Override
    public Boolean getLiveStatusByUid(Long uid) {
        return ((RoomInfoViewModel) component.getViewModel()).getLiveStatusByUid(uid);
    }
}

package tv.athena.live.base.manager;

import androidx.fragment.app.FragmentActivity;

import tv.athena.live.base.arch.IComponentApi;

/**
 * The room context that the components of a room share: the room's common data (ChannelInfo),
 * the activity that hosts the room if any, and the APIs of the room's components.
 */
public class RoomApiManager {
    private BaseComponentManager manager;
    private FragmentActivity activity;
    private ChannelInfo channelInfo;

    /** The manager whose components this context looks APIs up in. */
    public void addListener(BaseComponentManager manager) {
        this.manager = manager;
    }

    /**
     * Every ChannelInfo getter below returns this same object, which is null before setViewModel.
     */
    public void setViewModel(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public ChannelInfo getCommonViewModel() {
        return channelInfo;
    }

    public ChannelInfo getRoomData() {
        return channelInfo;
    }

    public ChannelInfo getRoomInfo() {
        return channelInfo;
    }

    public ChannelInfo getUserInfo() {
        return channelInfo;
    }

    /**
     * Null for a room with no activity, and set back to null by ActivityComponentManager.stop.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Returns this context itself.
     */
    public RoomApiManager getApiProvider() {
        return this;
    }

    public <T extends IComponentApi> T getApi(Class<T> key) {
        return getComponentApi(key);
    }

    public <T extends IComponentApi> T getComponentApi(Class<T> key) {
        // Null before addListener, or when no component offers key.
        return manager == null ? null : manager.getApi(key);
    }
}

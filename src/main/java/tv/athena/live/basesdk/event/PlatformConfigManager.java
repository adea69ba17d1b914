/*
 * Holds the process-wide platform setup that init builds from a LivePlatformConfig, and
 * getInstance creates it lazily. init stores the application context, channel config and comp app
 * id, then starts the asynchronous config fetch and seeds the channel broadcast type. It goes on
 * to create the media engine through ThunderEngineProxy, initialize the channel SDK through a
 * bridge looked up from AxisCenter, and keep the image loader and log delegates. Before init, the
 * getters return null, an empty string or 0.
 */
package tv.athena.live.basesdk.event;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import tv.athena.core.axis.AxisCenter;
import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.api.IChannelSDKManagerBridge;
import tv.athena.live.api.IImageLoaderDelegate;
import tv.athena.live.api.ILogDelegate;
import tv.athena.live.api.LivePlatformConfig;
import tv.athena.live.api.MediaSDKConfig;
import tv.athena.live.basesdk.config.ConfigFetcher;

public final class PlatformConfigManager {

    private IImageLoaderDelegate imageLoaderDelegate;
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    private volatile static PlatformConfigManager instance;

    private Application application;

    /**
     * Empty means the manifest value has not been read yet, so getSdkVersion looks it up again.
     */
    private String sdkVersion = "";

    private String compAppId = "";

    private ChannelSDKConfig channelConfig;

    private ThunderEngineProxy bizInfo;

    private IChannelSDKManagerBridge channelSdkBridge;

    private ILogDelegate logDelegate;

    /**
     * Checks once without the lock for speed, then again inside it, so two racing first calls
     * still create only one instance.
     */
    public final static PlatformConfigManager getInstance() {
        if (instance == null) {
            synchronized (PlatformConfigManager.class) {
                if (instance == null) {
                    instance = new PlatformConfigManager();
                }
            }
        }

        return instance;
    }

    private PlatformConfigManager(){
        // Both collaborators are resolved in the constructor, so they must be available on the
        // first getInstance call.
        bizInfo = ThunderEngineProxy.Companion.getInstance();
        channelSdkBridge = AxisCenter.Companion.getService(IChannelSDKManagerBridge.class);
    }

    public void init(LivePlatformConfig platformConfig) {
        // A null config leaves every field at its default and starts neither the fetch nor either
        // SDK.
        if (platformConfig == null) {
            return;
        }
        MediaSDKConfig mediaConfig = platformConfig.getMediaConfig();
        // The application context comes only from the media config. Without it, getSdkVersion
        // cannot read the manifest and returns empty.
        application = mediaConfig != null ? mediaConfig.getContext() : null;
        channelConfig = platformConfig.getChannelConfig();
        compAppId = platformConfig.getCompAppId();

        // The fetch runs asynchronously. The broadcast type set on the next line survives its
        // reply, because fetch results skip that key.
        ConfigFetcher.fetchConfigs();
        ConfigFetcher.setChannelBroadcastType(platformConfig.getChannelBroadcastGroupType());

        initMediaSdk(mediaConfig);
        initChannelSdk(channelConfig);

        setImageLoaderDelegate(platformConfig.getImageLoaderDelegate());
        setLogDelegate(platformConfig.getLogDelegate());
    }

    public ILogDelegate getLogDelegate() {
        return logDelegate;
    }

    private void setLogDelegate(ILogDelegate logDelegate) {
        this.logDelegate = logDelegate;
    }

    private void setImageLoaderDelegate(IImageLoaderDelegate imageLoaderDelegate) {
        this.imageLoaderDelegate = imageLoaderDelegate;
    }

    private void initMediaSdk(MediaSDKConfig mediaSdkConfig){
        if (mediaSdkConfig == null) {
            return;
        }

        // The same context, app id and scene id from the media config go to the engine.
        // remotePlayType is applied only after the engine is created.
        bizInfo.createEngine(mediaSdkConfig.getContext(), mediaSdkConfig.getAppId(), mediaSdkConfig.getSceneId());

        bizInfo.setRemotePlayType(mediaSdkConfig.getRemotePlayType());
    }

    public void initChannelSdk(ChannelSDKConfig channelConfig){
        if (channelConfig == null) {
            return;
        }
        String chatRegion = channelConfig.getChatRoomRegion();
        // A null or empty chat room region falls back to "chn" before the bridge is called.
        if(TextUtils.isEmpty(chatRegion)) {
            chatRegion = "chn";
        }
        channelSdkBridge.init(channelConfig.getContext(), channelConfig.getAppId(), channelConfig.getToken(), channelConfig.getOpenRegion(), channelConfig.getNeedInitHMR(), chatRegion);
    }

    public Application getApplication(){
        return application;
    }

    public String getSdkVersion(){
        if(!TextUtils.isEmpty(sdkVersion)){
            return sdkVersion;
        }

        // Without an application from init, the method returns the current empty value and tries
        // the manifest again on the next call.
        if(application == null){
            return sdkVersion;
        }

        try {
            PackageManager pm = application.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data bundle, the exception is caught and sdkVersion
            // stays as it was. If the key is missing, null is stored, and since TextUtils.isEmpty
            // treats null as empty, later calls repeat the lookup.
            sdkVersion = info.metaData.getString("liveMidSdkVersion");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdkVersion;
    }

    public String getCompAppId() {
        return compAppId;
    }

    /**
     * Reads the app id from the channel config, not the media config, and gives 0 until init
     * receives a channel config.
     */
    public long getAppId(){
        if(channelConfig != null) {
            return channelConfig.getAppId();
        }
        return 0;
    }
}

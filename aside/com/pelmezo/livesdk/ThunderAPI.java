/*
 * Gives the app one shared entry point to a native live audio and video engine. A lazily created
 * singleton loads the native libraries and owns the player, publisher and publish-room objects.
 * Most methods log the call and pass it straight to ThunderNative. initWithAppId must succeed
 * before the init-guarded calls do anything; it builds the dispatcher native code uses to reach
 * registered Handlers, and deInit tears this down and drops the singleton. The class also keeps
 * Java-side records of push URLs, transcoding tasks and broadcast subscriptions, resending whole
 * sets or maps to native code after each change.
 */
package com.pelmezo.livesdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.pelmezo.livesdk.audio.IAudioFrameObserver;
import com.pelmezo.livesdk.helper.ThunderLog;
import com.pelmezo.livesdk.helper.ThunderNative;
import com.pelmezo.livesdk.system.ThunderForeBackgroundListener;
import com.pelmezo.livesdk.system.ThunderNetStateService;
import com.yy.argo.Argo;
import com.yy.gslbsdk.HttpDnsService;
import com.yy.mediaframework.VideoLibAPI;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.videoplayer.decoder.YYVideoLibMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class ThunderAPI {

    /**
     * Holder class defers building the instance until sharedInstance first reads INSTANCE;
     * INSTANCE is not final because deInit sets it to null and sharedInstance then builds a new
     * one.
     */
    private static class SingletonHolder {
        private static ThunderAPI INSTANCE = new ThunderAPI();
    }

    /**
     * These three stay null when loading the core native library fails in the constructor, so
     * getPlayer, getPublisher and getPublishRoom can return null.
     */
    private ThunderPlayer mPlayer = null;
    private ThunderPublisher mPublisher = null;
    private ThunderPublishRoom mPubRoom = null;
    private ThunderNetStateService mNetStateService = null;
    private ThunderForeBackgroundListener mForeBackgroundListener = null;

    /**
     * Filled from native code only after a successful initWithAppId and reset by deInit.
     */
    private String mVersion = null;
    private int mVersionInt = 0;
    /**
     * Created on each initWithAppId call and handed to native init; registerNotificationHandler
     * and unregisterNotificationHandler go through it, so they need initWithAppId to have run at
     * least once.
     */
    private ThunderNative.NotificationDispatcher mNotificationDispatcher = null;
    /**
     * Blocks a second init, makes deInit a no-op when false, and gates setArgoConfig and the two
     * HTTPS response setters.
     */
    private boolean mIsInited = false;
    private boolean m32BitUid = false;

    //资源上行需要的参数
    private HashSet<String> mSrcStreamUrlSet = new HashSet<String>();
    /**
     * Maps a transcoding task id to that task's push URLs; the set is linked into the task's
     * params whenever the task already has params.
     */
    private HashMap<String, HashSet<String>> mTranscodingStreamUrlMap = new HashMap<String, HashSet<String>>();
    /**
     * Maps a task id to its current transcoding params; the whole map is sent to native code after
     * each change.
     */
    private HashMap<String, LiveTranscodingParams> mTranscodingParamsMap = new HashMap<String, LiveTranscodingParams>();
    /**
     * Keyed by uid + "@" + roomId for users placed in some transcoding layout; each value holds
     * the stream names already sent to native code for that user.
     */
    private HashMap<String, HashSet<String>> mTranscodingStreamNotify = new HashMap<String, HashSet<String>>();
    /**
     * Records explicit addSubscribe calls as uid to room, so removing a layout user does not
     * unsubscribe a room that is still subscribed directly.
     */
    private HashMap<String, String> mSubscribeUid2RoomId = new HashMap<String, String>();

    /**
     * Last room id passed to joinRoom; leaveRoom does not clear it.
     */
    private String mRoomId = null;

    /**
     * Returns the same instance until deInit nulls it; after that the next call builds a fresh
     * object, which reloads the libraries and creates new player and publisher objects.
     */
    public static ThunderAPI sharedInstance() {
        if (null == SingletonHolder.INSTANCE) {
            SingletonHolder.INSTANCE = new ThunderAPI();
        }

        return SingletonHolder.INSTANCE;
    }

    /**
     * A failure loading the player library is only printed and construction goes on. A failure
     * loading the core library returns early, leaving player, publisher and room null.
     */
    private ThunderAPI() {
        try {
            System.loadLibrary("yyvideoplayer");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            System.loadLibrary("thunder");
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }

        mPlayer = new ThunderPlayer();
        mPublisher = new ThunderPublisher();
        mPubRoom = new ThunderPublishRoomImp();
    }

    /**
     * Calls sharedInstance first so the constructor has loaded the native libraries before the
     * native log call runs.
     */
    public static void enableLog(boolean enable, int level, String logDir, IThunderLogCallback logCallback) {
        ThunderAPI.sharedInstance();

        ThunderNative.enableLog(enable, logCallback, level, logDir);

        ThunderLog.release("ycall-Java", "enableLog enable:%b level:%d", enable, level);

    }


    public String getVersion() {
        return mVersion;
    }

    public int getVersionInt() {
        return mVersionInt;
    }

    /**
     * Returns false at once when already initialized. Leftover listeners are stopped and the
     * dispatcher is built before any native work. A negative native init result returns false with
     * mIsInited still false, so init can be retried; the new dispatcher and the registered handler
     * stay in place. Only after native init succeeds are the listeners started, the video library
     * set up and the version read.
     */
    public boolean initWithAppId(long appId, long subAppId, Context appContext, Handler handler) {
        if (mIsInited) {
            return false;
        }

        ThunderLog.release("ycall-Java", "init appId:%d sceneId:%d appContext:%s", appId, subAppId, appContext.toString());

        // Stops any listeners still held before new ones replace them further down.
        if (null != mNetStateService) {
            mNetStateService.fini();
        }
        if (null != mForeBackgroundListener) {
            mForeBackgroundListener.fini();
        }

        // Native init receives this dispatcher and calls collectNotificationHandlers to get the
        // Handlers it posts notifications to. All three methods lock the same set, so Handlers can
        // be added or removed on other threads while native code collects them.
        mNotificationDispatcher = new ThunderNative.NotificationDispatcher() {
            private final HashSet<Handler> mNotificationHandlers = new HashSet<Handler>();

            @Override
            public void registerNotificationHandler(Handler handler) {
                synchronized (mNotificationHandlers) {
                    mNotificationHandlers.add(handler);
                }
            }

            @Override
            public void unregisterNotificationHandler(Handler handler) {
                synchronized (mNotificationHandlers) {
                    mNotificationHandlers.remove(handler);
                }
            }

            @Override
            public Object[] collectNotificationHandlers() {
                // Returns null rather than an empty array when no Handler is registered, so the
                // caller has to check for null.
                Object[] result = null;
                synchronized (mNotificationHandlers) {
                    if (mNotificationHandlers.size() > 0) {
                        result = mNotificationHandlers.toArray();
                    }
                }
                return result;
            }
        };

        // Must come after the dispatcher is created, because registration goes through
        // mNotificationDispatcher.
        registerNotificationHandler(handler);

        Argo.init();
        // Passes the device locale's country code as the last argument.
        HttpDnsService.a(appContext, "thundersdk", null, "", Locale.getDefault().getCountry());
        YYServiceCore.loadLib(appContext);

        ThunderDeviceInfo info = new ThunderDeviceInfo(appContext);
        YYVideoLibMgr.instance().init(appContext, "1.0", "YYLiveDemo", Build.VERSION.RELEASE, Build.MODEL, null);

        // A negative result means failure; zero or above counts as success.
        int ret = ThunderNative.init(appId, subAppId, appContext, info, mNotificationDispatcher);
        if (ret < 0) {
            ThunderLog.error("ycall-Java", "init failed!");
            return false;
        }

        // The listeners are created only after native init has succeeded, so a failed init leaves
        // none running.
        mNetStateService = new ThunderNetStateService(appContext);
        mForeBackgroundListener = new ThunderForeBackgroundListener(appContext);

        mNetStateService.init();
        mForeBackgroundListener.init();

        VideoLibAPI.instance().initVideoLib(appId, subAppId, appContext);
        YYVideoLibMgr.instance().init(appContext, "1.0", "YYLiveDemo", Build.VERSION.RELEASE, Build.MODEL, null);

        mVersion = ThunderNative.getVersion();
        mVersionInt = ThunderNative.getVersionInt();
        // Set last, so the init-guarded methods stay inactive until every step above has run.
        mIsInited = true;
        ThunderLog.release("ycall-Java", "init succeeded, version %s", mVersion, " versionInt %u", mVersionInt);
        return true;
    }

    /**
     * No-op unless initialized. Clears the flag first, stops the listeners, shuts down native
     * code, then nulls the singleton. Any reference to this object held elsewhere keeps its
     * dispatcher, room id and transcoding maps.
     */
    public void deInit() {
        if (!mIsInited) {
            return;
        }

        mIsInited = false;
        if (null != mNetStateService) {
            mNetStateService.fini();
        }
        if (null != mForeBackgroundListener) {
            mForeBackgroundListener.fini();
        }

        ThunderNative.fini();

        mNetStateService = null;
        mForeBackgroundListener = null;
        mVersion = null;
        mVersionInt = 0;

        SingletonHolder.INSTANCE = null;

        ThunderLog.release("ycall-Java", "[call] ThunderAPI.deInit success");

    }

    /**
     * Logging calls toString on handler, so a null handler throws before reaching the dispatcher.
     */
    public void registerNotificationHandler(Handler handler) {
        ThunderLog.release("ycall-Java", "registerNotificationHandler %s", handler.toString());
        mNotificationDispatcher.registerNotificationHandler(handler);
    }

    public void unregisterNotificationHandler(Handler handler) {
        ThunderLog.release("ycall-Java", "unregisterNotificationHandler %s", handler.toString());
        mNotificationDispatcher.unregisterNotificationHandler(handler);
    }

    public void setAreaType(int areaType) {
        ThunderLog.release("ycall-Java", "setAreaType %d", areaType);
        ThunderNative.setAreaType(areaType);
    }

    public void enableVad(boolean enable) {
        ThunderLog.release("ycall-Java", "enableVad %b", enable);
        ThunderNative.enableVad(enable);
    }

    public void setSceneId(long value) {
        ThunderLog.release("ycall-Java", "setSceneId %d", value);
        ThunderNative.setSceneId(value);
    }

    /**
     * A null token is ignored; only the byte length is logged, never the content. The second
     * native argument is always null here.
     */
    public void updateToken(byte[] sToken) {
        if (null == sToken) {
            return;
        }
        ThunderLog.release("ycall-Java", "updateToken sToken %d", sToken.length);
        ThunderNative.updateToken(sToken, null);
    }

    /**
     * Same as the three-argument overload with processMode and timeOut both zero.
     */
    public void joinMedia(long mediaId) {
        ThunderLog.release("ycall-Java", "joinMedia %d", mediaId);
        ThunderNative.joinMedia(mediaId, 0L, 0L);
    }

    public void joinMedia(long uid, long processMode, long timeOut) {
        ThunderLog.release("ycall-Java", "joinMedia %d %d %d", uid, processMode, timeOut);
        ThunderNative.joinMedia(uid, processMode, timeOut);
    }

    /**
     * A null key becomes an empty string before the log line and the native call.
     */
    public void joinMedia(String mediaKey, long processMode, long timeOut) {
        if (mediaKey == null) {
            mediaKey = new String();
        }

        ThunderLog.release("ycall-Java", "joinMedia %s %d %d", mediaKey, processMode, timeOut);
        ThunderNative.joinMedia(mediaKey, processMode, timeOut);
    }

    public void leaveMedia() {
        ThunderLog.release("ycall-Java", "leaveMedia");
        ThunderNative.leaveMedia();
    }

    /**
     * Returns false only for a null room or user id. True means the request was passed to native
     * code, not that the join succeeded. The room id is stored first because the unsubscribe check
     * in updateTranscodingQuerySubScribe compares against it.
     */
    public boolean joinRoom(String strRoomId, String userId, int nTimeOutInMs, boolean autoPush) {
        if (strRoomId == null || userId == null) {
            ThunderLog.info("ycall-Java", "joinRoom param error");
            return false;
        }
        mRoomId = strRoomId;

        ThunderLog.info("ycall-Java", "joinRoom %s %s %d", strRoomId, userId, nTimeOutInMs);

        ThunderNative.joinChannel(strRoomId, userId, autoPush, nTimeOutInMs);

        return true;
    }

    /**
     * Clears push URLs and transcoding records before the native leave, but keeps the
     * mSubscribeUid2RoomId entries and mRoomId.
     */
    public void leaveRoom() {
        resetParamsStatus();
        ThunderLog.info("ycall-Java", "leaveRoom");
        ThunderNative.leaveChannel();
    }

    /**
     * Stores the flag on this object without a native call.
     */
    public void set32BitUid(boolean bVal) {
        ThunderLog.release("ycall-Java", "set32BitUid %b", bVal);
        m32BitUid = bVal;
    }

    public void setUserRole(int role) {
        ThunderLog.release("ycall-Java", "setUserRole %d", role);
        ThunderNative.setUserRole(role);
    }

    public void enableLowLatency(boolean enable) {
        ThunderLog.release("ycall-Java", "enableLowLatency %b", enable);
        ThunderNative.enableLowLatency(enable);
    }

    public void setRoomConfig(int config) {
        ThunderLog.release("ycall-Java", "setRoomConfig %d", config);
        ThunderNative.setRoomConfig(config);
    }

    /**
     * Values go to native code unchanged; enable is an int here, not a boolean.
     */
    public void setPlayVolumeInterval(int enable, int interval, int threshold) {
        ThunderNative.setPlayVolumeInterval(enable, interval, threshold);
    }

    public void setCaptureVolumeInterval(int enable, int interval, int threshold) {
        ThunderNative.setCaptureVolumeInterval(enable, interval, threshold);
    }

    //开启音频保存文件
    public boolean startAudioSaver(String filePath, int channelCount, int samplerate) {
        return ThunderNative.startAudioSaver(filePath, channelCount, samplerate);
    }

    //停止音频保存文件
    public boolean stopAudioSaver() {
        return ThunderNative.stopAudioSaver();
    }

    public ThunderPublisher getPublisher() {
        return mPublisher;
    }

    public ThunderPublishRoom getPublishRoom() {
        return mPubRoom;
    }

    public ThunderPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * 设置外部音频处理器对象
     */
    public void setExternalAudioProcessor(long jniDataPointer) {
        ThunderLog.release("ycall-Java", "setExternalAudioProcessor %d", jniDataPointer);
        ThunderNative.setExternalAudioProcessor(jniDataPointer);
    }


    /**
     * 设置远端能量显示接口 是否显示
     */

    public void enableAudioPlaySpectrum(boolean bEnable) {
        ThunderNative.enableAudioPlaySepctrum(bEnable);
    }

    /**
     * 设置远端能量显示接口 各种参数设置
     */
    public void setAudioPlaySpectrumInfo(int interval, int fftSize) {
        ThunderNative.setAudioPlaySepctrumInfo(interval, fftSize);
    }

    /**
     * 设置混音表示接口 各种参数设置
     */
    public void setPlayerMixerCompValue(int value) {
        ThunderNative.setAudioPlayerMixerCompValue(value);
    }


    public void enableAudioDataIndication(boolean indication) {
        ThunderNative.enableAudioDataIndication(indication);
    }


    //设置采集数据回调
    public void enableCapturePcmDataCallBack(boolean bEnable, int nBytesPerSample, int nChannels) {
        ThunderNative.enableCapturePcmDataCallBack(bEnable, nBytesPerSample, nChannels);
    }

    /*
        设置远端音频播放数据回调
        bEnable:    是否开启
        nBytesPerSample: 采样率，支持 -1、8000、16000、44100、48000
        nChannels:  声道个数，-1、1 或 2
    */
    public boolean enableRenderPcmDataCallBack(boolean bEnable, int nBytesPerSample, int nChannels) {
        // Accepts only the listed sample values and channel counts, with -1 allowed for both.
        // Example: (44100, 2) reaches native code and returns true, while (22050, 1) returns false
        // with no native call.
        if ((nBytesPerSample == -1 || nBytesPerSample == 8000 || nBytesPerSample == 16000 || nBytesPerSample == 44100 || nBytesPerSample == 48000)
                && (nChannels == -1 || nChannels == 1 || nChannels == 2)) {
            ThunderNative.enableRenderPcmDataCallBack(bEnable, nBytesPerSample, nChannels);
            return true;
        }
        return false;
    }

    //开启语音位置接口
    public void enableVoicePosition(boolean bEnable) {
        ThunderNative.enableVoicePosition(bEnable);
    }

    public void enableDebugLoopDelay(boolean enable) {
        ThunderNative.enableDebugLoopDelay(enable);
    }

    /**
     * Null data is dropped without notice.
     */
    public void sendUserAppMsgData(byte[] byteData) {
        if (byteData == null) return;
        ThunderNative.sendUserAppMsgData(byteData);
    }

    /**
     * Ignored until initWithAppId has succeeded; the two HTTPS response setters below use the same
     * guard.
     */
    public void setArgoConfig(HashMap<Integer, Integer> protoMap) {
        if (!mIsInited) {
            return;
        }
        ThunderNative.setArgoConfig(protoMap);
    }

    /**
     * Forwards an HTTPS result with its dataid, error code and duration to native code.
     */
    public void setHttpsBinaryResponse(String url, byte[] byteResult, int dataid, int err, int durationMs) {
        if (!mIsInited) {
            return;
        }
        ThunderNative.setHttpsBinaryResponse(url, byteResult, dataid, err, durationMs);
    }

    public void setHttpsTextResponse(String url, String strHttpRsp, int dataid, int error, int durationMs) {
        if (!mIsInited) {
            return;
        }
        ThunderNative.setHttpsTextResponse(url, strHttpRsp, dataid, error, durationMs);
    }

    /*
     * 说明：设置预览渲染模式
     */
    public int setPreviewRenderMode(int mode) {
        return ThunderNative.setPreviewRenderMode(mode);
    }
    
    /**
     * Always returns 0; no native result is reported back.
     */
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {        
        ThunderNative.registerAudioFrameObserver(observer);
        return 0;
    }

    /**
     * Always returns 0, like setPlaybackAudioFrameParameters below.
     */
    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        ThunderNative.setRecordingAudioFrameParameters(sampleRate, channel, mode,samplesPerCall);
        return 0;
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        ThunderNative.setPlaybackAudioFrameParameters(sampleRate, channel, mode,samplesPerCall);
        return 0;
    }

    /*
    * 参数说明：
    * bAdd:是否增加push流 true为增加 false为删除
    * strUrl:增加流的URL地址
    * */
    public int updateSrcStreamUrlSet(boolean bAdd, String strUrl) {
        // Returns 0 when the set changed and -1 for a duplicate add or for removing an absent URL.
        // The full set is sent to native code either way. Example: adding "u1" twice returns 0
        // then -1, and native code receives {u1} both times.
        boolean bRet = false;

        if (bAdd) {
            bRet = mSrcStreamUrlSet.add(strUrl);
        } else {
            bRet = mSrcStreamUrlSet.remove(strUrl);
        }

        ThunderNative.updatePublishStreamUrl(mSrcStreamUrlSet);

        return bRet ? 0 : -1;
    }

    /*
     * 参数说明：
     * roomId:订阅的房间号码
     * uid:房间订阅用户
     * */
    public int addSubscribe(String roomId, String uid) {
        // A uid maps to one room, so a second call for the same uid overwrites the earlier room.
        // The native subscribe is followed by a transcoding stream query for this room only.
        // Always returns 0.
        mSubscribeUid2RoomId.put(uid, roomId);
        ThunderNative.subscribeBroadcast(roomId, uid, true);
        HashSet<String> roomsSet = new HashSet<String>();
        roomsSet.add(roomId);
        ThunderNative.queryTransCodingChannelStream(roomsSet);
        return 0;
    }

    /*
     * 参数说明：
     * roomId:取消订阅的房间号码
     * uid:房间取消订阅用户
     * */
    public int removeSubscribe(String roomId, String uid) {
        // Drops the uid record, but keeps the native subscription while any stored transcoding
        // layout still holds a user from that room.
        mSubscribeUid2RoomId.remove(uid);
        if (!isSetTranscodingTask(roomId)) {
            ThunderNative.subscribeBroadcast(roomId, uid, false);
        }

        return 0;
    }

    /*
     * 转码参数
     * 参数说明：
     * taskId:转码任务ID
     * bAdd:是否增加push流 true为增加 false为删除
     * strUrl:增加流的URL地址
     * */
    public int updateTranscodingStreamUrlMap(String taskId, boolean bAdd, String strUrl) {
        // Returns -2 for an invalid task id, -3 when removing from a task that has no URL set, 0
        // on a change and -1 otherwise. When the task already has params, the whole map is sent
        // and the result is 0 even if the URL set did not change.
        if (!isValidTranscoingTaskId(taskId)) {
            return -2;
        }
        HashSet<String> streamInfoSet = mTranscodingStreamUrlMap.get(taskId);


        boolean bRet = false;
        if (bAdd) {
            if (streamInfoSet == null) {
                streamInfoSet = new HashSet<String>();
            }
            bRet = streamInfoSet.add(strUrl);
            // The put matters when the set was just created; otherwise it stores the same set
            // again.
            mTranscodingStreamUrlMap.put(taskId, streamInfoSet);

        } else {
            if (streamInfoSet == null) {
                return -3;
            }
            bRet = mTranscodingStreamUrlMap.get(taskId).remove(strUrl);
        }

        if (mTranscodingParamsMap.get(taskId) != null) {
            // Params now share the set object held in mTranscodingStreamUrlMap, so later changes
            // to that set show in the params too.
            mTranscodingParamsMap.get(taskId).transcodingStreamUrls = mTranscodingStreamUrlMap.get(taskId);
            ThunderLog.info("yrtc", "updateTranscodingStreamUrlMap user %s", mTranscodingParamsMap.get(taskId).userToString());
            ThunderNative.updateTranscodingParams(mTranscodingParamsMap);
            bRet = true;
        }

        return bRet ? 0 : -1;
    }

    /*
     *  参数说明：
     *  taskId:转码任务ID
     *  bAdd:true为删除该转码任务 false为设置转码用户布局
     *  transConfig:转码用户布局结构
     *
     * */
    public int updateTranscodingMap(String taskId, boolean bAdd, LiveTranscoding transConfig) {
        // bAdd true removes the task: its layout users are unsubscribed, the map is sent with an
        // empty params object for it, then it is dropped locally; an unknown task gives -3. bAdd
        // false builds params from the mode's config, the task's URLs and the new layout. It
        // unsubscribes users dropped since the last layout, subscribes the layout, then stores and
        // sends the map, returning 0.
        if (!isValidTranscoingTaskId(taskId)) {
            return -2;
        }

        boolean bRet = false;

        if (bAdd) {
            bRet = mTranscodingParamsMap.containsKey(taskId);
            if (!bRet) {
                ThunderLog.info("ycall-Java", "can not find taskId %s", taskId.toString());
                return -3;
            }
            if (mTranscodingParamsMap.get(taskId).usersLayout != null) {
                updateTranscodingQuerySubScribe(true, mTranscodingParamsMap.get(taskId).usersLayout);
            }

            // Native code receives this empty params object for the task in the map sent next, and
            // the task is removed right after sending.
            mTranscodingParamsMap.put(taskId, new LiveTranscodingParams());

            ThunderNative.updateTranscodingParams(mTranscodingParamsMap);
            mTranscodingParamsMap.remove(taskId);
        } else {
            LiveTranscodingParams transCodingParams = new LiveTranscodingParams();
            transCodingParams.transcodingCofig = getTranscodingConfigJsonFromArgo(transConfig.getTransCodingMode());
            transCodingParams.transcodingStreamUrls = mTranscodingStreamUrlMap.get(taskId);
            transCodingParams.usersLayout = transConfig.getUsers();


            // Compares the previous layout with the new one by roomId and uid. Example: previous
            // {a@r1, b@r1} and new {b@r1, c@r2} put only a@r1 in the unsubscribe list; a null or
            // empty new layout unsubscribes every previous user.
            if (mTranscodingParamsMap.containsKey(taskId) && mTranscodingParamsMap.get(taskId).usersLayout != null) {
                LiveTranscodingParams preParam = mTranscodingParamsMap.get(taskId);
                ArrayList<LiveTranscoding.TranscodingUser> userNeedUnsubscribeList = new ArrayList<LiveTranscoding.TranscodingUser>();
                if (transCodingParams.usersLayout == null || transCodingParams.usersLayout.size() == 0) {
                    userNeedUnsubscribeList.addAll(preParam.usersLayout);
                } else {
                    for (int i = 0; i < preParam.usersLayout.size(); i++) {
                        LiveTranscoding.TranscodingUser usersLayoutPreTask = preParam.usersLayout.get(i);
                        int j = 0;
                        for (j = 0; j < transCodingParams.usersLayout.size(); j++) {
                            LiveTranscoding.TranscodingUser usersLayoutCurTask = transCodingParams.usersLayout.get(j);
                            if (usersLayoutCurTask.roomId.equals(usersLayoutPreTask.roomId) &&
                                    usersLayoutCurTask.uid.equals(usersLayoutPreTask.uid)) {
                                break;
                            }
                        }

                        // j reaches the size only when the inner loop found no matching user.
                        if (j == transCodingParams.usersLayout.size()) {
                            userNeedUnsubscribeList.add(usersLayoutPreTask);
                        }
                    }
                }
                updateTranscodingQuerySubScribe(true, userNeedUnsubscribeList);

            }

            // The helper skips users already in mTranscodingStreamNotify, so only new users get
            // native subscriptions and room queries.
            if (transCodingParams.usersLayout != null) {
                updateTranscodingQuerySubScribe(false, transCodingParams.usersLayout);
            }
            ThunderLog.info("yrtc", "user layout %s", transCodingParams.userToString());
            mTranscodingParamsMap.put(taskId, transCodingParams);

            ThunderNative.updateTranscodingParams(mTranscodingParamsMap);
            bRet = true;
        }


        return bRet ? 0 : -1;
    }

    /**
     * Handles the stream list for one room. For each tracked layout user in that room, a stream
     * whose uid matches and whose name is new is recorded and collected; only newly seen names go
     * to native code. Example: key "42@r1", stream with empty strUid, speakerUid 42 and name s1
     * sends {s1} once, and the same notify again sends nothing.
     */
    public void handleTrancodingQuerySubscribeStream(ThunderNotification.StreamsNotify streamsNotify) {
        HashSet<String> newUserSubScribeSet = new HashSet<>();
        for (Map.Entry<String, HashSet<String>> entry : mTranscodingStreamNotify.entrySet()) {
            String uid = entry.getKey().split("@")[0];
            String roomId = entry.getKey().split("@")[1];

            if (streamsNotify.getRoomId().equals(roomId)) {
                for (ThunderStream stream : streamsNotify.getStreams()) {
                    // An empty strUid falls back to the numeric speakerUid as text, so numeric and
                    // string uids compare alike.
                    String uidCur = stream.strUid.isEmpty() ? String.valueOf(stream.speakerUid) : stream.strUid;
                    if (uid.equals(uidCur)) {
                        if (!entry.getValue().contains(stream.streamName)) {
                            newUserSubScribeSet.add(stream.streamName);
                            entry.getValue().add(stream.streamName);
                        }
                    }
                }
            }
        }

        if (!newUserSubScribeSet.isEmpty()) {
            ThunderNative.updateTranscodingUserStreams(newUserSubScribeSet);
        }
    }

    /**
     * bAdd false subscribes: each user not yet tracked gets an empty stream-name set and a native
     * subscribe, and its room joins one batched query. bAdd true unsubscribes: tracked users are
     * dropped, and the native unsubscribe runs only when the room is neither in an addSubscribe
     * record nor the joined room.
     */
    private void updateTranscodingQuerySubScribe(boolean bAdd, ArrayList<LiveTranscoding.TranscodingUser> trancodingUserList) {
        HashSet<String> querySet = new HashSet<>();
        for (LiveTranscoding.TranscodingUser user : trancodingUserList) {
            String uid = user.uid;
            String roomId = user.roomId;
            String uidMapKey = uid + "@" + roomId;
            if (!bAdd) {
                if (!mTranscodingStreamNotify.containsKey(uidMapKey)) {
                    HashSet<String> streamName = new HashSet<>();
                    mTranscodingStreamNotify.put(uidMapKey, streamName);
                    ThunderNative.subscribeBroadcast(roomId, uid, true);
                    querySet.add(roomId);
                }
            } else {
                if (mTranscodingStreamNotify.containsKey(uidMapKey)) {
                    mTranscodingStreamNotify.remove(uidMapKey);
                    // Checks by room, not uid, so any direct subscription in that room keeps every
                    // layout user's native subscription there.
                    if (!mSubscribeUid2RoomId.containsValue(roomId) && !roomId.equals(mRoomId)) {
                        ThunderNative.subscribeBroadcast(roomId, uid, false);
                    }
                }
            }
        }
        if (!querySet.isEmpty()) {
            ThunderNative.queryTransCodingChannelStream(querySet);
        }
    }

    /**
     * Returns the native config string for the mode as is, null or empty included; only non-empty
     * values are logged.
     */
    private String getTranscodingConfigJsonFromArgo(int mode) {
        String strTransconding = ThunderNative.getTranscodingCfgByMode(mode);
        if (strTransconding != null && strTransconding.length() > 0) {
            ThunderLog.info("yrtc", "getTranscodingConfigJsonFromArgo %s", strTransconding.toString());
        }
        return strTransconding;
    }

    /**
     * Leaves mSubscribeUid2RoomId and mRoomId untouched.
     */
    private void resetParamsStatus() {
        mSrcStreamUrlSet.clear();
        mTranscodingStreamUrlMap.clear();
        mTranscodingParamsMap.clear();
        mTranscodingStreamNotify.clear();
    }

    /**
     * Accepts 1 to 20 characters, each an ASCII digit or letter. Example: "task01" passes.
     * "task-01" fails because "-" is not counted, so okCount ends below size. A 21-character id
     * fails on length.
     */
    private boolean isValidTranscoingTaskId(String taskId) {
        if (taskId == null || taskId.isEmpty()) {
            return false;
        }
        int size = taskId.length();

        if (size > 20) {
            return false;
        }
        // only ASCII letters and digits are allowed
        int okCount = 0;
        for (int i = 0; i < size; ++i) {
            int cp = Character.codePointAt(taskId, i);
            if ((cp >= 48 && cp <= 57) || (cp >= 65 && cp <= 90) || (cp >= 97 && cp <= 122)) {
                ++okCount;
                continue;
            }
        }
        return okCount == size;
    }


    /**
     * True when any stored task layout holds a user in roomId; removeSubscribe uses this to keep
     * that room's native subscription.
     */
    private boolean isSetTranscodingTask(String roomId) {
        if (mTranscodingParamsMap == null || mTranscodingParamsMap.isEmpty()) {
            return false;
        }

        for (Map.Entry<String, LiveTranscodingParams> entry : mTranscodingParamsMap.entrySet()) {
            LiveTranscodingParams liveTransCodingParams = entry.getValue();
            if (liveTransCodingParams != null &&
                    liveTransCodingParams.usersLayout != null &&
                    !liveTransCodingParams.usersLayout.isEmpty()) {
                ArrayList<LiveTranscoding.TranscodingUser> list = liveTransCodingParams.usersLayout;
                for (LiveTranscoding.TranscodingUser user : list) {
                    if (user.roomId.equals(roomId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

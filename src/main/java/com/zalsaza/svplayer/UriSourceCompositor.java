/*
 * Serves a URI source whose video and audio extractors are MediaExtractorCompositor instances that
 * can hold several source URIs. The source list, transition durations, clip rects and clip size
 * arrive either as JSON through a FilterMonitor rule or as ADD_VIDEO_INFOS messages on mHandler.
 * init binds mHandler and the monitor to the calling thread's looper. getVideoExtractor and
 * getAudioExtractor build compositors seeded with mUri, and refreshMediaExtractors then adds
 * further paths to whichever compositors exist. A filter handler connected by CONNECT_FILTER is
 * answered with CONNECTED_FILTER and then receives copies of the time ranges after each refresh;
 * exportAudio joins the sources' audio with an ffmpeg concat command.
 */
package com.zalsaza.svplayer;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalsaza.gpuimagefilter.filter.FilterCenter;
import com.zalsaza.gpuimagefilter.filter.FilterMonitor;
import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.param.SourceCompositorFilterParameter;
import com.zalsaza.gpuimagefilter.param.TransitionFunc;
import com.zalsaza.gpuimagefilter.utils.FilterInfo2;
import com.zalsaza.gpuimagefilter.utils.FilterUtils;
import com.zalsaza.mediaprocess.MediaProcessor;
import com.zalsaza.toolbox.log.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UriSourceCompositor extends UriSource {
    private static final Boolean ENABLE_LOG = true;
    /**
     * ADD_VIDEO_INFOS and CONNECT_FILTER are handled by mHandler; ADD_RANGES and CONNECTED_FILTER
     * are sent out to mFilterHandler.
     */
    static final int ADD_RANGES = 0;
    static final int ADD_VIDEO_INFOS = 1;
    static final int CONNECTED_FILTER = 3;
    static final int CONNECT_FILTER = 2;
    private MediaExtractorCompositor mAudioExtractorCompositor;
    /**
     * Last source JSON applied by onFilterConfUpdate; an identical JSON is skipped, and destroy
     * clears it so the next one is applied again.
     */
    private String mCurrentJson;
    /**
     * Set only by a CONNECT_FILTER message; while it is null, refreshed time ranges are not
     * forwarded anywhere.
     */
    private Handler mFilterHandler;
    private FilterMonitor mFilterMonitor;
    private Handler mHandler;
    int mSessionID;
    /**
     * Replaced by each refresh; exportAudio indexes it in step with the compositor's time-range
     * keys, so the two must stay in the same order.
     */
    private ArrayList<String> mVideoPaths;
    private MediaExtractorCompositor mVideoExtractorCompositor;

    /**
     * Every constructor nulls the fields and then calls init, which replaces the -1 session id and
     * builds mHandler and mFilterMonitor.
     */
    public UriSourceCompositor(Context aContext, Uri aUri, int sessionid) {
        super(aContext, aUri);
        this.mSessionID = -1;
        this.mFilterMonitor = null;
        this.mHandler = null;
        this.mFilterHandler = null;
        this.mVideoExtractorCompositor = null;
        this.mAudioExtractorCompositor = null;
        this.mVideoPaths = null;
        this.mCurrentJson = null;
        init(sessionid);
    }

    public UriSourceCompositor(Context aContext, Uri aUri, Uri vAltUri, int sessionid) {
        super(aContext, aUri, vAltUri);
        this.mSessionID = -1;
        this.mFilterMonitor = null;
        this.mHandler = null;
        this.mFilterHandler = null;
        this.mVideoExtractorCompositor = null;
        this.mAudioExtractorCompositor = null;
        this.mVideoPaths = null;
        this.mCurrentJson = null;
        init(sessionid);
    }

    public UriSourceCompositor(Context aContext, Uri aUri, Map<String, String> aHeaders, int sessionid) {
        super(aContext, aUri, aHeaders);
        this.mSessionID = -1;
        this.mFilterMonitor = null;
        this.mHandler = null;
        this.mFilterHandler = null;
        this.mVideoExtractorCompositor = null;
        this.mAudioExtractorCompositor = null;
        this.mVideoPaths = null;
        this.mCurrentJson = null;
        init(sessionid);
    }

    public UriSourceCompositor(Context aContext, Uri aUri, Map<String, String> aHeaders, Uri vAltUri, Map<String, String> vAltHeaders, int sessionid) {
        super(aContext, aUri, aHeaders, vAltUri, vAltHeaders);
        this.mSessionID = -1;
        this.mFilterMonitor = null;
        this.mHandler = null;
        this.mFilterHandler = null;
        this.mVideoExtractorCompositor = null;
        this.mAudioExtractorCompositor = null;
        this.mVideoPaths = null;
        this.mCurrentJson = null;
        init(sessionid);
    }

    /**
     * -1 means no source list has been applied yet, which tells it apart from an applied but empty
     * list (0).
     */
    public int getCompositorSize() {
        if (this.mVideoPaths == null) {
            return -1;
        }
        return this.mVideoPaths.size();
    }

    /**
     * Releases the monitor and drops pending messages on both handlers; the compositor references
     * are cleared without calling release on them.
     */
    public void destroy() {
        if (this.mFilterMonitor != null) {
            this.mFilterMonitor.release();
            this.mFilterMonitor = null;
        }
        if (this.mFilterHandler != null) {
            this.mFilterHandler.removeCallbacksAndMessages(null);
            this.mFilterHandler = null;
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        this.mCurrentJson = null;
        if (this.mFilterHandler != null) {
            this.mFilterHandler.removeCallbacksAndMessages(null);
        }
        this.mFilterHandler = null;
        this.mVideoPaths = null;
        this.mVideoExtractorCompositor = null;
        this.mAudioExtractorCompositor = null;
    }

    private void init(int sessionid) {
        this.mSessionID = sessionid;
        // The Handler below binds to the current thread's looper, so a thread without one gets one
        // prepared; messages are processed only while the caller runs that looper.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        this.mHandler = new Handler(new Handler.Callback() {
            @Override // android.os.Handler.Callback
            public boolean handleMessage(Message msg) {
                // Every message is ignored until getVideoExtractor has created the video
                // compositor.
                MediaExtractorCompositor compositor = UriSourceCompositor.this.mVideoExtractorCompositor;
                if (compositor == null) {
                    return false;
                }
                if (msg.what == ADD_VIDEO_INFOS) {
                    // msg.obj must be a Bundle carrying the keys VIDEO_PATHS and
                    // TRANSITION_DURATIONS.
                    Bundle bundle = (Bundle) msg.obj;
                    ArrayList<String> videoPaths = bundle.getStringArrayList("VIDEO_PATHS");
                    ArrayList<Integer> transitionDurations = bundle.getIntegerArrayList("TRANSITION_DURATIONS");
                    if (UriSourceCompositor.ENABLE_LOG.booleanValue()) {
                        Logger2.info("SwitchSource", "UriSourceCompositor begin ADD_VIDEO_INFOS videoPaths " + videoPaths + " durations " + transitionDurations);
                    }
                    // A null path list makes the refresh return false, so nothing is forwarded to
                    // the filter.
                    if (!UriSourceCompositor.this.refreshMediaExtractors(videoPaths, transitionDurations, true)) {
                        return false;
                    }
                    // pass a copy of the new time ranges on to the connected filter
                    if (UriSourceCompositor.this.mFilterHandler != null && compositor.getTimeRanges() != null) {
                        // The clone is a shallow copy: the map is separate from the compositor's,
                        // but its TimeRange entries are shared.
                        UriSourceCompositor.this.mFilterHandler.sendMessage(Message.obtain(UriSourceCompositor.this.mFilterHandler, ADD_RANGES, compositor.getTimeRanges().clone()));
                        if (UriSourceCompositor.ENABLE_LOG.booleanValue()) {
                            Logger2.info("SwitchSource", "UriSourceCompositor send ADD_RANGES  " + compositor.getTimeRanges());
                        }
                    }
                } else if (msg.what == CONNECT_FILTER) {
                    // msg.obj is the filter side's Handler; a null obj disconnects, and then no
                    // CONNECTED_FILTER reply is sent.
                    UriSourceCompositor.this.mFilterHandler = (Handler) msg.obj;
                    if (UriSourceCompositor.ENABLE_LOG.booleanValue()) {
                        Logger2.info("SwitchSource", "UriSourceCompositor CONNECT_FILTER filterHandler " + String.valueOf(UriSourceCompositor.this.mFilterHandler));
                    }
                    if (UriSourceCompositor.this.mFilterHandler != null) {
                        UriSourceCompositor.this.mFilterHandler.sendEmptyMessage(CONNECTED_FILTER);
                        if (UriSourceCompositor.ENABLE_LOG.booleanValue()) {
                            Logger2.info("SwitchSource", "UriSourceCompositor send CONNECTED_FILTER  " + compositor.getTimeRanges());
                        }
                    }
                }
                // Returning false lets Handler.handleMessage run as well, which does nothing for a
                // plain Handler.
                return false;
            }
        });
        // The monitor runs on mHandler's looper, so rule callbacks and handler messages share one
        // thread.
        this.mFilterMonitor = new FilterMonitor(this.mHandler.getLooper(), this.mSessionID);
        // The rule remembers the FilterInfo2 from onAdd for getFilterInfo. onAdd and onModify push
        // parameters through updateParameters, and onFilterConfUpdate rebuilds sources from JSON.
        getFilterMonitor().putRule(23, new FilterMonitor.MonitorRuleInterface() {
            FilterInfo2 mFilterInfo = null;

            @Override // com.zalsaza.gpuimagefilter.filter.FilterMonitor.MonitorRuleInterface
            public void onAdd(FilterInfo2 aFilterInfo) {
                if (this.mFilterInfo != aFilterInfo) {
                    this.mFilterInfo = aFilterInfo;
                }
                if (UriSourceCompositor.ENABLE_LOG.booleanValue()) {
                    Logger2.info("SwitchSource", "UriSourceCompositor onAdd " + aFilterInfo.filterId);
                }
                UriSourceCompositor.this.updateParameters(aFilterInfo);
            }

            @Override // com.zalsaza.gpuimagefilter.filter.FilterMonitor.MonitorRuleInterface
            public void onModify(FilterInfo2 aFilterInfo) {
                if (UriSourceCompositor.ENABLE_LOG.booleanValue()) {
                    Logger2.info("SwitchSource", "UriSourceCompositor onModify " + aFilterInfo.filterId);
                }
                UriSourceCompositor.this.updateParameters(aFilterInfo);
            }

            @Override // com.zalsaza.gpuimagefilter.filter.FilterMonitor.MonitorRuleInterface
            public void onRemove(Integer aFilterId) {
                if (UriSourceCompositor.ENABLE_LOG.booleanValue()) {
                    Logger2.info("SwitchSource", "UriSourceCompositor onRemove mParamID  filterID " + aFilterId);
                }
            }

            @Override // com.zalsaza.gpuimagefilter.filter.FilterMonitor.MonitorRuleInterface
            public FilterInfo2 getFilterInfo() {
                return this.mFilterInfo;
            }

            @Override // com.zalsaza.gpuimagefilter.filter.FilterMonitor.MonitorRuleInterface
            public void onFilterConfUpdate(Integer aFilterConf, Object aOldValue, FilterParameter aNewParam) {
                // In this branch the JSON comes in as aOldValue; a null string is not skipped and
                // goes straight to the parsers.
                if (aFilterConf.intValue() == 32) {
                    String strUrl = (String) aOldValue;
                    if (strUrl != null && strUrl.equals(UriSourceCompositor.this.mCurrentJson)) {
                        return;
                    }
                    Logger2.info("SwitchSource", "UriSourceCompositor onFilterConfUpdate json " + strUrl);
                    ArrayList<String> paths = FilterUtils.parseSourceUrls(strUrl);
                    ArrayList<Integer> durations = TransitionFunc.getDurations(TransitionFunc.parseTransitions(strUrl));
                    ArrayList<RectF> rectList2 = FilterUtils.parseRects(strUrl);
                    // The refresh result is ignored here, and mCurrentJson is updated further down
                    // even if no path was added.
                    UriSourceCompositor.this.refreshMediaExtractors(paths, durations, true);
                    if (UriSourceCompositor.this.mVideoExtractorCompositor != null) {
                        Point mapSize2 = FilterUtils.parsePoint(strUrl);
                        UriSourceCompositor.this.mVideoExtractorCompositor.updateClipSize(mapSize2);
                        UriSourceCompositor.this.mVideoExtractorCompositor.updateClipRects(rectList2);
                    }
                    SourceCompositorFilterParameter param = (SourceCompositorFilterParameter) aNewParam;
                    // Gives the parameter mHandler, the handler that processes ADD_VIDEO_INFOS and
                    // CONNECT_FILTER messages.
                    param.setHandler(UriSourceCompositor.this.mHandler);
                    UriSourceCompositor.this.mCurrentJson = strUrl;
                } else if (aFilterConf.intValue() == 1024) {
                    // This branch reads the JSON from the parameter's compositorSourceJson field
                    // instead of aOldValue.
                    SourceCompositorFilterParameter param2 = (SourceCompositorFilterParameter) aNewParam;
                    String strUrl2 = param2.compositorSourceJson;
                    if (strUrl2 != null && strUrl2.equals(UriSourceCompositor.this.mCurrentJson)) {
                        return;
                    }
                    ArrayList<String> paths2 = FilterUtils.parseSourceUrls(strUrl2);
                    ArrayList<Integer> durations2 = TransitionFunc.getDurations(TransitionFunc.parseTransitions(strUrl2));
                    ArrayList<RectF> rectList3 = FilterUtils.parseRects(strUrl2);
                    UriSourceCompositor.this.refreshMediaExtractors(paths2, durations2, true);
                    if (UriSourceCompositor.this.mVideoExtractorCompositor != null) {
                        Point mapSize3 = FilterUtils.parsePoint(strUrl2);
                        UriSourceCompositor.this.mVideoExtractorCompositor.updateClipSize(mapSize3);
                        UriSourceCompositor.this.mVideoExtractorCompositor.updateClipRects(rectList3);
                    }
                    // Time ranges are copied only once the video compositor exists.
                    if (UriSourceCompositor.this.mVideoExtractorCompositor != null) {
                        // The compositor's own map is assigned, not a clone as on the ADD_RANGES
                        // path, so later range trims are visible through the parameter.
                        param2.timeRanges = UriSourceCompositor.this.mVideoExtractorCompositor.getTimeRanges();
                    }
                    param2.setHandler(UriSourceCompositor.this.mHandler);
                    UriSourceCompositor.this.mCurrentJson = strUrl2;
                }
            }

            @Override // com.zalsaza.gpuimagefilter.filter.FilterMonitor.MonitorRuleInterface
            public void clear() {
                // Forgets the remembered FilterInfo2, so getFilterInfo returns null until the next
                // onAdd.
                this.mFilterInfo = null;
            }
        });
    }

    /**
     * Returns false only for a null list. Each path goes to both compositors when they exist, and
     * insertMediaExtractor skips paths already present, so re-applying a list only adds new ones
     * and nothing is ever removed. Duration i applies to path i: paths [a,b,c] with durations
     * [500] trim only a. An IOException stops the loop at the failing path, leaving the later
     * paths out, yet true is still returned.
     */
    protected boolean refreshMediaExtractors(ArrayList<String> videoPaths, ArrayList<Integer> transitionDurations, boolean isVideo) {
        if (videoPaths == null) {
            return false;
        }
        this.mVideoPaths = videoPaths;
        try {
            int index = 0;
            for (String path : videoPaths) {
                if (this.mVideoExtractorCompositor != null) {
                    insertMediaExtractor(Uri.parse(path), this.mVideoExtractorCompositor);
                    if (transitionDurations != null && index < transitionDurations.size()) {
                        refreshTimeRangeByTransitionDuration(transitionDurations.get(index), path, this.mVideoExtractorCompositor);
                    }
                }
                if (this.mAudioExtractorCompositor != null) {
                    insertMediaExtractor(Uri.parse(path), this.mAudioExtractorCompositor);
                    if (transitionDurations != null && index < transitionDurations.size()) {
                        refreshTimeRangeByTransitionDuration(transitionDurations.get(index), path, this.mAudioExtractorCompositor);
                    }
                }
                index++;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Shortens the end of a path's time range by the transition duration unless duration plus
     * transition already equals the physical duration. For example, with a duration of 10000, a
     * physical duration of 10000 and a transition of 500, the sum 10500 differs, so mEndDts drops
     * by 500.
     */
    private void refreshTimeRangeByTransitionDuration(Integer transitionDurations, String path, MediaExtractorCompositor extractor) {
        if (extractor == null) {
            return;
        }
        TimeRange timeRange = extractor.getTimeRange(path);
        if (timeRange == null) {
            return;
        }
        if (transitionDurations.intValue() + extractor.getDuration(path) != extractor.getPhysicDuration(path)) {
            timeRange.mEndDts -= transitionDurations.intValue();
            extractor.setTimeRange(path, timeRange);
        }
    }

    /**
     * Each parameter is cast to SourceCompositorFilterParameter, and its source URLs are added to
     * both compositors; a null compositor is skipped inside insertMediaExtractor. The parameter is
     * then given mHandler and the mUri tag and pushed back to FilterCenter under this session id.
     * An IOException skips that parameter's remaining URLs, but the parameter is still updated.
     */
    private void updateParameters(FilterInfo2 aFilterInfo) {
        if (aFilterInfo == null) {
            return;
        }
        List<FilterParameter> params = aFilterInfo.getFilterParameters();
        if (ENABLE_LOG.booleanValue()) {
            Logger2.info("SwitchSource", "UriSourceCompositor updateParamters params begin size  " + params.size() + " mHandler " + this.mHandler + " filterID " + aFilterInfo.filterId);
        }
        for (FilterParameter param : params) {
            SourceCompositorFilterParameter paramBase = (SourceCompositorFilterParameter) param;
            if (paramBase != null) {
                try {
                    if (paramBase.sourceUrls != null) {
                        ArrayList<String> paths = paramBase.sourceUrls;
                        for (String path : paths) {
                            if (ENABLE_LOG.booleanValue()) {
                                Logger2.info("SwitchSource", "UriSourceCompositor updateParamters params begin path  " + path);
                            }
                            insertMediaExtractor(Uri.parse(path), this.mVideoExtractorCompositor);
                            insertMediaExtractor(Uri.parse(path), this.mAudioExtractorCompositor);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                paramBase.setHandler(this.mHandler);
                paramBase.setTag(this.mUri.toString());
                FilterCenter.getInstance().updateFilterParameter(aFilterInfo.filterId, paramBase.parameterId, paramBase, this.mSessionID);
                if (ENABLE_LOG.booleanValue()) {
                    Logger2.info("SwitchSource", "UriSourceCompositor updateParamters end params hashcode " + paramBase.hashCode() + " " + param.hashCode() + " size " + params.size() + " mHandler " + this.mHandler + " filterID " + aFilterInfo.filterId);
                }
            }
        }
    }

    @Override // com.zalsaza.svplayer.UriSource
    public MediaExtractor getVideoExtractor() throws IOException {
        if (this.mVideoExtractorCompositor != null) {
            this.mVideoExtractorCompositor.release();
            this.mVideoExtractorCompositor = null;
        }
        this.mVideoExtractorCompositor = new MediaExtractorCompositor(0);
        insertMediaExtractor(this.mUri, this.mVideoExtractorCompositor);
        this.mVideoExtractorCompositor.makeCurrent(this.mUri.toString());
        return this.mVideoExtractorCompositor;
    }

    @Override // com.zalsaza.svplayer.UriSource
    public MediaExtractor getAudioExtractor() throws IOException {
        if (this.mAudioExtractorCompositor != null) {
            this.mAudioExtractorCompositor.release();
            this.mAudioExtractorCompositor = null;
        }
        this.mAudioExtractorCompositor = new MediaExtractorCompositor(1);
        insertMediaExtractor(this.mUri, this.mAudioExtractorCompositor);
        this.mAudioExtractorCompositor.makeCurrent(this.mUri.toString());
        return this.mAudioExtractorCompositor;
    }

    /**
     * Returns the new extractor, or null when the compositor is null or already holds this URI
     * string as a key; mHeaders are used for every path.
     */
    private MediaExtractor insertMediaExtractor(Uri videoPath, MediaExtractorCompositor compositorExtractor) throws IOException {
        if (ENABLE_LOG.booleanValue()) {
            Logger2.info("SwitchSource", "UriSourceCompositor insertMediaExtractor uri " + videoPath.toString());
        }
        if (compositorExtractor != null && !compositorExtractor.contain(videoPath.toString())) {
            MediaExtractor extractor = new MediaExtractor(3);
            extractor.setDataSource(this.mContext, videoPath, this.mHeaders);
            compositorExtractor.addCompositorExtractor(videoPath.toString(), extractor);
            return extractor;
        }
        return null;
    }

    public FilterMonitor getFilterMonitor() {
        return this.mFilterMonitor;
    }

    /**
     * Needs both compositors. Time-range keys are walked in insertion order, and every source but
     * the last is extracted to a temporary wav whose length is getDuration divided by 1,000,000
     * (integer division, so 12,500,000 gives 12). The last path is fed in directly. With three
     * ranges, the inputs are tTempA0.wav, tTempA1.wav and the third path, and the filter reads
     * [0:0][1:0][2:a] concat=n=3:v=0:a=1[out].
     */
    public boolean exportAudio(String audioPath) {
        if (this.mVideoExtractorCompositor == null || this.mAudioExtractorCompositor == null) {
            return false;
        }
        LinkedHashMap<String, TimeRange> timeRanges = this.mVideoExtractorCompositor.getTimeRanges();
        // The part of audioPath before the character found by lastIndexOf, plus a slash, becomes
        // the folder for the temporary wav files.
        String instring = audioPath.substring(0, audioPath.lastIndexOf(47)) + "/";
        MediaProcessor mediaProcess = new MediaProcessor();
        String cmd = "ffmpeg -y -vn ";
        String filter = " -filter_complex '";
        int index = 0;
        for (String key : timeRanges.keySet()) {
            if (index < timeRanges.size() - 1) {
                Long durationMs = Long.valueOf((this.mVideoExtractorCompositor.getDuration(key) / 1000) / 1000);
                String path = instring + "tTempA" + index + ".wav";
                mediaProcess.extractAudio(this.mVideoPaths.get(index), path, 0.0d, durationMs.longValue());
                cmd = cmd + " -i \"" + path + "\"";
                filter = filter + "[" + index + ":0]";
                index++;
            }
        }
        String cmd2 = cmd + " -i \"" + this.mVideoPaths.get(index) + "\"";
        // concat's n comes from mVideoPaths.size(), while the inputs come from the time-range
        // keys, so the two counts must match for the command to line up.
        String filter2 = filter + "[" + index + ":a] concat=n=" + this.mVideoPaths.size() + ":v=0:a=1[out]' -map '[out]' \"" + audioPath + "\"";
        mediaProcess.executeCmd(cmd2 + filter2);
        return false;
    }
}

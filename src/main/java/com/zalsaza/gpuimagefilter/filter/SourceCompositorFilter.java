/*
 * Passes every media sample downstream unchanged while coordinating with a source handler through
 * Android Handler messages. Its parameters in mFilterInfo.paramMap supply the source handler, the
 * current video path and the list of source URLs. From these, applyFilterInfo finds the index of
 * the current video. Before each sample, switchSource reapplies parameters while the source is not
 * ready and may take time ranges from them. The first time a source handler is known, switchSource
 * also sends that handler a reply handler. Replies carrying time ranges or a readiness signal
 * arrive in handleSourceMessage, and readiness triggers sending the path list. destroy drops
 * pending messages and clears the held state.
 */
package com.zalsaza.gpuimagefilter.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.param.SourceCompositorFilterParameter;
import com.zalsaza.gpuimagefilter.utils.FilterUtils;
import com.zalsaza.svplayer.TimeRange;
import com.zalsaza.toolbox.gles.glutil.GlErrorChecker;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Filter that exchanges video paths and time ranges with a source handler
 * to switch between several source videos.
 */
public class SourceCompositorFilter extends BaseFilter {

    /**
     * Holds the same list object as the parameter's sourceUrls, so the clear in destroy empties
     * that list too.
     */
    public ArrayList<String> videoPaths = null;

    protected String currentVideoPath = null;
    /**
     * Stays -1 until a path in videoPaths matches the current path's file name.
     */
    protected int currentVideoIndex = -1;
    private Handler sourceHandler = null;
    /**
     * Stays null until the first time ranges arrive. switchSource only takes ranges from
     * parameters while this is null.
     */
    protected LinkedHashMap<String, TimeRange> timeRanges = null;
    protected Handler messageHandler = null;

    protected boolean sourceReady = false;


    @Override
    public void init(Context context, int width, int height, boolean createRenderCache, int fboIndex) {
        super.init(context, width, height, createRenderCache, fboIndex);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void destroy() {

        GlErrorChecker.checkGlError("destroy start");
        super.destroy();
        GlErrorChecker.checkGlError("destroy end");

        if (messageHandler != null) {
            // Passing null removes every pending callback and message, so no reply arrives after
            // destruction.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }

        if (sourceHandler != null) {
            sourceHandler.removeCallbacksAndMessages(null);
            sourceHandler = null;
        }

        currentVideoIndex = -1;
        if (videoPaths != null) {
            videoPaths.clear();
            videoPaths = null;
        }
        if (timeRanges != null) {
            timeRanges.clear();
            timeRanges = null;
        }
    }

    @Override
    protected void updateParams() {
        // Applies each parameter in map order, so later entries override fields set by earlier
        // ones. Any entry that is not a SourceCompositorFilterParameter causes a
        // ClassCastException.
        Iterator<Map.Entry<Integer, FilterParameter>> iterator =
                mFilterInfo.paramMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, FilterParameter> entry = iterator.next();
            SourceCompositorFilterParameter param = (SourceCompositorFilterParameter)entry.getValue();
            applyFilterInfo(param);
        }
    }

    protected void applyFilterInfo(SourceCompositorFilterParameter filterInfo) {

        if (filterInfo == null) {
            return;
        }

        mOPType = filterInfo.opType;

        if (filterInfo.getHandler() != null) {
            sourceHandler = filterInfo.getHandler();
            // Clearing the handler on the parameter means reapplying the same parameter keeps the
            // handler already held.
            filterInfo.setHandler((Handler) null);
        }

        if (filterInfo.getTag() != null) {
            currentVideoPath = filterInfo.getTag();
        }

        if (filterInfo.sourceUrls != null) {
            videoPaths = filterInfo.sourceUrls;
        }

        if (videoPaths != null && currentVideoPath != null) {
            // The current path must contain "/". The slash is kept, so "/a/clip.mp4" gives
            // "/clip.mp4", and endsWith then matches only whole file names.
            String targetPath = currentVideoPath.substring(currentVideoPath.lastIndexOf("/"));

            int seq = 0;
            // No break, so the last match wins. If no path matches, the previous index is kept.
            for (String path : videoPaths) {
                if (path.endsWith(targetPath)) {
                    currentVideoIndex = seq;
                }
                seq = seq + 1;
            }
        }
    }

    private void sendVideoPaths() {
        // Requires videoPaths to be non-null as well, because isEmpty is called on it.
        if (getSourceHandler() != null && !videoPaths.isEmpty() && sourceReady) {
            Bundle data = new Bundle();
            putVideoPaths(data);
            // Sent as what 1, with the Bundle of paths as obj.
            getSourceHandler().sendMessage(getSourceHandler().obtainMessage(1, data));
        }
    }

    protected void putVideoPaths(Bundle data) {

        data.putStringArrayList("VIDEO_PATHS", videoPaths);

    }

    @Override
    public boolean processMediaSample(YYMediaSample mediaSample, Object object) {
        // Delivery happens on both branches, so every sample goes downstream and the method always
        // returns true.
        switchSource();
        if (videoPaths!=null && getSourceHandler() != null) {
            deliverToDownStream(mediaSample);
        } else {
            deliverToDownStream(mediaSample);
        }
        return true;
    }

    protected void switchSource() {
        if (getSourceHandler() == null || !sourceReady) {
            Logger2.info("SwitchSource", "SourceCompositorFilter processMediaSample mSourceHandler " + getSourceHandler() + " mCurVideoIndex " + currentVideoIndex + " mCurVideoPath " + currentVideoPath);
            updateParams();
            Iterator<Map.Entry<Integer, FilterParameter>> iterator =
                    mFilterInfo.paramMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Integer, FilterParameter> entry = iterator.next();
                SourceCompositorFilterParameter param = (SourceCompositorFilterParameter) entry.getValue();

                // Takes time ranges from parameters only once: before readiness, and while no
                // ranges are held.
                if (!sourceReady && param.timeRanges != null && timeRanges == null) {
                    setTimeRanges(param.timeRanges);
                    sourceReady = true;
                    // Returning here skips creating the reply handler, which then happens on a
                    // later sample.
                    return;
                }
            }
        }

        if (messageHandler == null && getSourceHandler() != null) {
            // The Handler binds to the Looper of the thread calling processMediaSample, so that
            // thread needs a Looper.
            messageHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return handleSourceMessage(msg);
                }
            });
            // Sent as what 2, with the reply handler as obj, so the source can post what 0 and
            // what 3 back.
            getSourceHandler().sendMessage(getSourceHandler().obtainMessage(2, messageHandler));
        }
    }

    // what 0: time ranges from the source, what 3: the source is ready
    protected boolean handleSourceMessage(Message msg) {
        if (msg.what == 0) {
            LinkedHashMap<String, TimeRange> timeRanges = (LinkedHashMap<String, TimeRange>) msg.obj;
            setTimeRanges(timeRanges);
            // The ranges are copied in setTimeRanges before the sender's map is cleared, so the
            // stored copy survives.
            timeRanges.clear();
        } else if (msg.what == 3) {
            sourceReady = true;
            sendVideoPaths();
        }
        // Returning false lets this Handler's own handleMessage run too, and that method does
        // nothing for this Handler.
        return false;
    }

    protected void setTimeRanges(LinkedHashMap<String, TimeRange> ranges) {
        // Stores the result of FilterUtils.copyTimeRanges rather than the caller's map, then
        // reapplies the parameters.
        timeRanges = FilterUtils.copyTimeRanges(ranges);
        updateParams();
    }

    public Handler getSourceHandler() {
        return sourceHandler;
    }
}

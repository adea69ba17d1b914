/*
 * Joins several media clips into one continuous track of a single type, video when the constructor
 * gets 0 and audio otherwise, and exposes it through the MediaExtractor interface. Each clip is
 * stored in insertion order under a key cut from its url, with a TimeRange whose end defaults to
 * the clip's own duration. Sample times are shifted by the summed mEndDts of earlier clips, so
 * callers see one timeline. readSampleData moves to the next clip when the current one runs past
 * its range, and records a format change in mVideoChangedType, which videoChangedType reads once.
 * Call addCompositorExtractor and makeCurrent before the delegating methods, because these return
 * -1, null or false while no current clip is set.
 */
package com.zalsaza.svplayer;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaFormat;
import android.os.Build;

import com.zalsaza.toolbox.log.Logger2;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MediaExtractorCompositor extends MediaExtractor {
    public static final boolean ENABLE_LOG = false;

    private LinkedHashMap<String, MediaExtractor> mExtractors = null;
    /**
     * Starts empty, so checkCurrentExtractor fails until makeCurrent, seekTo or readSampleData
     * selects a stored key.
     */
    private String mCurrentKey = "";
    private int     mType = 0; //0 = video, 1 = audio
    private LinkedHashMap<String, TimeRange> mTimeRanges = null;
    /**
     * -1 means nothing to report; 0, 1 and 2 are the codes assigned by checkCsdChange, and
     * updateClipRects and first reads also set 0.
     */
    private int mVideoChangedType = -1;

    /**
     * Set by seekTo when the target clip's csd-0 differs from the previous clip's; the next
     * readSampleData then returns config data instead of a sample.
     */
    private boolean mNeedRefreshFormat = false;
    private MediaExtractorCompositorListener mListener = null;
    private Point mClipSize = null;
    private ArrayList<RectF> mClipRects;
    private String mDirPath = null;
    /**
     * Sum of every clip's (mEndDts - mStartDts), written into each returned format as
     * "durationUs".
     */
    private long mTotalDuration = 0;

    public MediaExtractorCompositor(int type) {
        super(3);
        mType = type;
        mExtractors = new LinkedHashMap<String, MediaExtractor>();
        mTimeRanges = new LinkedHashMap<String, TimeRange>();
        // The inherited mApiExtractor stays null; every extractor call here is passed on to one of
        // the child extractors.
        mApiExtractor = null;
    }

    public int getCompositorType() {
        return mType;
    }

    protected boolean checkCurrentExtractor() {
        boolean ret = mExtractors != null && mExtractors.get(mCurrentKey) != null;
        if (!ret) {
            Logger2.debug(this, "  MediaExtractorCompositor checkCurrentExtractor  mType " + mType + " mCurrentKey " + mCurrentKey + " time " + 0);
        }

        return ret;
    }

    protected MediaExtractor current() {
        if (!checkCurrentExtractor()) {
            return null;
        }

        return mExtractors.get(mCurrentKey);
    }

    /**
     * Returns the live map, so callers see later setTimeRange changes and a null after release.
     */
    public final LinkedHashMap<String, TimeRange> getTimeRanges() {
        return mTimeRanges;
    }

    /**
     * Maps a clip's range onto the joined timeline by adding the mEndDts of every earlier clip.
     * Example: ranges A [0, 5000] and B [1000, 4000]; for B the offset is 5000, giving [6000,
     * 9000]. Returns null for an unknown key, and the key is compared as given, not passed through
     * getKeyFromUrl.
     */
    public TimeRange getContinuousTimeRange(String audioKey) {
        long virOffset = 0;
        for (Map.Entry<String, TimeRange> audio: mTimeRanges.entrySet()) {
            TimeRange vTimeRange = new TimeRange();
            vTimeRange.mStartDts = virOffset + audio.getValue().mStartDts;
            vTimeRange.mEndDts = virOffset + audio.getValue().mEndDts;
            if(audio.getKey().equals(audioKey))
                return vTimeRange;

            virOffset += audio.getValue().mEndDts;
        }

        return null;
    }

    public boolean contain(String key) {
        if(mExtractors == null)
            return false;

        key = getKeyFromUrl(key);
        return mExtractors.containsKey(key);
    }

    public int getCompositorSize() {
        if(mExtractors == null)
            return -1;

        return mExtractors.size();
    }

    public <K, V> Map.Entry<K, V> getTail(LinkedHashMap<K, V> map) {
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        Map.Entry<K, V> tail = null;
        while (iterator.hasNext()) {
            tail = iterator.next();
        }
        return tail;
    }

    /**
     * Duplicate keys, and calls made after release, return early without touching the time ranges
     * or the listener. A new clip gets a range ending at its physical duration, after which the
     * listener is told and the total duration is recomputed.
     */
    public void addCompositorExtractor(String url, MediaExtractor extractor) {
        if(extractor == null)
            return;

        String key = getKeyFromUrl(url);
        Logger2.info(this,"  MediaExtractorCompositor addCompositorExtractor begin mType " + mType  +  " mCurrentKey " + mCurrentKey + " key "+key +  " url " + url.toString() + " format " + extractor.getTrackFormat(getTrackIndex(extractor)));
        synchronized (this) {
            if (mExtractors != null && !mExtractors.containsKey(key)) {
                mExtractors.put(key, extractor);
            } else
                return;
        }

        TimeRange timeRange = new TimeRange();
        getTail(mTimeRanges);
        timeRange.mEndDts = getPhysicDuration(extractor);

        synchronized (this) {
            if (!mTimeRanges.containsKey(key)) {
                mTimeRanges.put(key, timeRange);
            }
        }

        if (mListener != null) {
            mListener.onExtractorAdd(url, extractor, extractor.getTrackFormat(getTrackIndex(extractor)));
        }
        mTotalDuration = computeTotalDuration();
    }

    /**
     * The first url ever passed fixes mDirPath, which renewExtractor later prepends to each key.
     * Example: "/sdcard/a/b.mp4" gives mDirPath "/sdcard/a" and key "/b.mp4". A key already
     * starting with "/" maps to itself, so keys can be passed back in. A url with no "/" makes
     * substring throw.
     */
    public String getKeyFromUrl(String url) {
        if (mDirPath == null) {
            mDirPath = url.substring(0, url.lastIndexOf("/"));
        }
        return url.substring(url.lastIndexOf("/"));
    }

    /**
     * Stores the caller's own TimeRange object after clamping its mEndDts to the clip's physical
     * duration. Returns false for an unknown key or after release.
     */
    public boolean setTimeRange(String key, TimeRange timeRange) {
        key = getKeyFromUrl(key);

        synchronized (this) {
            if (mTimeRanges == null)
                return false;

            if (mTimeRanges.containsKey(key)) {
                if (mExtractors != null) {
                    MediaExtractor extractor = mExtractors.get(key);
                    long duration = getPhysicDuration(extractor);
                    if (timeRange.mEndDts > duration) {
                        timeRange.mEndDts = duration;
                    }
                } else
                    return false;

                mTimeRanges.put(key, timeRange);
            } else
                return false;
        }

        return true;
    }

    /**
     * Returns -1 for an unknown key, unlike the MediaExtractor overload, which returns 0.
     */
    public long getPhysicDuration(String key) {
        key = getKeyFromUrl(key);

        long duration = -1;
        if (mExtractors != null && mExtractors.get(key) != null) {
            duration = getPhysicDuration(mExtractors.get(key));
        }
        return duration;
    }

    public TimeRange getTimeRange(String key) {
        synchronized (this) {
            if (mTimeRanges == null)
                return null;

            key = getKeyFromUrl(key);
            return mTimeRanges.get(key);
        }
    }

    public void makeCurrent(String key) {
        key = getKeyFromUrl(key);
        if (mExtractors != null && mExtractors.containsKey(key)) {
            mCurrentKey = key;
        } else
            return;
    }

    public String getCurrentKey(){
        return mCurrentKey;
    }

    public String getNextKey(){
        if (!checkCurrentExtractor()) {
            return null;
        }

        int currIndex = getKeyIndex(mCurrentKey);
        ++currIndex;
        if(currIndex >= mExtractors.keySet().size())
            return null;

        return (String) mExtractors.keySet().toArray()[currIndex];
    }

    public String getLastKey(){
        if (!checkCurrentExtractor()) {
            return null;
        }

        int currIndex = getKeyIndex(mCurrentKey);
        --currIndex;
        if(currIndex < 0)
            return null;

        return (String) mExtractors.keySet().toArray()[currIndex];
    }

    /**
     * Looks the key up as given, so pass a stored key such as getCurrentKey's result rather than a
     * url.
     */
    public MediaFormat getFormat(String key) {
        if(mExtractors == null)
            return null;

        MediaExtractor extractor = mExtractors.get(key);
        if(extractor == null)
            return null;

        return  extractor.getTrackFormat(getTrackIndex(extractor));
    }

    @Override
    public void setUseType(int type) {
        if (!checkCurrentExtractor()) {
            return;
        }
        current().setUseType(type);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int getTrackIndex(String url){
        if (!checkCurrentExtractor()) {
            return -1;
        }
        return current().getTrackIndex(url);
    }

    /**
     * Renews every child, not only the current one, and reopens each from mDirPath plus its key. A
     * child whose reopen throws IOException has the trace printed and the loop goes on to the
     * next.
     */
    @Override
    protected void renewExtractor(int type) {
        if (!checkCurrentExtractor()) {
            return;
        }

        for (Map.Entry<String, MediaExtractor> extractor: mExtractors.entrySet()) {
            String key = extractor.getKey();
            extractor.getValue().renewExtractor(type);
            try {
                extractor.getValue().setDataSource(mDirPath + key);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getType() {
        if (!checkCurrentExtractor()) {
            return -1;
        }

        return current().getType();
    }

    public ArrayList<MediaFormat> getFormats() {
        ArrayList<MediaFormat> formats = new ArrayList<MediaFormat>();
        for (MediaExtractor extractor: mExtractors.values()) {
            formats.add(extractor.getTrackFormat(getTrackIndex(extractor)));
        }

        return formats;
    }

    /**
     * Does nothing unless a current clip is set. Afterwards the maps are null, so every guarded
     * method returns its failure value.
     */
    @Override
    public void release() {
        if (!checkCurrentExtractor()) {
            return;
        }

        synchronized (this) {
            for (MediaExtractor extractor: mExtractors.values()) {
                extractor.release();
            }
            mExtractors.clear();
            mExtractors = null;

            if (mTimeRanges != null) {
                mTimeRanges.clear();
                mTimeRanges = null;
            }

            if(mClipRects != null) {
                mClipRects.clear();
                mClipRects = null;
            }
        }

        mListener = null;
        mDirPath = null;
    }

    @Override
    public int getTrackCount() {
        if (!checkCurrentExtractor()) {
            return -1;
        }

        return current().getTrackCount();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public Map<UUID, byte[]> getPsshInfo() {
        if (!checkCurrentExtractor())
            return null;

        return current().getPsshInfo();
    }

    /**
     * Replaces the child's "durationUs" with the joined duration, so players see the whole
     * sequence's length. An index of -1 yields null.
     */
    @Override
    public MediaFormat getTrackFormat(int index) {
        if (!checkCurrentExtractor() || index == -1) {
            return null;
        }
        MediaFormat mediaFormat = current().getTrackFormat(index);
        if (mTotalDuration == 0) {
            synchronized (this) {
                mTotalDuration = computeTotalDuration();
            }
        }
        if (mediaFormat != null)
            mediaFormat.setLong("durationUs", mTotalDuration);

        return mediaFormat;
    }

    /**
     * Sums each clip's mEndDts - mStartDts in microseconds.
     */
    private long computeTotalDuration() {
        long duration = 0;
        for (Map.Entry<String, MediaExtractor> extractor: mExtractors.entrySet()) {
            duration += getDuration(extractor.getKey());
        }

        return duration;
    }

    @Override
    public void selectTrack(int index) {
        if (!checkCurrentExtractor()) {
            return;
        }
        current().selectTrack(index);
    }

    @Override
    public void unselectTrack(int index) {
        if (!checkCurrentExtractor()) {
            return;
        }
        current().unselectTrack(index);
    }

    // Returns the first track whose mime type starts with the given prefix.
    private int getTrackIndex(MediaExtractor extractor, String type) {
        if (extractor == null) {
            return -1;
        }

        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format != null && format.getString(MediaFormat.KEY_MIME).startsWith(type)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Reads KEY_DURATION from the clip's track of this compositor's type. It returns 0 when the
     * extractor is null, has no such track, or has no duration key.
     */
    public long getPhysicDuration(MediaExtractor extractor) {
        if (extractor == null) {
            return 0;
        }

        long duration = 0;
        int index = getTrackIndex(extractor);
        if (index == -1)
            return 0;

        MediaFormat format = extractor.getTrackFormat(index);
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            duration = format.getLong(MediaFormat.KEY_DURATION);
        } else {
            duration = 0;
        }

        return duration;
    }

    /**
     * Returns 0 for an unknown key or after release.
     */
    public long getDuration(String key) {
        key = getKeyFromUrl(key);
        synchronized (this) {
            if (mTimeRanges == null)
                return 0;

            TimeRange timeRange = mTimeRanges.get(key);
            if (timeRange == null)
                return 0;

            return timeRange.mEndDts - timeRange.mStartDts;
        }
    }

    /**
     * Walks the clips adding up their mEndDts, makes current the first clip whose cumulative end
     * exceeds seekTime, selects its track, and returns the time within that clip. Example: ends
     * 5000 and 4000 with seekTime 7000; the first clip fails (5000 > 7000 is false), then 5000 +
     * 4000 > 7000 picks the second and returns 2000. It returns 0 without switching when a range
     * is missing, and -1 when seekTime is past the end.
     */
    protected long resetCurrentKeyByPTS(long seekTime) {
        if (mExtractors == null) {
            return -1;
        }

        synchronized (this) {
            if (mExtractors.size() == 1) {
                mCurrentKey = (String) mExtractors.keySet().toArray()[0];
                return 0;
            }

            long duration = 0;
            for (Map.Entry<String, MediaExtractor> extractor: mExtractors.entrySet()) {
                if (mTimeRanges.get(extractor.getKey()) == null) {
                    return 0;
                }

                long currDuration = mTimeRanges.get(extractor.getKey()).mEndDts;
                if (currDuration + duration > seekTime) {
                    mCurrentKey = extractor.getKey();
                    selectCurrTrack();
                    seekTime = seekTime - duration;

                    return seekTime;
                }

                duration += currDuration;
            }
        }

        return -1;
    }

    @Override
    public void seekTo(long timeUs, int mode) {
        mVideoChangedType = -1;
        if (!checkCurrentExtractor()) {
            return;
        }

        // With one clip the time is already clip-local, so no remapping is needed.
        if (mExtractors.size() == 1) {
            current().seekTo(timeUs, mode);
            return;
        }

        int oldIndex = getKeyIndex(mCurrentKey);
        long seekTime = resetCurrentKeyByPTS(timeUs);
        if (seekTime == -1) {
            return;
        }
        if (!checkCurrentExtractor()) {
            return;
        }

        int newIndex = getKeyIndex(mCurrentKey);
        // Positions the clips around the target before seeking the current one, so that moving on
        // from any of them later starts from a known place.
        seekPreVideos(oldIndex, newIndex);
        current().seekTo(seekTime, mode);

        // A change of clip is reported as type 0, and a csd-0 difference queues a config write for
        // the next readSampleData.
        if (oldIndex != newIndex) {
            mVideoChangedType = 0;
            mNeedRefreshFormat = checkCsdChange(oldIndex, newIndex, true);
        }
    }

    /**
     * Moving forward, seeks clips 0 through oldIndex to their mEndDts with mode 1. Moving
     * backward, seeks every clip from newIndex onward to its mStartDts with mode 0. An equal index
     * seeks nothing.
     */
    private void seekPreVideos(int oldIndex, int newIndex) {
        if (newIndex > oldIndex) {
            int i = 0;
            for (Map.Entry<String, MediaExtractor> extractor: mExtractors.entrySet()) {
                extractor.getValue().seekTo(mTimeRanges.get(extractor.getKey()).mEndDts, 1);

                if (i >= oldIndex)
                    break;
                i++;
            }
        } else if (newIndex < oldIndex) {
            int i = 0;
            for (Map.Entry<String, MediaExtractor> extractor: mExtractors.entrySet()) {
                if (i >= newIndex) {
                    extractor.getValue().seekTo(mTimeRanges.get(extractor.getKey()).mStartDts, 0);
                }
                i++;
            }
        }
    }

    @Override
    public boolean advance() {
        if (!checkCurrentExtractor()) {
            return false;
        }

        return current().advance();
    }

    /**
     * Gives the position in insertion order, or -1 for an unknown key or after release; the clip
     * rects and the next and last keys depend on this order.
     */
    protected int getKeyIndex(String key) {
        if (mExtractors == null) {
            return -1;
        }

        int index = 0;
        synchronized (this) {
            for (String k: mExtractors.keySet()) {
                if (k.equals(key)) {
                    return index;
                }
                index++;
            }
        }

        return -1;
    }

    /**
     * True before the first read and again after the stream ends, so the next read reports change
     * type 0.
     */
    boolean mFirstFrame = true;
    @Override
    public int readSampleData(ByteBuffer byteBuffer, int offset) {
        if (!checkCurrentExtractor()) {
            return -1;
        }

        if (mExtractors.size() == 1) {
            if (mFirstFrame) {
                mVideoChangedType = 0;
                mFirstFrame = false;
            }
            return current().readSampleData(byteBuffer, offset);
        }

        TimeRange timeRange = mTimeRanges.get(mCurrentKey);
        if (timeRange == null) {
            return -1;
        }
        long sampleFlag = current().getSampleTime();
        // Taken before any switch, so this holds the outgoing clip's format for comparison later.
        MediaFormat l_currentFormat = getTrackFormat(getCurrTrackIndex());
        // After a seek to a clip with different csd-0, this call returns the config bytes written
        // from position 0, and the sample is read on the next call.
        if (mNeedRefreshFormat) {
            insertConfigInfo(byteBuffer, l_currentFormat);
            mNeedRefreshFormat = false;
            return byteBuffer.position();
        }

        int ret = 0;
        // A sample time past the clip's mEndDts, or -1, counts as the end of this clip, so no
        // sample is read.
        if (timeRange != null && (sampleFlag > timeRange.mEndDts || sampleFlag == -1)) {
            ret = -1;
        } else {
            ret = current().readSampleData(byteBuffer, offset);
        }

        int oldIndex = getKeyIndex(mCurrentKey);
        if (oldIndex == -1)
            return -1;

        sampleFlag = current().getSampleTime();

        mVideoChangedType = -1;
        // When the clip ends and it is not the last one, moves to the next clip. That clip's
        // config bytes are returned if its csd-0 differs, -1 is returned if the mime also differs,
        // and otherwise its first sample is read into the same buffer.
        if ((ret < 0 || sampleFlag == -1 || (timeRange != null && sampleFlag > timeRange.mEndDts))
                && oldIndex < mExtractors.size() - 1) {
            oldIndex++;
            mCurrentKey = (String) mExtractors.keySet().toArray()[oldIndex];
            selectCurrTrack();

            MediaFormat curFormat = getTrackFormat(getCurrTrackIndex());

            MediaExtractor nextExtractor = null;
            MediaFormat nextFormat = null;
            // Looks one clip further ahead only to give the listener the format of the clip after
            // the new one.
            oldIndex++;
            if (oldIndex < mExtractors.values().size()) {
                nextExtractor = (MediaExtractor) mExtractors.values().toArray()[oldIndex];
                nextFormat = nextExtractor.getTrackFormat(getTrackIndex(nextExtractor));
            }

            mVideoChangedType = 0;
            boolean formatChanged = checkCsdChange(l_currentFormat, curFormat, nextFormat, nextExtractor, false);
            if (mVideoChangedType == 1) {
                insertConfigInfo(byteBuffer, curFormat);
                ret = byteBuffer.position();
            } else if (mVideoChangedType == 2) {
                ret = -1;
            } else {
                ret = current().readSampleData(byteBuffer, byteBuffer.position());
            }
            if (timeRange != null)
                Logger2.info(this, "MediaExtractorCompositor readSampleData next mType " + mType +  " mCurrentKey " + mCurrentKey  + " sampleTime " + getSampleTime() + " mEndDts " + timeRange.mEndDts + " formatChanged " + formatChanged + " mVideoChangedType " + mVideoChangedType);
        }

        if (mFirstFrame) {
            mVideoChangedType = 0;
            mFirstFrame = false;
        } else if (ret == -1 || (ret == 0 && sampleFlag == -1) || sampleFlag >= mTotalDuration) {
            mFirstFrame = true;
        }

        return ret;
    }

    /**
     * Compares the clip at oldIndex with the current clip, and passes the clip after newIndex to
     * the listener as the upcoming one.
     */
    protected boolean checkCsdChange(Integer oldIndex, Integer newIndex, boolean seek) {
        MediaExtractor lastExtractor = (MediaExtractor) mExtractors.values().toArray()[oldIndex];
        MediaFormat lastFormat = lastExtractor .getTrackFormat(getTrackIndex(lastExtractor));

        MediaFormat currFormat = getTrackFormat(getCurrTrackIndex());

        MediaExtractor nextExtractor = null;
        MediaFormat nextFormat = null;
        if (newIndex + 1 < mExtractors.values().size()) {
            nextExtractor = (MediaExtractor) mExtractors.values().toArray()[newIndex + 1];
            nextFormat = nextExtractor.getTrackFormat(getTrackIndex(nextExtractor));
        }

        return checkCsdChange(lastFormat, currFormat, nextFormat, nextExtractor, seek);
    }

    // Sets mVideoChangedType: 0 = no config change, 1 = csd-0 changed, 2 = mime changed.
    protected boolean checkCsdChange(MediaFormat lastFormat, MediaFormat currFormat, MediaFormat nextFormat, MediaExtractor nextExtractor, boolean seek) {
        if (currFormat != null && mListener != null) {
            mListener.onExtractorChanged(lastFormat, currFormat, nextFormat, nextExtractor, seek);
        }

        mVideoChangedType = 0;
        if (lastFormat != null && currFormat != null && lastFormat.containsKey("csd-0") && currFormat.containsKey("csd-0")) {
            if (!lastFormat.getByteBuffer("csd-0").equals(currFormat.getByteBuffer("csd-0"))) {
                mVideoChangedType = 1;
                if (!currFormat.getString(MediaFormat.KEY_MIME).equals(lastFormat.getString(MediaFormat.KEY_MIME))) {
                    mVideoChangedType = 2;
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Rewinds to position 0 and writes csd-0 then csd-1 back to back, leaving the position at the
     * combined length, which callers return as the byte count. Any exception, such as a buffer too
     * small, is swallowed with the bytes written so far left in place.
     */
    private void insertConfigInfo(ByteBuffer byteBuffer, MediaFormat currFormat) {
        if (currFormat == null)
            return;
        try {
            byteBuffer.rewind();
            if (currFormat.containsKey("csd-0")) {
                byteBuffer.put(currFormat.getByteBuffer("csd-0"));
            }
            if (currFormat.containsKey("csd-1")) {
                byteBuffer.put(currFormat.getByteBuffer("csd-1"));
            }
        } catch (Exception ex) {
        }
    }

    private void selectCurrTrack() {
        int currIndex = getCurrTrackIndex();
        if (currIndex == -1)
            return;

        current().selectTrack(currIndex);
    }

    private int getCurrTrackIndex() {
        return getTrackIndex(current());
    }

    public int getTrackIndex(MediaExtractor extractor) {
        // Type 0 looks for a "video/" track; any other type looks for "audio/".
        return mType == 0 ? getTrackIndex(extractor, "video/") : getTrackIndex(extractor, "audio/");
    }

    @Override
    public int getSampleTrackIndex() {
        if (!checkCurrentExtractor()) {
            return -1;
        }

        return current().getSampleTrackIndex();
    }

    /**
     * Converts to joined time by adding the mEndDts of every earlier clip. Example: ends 5000 then
     * current clip at 1200 gives 6200. With one clip the raw time is returned.
     */
    @Override
    public long getSampleTime() {
        if(!checkCurrentExtractor()) {
            return -1;
        }

        synchronized (this) {
            if (mExtractors.size() == 1) {
                return current().getSampleTime();
            }

            long duration = 0;
            for (Map.Entry<String, MediaExtractor> extractor : mExtractors.entrySet()) {
                if (mCurrentKey.equals(extractor.getKey())) {
                    return duration + extractor.getValue().getSampleTime();
                }

                duration += mTimeRanges.get(extractor.getKey()).mEndDts;
            }
        }

        return 0;
    }

    @Override
    public int getSampleFlags() {
        if(!checkCurrentExtractor()) {
            return -1;
        }
        current().getSampleFlags();

        return current().getSampleFlags();
    }

    /**
     * Reading clears the value to -1, so each change is reported once. Returns -1 when no clips
     * are stored.
     */
    @Override
    public int videoChangedType() {
        if (mExtractors == null || mExtractors.size() < 1)
            return -1;
        int ret = mVideoChangedType;
        mVideoChangedType = -1;
        return ret;
    }

    public void setListener(MediaExtractorCompositorListener listener) {
        mListener = listener;
    }

    public void updateClipSize(Point size) {
       if (size == null)
           return;

       mClipSize = new Point(size.x, size.y);
    }

    public Point getClipSize() {
        return mClipSize;
    }

    /**
     * Rounds each edge to three decimals, e.g. 0.12345 becomes round(123.45) / 1000 = 0.123, and
     * stores the result as a new list. Sets change type 0 so the new rects are picked up. A null
     * argument clears the rects.
     */
    public void updateClipRects(ArrayList<RectF> clipRects) {
        if(clipRects == null) {
            mClipRects = null;
            return;
        }

        mClipRects = new ArrayList<RectF>();
        for (RectF rect: clipRects) {
            RectF newRect = new RectF(Math.round(rect.left * 1000) / 1000.0f,
                    Math.round(rect.top * 1000) / 1000.0f,
                    Math.round(rect.right * 1000) / 1000.0f,
                    Math.round(rect.bottom * 1000) / 1000.0f);
            mClipRects.add(newRect);
        }

        mVideoChangedType = 0;
    }

    /**
     * Rects line up with clips by insertion index, so the current clip's index selects its rect.
     * Returns null when there are no rects or too few of them.
     */
    public RectF getCurrentClipRect() {
        if (mClipRects != null) {
            int index = getKeyIndex(mCurrentKey);
            if (index >= 0 && index < mClipRects.size()) {
                return mClipRects.get(index);
            }
        }

        return null;
    }

    public RectF getClipRect(int index) {
        if (mClipRects != null && index >= 0 && index < mClipRects.size()) {
            return mClipRects.get(index);
        }

        return null;
    }
}

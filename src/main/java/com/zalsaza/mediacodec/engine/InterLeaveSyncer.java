/*
 * Keeps the written audio and video streams within a set DTS distance of each other. Each stream
 * reports its latest output and input DTS to one shared InterLeaveSyncer, which stores the
 * video-minus-audio difference for each side. Each stream also gets its own
 * InterleaveStreamChecker from createStreamChecker. It calls check() before passing a sample, and
 * check() sleeps while that stream is too far ahead of the other. The caller must feed setLastDts
 * so the checker's fast path can skip repeated delta queries.
 */
package com.zalsaza.mediacodec.engine;

import com.zalsaza.api.common.SampleType;
import com.zalsaza.toolbox.log.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class InterLeaveSyncer
{
    /**
     * A per-stream gate with a DTS window during which check() returns at once without reading the
     * shared delta.
     */
    public static class InterleaveStreamChecker
    {
        public InterLeaveSyncer mSyncer = null;
        private SampleType mSampleType;
        private long mLastPassedDts = 0;
        /**
         * Length of the skip window and the DTS it starts from; while either one is zero, the fast
         * path is off.
         */
        private long mFastPathDuation = 0;
        private long mFastPathDtsBegin = 0;
        private boolean mStoped = false;

        public InterleaveStreamChecker(InterLeaveSyncer syncer, SampleType type)
        {
            mSyncer = syncer;
            mSampleType = type;
        }

        public void stop()
        {
            mStoped = true;
        }

        public void check()
        {
            if (!mSyncer.mEnable.get())
            {
                return;
            }

            // fast path
            if (mFastPathDtsBegin != 0 && mFastPathDuation != 0 && Math.abs(mLastPassedDts - mFastPathDtsBegin) < mFastPathDuation)
            {
                return;
            }

            // A positive value means this stream leads the other. For example, video at 5000 and
            // audio at 1500 gives 3500 for the video checker and -3500 for the audio checker.
            long delta = mSyncer.getOutputDelta(mSampleType);
            if (delta < sBlockInterleaveDeltaMs && delta >= 0)
            {
                // The headroom left before blocking becomes the skip window. For example, a delta
                // of 1000 lets DTS advance 2000 past the current value before the delta is read
                // again.
                mFastPathDuation = sBlockInterleaveDeltaMs - delta;
                mFastPathDtsBegin = mLastPassedDts;

                Logger2.info(this, "[mux] InterleaveStreamCheck passed, delta=" + delta + " sampleType=" + mSampleType);
                return;
            }

            if (delta >= sBlockInterleaveDeltaMs)
            {
                // check and sleep
                int retry = 0;
                // Polls every 20 ms and stops once the lead falls below a third of the threshold
                // (1000). The retry test is made after each sleep and passes on the eleventh, so
                // there are at most 11 sleeps; it also stops if sync is disabled or stop() is
                // called.
                while (true)
                {
                    try
                    {
                        Thread.sleep(20);
                        Logger2.info(this, "[mux] InterleaveStreamCheck sleep sampleType=" + mSampleType);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    if (mSyncer.getOutputDelta(mSampleType) < sBlockInterleaveDeltaMs / 3)
                    {
                        break;
                    }

                    if (retry++ >= 10 || !mSyncer.mEnable.get() || mStoped)
                    {
                        break;
                    }
                }

                // Clearing the window makes the next check() read the delta again, because the
                // loop may end on retries while the lead is still large.
                mFastPathDuation = 0;
                mFastPathDtsBegin = 0;
            }
            else
            {
                Logger2.info(this, "[mux] InterleaveStreamCheck slow sampleType=" + mSampleType);
                // A negative delta means this stream trails, so it skips a full threshold of DTS
                // before asking again.
                mFastPathDuation = sBlockInterleaveDeltaMs;
                mFastPathDtsBegin = mLastPassedDts;
            }
        }

        public void setLastDts(long dts)
        {
            mLastPassedDts = dts;
        }
    }

    ///////////////////// class members ///////////////////
    private AtomicBoolean mEnable = new AtomicBoolean(false);
    private AtomicLong mOutputLastAudioDts = new AtomicLong(0);
    private AtomicLong mOutputLastVideoDts = new AtomicLong(0);
    private AtomicLong mOutputInterleaveDelta = new AtomicLong(0);
    private AtomicLong mInputLastAudioDts = new AtomicLong(0);
    private AtomicLong mInputLastVideoDts = new AtomicLong(0);
    private AtomicLong mInputInterleaveDelta = new AtomicLong(0);
    private AtomicBoolean mAudioEndOfStream = new AtomicBoolean(false);
    private AtomicBoolean mVideoEndOfStream = new AtomicBoolean(false);

    // 写入时，如果音频dts跟视频dts差距超过这个值，就暂停写入。
    private static long sBlockInterleaveDeltaMs = 3000;

    ///////////////////// public methods ///////////////////
    public void enableSync(boolean enable)
    {
        mEnable.set(enable);
        Logger2.info(this, "[mux] enableSync, enable=" + enable);
    }

    public InterleaveStreamChecker createStreamChecker(SampleType type)
    {
        return new InterleaveStreamChecker(this, type);
    }

    /**
     * The returned value is positive when the given stream is ahead.
     */
    public long getOutputDelta(SampleType type)
    {
        if (type == SampleType.AUDIO)
        {
            // Once the other stream has ended, this returns -100000, so check() takes the trailing
            // branch and never sleeps.
            return mVideoEndOfStream.get() ? -100000 : 0 - mOutputInterleaveDelta.get();
        }
        return mAudioEndOfStream.get() ? -100000 : mOutputInterleaveDelta.get();
    }

    public long getInputDelta(SampleType type)
    {
        if (type == SampleType.AUDIO)
        {
            return mVideoEndOfStream.get() ? -100000 : 0 - mInputInterleaveDelta.get();
        }
        return mAudioEndOfStream.get() ? -100000 : mInputInterleaveDelta.get();
    }

    public void setEndOfStream(SampleType type)
    {
        if (type == SampleType.AUDIO)
        {
            mAudioEndOfStream.set(true);
        } else if (type == SampleType.VIDEO)
        {
            mVideoEndOfStream.set(true);
        }
    }

    public void setOutputLastDts(SampleType type, long dts)
    {
        if (type == SampleType.AUDIO)
        {
            mOutputLastAudioDts.set(dts);
        } else if (type == SampleType.VIDEO)
        {
            mOutputLastVideoDts.set(dts);
        }
        // Recomputed from both latest values after either update; a stream that has not reported
        // yet counts as 0.
        mOutputInterleaveDelta.set((mOutputLastVideoDts.get() - mOutputLastAudioDts.get()));
    }

    public void setInputLastDts(SampleType type, long dts)
    {
        if (type == SampleType.AUDIO)
        {
            mInputLastAudioDts.set(dts);
        } else if (type == SampleType.VIDEO)
        {
            mInputLastVideoDts.set(dts);
        }
        // Same video-minus-audio rule as the output side, kept for input timestamps and read
        // through getInputDelta.
        mInputInterleaveDelta.set((mInputLastVideoDts.get() - mInputLastAudioDts.get()));
    }
}

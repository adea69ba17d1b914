/*
 * Decodes compressed video samples on a dedicated thread through a decoder wrapper used in the
 * MediaCodec style, and hands the raw frames to a downstream filter. initDecoder starts the thread
 * and queues decoder setup. After that, each decode request, from either buffer queue's callback
 * or a timed retry, runs doDecodeFrame on that thread. A pass first retries any held-back frame,
 * then moves queued input samples into the decoder, then drains decoded output. Each frame gets
 * the smallest pending timestamp, is copied into a new sample and is delivered.
 */
package com.zalsaza.mediafilters;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.zalsaza.api.common.SampleType;
import com.zalsaza.svplayer.CodecBufferCompatWrapper;
import com.zalsaza.svplayer.FfmpegCodecWrapper;
import com.zalsaza.svplayer.ICodec;
import com.zalsaza.svplayer.MediaInfo;
import com.zalsaza.svplayer.NativeFfmpeg;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.toolbox.thread.YMRThread;
import com.zalsaza.toolbox.video.VideoFormatHelper;
import com.zalsaza.ymrmodel.YYMediaSample;
import com.zalsaza.ymrmodel.YYMediaSampleAlloc;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FfmpegMediaCodecDecoderFilter extends AbstractMediaDecoderFilter implements
        MediaBufferQueue.InputCallback, MediaBufferQueue.OutputCallback<YYMediaSample>, NativeFfmpeg.Callback,YMRThread.Callback {

    /**
     * Zero makes every dequeue call non-blocking, so an empty decoder ends the loop and the pass
     * relies on later messages or the delayed retries to run again.
     */
    private static final long TIMEOUT_US = 0L;

    /**
     * Message codes handled by handleMessage on the decoder thread.
     */
    private static final int MSG_INIT_DECODER = 20010;
    private static final int MSG_DECODER = 20000;

    private static final int MSG_END_STREAM = 20001;
    private static final int MSG_DEINIT_DECODER = 20011;

    private static String TAG = "FfmpegMediaCodecDecoderFilter";

    //keep last sample when not deliver success
    protected YYMediaSample mLastDecodeSample = null;

    /**
     * Frame size stamped onto each output sample; doInitDecoder sets it from the format for two
     * video types, and onFormatChanged overwrites it with what the decoder reports.
     */
    protected int mWidth = 0;
    protected int mHeight = 0;

    protected int mPlanWidth = 0;
    protected int mPlanHeight = 0;

    protected MediaBufferQueue<YYMediaSample> mInputBufferQueue = null;
    protected MediaBufferQueue<YYMediaSample> mOutputBufferQueue = null;

    protected AbstractYYMediaFilter mOutputFilter = null;

    /**
     * Keys and values are both the input timestamp in milliseconds. The TreeMap iterates keys in
     * ascending order, so decoded frames take the smallest pending timestamp even when input
     * arrives out of display order.
     */
    protected TreeMap<Long, Long> mDts2PtsMap = new TreeMap<Long, Long>();

    protected AtomicInteger mSampleCounter = new AtomicInteger(0);
    private YMRThread mDecoderThread = null;

    private boolean mOutputTextureMode = false;
    private MediaFilterContext mFilterContext = null;

    /**
     * Set when an output buffer cannot be allocated.
     */
    private boolean mError = false;

    private ICodec mDecoder = null;
    /**
     * Once set, input feeding stops for good; the output flag likewise stops draining after the
     * end-of-stream buffer is seen.
     */
    private boolean mInputEos = false;
    private boolean mOutputEos = false;

    // media codec 要求，为了避免反复 new
    private BufferInfo mBufferInfo = null;
    /**
     * Incremented once per decoded non-end frame.
     */
    private int mFrameNo = 1;

    /**
     * Volatile because releaseDecoder may run on another thread, while messages already queued on
     * the decoder thread check it and return early.
     */
    private volatile boolean mIsStopped = false;
    /**
     * Looks up input and output ByteBuffers by index; it is created only after the decoder starts.
     */
    private CodecBufferCompatWrapper mCodecBufferCompatWrapper;

    /**
     * Taken from the first input sample so output samples come from the same pool; if it is still
     * null, the global allocator is used.
     */
    private YYMediaSampleAlloc mAllocator = null;

    public FfmpegMediaCodecDecoderFilter(MediaFilterContext filterContext) {
        mFilterContext = filterContext;
    }

    public void setmOutputTextureMode(boolean value) {
        mOutputTextureMode = value;
    }

    /**
     * Registers this filter as the queue's output callback, so a newly queued sample reaches
     * outputMediaSample and triggers a decode.
     */
    public void setInputBufferQueue(MediaBufferQueue<com.zalsaza.ymrmodel.YYMediaSample> inputbufferQueue) {
        mInputBufferQueue = inputbufferQueue;
        mInputBufferQueue.setOutputCallback(this);
    }

    /**
     * Registers as the input callback, so a downstream request for more samples reaches
     * getMediaSample.
     */
    public void setOutputBufferQueue(MediaBufferQueue<com.zalsaza.ymrmodel.YYMediaSample> outputbufferQueue) {
        mOutputBufferQueue = outputbufferQueue;
        mOutputBufferQueue.setInputCallback(this);
    }

    public void setOutputFilter(AbstractYYMediaFilter outputFilter) {
        mOutputFilter = outputFilter;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initDecoder(MediaFormat mediaFormat) {
        super.initDecoder(mediaFormat);

        // Creating the thread here is what enables decodeFrame. Before this runs, decode requests
        // are dropped. Setup is queued first, so it runs before any decode message this thread
        // receives.
        mDecoderThread = new YMRThread("ffmpegDecoder");
        mDecoderThread.setCallback(this);
        mDecoderThread.startThread();
        mDecoderThread.sendEmptyMessage(MSG_INIT_DECODER);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void doInitDecoder() {
        int iVideoType = VideoFormatHelper.getVideoType(mMediaFormat);

        // Only video types 6 and 7 take their size from the format here; for other types the size
        // stays zero until onFormatChanged reports one.
        if (iVideoType == 6 || iVideoType == 7) {
            int formatWidth = mMediaFormat.getInteger(MediaFormat.KEY_WIDTH);
            int formatHeight = mMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

            mWidth = formatWidth;
            mPlanWidth = formatWidth;
            mHeight = formatHeight;
            mPlanHeight = formatHeight;

            Log.e(TAG, "formatWidth: " + formatWidth);
            Log.e(TAG, "formatHeight: " + formatHeight);


            int macro_width = formatWidth / 16;
            int macro_width_rem = formatWidth % 16;
            int macro_height = formatHeight / 16;
            int macro_height_rem = formatHeight % 16;

        }

        mBufferInfo = new BufferInfo();
        mDecoder = new FfmpegCodecWrapper(null, true,this);

        // If configure throws IllegalStateException, the wrapper is released and mDecoder left
        // null, so every later doDecodeFrame returns immediately.
        mDecoder.stop(); //新版需要
        try {
            Log.e(TAG, "format: " + mMediaFormat.toString());
            mDecoder.configure(mMediaFormat, null, null, 0);
        } catch (IllegalStateException e) {
            Log.e(TAG, "[FfmpegMediaCodecDecoderFilter] create FfmpegCodecWrapper failed");
            mDecoder.release();
            mDecoder = null;
            return;
        }
        mDecoder.start();
        mCodecBufferCompatWrapper = new CodecBufferCompatWrapper(mDecoder);
        Log.e(TAG, "[FfmpegMediaCodecDecoderFilter] create FfmpegCodecWrapper successed");
    }

    @Override
    public void releaseDecoder() {
        Log.e(TAG, "releaseDecoder ffmpeg");
        super.releaseDecoder();

        // Set before the thread stops so a decode message still being handled bails out at its
        // next check.
        this.mIsStopped = true;

        if (mDecoderThread != null) {
            mDecoderThread.stopThread();
            mDecoderThread = null;
        }

        if (mDecoder != null) {
            mDecoder.stop();
            mDecoder.release();
            mDecoder = null;
        }
        // Clearing the input queue also makes doDecodeFrame return at its null check.
        mInputBufferQueue = null;
        mAllocator=null;
    }

    @Override
    public void decodeFrame() {
        if (mDecoderThread != null) {
            mDecoderThread.sendEmptyMessage(MSG_DECODER);
        }
    }

    private void decodeFrameDelay(long delayMs) {
        if (mDecoderThread != null) {
            mDecoderThread.sendEmptyMessageDelayed(MSG_DECODER, delayMs);
        }
    }

    /**
     * A held-back frame must be delivered before anything else; otherwise a newer frame could
     * overtake it downstream. If it is still refused, the pass ends and the 100 ms retry scheduled
     * by the failed delivery tries again.
     */
    public void doDecodeFrame() {
        if (mIsStopped) {
            return;
        }

        if (mDecoder == null || mInputBufferQueue == null) {
            return;
        }
        if (mLastDecodeSample != null) {
            boolean isSuccess = tryToDeliverToOuputFilter(mLastDecodeSample);
            if (!isSuccess) {
                return;
            }
            mLastDecodeSample.decRef();
            mLastDecodeSample = null;
        }

        if (!mInputEos) {
            addSampleToCodec();
        }
        if (!mOutputEos) {
            decodeSampleFromCodec();
        }
    }

    /**
     * A sample is only peeked until the decoder accepts it and removed afterwards, so a sample
     * that finds no free input buffer stays queued for the next pass.
     */
    private void addSampleToCodec() {
        while (true) {
            YYMediaSample sample = mInputBufferQueue.peek();
            if (sample == null) {
                return;
            }
            if (mAllocator==null) {
                mAllocator = sample.mAllocator;
            }
            int inputIndex = mDecoder.dequeueInputBuffer(TIMEOUT_US);
            if (inputIndex < 0) {
                break;
            }
            // End of stream is queued as an empty buffer carrying only the end flag; no timestamp
            // is recorded for it.
            if (sample.mEndOfStream) {
                mDecoder.queueInputBuffer(inputIndex, 0, 0, 0,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                mInputBufferQueue.remove();
                mInputEos = true;
                break;
            }
            mDts2PtsMap.put(sample.mYYPtsMillions, sample.mYYPtsMillions);
            int bufferOffset = sample.mBufferSize;
            // Converts nanoseconds to the microseconds the decoder expects, e.g. 33,000,000 ns
            // becomes 33,000 us.
            long bufferPts = sample.mAndoridPtsNanos / 1000;
            ByteBuffer inputBuffer = mCodecBufferCompatWrapper
                    .getInputBuffer(inputIndex);
            inputBuffer.put(sample.mDataByteBuffer);

            mDecoder.queueInputBuffer(inputIndex, 0, bufferOffset, bufferPts,
                    0);
            Log.e(TAG, "queue inputindex: " + inputIndex);
            mInputBufferQueue.remove();
        }
    }

    private void decodeSampleFromCodec() {
        while (true) {
            int outIndex = mDecoder.dequeueOutputBuffer(mBufferInfo, 0);
            if (outIndex == MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT) {
                Log.e(TAG, "MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT");
                return;
            }
            switch (outIndex) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED://-2
                    Log.e(TAG, "MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
                    return;

                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Log.e(TAG, "MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
                    return;

                // With nothing decoded yet, polls again after 10 ms instead of waiting for a new
                // input or downstream request.
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    if (!mOutputEos) {
                       decodeFrameDelay(10);
                    }
                    return;
                default:
                    if (outIndex >= 0) {
                        Log.e(TAG, "got frame");

                        // Loop for each available output buffer: pair it with the oldest pending
                        // timestamp, e.g. pending {0, 40, 80} gives this frame 0 and leaves {40,
                        // 80}.
                        YYMediaSample outputSample = (mAllocator == null ? YYMediaSampleAlloc.globalAllocator().alloc() : mAllocator.alloc());
                        Set<Entry<Long, Long>> pts = mDts2PtsMap.entrySet();
                        Iterator<Entry<Long, Long>> iter = pts.iterator();
                        if (iter.hasNext()) {
                            Entry<Long, Long> entry = iter.next();
                            outputSample.mYYPtsMillions = entry.getValue();
                            iter.remove();
                        }

                        // The end-of-stream buffer carries no frame data; only the flags and type
                        // are set on the sample before it goes downstream.
                        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            mOutputEos = true;
                            mFilterContext.mStateMonitor.onDecodeEnd(0);
                            outputSample.mEndOfStream = true;
                            outputSample.mDeliverToEncoder = true;
                            outputSample.mSampleType = SampleType.VIDEO;
                            boolean isSuccess = tryToDeliverToOuputFilter(outputSample);
                            // On refusal the sample is already held in mLastDecodeSample, so the
                            // decoder buffer can be returned now and the pass ends.
                            if (!isSuccess) {
                                mDecoder.releaseOutputBuffer(outIndex, false);
                                return;
                            }
                            // Drops this filter's reference once the downstream filter has
                            // accepted the sample.
                            outputSample.decRef();
                        } else {
                            ByteBuffer data = mCodecBufferCompatWrapper.getOutputBuffer(outIndex);
                            mFrameNo++;
                            Log.e(TAG, "buffeinfo size:" + mBufferInfo.size + "data.remaing: " + data.remaining());
                            // Copies the frame out so the decoder buffer can be released right
                            // away. The flip sets position 0 and limit to the copied size for the
                            // reader.
                            outputSample.mDataByteBuffer = ByteBuffer.allocate(data.remaining());
                            if (outputSample.mDataByteBuffer == null) {
                                Logger2.error((Object) TAG, "no memory to allocate for decode");
                                mError = true;
                                return;
                            }
                            outputSample.mDataByteBuffer.put(data);
                            ((Buffer) outputSample.mDataByteBuffer).flip();
                            outputSample.mBufferOffset = 0;

                            outputSample.mDeliverToEncoder = true;
                            outputSample.mWidth = mWidth;
                            outputSample.mHeight = mHeight;
                            outputSample.mPlanWidth = mPlanWidth;
                            outputSample.mPlanHeight = mPlanHeight;
                            outputSample.mSampleType = SampleType.VIDEO;
                            outputSample.mEncodeWidth = this.mFilterContext.getVideoEncoderConfig().getEncodeWidth();
                            outputSample.mEncodeHeight = this.mFilterContext.getVideoEncoderConfig().getEncodeHeight();
                            // Rebuilds the Android timestamp from milliseconds, e.g. 33 ms becomes
                            // 33,000,000 ns.
                            outputSample.mAndoridPtsNanos = outputSample.mYYPtsMillions * 1000 * 1000;
                            mFilterContext.mStateMonitor.onDecodeFrame(0, outputSample.mYYPtsMillions);
                            boolean isSuccess = tryToDeliverToOuputFilter(outputSample);
                            if (!isSuccess) {
                                mDecoder.releaseOutputBuffer(outIndex, false);
                                return;
                            }
                            outputSample.decRef();
                        }
                        mDecoder.releaseOutputBuffer(outIndex, false);
                    }
            }
        }
    }

    /**
     * Returns true only when a filter is set and accepts the sample. Otherwise the sample is held
     * as mLastDecodeSample and a decode pass is scheduled in 100 ms; doDecodeFrame retries it
     * before doing other work.
     */
    private boolean tryToDeliverToOuputFilter(YYMediaSample sample) {
        if (mOutputFilter != null && mOutputFilter.processMediaSample(sample, this)) {
            return true;
        }
        // keep the sample and retry delivering later
        mLastDecodeSample = sample;
        decodeFrameDelay(100);
        return false;
    }

    @Override
    public void onStart() {
        Log.e(TAG, "[FfmpegMediaCodecDecoderFilter] onStart");
    }

    @Override
    public void onStop() {
        Log.e(TAG, "[FfmpegMediaCodecDecoderFilter] onStop");
    }

    @Override
    public void onPause() {
        Log.e(TAG, "[FfmpegMediaCodecDecoderFilter] onPause");
    }

    @Override
    public void onResume() {
        Log.e(TAG, "[FfmpegMediaCodecDecoderFilter] onResume");
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT_DECODER:
                doInitDecoder();
                break;
            case MSG_DECODER:
                doDecodeFrame();
                break;
            default:
                break;
        }
    }

    @Override
    public void getMediaSample(SampleType type) {
        if (type != SampleType.VIDEO) {
            return;
        }
        decodeFrame();
    }

    @Override
    public void outputMediaSample(YYMediaSample sample) {
        Log.e(TAG, "[FfmpegMediaCodecDecoderFilter] outputMediaSample sample.buffersize: " + sample.mBufferSize);
        decodeFrame();
    }

    @Override
    public void onFormatChanged(MediaInfo info) {
        mWidth = info.width;
        mHeight = info.height;
        mPlanWidth = info.planeWidth;
        mPlanHeight = info.planeHeight;
        Log.e(TAG, "onFormatChanged:"
                + "width=" + mWidth + ","
                + "height=" + mHeight + ","
                + "planeWidth=" + mPlanWidth + ","
                + "planeHeight=" + mPlanHeight);
    }
}

/*
 * Presents several decoders, one per MIME type, as a single ICodec and moves playback between them
 * as an extractor compositor crosses segment boundaries. Each call is sent to the decoder named by
 * an input key or an output key. The listener callbacks record pending formats, and
 * queueInputBuffer, dequeueOutputBuffer and releaseOutputBuffer then move those keys once end of
 * stream passes through. Each decoder renders into its own InputSurface, and after a switch that
 * surface is handed to the listener or to the owner surface. A decoder for the next segment can be
 * configured on a background thread and later swapped into the map.
 */
package com.zalsaza.svplayer;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.zalsaza.svplayer.surface.InputSurface;
import com.zalsaza.toolbox.log.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The input and output keys can differ for a while: input moves on as soon as end of stream is
 * queued to the old decoder, while output keeps draining that decoder until its end-of-stream
 * frame is released.
 */
@TargetApi(16)
public class MediaCodecWrapperCompositor implements ICodec, MediaExtractorCompositorListener {
    /**
     * Receives the surface of the decoder that became current after a switch; when no listener is
     * set, switchCodecIfNeed resets the owner surface instead.
     */
    public interface TextureSwitchListener {
        void onTextureSwitched(InputSurface inputSurface);
    }

    public static final boolean ENABLE_LOG = false;
    /**
     * Keys are the KEY_MIME strings of the formats; insertion order matters because
     * isMediaCodecWrapper inspects the first value.
     */
    protected LinkedHashMap<String, ICodec> mCodecs = new LinkedHashMap<>();//多种编码类型编码器
    /**
     * Decoder that receives configure, start, flush and input buffers.
     */
    protected String mCurrInputCodecKey = null;//编码类型
    /**
     * Decoder whose output buffers are dequeued and released.
     */
    protected String mCurrOutputCodecKey = null;//编码类型
    /**
     * One surface per MIME key, filled by configureCodecWithNewInputSurface and replaced in place
     * through reset during switches.
     */
    private LinkedHashMap<String, InputSurface> mInputSurfaces = new LinkedHashMap<>();
    /**
     * Surface passed to the InputSurface overload of configure; it is reset to point at the
     * current decoder's surface.
     */
    private InputSurface mOwnerInputSurface;
    /**
     * Decoder prepared ahead for the next segment; there is at most one, since reInitCodecAsync
     * returns early while one still holds a codec.
     */
    private ReInitCodecRunnable mCachedCodecRunnable;
    private MediaExtractorCompositor mExtractorCompositor = null;//多段提取器
    /**
     * Last presentation time seen on output, -1 before any; it fills zero timestamps on switch
     * frames.
     */
    private long mLastPresentTimeUs = -1;
    /**
     * Set by dequeueOutputBuffer and consumed, then cleared, by releaseOutputBuffer.
     */
    private boolean mNeedSwitchOutputCodec = false;
    private boolean mDisableCacheCodec = false;//是否禁用缓存编码器
    private boolean mFlagBufferCodecConfig = false;//缓存编码器是否插入sps,pps标志
    private TextureSwitchListener mTextureSwitchListener;
    /**
     * True from a switch until a frame with a new nonzero timestamp is dequeued.
     */
    private boolean mCodecSwitching = false;//编码器状态
    /**
     * Target format of a deferred switch; while it is set, input dequeues report no buffer.
     */
    private MediaFormat mFormatToSwitch = null;
    /**
     * Format of the segment after the switch target; when set, a cached decoder may be prepared
     * for it.
     */
    private MediaFormat mFormatNext = null;
    /**
     * Passed to DecoderFactory for every decoder this class creates.
     */
    private MediaDecoder.CodecType mCodecType;//当前编码类型

    public int codecCount() {
        return mCodecs.size();
    }

    public boolean isCodecSwitching() {
        return mCodecSwitching;
    }

    public void disableCacheCodec(boolean disableCacheCodec) {
        mDisableCacheCodec = disableCacheCodec;
    }

    public void setTextureSwitchListener(TextureSwitchListener textureSwitchListener) {
        mTextureSwitchListener = textureSwitchListener;
    }

    public TextureSwitchListener getTextureSwitchListener() {
        return mTextureSwitchListener;
    }

    ///内部方法，可以忽略
    public void makeCurrent(String type) {
        // Only moves the keys; no decoder is created, so a key absent from the map makes every
        // delegating call a no-op.
        mCurrInputCodecKey = type;
        mCurrOutputCodecKey = mCurrInputCodecKey;
    }


    public MediaCodecWrapperCompositor() throws IOException {
    }

    ///内部方法，可以忽略
    public MediaCodecWrapperCompositor(String codecType, MediaDecoder.CodecType type) throws IOException {
        mCurrInputCodecKey = codecType;
        mCurrOutputCodecKey = mCurrInputCodecKey;
        // Must be set before insertCodec, because the factory call reads it.
        mCodecType = type;
        insertCodec(codecType);
    }

    ///内部方法，可以忽略
    public ICodec insertCodec(String codecType) throws IOException {
        // The new decoder is neither configured nor started here; a put under an existing key
        // replaces the map entry.
        ICodec codec = DecoderFactory.createDecoderByType(codecType, mCodecType);
        mCodecs.put(codecType, codec);
        Logger2.info("MediaCodecWrapperCompositor", "MediaCodecWrapperCompositor insertCodec mCurrInputCodecKey:" + mCurrInputCodecKey + " keyMime " + codecType);
        return codec;
    }


    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        // Every delegating method starts with this guard and returns quietly, or returns -1 or
        // null, when the current key is unset or unknown.
        if (!isValidate())
            return;
        mCodecs.get(mCurrInputCodecKey).configure(format, surface, crypto, flags);
    }

    ///内部方法，可以忽略
    protected boolean isValidate() {
        return mCurrInputCodecKey != null && mCodecs.containsKey(mCurrInputCodecKey);
    }

    @Override
    public void start() {
        if (!isValidate())
            return;
        mCodecs.get(mCurrInputCodecKey).start();
    }

    @Override
    public void stop() {
        if (!isValidate())
            return;
        mCodecs.get(mCurrInputCodecKey).stop();
        Logger2.info("MediaCodecWrapperCompositor", "MediaCodecWrapperCompositor stop mCurrInputCodecKey:" + mCurrInputCodecKey);
    }

    @Override
    public void release() {
        if (!isValidate())
            return;
        // Releases every decoder in the map, then stops and releases a prepared cached decoder,
        // then drops all references.
        for (ICodec codec : mCodecs.values()) {
            codec.release();
            Logger2.info("MediaCodecWrapperCompositor", "MediaCodecWrapperCompositor release mCurrInputCodecKey:" + mCurrInputCodecKey);
        }
        mCodecs = null;
        if (mCachedCodecRunnable != null) {
            mCachedCodecRunnable.mFormat = null;
            if (mCachedCodecRunnable.mCodec != null) {
                mCachedCodecRunnable.mCodec.stop();
                mCachedCodecRunnable.mCodec.release();
            }
            mCachedCodecRunnable = null;
        }
        mOwnerInputSurface = null;
        mInputSurfaces = null;
        mFormatToSwitch = null;
        mFormatNext = null;
        mExtractorCompositor = null;
        mTextureSwitchListener = null;
    }

    @Override
    public ByteBuffer[] getInputBuffers() {
        if (!isValidate())
            return null;
        return mCodecs.get(mCurrInputCodecKey).getInputBuffers();
    }

    @Override
    public ByteBuffer[] getOutputBuffers() {
        if (!isValidate())
            return null;
        // Output-side calls use the output key, so buffers come from the decoder still draining.
        return mCodecs.get(mCurrOutputCodecKey).getOutputBuffers();
    }

    @Override
    public int dequeueInputBuffer(long timeoutUs) {
        if (!isValidate())
            return -1;

        // Reporting no free buffer keeps new samples away from the old decoder while the switch
        // waits for end of stream.
        if (mFormatToSwitch != null)//正在切换格式
            return -1;
        return mCodecs.get(mCurrInputCodecKey).dequeueInputBuffer(timeoutUs);
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        if (mFormatToSwitch != null) {//正在切换格式
            // During a pending switch only the end-of-stream buffer is forwarded, to the old
            // decoder. The input key then moves to the MIME of the extractor's current segment.
            // Any other buffer is not queued.
            if (mFormatToSwitch != null && flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {//收到结束标志就切换到新的编码器
                String nextKey = mExtractorCompositor.getFormat(mExtractorCompositor.getCurrentKey()).getString(MediaFormat.KEY_MIME);
                mCodecs.get(mCurrInputCodecKey).queueInputBuffer(index, offset, size, presentationTimeUs, flags);
                mCurrInputCodecKey = nextKey;//切换到新的编码器
            }
            return;
        }
        // Remembers a codec-config buffer when caching is off, so the next
        // INFO_OUTPUT_FORMAT_CHANGED is treated as a switch point.
        if (flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG && mDisableCacheCodec) {
            mFlagBufferCodecConfig = true;
        }

        mCodecs.get(mCurrInputCodecKey).queueInputBuffer(index, offset, size, presentationTimeUs, flags);
    }

    @Override
    public int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        if (!isValidate())
            return -1;

        int ret = mCodecs.get(mCurrOutputCodecKey).dequeueOutputBuffer(info, timeoutUs);

        // A repeated timestamp cancels any output switch flagged earlier; it may still be set
        // again below in the same call.
        if (info.presentationTimeUs == mLastPresentTimeUs) {//时间戳未变
            mNeedSwitchOutputCodec = false;//不用切换
        } else if (info.presentationTimeUs != 0 && ret > 0) {//有新时间戳，已经在播放了
            mCodecSwitching = false;//当前已经在播放当前新编码器了
        }

        // There are two triggers: end of stream while a switch or a cached next format is pending,
        // or a format change after a config buffer while more than one decoder exists.
        if (((mFormatToSwitch != null || mFormatNext != null) && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) ||
                (mFlagBufferCodecConfig  && ret == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED  && mCodecs.size() > 1)) {
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                // End of stream is hidden from the caller so playback continues. Example: an EOS
                // frame with pts 0 while mLastPresentTimeUs is 5000000 comes out as a normal frame
                // stamped 5000000, with the switch flagged.
                info.flags &= (~MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                mNeedSwitchOutputCodec = true;
            } else if (ret == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED  && mCodecs.size() > 1) {
                // With caching off, only the config flag is cleared and no output switch is
                // flagged.
                if (!mDisableCacheCodec) {
                    mNeedSwitchOutputCodec = true;
                }
                mFlagBufferCodecConfig  = false;
            }
            if (info.presentationTimeUs == 0) {
                info.presentationTimeUs = mLastPresentTimeUs;
            }
        }

        if (mLastPresentTimeUs != info.presentationTimeUs) {
            mLastPresentTimeUs = info.presentationTimeUs;
        }
        return ret;
    }

    @Override
    public MediaFormat getOutputFormat() {
        if (!isValidate())
            return null;

        return mCodecs.get(mCurrInputCodecKey).getOutputFormat();
    }

    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        if (!isValidate())
            return;

        // The buffer goes back to the old decoder before the switch, so its last frame is rendered
        // first.
        mCodecs.get(mCurrOutputCodecKey).releaseOutputBuffer(index, render);
        switchCodecIfNeed(mNeedSwitchOutputCodec);
        mNeedSwitchOutputCodec = false;
    }

    @Override
    public void flush() {
        if (!isValidate())
            return;
        mCodecs.get(mCurrInputCodecKey).flush();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ByteBuffer getInputBuffer(int index) {
        if (!isValidate())
            return null;

        return mCodecs.get(mCurrInputCodecKey).getInputBuffer(index);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ByteBuffer getOutputBuffer(int index) {
        if (!isValidate())
            return null;
        return mCodecs.get(mCurrOutputCodecKey).getOutputBuffer(index);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MediaCodecInfo getCodecInfo() {
        if (!isValidate())
            return null;
        return mCodecs.get(mCurrInputCodecKey).getCodecInfo();
    }

    public void configure(MediaFormat format, InputSurface surface, MediaCrypto crypto, int flags) {
        if (!isValidate())
            return;
        mOwnerInputSurface = surface;
        configureCodecWithNewInputSurface(mCodecs.get(mCurrInputCodecKey), format, crypto, flags);
        // Points the owner surface at the surface just created for the current key.
        mOwnerInputSurface.reset(mInputSurfaces.get(mCurrInputCodecKey));
    }

    ///内部方法，可以忽略
    private static void configureCodec(ICodec codec, MediaFormat format, InputSurface surface, MediaCrypto crypto, int flags) {
        // The surface buffer size is set before configure so decoded frames are sized for it.
        configureInputSurface(format, surface);
        codec.configure(format, surface.getSurface(), crypto, flags);
    }

    ///内部方法，可以忽略
    private static void configureInputSurface(MediaFormat format, InputSurface surface) {
        // Width is the height times the float stored under "mpx-dar". Example: height 720 and a
        // factor of 1.5 give 1080x720, and a rotation of 90 turns that into 720x1080.
        int width = (int) (format.getInteger(MediaFormat.KEY_HEIGHT) * format.getFloat("mpx-dar"));
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        int rotation = format.containsKey("rotation-degrees") ? format.getInteger("rotation-degrees") : 0;
        // 旋转90或270度时交换宽高
        if (rotation == 90 || rotation == 270) {
            int tmp = width;
            width = height;
            height = tmp;
        }
        surface.getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    @Override
    //有新格式的新编码器出现时的响应
    public void onExtractorAdd(String url, MediaExtractor extractor, MediaFormat currentFormat) {
        if (currentFormat == null || extractor == null) {
            return;
        }
        String newMime = currentFormat.getString(MediaFormat.KEY_MIME);
        // A decoder already exists for this MIME, so nothing is added.
        if (mCodecs.containsKey(newMime)) {
            return;
        }
        insertCodecWithInputSurface(currentFormat);
    }

    ///内部方法，可以忽略
    public ICodec insertCodecWithInputSurface(MediaFormat currentFormat) {
        if (currentFormat == null) {
            return null;
        }
        String newMime = currentFormat.getString(MediaFormat.KEY_MIME);
        // Repeated MIMEs return the existing decoder, so each MIME gets one decoder.
        if (mCodecs.containsKey(newMime)) {
            return mCodecs.get(newMime);
        }
        ICodec codec = null;
        try {
            codec = insertCodec(newMime);//往当前父类添加新编码器
            configureCodecWithNewInputSurface(codec, currentFormat, null, 0);//配置初始化
            mCodecs.get(newMime).start();//开启
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return codec;
    }

    ///内部方法，可以忽略
    public InputSurface configureCodecWithNewInputSurface(ICodec codec, MediaFormat currentFormat, MediaCrypto crypto, int flags) {
        String newMime = currentFormat.getString(MediaFormat.KEY_MIME);
        // A new surface on each call replaces the map entry for this MIME; the frame listener does
        // nothing.
        InputSurface inputSurface = new InputSurface();
        inputSurface.setup();
        inputSurface.getSurfaceTexture().setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {

            }
        });
        mInputSurfaces.put(newMime, inputSurface);
        configureCodec(codec, currentFormat, inputSurface, crypto, flags);
        return inputSurface;
    }

    //格式改变后参数
    //currentFormat ：当前格式
    //formatToSwitch：要切换到的新格式
    //formatNext：下一个要切换到的新格式
    //currentExtractor：当前剪辑片段
    //keepCurrentExtractor：是否保存前面剪辑片段
    @Override
    public void onExtractorChanged(MediaFormat currentFormat, MediaFormat formatToSwitch, MediaFormat formatNext,
                                   MediaExtractor currentExtractor, boolean keepCurrentExtractor) {
        // With keepCurrentExtractor set, the switch happens at once. Otherwise it is deferred to
        // end of stream through mFormatToSwitch.
        if (formatToSwitch == null || currentFormat == null)
            return;
        String switchToMime = formatToSwitch.getString(MediaFormat.KEY_MIME);
        String currentMime = currentFormat.getString(MediaFormat.KEY_MIME);
        mFormatNext = formatNext;
        String nextMime = null;
        if (formatNext != null)
            nextMime = formatNext.getString(MediaFormat.KEY_MIME);
        if (keepCurrentExtractor) {//切换时候要保留之前的剪辑片段
            if (mCachedCodecRunnable != null && mCachedCodecRunnable.mCodec != null) {
                mCachedCodecRunnable.mCodec.stop();
                mCachedCodecRunnable.mCodec.release();
            }
            mCachedCodecRunnable = null;
            // An immediate switch moves both keys. Lollipop and later get a newly created decoder;
            // older versions reconfigure the existing one.
            if (!switchToMime.equals(currentMime)) {
                mCurrInputCodecKey = switchToMime;
                mCurrOutputCodecKey = mCurrInputCodecKey;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    reInitCodec(null, null, formatToSwitch, true);//切换成新编码器
                } else {
                    restartCurCodec(formatToSwitch);//将当前编码器替换
                }
            }
            // A cached decoder is prepared only when the following segment needs a different MIME.
            if (!switchToMime.equals(nextMime) && mFormatNext != null) {
                initCachedCodecAsync();//缓存下一个编码器
            }
            mCodecSwitching = true;//当前已经播放着新编码器
            // The switch is already done, so no deferred target remains.
            mFormatToSwitch = null;
        } else {//切换回来时不保留之前的剪辑片段
            // Same MIME: no switch is needed, only a possible cache for the segment after.
            if (switchToMime.equals(currentMime)) {
                if (!switchToMime.equals(nextMime) && mFormatNext != null) {
                    initCachedCodecAsync();
                }
                return;
            }
            // Returning to the decoder that is also the next one, so no next format is kept for
            // caching.
            if (switchToMime.equals(nextMime)) {//直接换到上一个编码器
                mFormatNext = null;
            }
            mFormatToSwitch = formatToSwitch;
        }
    }

    ///内部方法，可以忽略
    private void restartCurCodec(MediaFormat currentFormat) {
        // Gives the current decoder a fresh surface. The map entry is reset to it, then the
        // decoder is stopped, reconfigured and restarted. The stop comes first because a
        // MediaCodec accepts configure only after stop.
        InputSurface inputSurface = new InputSurface();
        inputSurface.setup();
        inputSurface.getSurfaceTexture().setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {

            }
        });
        mInputSurfaces.get(mCurrInputCodecKey).reset(inputSurface);
        mCodecs.get(mCurrInputCodecKey).stop();
        configureCodec(mCodecs.get(mCurrInputCodecKey), currentFormat, inputSurface, null, 0);
        mCodecs.get(mCurrInputCodecKey).start();
        if (mOwnerInputSurface != null)
            mOwnerInputSurface.reset(mInputSurfaces.get(mCurrInputCodecKey));
    }

    //外部方法，切换编码器
    public void switchCodecIfNeed(boolean needSwitch) {
        String nextMime = null;
        String currMime = mCurrOutputCodecKey;
        // Acts only when a deferred target exists or a switch was flagged, and only once
        // initCodecs has set the extractor.
        if ((mFormatToSwitch != null || needSwitch) && mExtractorCompositor != null) {
            if (mFormatToSwitch != null) {//要切换到的新格式
                nextMime = mFormatToSwitch.getString(MediaFormat.KEY_MIME);
            } else {
                if (mExtractorCompositor.getFormat(mExtractorCompositor.getCurrentKey()) == null)
                    return;
                nextMime = mExtractorCompositor.getFormat(mExtractorCompositor.getCurrentKey()).getString(MediaFormat.KEY_MIME);
            }
            // Without the flag, only the input key moves; output keeps draining the old decoder.
            if (!needSwitch) {
                mCurrInputCodecKey = nextMime;//切换到新的编码器
                return;
            }
            // Output catches up with input before the decoder for nextMime is chosen.
            mCurrOutputCodecKey = mCurrInputCodecKey;
            // For a different MIME with caching on, a ready cached decoder replaces the map entry.
            // If none is ready, the existing decoder for nextMime is used as it is. Then a cache
            // for the following segment is started.
            if (!currMime.equals(nextMime) && !mDisableCacheCodec) {
                switchCachedCodec(nextMime);
                if (mFormatToSwitch != null || mFormatNext != null) {
                    initCachedCodecAsync();
                }
            } else {
                // Same MIME, or caching off: the decoder is rebuilt or restarted with the current
                // segment's format, so it starts from a clean state.
                MediaFormat newFmt = mExtractorCompositor.getFormat(mExtractorCompositor.getCurrentKey());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    reInitCodec(null, null, newFmt, true);
                } else {
                    restartCurCodec(newFmt);
                }
            }
            if (getTextureSwitchListener() != null && mInputSurfaces != null)
                mTextureSwitchListener.onTextureSwitched(mInputSurfaces.get(nextMime));
            else
                mOwnerInputSurface.reset(mInputSurfaces.get(nextMime));
            mFormatToSwitch = null;
            // Cleared again by dequeueOutputBuffer once a new nonzero timestamp arrives.
            mCodecSwitching = true;//当前处于切换编码器状态
        }
    }

    ///内部方法，可以忽略
    private boolean switchCachedCodec(String newKey) {
        // mReady is set by the worker thread only after configure and start, so a decoder still
        // being prepared is never swapped in.
        if (mCachedCodecRunnable == null || !mCachedCodecRunnable.mReady || mCachedCodecRunnable.mInputSurface == null)
            return false;
        // The old map surface is reset to the cached one. The old decoder is stopped, or reset if
        // stop throws, then released. The cached decoder takes its map slot.
        mInputSurfaces.get(newKey).reset(mCachedCodecRunnable.mInputSurface);
        try {
            mCodecs.get(newKey).stop();
        } catch (Exception e) {
            mCodecs.get(newKey).reset();//重置所有状态
            Logger2.info("MediaCodecWrapperCompositor", "MediaCodecWrapperCompositor switchCachedCodec newKey " + newKey + " stop crash ");
        }
        mCodecs.get(newKey).release();//释放编码器所用资源
        mCodecs.put(newKey, mCachedCodecRunnable.mCodec);
        mCachedCodecRunnable.mInputSurface = null;
        mCachedCodecRunnable.mCodec = null;
        mCachedCodecRunnable.mFormat = null;
        mCachedCodecRunnable = null;
        return true;
    }

    ///内部方法，可以忽略
    private void initCachedCodecAsync() {
        if (mDisableCacheCodec)
            return;
        // The cache is built for the format of the extractor's next key, not of mFormatNext.
        String nextKey = mExtractorCompositor.getNextKey();
        reInitCodecAsync(mExtractorCompositor.getFormat(nextKey));
    }

    public void initCodecs(MediaExtractorCompositor extractor) throws IllegalStateException, IOException {
        if (extractor == null) {
            return;
        }
        // Keeps the extractor for the later switch lookups and creates, configures and starts one
        // decoder per distinct MIME among its formats.
        ArrayList<MediaFormat> formats = extractor.getFormats();
        mExtractorCompositor = extractor;
        for (MediaFormat format : formats) {
            insertCodecWithInputSurface(format);
        }
    }

    ///内部方法，可以忽略
    private void reInitCodecAsync(MediaFormat format) {
        // Only one pending cached decoder at a time, and none for a null format.
        if (mCachedCodecRunnable != null && mCachedCodecRunnable.mCodec != null) {
            return;
        }
        if (format == null) {
            return;
        }

        // The constructor creates the decoder on the calling thread; configure and start run on
        // the new thread.
        mCachedCodecRunnable = new ReInitCodecRunnable(format);
        new Thread(mCachedCodecRunnable).start();
    }

    ///内部方法，可以忽略
    private void reInitCodec(ICodec codec, InputSurface inputSurface, MediaFormat currentFormat, boolean force) {
        if (currentFormat == null)
            return;
        // A new surface is made unless one is passed without force.
        if (inputSurface == null || force) {
            inputSurface = new InputSurface();
        }
        inputSurface.setup();
        inputSurface.getSurfaceTexture().setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {

            }
        });
        String newMime = currentFormat.getString(MediaFormat.KEY_MIME);
        // When no codec is passed, the map decoder for the format's MIME is stopped, released and
        // replaced by a new one. Its map surface is first reset to the new surface.
        if ((codec == null || force) && codec == null) {
            try {
                mInputSurfaces.get(newMime).reset(inputSurface);
                mCodecs.get(newMime).stop();
                mCodecs.get(newMime).release();
                codec = DecoderFactory.createDecoderByType(newMime, mCodecType);
                mCodecs.put(newMime, codec);
            } catch (IOException ex) {
                // Removing the key makes isValidate fail for this MIME afterwards.
                mCodecs.remove(newMime);
                return;
            }
        }
        configureCodec(codec, currentFormat, inputSurface, null, 0);
        codec.start();
    }

    /**
     * Holds a decoder and a surface prepared for the next segment until switchCachedCodec takes
     * them.
     */
    class ReInitCodecRunnable implements Runnable {
        String mUrl;
        ICodec mCodec;
        MediaFormat mFormat;
        InputSurface mInputSurface;
        /**
         * Written by the worker thread and read on the switching thread, hence volatile.
         */
        volatile boolean mReady;

        public ReInitCodecRunnable(MediaFormat format) {
            mFormat = format;
            mInputSurface = new InputSurface();
            String newMime = mFormat.getString(MediaFormat.KEY_MIME);
            mUrl = mExtractorCompositor.getNextKey();
            try {
                mCodec = DecoderFactory.createDecoderByType(newMime, mCodecType);
            } catch (IOException e) {
                Logger2.error("MediaCodecWrapperCompositor", "MediaCodecWrapperCompositor ReInitCodecRunnable error mCurrInputCodecKey: message " + e.getMessage());
            }
        }

        @Override
        public void run() {
            // If the factory failed, mReady stays false, so the cache is never swapped in.
            if (mCodec == null)
                return;
            // With force false and a codec passed, only this codec and surface are configured and
            // started; the map is untouched.
            reInitCodec(mCodec, mInputSurface, mFormat, false);
            mReady = true;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public String getName() {
        if (!isValidate())
            return null;
        return mCodecs.get(mCurrInputCodecKey).getName();
    }

    @Override
    public void reset() {
        if (!isValidate()) {
            return;
        }
        mCodecs.get(mCurrInputCodecKey).reset();
    }

    public boolean isMediaCodecWrapper() {
        if (isValidate()) {
            // Checks the first value in insertion order, which is the first decoder inserted.
            if (mCodecs != null && mCodecs.values().toArray()[0] != null) {
                return mCodecs.values().toArray()[0] instanceof MediaCodecWrapper;
            }
        }
        return false;
    }

}

/*
 * Gives one index-based way to reach a codec's input and output buffers. When the codec is, or
 * composes, a MediaCodecWrapper and the device is below Lollipop, both arrays are fetched once at
 * construction and later lookups index into them; otherwise each lookup is forwarded to the codec.
 */
package com.zalsaza.svplayer;

import android.annotation.TargetApi;
import android.os.Build;

import java.nio.ByteBuffer;

@TargetApi(16)
public class CodecBufferCompatWrapper {
    final ICodec mCodec;
    final ByteBuffer[] mInputBuffers;
    final ByteBuffer[] mOutputBuffers;

    public CodecBufferCompatWrapper(ICodec mediaCodec) {
        this.mCodec = mediaCodec;
        // Before API 21, MediaCodec buffers are only reachable through the cached buffer arrays
        if ((this.mCodec instanceof MediaCodecWrapper ||
                (this.mCodec instanceof MediaCodecWrapperCompositor && ((MediaCodecWrapperCompositor)this.mCodec).isMediaCodecWrapper())) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The arrays are read once here, so the getters return whatever these cached arrays
            // hold.
            this.mInputBuffers = mediaCodec.getInputBuffers();
            this.mOutputBuffers = mediaCodec.getOutputBuffers();
            return;
        }
        // Both arrays stay null on this path; the getters repeat the same condition, so they never
        // index a null array.
        this.mOutputBuffers = null;
        this.mInputBuffers = null;
    }

    public ByteBuffer getInputBuffer(int index) {
        if ((this.mCodec instanceof MediaCodecWrapper ||
                (this.mCodec instanceof MediaCodecWrapperCompositor && ((MediaCodecWrapperCompositor)this.mCodec).isMediaCodecWrapper())) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // An index outside the cached array throws ArrayIndexOutOfBoundsException.
            return this.mInputBuffers[index];
        }
        return this.mCodec.getInputBuffer(index);
    }

    public ByteBuffer getOutputBuffer(int index) {
        if ((this.mCodec instanceof MediaCodecWrapper ||
                (this.mCodec instanceof MediaCodecWrapperCompositor && ((MediaCodecWrapperCompositor)this.mCodec).isMediaCodecWrapper())) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return this.mOutputBuffers[index];
        }
        return this.mCodec.getOutputBuffer(index);
    }
}

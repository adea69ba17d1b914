package com.zalsaza.svplayer;

import java.io.IOException;

/**
 * Makes the decoder for a mime type. Every codec type decodes through Android's MediaCodec here.
 */
public class DecoderFactory {
    /**
     * type is not consulted; video and audio both get a MediaCodec decoder.
     */
    public static ICodec createDecoderByType(String mime, MediaDecoder.CodecType type) throws IOException {
        return new MediaCodecWrapper(mime);
    }
}

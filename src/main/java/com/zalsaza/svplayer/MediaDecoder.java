package com.zalsaza.svplayer;

/**
 * The player's decoders; the kind of track a decoder reads.
 */
public class MediaDecoder {
    /**
     * Passed to DecoderFactory, which makes the same kind of decoder for both values.
     */
    public enum CodecType {VIDEO, AUDIO}
}

/*
 * Checks how the compositor joins several extractors into one stream. Clips are keyed by file
 * name, and a time range is clamped to its clip. The track duration is the sum of the clip
 * durations, reading moves on to the next clip when one ends, and a seek maps a timeline time into
 * the right clip. A second test feeds the joined samples through a Robolectric codec via the codec
 * compositor. In each clip the whole byte array forms one sample, as the 2-byte and 3-byte reads
 * show.
 */
package com.zalsaza.svplayer;

import static org.junit.Assert.*;

import android.media.MediaCodec;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;

/** The player reads several local clips as one stream: one timeline, clip after clip, seeks across them. */
@RunWith(RobolectricTestRunner.class)
public class MediaExtractorCompositorTest {
    private MediaExtractor clip(String path, long durationUs, byte[] samples) throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        format.setFloat("mpx-dar", 64f / 48);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, samples);
        MediaExtractor extractor = new MediaExtractor(3);
        extractor.setDataSource(path);
        return extractor;
    }

    /**
     * Builds a compositor with a 5 s clip a followed by a 3 s clip b, starting at a.
     */
    private MediaExtractorCompositor twoClips(String dir) throws Exception {
        MediaExtractorCompositor video = new MediaExtractorCompositor(0);
        video.addCompositorExtractor(dir + "/a.mp4", clip(dir + "/a.mp4", 5_000_000, new byte[]{1, 1}));
        video.addCompositorExtractor(dir + "/b.mp4", clip(dir + "/b.mp4", 3_000_000, new byte[]{2, 2, 2}));
        video.makeCurrent(dir + "/a.mp4");
        return video;
    }

    @Test
    public void clipsPlayOneAfterAnotherOnOneTimeline() throws Exception {
        MediaExtractorCompositor video = twoClips("/sd");
        // Keys are the file name with its leading slash, as getCurrentKey shows, so this second
        // a.mp4 collides with the first and is not added.
        video.addCompositorExtractor("/other/a.mp4", clip("/other/a.mp4", 1_000_000, new byte[]{3}));
        assertEquals(2, video.getCompositorSize()); // the same file name is added once
        TimeRange tooLong = new TimeRange();
        tooLong.mEndDts = 9_000_000;
        assertTrue(video.setTimeRange("/sd/b.mp4", tooLong));
        assertEquals(3_000_000, video.getTimeRange("/sd/b.mp4").mEndDts); // clamped to the clip

        video.selectTrack(0);
        // 5_000_000 + 3_000_000: the format reports the length of the whole joined timeline.
        assertEquals(8_000_000, video.getTrackFormat(0).getLong(MediaFormat.KEY_DURATION));
        ByteBuffer buffer = ByteBuffer.allocate(4);
        assertEquals(2, video.readSampleData(buffer, 0));
        assertEquals(1, buffer.get(0));
        video.advance();
        buffer.clear();
        assertEquals(3, video.readSampleData(buffer, 0)); // a is done: reading goes on in b
        assertEquals(2, buffer.get(0));
        assertEquals("/b.mp4", video.getCurrentKey());
        assertEquals("/a.mp4", video.getLastKey());
        assertNull(video.getNextKey());

        MediaExtractorCompositor seeking = twoClips("/dcim");
        seeking.seekTo(6_000_000, 0); // 1 s into b
        assertEquals("/b.mp4", seeking.getCurrentKey());
        assertEquals(5_000_000, seeking.getSampleTime()); // b starts after the 5 s of a
        assertEquals(0, seeking.videoChangedType());
        assertEquals(-1, seeking.videoChangedType()); // reported once
    }

    @Test
    public void clipSamplesDecodeThroughAndroidsCodecIntoTheSurface() throws Exception {
        // Registers an avc decoder with 8-byte input and output buffers whose codec copies each
        // input into the output, so the output can be compared with the sample.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(8, 8, (in, out) -> out.put(in)));
        MediaExtractorCompositor clips = twoClips("/movies");
        clips.selectTrack(0);
        MediaCodecWrapperCompositor decoder = new MediaCodecWrapperCompositor();
        decoder.initCodecs(clips); // one decoder per mime, each with its input surface, started
        // Both clips are video/avc, so a single decoder serves them.
        assertEquals(1, decoder.codecCount());
        decoder.makeCurrent("video/avc");
        int in = decoder.dequeueInputBuffer(0);
        // Reads a's only sample, 2 bytes, straight into the codec's input buffer.
        int size = clips.readSampleData(decoder.getInputBuffer(in), 0);
        decoder.queueInputBuffer(in, 0, size, clips.getSampleTime(), 0);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int out = decoder.dequeueOutputBuffer(info, 0);
        // A negative index means no output yet; up to three more polls give the codec time to
        // produce it.
        for (int i = 0; out < 0 && i < 3; i++) out = decoder.dequeueOutputBuffer(info, 0);
        assertEquals(2, info.size);
        assertEquals(1, decoder.getOutputBuffer(out).get(0));
        decoder.releaseOutputBuffer(out, true);
    }
}

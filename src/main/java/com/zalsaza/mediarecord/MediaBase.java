/*
 * Splits a command string into arguments and accepts only the flags a stream-copied trim needs. It
 * then passes the range to copyRange, which remuxes the chosen tracks into an MP4. A listener, if
 * set, gets progress per written sample, onEnd on success, and onError with ERROR_UNSUPPORTED or
 * ERROR_IO on failure; every failure also makes executeCmd return false. cancel() ends the copy at
 * the next sample, and each executeCmd clears that flag first.
 */
package com.zalsaza.mediarecord;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.zalsaza.api.process.IMediaListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an ffmpeg-style media command. The native ffmpeg engine is not part of the build; commands
 * that cut a time range with stream copy ("-ss S -t D -i in [-vn|-an] [-c copy] out") are done here
 * with Android's MediaExtractor and MediaMuxer. Commands that need re-encoding or filters are
 * reported through onError.
 */
public class MediaBase {
    /**
     * The code for an argument this class cannot handle, or a missing input or output.
     */
    public static final int ERROR_UNSUPPORTED = 1;
    /**
     * The code for read, write or format failures, and also for cancellation.
     */
    public static final int ERROR_IO = 2;

    private IMediaListener mediaListener;
    /**
     * Volatile, so a cancel() from another thread is seen by the copy loop.
     */
    private volatile boolean cancelled;

    public void setMediaListener(IMediaListener listener) {
        this.mediaListener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Only drops the listener, so later events go unreported; it does not stop a running copy.
     */
    public void release() {
        mediaListener = null;
    }

    /** Runs the command on the calling thread; returns true when it ended well. */
    public boolean executeCmd(String cmd) {
        // Cleared first, so a cancel() made before this call does not abort the new run.
        cancelled = false;
        List<String> args = new ArrayList<>();
        // Splits on whitespace but keeps double- or single-quoted text as one argument without its
        // quotes, so "my clip.mp4" stays one path.
        Matcher m = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)").matcher(cmd);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        }
        double start = 0, duration = -1;
        String input = null, output = null;
        boolean noVideo = false, noAudio = false;
        // A leading ffmpeg word is skipped, and the flags may come in any order.
        for (int i = !args.isEmpty() && args.get(0).equals("ffmpeg") ? 1 : 0; i < args.size(); i++) {
            String a = args.get(i);
            if (a.equals("-y") || a.equals("-accurate_seek")) {
                continue;
            } else if (a.equals("-vn")) {
                noVideo = true;
            } else if (a.equals("-an")) {
                noAudio = true;
            } else if (a.equals("-ss") && i + 1 < args.size()) {
                // Times take plain seconds or colon forms, for example 90, 1:30 or 00:01:30.5.
                start = parseTime(args.get(++i));
            } else if (a.equals("-t") && i + 1 < args.size()) {
                duration = parseTime(args.get(++i));
            } else if (a.equals("-i") && input == null && i + 1 < args.size()) {
                input = args.get(++i);
            } else if ((a.equals("-c") || a.equals("-codec")) && i + 1 < args.size() && args.get(i + 1).equals("copy")) {
                i++;
            } else if (!a.startsWith("-") && i == args.size() - 1) {
                output = a;
            } else {
                return fail(ERROR_UNSUPPORTED, "unsupported argument " + a);
            }
        }
        if (input == null || output == null) {
            return fail(ERROR_UNSUPPORTED, "input or output missing");
        }
        // Seconds become microseconds, so -ss 1.5 gives 1500000. Without -t the range runs to the
        // end of the input.
        return copyRange(input, output, (long) (start * 1000000), duration < 0 ? Long.MAX_VALUE : (long) (duration * 1000000), noVideo, noAudio);
    }

    private boolean copyRange(String input, String output, long startUs, long durationUs, boolean noVideo, boolean noAudio) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(input);
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each input track to its muxer track, with -1 for tracks dropped by -vn or -an.
            int[] outTracks = new int[extractor.getTrackCount()];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE that any kept track
            // declares.
            int bufferSize = 1024 * 1024;
            for (int t = 0; t < outTracks.length; t++) {
                MediaFormat format = extractor.getTrackFormat(t);
                String mime = format.getString(MediaFormat.KEY_MIME);
                outTracks[t] = -1;
                if ((noVideo && mime.startsWith("video/")) || (noAudio && mime.startsWith("audio/"))) {
                    continue;
                }
                extractor.selectTrack(t);
                outTracks[t] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // All tracks are added before start, as MediaMuxer requires.
            muxer.start();
            // Seeking to the previous sync sample makes the cut begin on a keyframe, so the output
            // may start a little before startUs.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // An open-ended range stays at Long.MAX_VALUE instead of adding to it, which would
            // overflow.
            long endUs = durationUs == Long.MAX_VALUE ? Long.MAX_VALUE : startUs + durationUs;
            long baseUs = -1; // the output starts at the sync sample at or before the start
            while (!cancelled) {
                int size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                // A negative size marks the end of the input; a sample past endUs ends the copy.
                if (size < 0 || timeUs > endUs) {
                    break;
                }
                // Skipped tracks map to -1 and are not written.
                int track = outTracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    // The first written sample becomes time zero; a keyframe at 4.8 s with -ss 5
                    // yields output times from 0.
                    baseUs = baseUs < 0 ? timeUs : baseUs;
                    // Math.max turns a later sample timed before the first one into 0 rather than
                    // a negative time.
                    info.set(0, size, Math.max(0, timeUs - baseUs), extractor.getSampleFlags());
                    muxer.writeSampleData(track, buffer, info);
                    if (mediaListener != null && endUs != Long.MAX_VALUE) {
                        // Progress is the source time past startUs over the duration, clamped to
                        // at most 1. With -ss 5 -t 10, a sample at 10 s reports 0.5. Open-ended
                        // ranges report no progress.
                        mediaListener.onProgress(Math.min(1f, Math.max(0, timeUs - startUs) / (float) durationUs));
                    }
                }
                extractor.advance();
            }
            // stop() finalises the file; after a cancel, the partial output is still finalised and
            // left on disk.
            muxer.stop();
        } catch (Exception e) {
            return fail(ERROR_IO, String.valueOf(e.getMessage()));
        } finally {
            // Both are released on every path, including after an exception.
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
        // Checked after cleanup, so a cancelled run reports onError and never onEnd.
        if (cancelled) {
            return fail(ERROR_IO, "cancelled");
        }
        if (mediaListener != null) {
            mediaListener.onEnd();
        }
        return true;
    }

    private static double parseTime(String s) {
        double total = 0;
        for (String part : s.split(":")) {
            // Each colon part multiplies the total so far by 60, so 1:02:03.5 gives
            // (1*60+2)*60+3.5 = 3723.5 seconds. A malformed part throws NumberFormatException out
            // of executeCmd.
            total = total * 60 + Double.parseDouble(part);
        }
        return total;
    }

    /**
     * Notifies the listener if one is set and always returns false, so callers can return its
     * result directly.
     */
    private boolean fail(int code, String msg) {
        if (mediaListener != null) {
            mediaListener.onError(code, msg);
        }
        return false;
    }
}

/*
 * Checks the URI source end to end, starting with its video extractor playing the local file. When
 * a transition parameter that lists clips is added to the session, the extractor gains those
 * clips. When a compositor filter on that node processes a sample, the source reports the clip
 * count and reading flows from the first clip into the second. The settings pass through marshall
 * and unmarshall, so the parameter reaches the session in the form a saved config carries.
 */
package com.zalsaza.svplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import com.zalsaza.gpuimagefilter.filter.FilterCenter;
import com.zalsaza.gpuimagefilter.filter.FilterSession;
import com.zalsaza.gpuimagefilter.filter.SourceCompositorFilter;
import com.zalsaza.gpuimagefilter.param.TransitionFilterParameter;
import com.zalsaza.ymrmodel.YYMediaSample;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;

/** A local file plays through the compositor source; the clips that the source settings list join it, with their transitions. */
@RunWith(RobolectricTestRunner.class)
public class UriSourceCompositorTest {
    /**
     * Only registers the track with the extractor shadow; the source opens the path itself.
     */
    private static void clip(String path, long durationUs, byte[] samples) {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, samples);
    }

    @Test
    public void localFilePlaysAndListedClipsJoinIt() throws Exception {
        clip("/sd/a.mp4", 5_000_000, new byte[]{1, 1});
        clip("/sd/b.mp4", 3_000_000, new byte[]{2, 2, 2});
        FilterSession session = FilterCenter.getInstance().createFilterSession();
        // The session's filter id ties the source to this session, whose filters then supply its
        // clip list.
        UriSourceCompositor source = new UriSourceCompositor(RuntimeEnvironment.getApplication(), Uri.parse("/sd/a.mp4"), session.getFilterId());
        // This extractor is a compositor, which the cast further down relies on; before any clips
        // are listed, its samples come from a.mp4.
        MediaExtractor video = source.getVideoExtractor();
        video.selectTrack(0);
        ByteBuffer buffer = ByteBuffer.allocate(4);
        assertEquals(2, video.readSampleData(buffer, 0));
        assertEquals(1, buffer.get(0));

        // the caller's settings, as the filter config carries them
        TransitionFilterParameter settings = new TransitionFilterParameter();
        // Lists a, which is already playing, and b, with one transition named fade whose duration
        // is 500.
        settings.compositorSourceJson = "{\"videos\":[{\"path\":\"/sd/a.mp4\"},{\"path\":\"/sd/b.mp4\"}],"
                + "\"transitions\":[{\"name\":\"fade\",\"duration\":500}]}";
        JSONObject config = new JSONObject();
        settings.marshall(config);
        TransitionFilterParameter param = new TransitionFilterParameter();
        param.unmarshall(config);
        assertEquals("fade", param.transitions.get(0).name);
        int node = session.addParameter(23, "source", 1);
        session.addFilter(node, param);
        // Runs the work that addFilter posted, after which the video extractor holds both clips.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((MediaExtractorCompositor) video).getCompositorSize());
        assertEquals(-1, source.getCompositorSize()); // no filter has asked for the clip list yet

        // the compositor filter connects to the source and hands it the clip list
        SourceCompositorFilter filter = new SourceCompositorFilter();
        filter.setFilterInfo(FilterCenter.getInstance().getFilterNode(node, session.getFilterId()));
        // An empty sample is enough to make the filter hand its clip list to the source.
        filter.processMediaSample(new YYMediaSample(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, source.getCompositorSize());
        video.advance();
        buffer.clear();
        assertEquals(3, video.readSampleData(buffer, 0)); // a is done: b plays on
        assertEquals(2, buffer.get(0));
        // The track format now covers both clips: 5 s plus 3 s.
        assertEquals(8_000_000, video.getTrackFormat(0).getLong(MediaFormat.KEY_DURATION));
    }
}

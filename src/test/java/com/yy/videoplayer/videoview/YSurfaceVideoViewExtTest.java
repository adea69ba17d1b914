package com.yy.videoplayer.videoview;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.yy.videoplayer.decoder.VideoDecoderCenterExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stream linked to the player's view gets the view's surface; unlinked, the view lets it go. */
@RunWith(RobolectricTestRunner.class)
public class YSurfaceVideoViewExtTest {
    @Test
    public void linkedStreamRendersIntoTheViewsSurface() {
        YSurfaceVideoViewExt view = new YSurfaceVideoViewExt(RuntimeEnvironment.getApplication());
        assertNull(view.getVideoScreenshot()); // no stream yet
        view.linkToStream(1, 9);
        // Surface creation and sizing come after linking. From here on, the screenshot takes the
        // 320x240 size.
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, 320, 240);
        Bitmap frame = view.getVideoScreenshot(); // the stream's decoder draws at the view's size
        assertEquals(320, frame.getWidth());
        assertEquals(240, frame.getHeight());
        assertNotNull(view.getVideoViewInfo(9));

        view.unLinkFromStream();
        assertNull(view.getVideoScreenshot());
        // Unlinking also drops the decoder registered for stream 9, not only the view's surface.
        assertNull(VideoDecoderCenterExt.getDecoderStaff(9));
    }
}

/*
 * Tests VideoCropActivity as opened through CropLauncher. The main test writes a 3000-byte file
 * and registers it with the shadow MediaExtractor as a 640x360 AVC track and with the shadow
 * MediaMetadataRetriever as a 20000 ms clip. It steps the activity through its lifecycle, waits
 * for the slider text and the player layout, presses OK, and expects RESULT_OK, the output path
 * and a 3000-byte output. The second test expects a missing input to close the screen with the
 * not-found toast.
 */
package com.duowan.bi.videocropper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.bi.videocropper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoCropActivityTest {

    /** Opens the crop screen the way the post screen does, through CropLauncher from a fragment. */
    private Intent launch(String input, String output) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // Source type 0, start 0, a 640x360 size, a 1 to 15 second range, crop mode 0 and request
        // code 1012 reach the crop screen through the intent.
        CropLauncher.createBuilder(fragment).setSourceType(0).setInputPath(input).setOutputPath(output)
                .setStartTimeMs(0L).setVideoSize(640, 360).setMinDurationMs(1000L).setMaxDurationMs(15000L)
                .setCropMode(0).setRequestCode(1012).start();
        // The launch goes out as a start-for-result from the fragment, so it is read from the
        // host's started-for-result record.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(VideoCropActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // Polls up to 300 times, each advancing the main looper by 20 ms and sleeping 10 ms, and
        // stops once done returns true. It never fails by itself.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void cropsTheChosenRangeAndReturnsTheFile() throws Exception {
        File dir = Robolectric.buildActivity(Activity.class).get().getApplication().getFilesDir();
        final File in = new File(dir, "in.mp4");
        byte[] samples = new byte[3000];
        // Each byte is its index cast to byte, giving a non-empty sample of known length.
        for (int i = 0; i < samples.length; i++) samples[i] = (byte) i;
        try (FileOutputStream os = new FileOutputStream(in)) { os.write(samples); }
        // The samples become one video track for the input's data source, so an extractor opened
        // on that path reads them.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(in.getPath()), MediaFormat.createVideoFormat("video/avc", 640, 360), samples);
        // File descriptors are mapped back to the input path, so sources opened by descriptor
        // resolve to the same track and metadata.
        DataSource.setFileDescriptorTransform((fd, offset) -> in.getPath());
        // Keys are held as strings and parsed back to ints below: width 640, height 360, rotation
        // 0, duration 20000 ms and bitrate 800000.
        String[][] meta = {{"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640"}, {"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360"},
                {"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0"}, {"" + MediaMetadataRetriever.METADATA_KEY_DURATION, "20000"},
                {"" + MediaMetadataRetriever.METADATA_KEY_BITRATE, "800000"}};
        for (String[] m : meta) ShadowMediaMetadataRetriever.addMetadata(in.getPath(), Integer.parseInt(m[0]), m[1]);
        // Registers 100000 total, free and available blocks for the files directory, where the
        // output is written.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        String out = new File(dir, "crop/out.mp4").getPath();

        // laid out first, as on a device, then resumed: resuming loads the video's metadata
        org.robolectric.android.controller.ActivityController<VideoCropActivity> c =
                Robolectric.buildActivity(VideoCropActivity.class, launch(in.getPath(), out)).create().start().postCreate(null).visible();
        // The controller is kept so that resume can be called after 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        final VideoCropActivity crop = c.resume().get();
        final android.widget.TextView time = crop.findViewById(R.id.slider_time);
        idleUntil(() -> time.getText().length() > 0);
        // A 20000 ms clip with a 15000 ms maximum gives the expected 15-second selection, which is
        // the clip length capped at the maximum.
        assertEquals(crop.getString(R.string.video_crop_ex_had_select) + "15" + crop.getString(R.string.video_crop_ex_second), time.getText().toString());
        // Waits until the player view has a width before confirming.
        idleUntil(() -> crop.findViewById(R.id.video_player).getWidth() > 0);
        crop.findViewById(R.id.trim_ok_tv).performClick();
        idleUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(out, shadowOf(crop).getResultIntent().getStringExtra("OUTPUT_VIDEO_PATH"));
        // The output is expected to hold all 3000 sample bytes of the single track.
        assertEquals(samples.length, new File(out).length());
    }

    @Test
    public void missingVideoClosesTheScreen() {
        // /no/such.mp4 has no file and no registered metadata, and setup alone is expected to
        // finish the screen.
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, launch("/no/such.mp4", "/tmp/x.mp4")).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(crop.getString(R.string.video_crop_ex_video_no_find, "/no/such.mp4"), ShadowToast.getTextOfLatestToast());
    }
}

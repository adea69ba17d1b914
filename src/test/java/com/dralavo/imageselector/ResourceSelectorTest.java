/*
 * Runs the image selector against a fake media store. MediaProvider, registered under the media
 * authority, lists two images and one video backed by real files in the cache directory. open
 * writes those files, launches the selector from a fragment and waits until its grid shows the
 * expected number of rows. Tests then tap grid cells and check masks, pick numbers, the returned
 * result and loader rescans. The static files are set again by each open and read by every query,
 * so open must run before the provider is queried.
 */
package com.dralavo.imageselector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.imageselector.adapter.ResourceAdapter;
import com.dralavo.imageselector.filter.FileLengthSelectableFilter;
import com.dralavo.imageselector.filter.SelectableFilter;
import com.dralavo.imageselector.filter.TotalFileLengthSelectableFilter;
import com.dralavo.imageselector.loader.LocalResource;
import com.dralavo.imageselector.utils.IStatisticsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceSelectorTest {
    /**
     * Set by open and read by MediaProvider on each query.
     */
    static File small, big, video;

    /**
     * Loads no images, so no bitmaps are decoded.
     */
    public static class Loader implements ImageLoader {
        @Override
        public void displayImage(Context c, String path, ImageView v, int... w) {
        }
    }

    /** the device's media store: two images, 10 and 200 bytes, and a one-second video */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] proj, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{Media.DATA, Media.DATE_TAKEN, Media.SIZE, Media.MIME_TYPE, Media.WIDTH, Media.HEIGHT, Video.Media.DURATION});
            // Image queries get both pictures, the small one with the later date taken (2 against
            // 1); any other uri gets the single video, 1000 ms long.
            if (uri.toString().contains("images")) {
                c.addRow(new Object[]{small.getPath(), 2L, 10L, "image/png", 1, 1, 0L});
                c.addRow(new Object[]{big.getPath(), 1L, 200L, "image/png", 1, 1, 0L});
            } else {
                c.addRow(new Object[]{video.getPath(), 3L, 50L, "video/mp4", 1, 1, 1000L});
            }
            return c;
        }
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static File file(String name, int len) throws Exception {
        // Writes len zero bytes, so the file's length equals len.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[len]);
        }
        return f;
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // At most 300 rounds of 10 ms, about three seconds; it returns without failing, so the
        // caller's assertion reports a timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** the selector of the given type launched from a fragment, once its grid lists {@code items} rows, laid out */
    static ResourceSelectorActivity open(int type, IStatisticsListener listener, int items, SelectableFilter... filters) throws Exception {
        small = file("a.png", 10);
        big = file("b.png", 200);
        video = file("c.mp4", 50);
        // Serves the media store's queries for this test.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // Multi-select of up to 6, nothing preselected, request code 1010.
        ResourceSelectorAPI.builderFor(fragment).loaderClass(Loader.class).selectType(type).multiSelect(true)
                .maxCount(6).selectedList(null).requestCode(1010).filters(filters)
                .statisticsListener(listener).launch();

        // launch only starts an intent from the host; the selector is built from that intent.
        ResourceSelectorActivity selector = Robolectric.buildActivity(ResourceSelectorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView grid = selector.findViewById(R.id.rs_resource_list);
        // Waits for at least items rows, then asserts the exact count, so extra rows fail.
        waitFor(() -> grid.getAdapter().getItemCount() >= items);
        assertEquals(items, grid.getAdapter().getItemCount());
        // A manual measure and layout creates the view holders that the tests look up by position.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        return selector;
    }

    @Test
    public void picksImagesWithinTheSizeLimitAndReturnsThem() throws Exception {
        List<String> events = new ArrayList<>();
        // Type 1 lists the two images, and picks may add up to at most 100 bytes.
        ResourceSelectorActivity selector = open(1, (c, key) -> events.add(key), 2, new TotalFileLengthSelectableFilter(100));
        RecyclerView grid = selector.findViewById(R.id.rs_resource_list);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick(); // over the 100-byte total
        selector.findViewById(R.id.rs_confirm_btn).performClick();

        assertTrue(selector.isFinishing());
        ArrayList<LocalResource> picked = ResourceSelectorAPI.parseResult(shadowOf(selector).getResultCode(),
                shadowOf(selector).getResultIntent());
        // Only the 10-byte image was kept; the 200-byte pick was refused by the total limit.
        assertEquals(1, picked.size());
        assertEquals(small.getPath(), picked.get(0).path);
        assertEquals(IStatisticsListener.STATISTICS_KEY_BTN_CONFIRM, events.get(0));
        // A cancelled result with no intent parses to null.
        assertNull(ResourceSelectorAPI.parseResult(Activity.RESULT_CANCELED, null));
    }

    @Test
    public void anImageOverTheFileSizeLimitStaysMaskedBeforeAndAfterAPick() throws Exception {
        // Each file must be 1 to 100 bytes: the 10-byte image passes and the 200-byte one is
        // masked.
        RecyclerView grid = open(1, (c, key) -> { }, 2, new FileLengthSelectableFilter(1, 100)).findViewById(R.id.rs_resource_list);

        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_mask).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo_mask).getVisibility());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking another image does not clear the mask on the oversized one.
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo_mask).getVisibility());
    }

    @Test
    public void aPickScrolledJustOutOfViewShowsItsNewNumberWhenItComesBack() throws Exception {
        RecyclerView grid = open(1, (c, key) -> { }, 2).findViewById(R.id.rs_resource_list);
        List<LocalResource> many = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Sixty fake 10-byte images with distinct paths, enough rows that scrolling moves some
            // off screen.
            many.add(new LocalResource(1, small.getPath() + i, 10, i, 0, "image/png"));
        }
        ((ResourceAdapter) grid.getAdapter()).setResources(many);
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(5).itemView.performClick(); // picked first: "1"
        grid.findViewHolderForAdapterPosition(0).itemView.performClick(); // picked second: "2"
        grid.scrollBy(0, 100); // the first row leaves the screen for the view cache
        grid.findViewHolderForAdapterPosition(5).itemView.performClick(); // the first pick dropped
        grid.scrollBy(0, -100);

        TextView check = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_check);
        // Dropping the first pick renumbers the remaining one from 2 to 1, and the cached holder
        // must show that once it is back on screen.
        assertEquals("1", check.getText().toString());
    }

    @Test
    public void aVideoRescanKeepsOneCopyOfTheVideoInTheMergedFolder() throws Exception {
        // Type 3 lists all three media rows.
        ResourceSelectorActivity selector = open(3, (c, key) -> { }, 3);
        RecyclerView grid = selector.findViewById(R.id.rs_resource_list);
        int[] shown = {0};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown[0]++;
            }
        });
        // Makes the loader with id 2 load its data again.
        LoaderManager.getInstance(selector).getLoader(2).onContentChanged();
        waitFor(() -> shown[0] > 0);

        // The rescan causes exactly one full change and leaves three rows, so the video was not
        // added twice.
        assertEquals(1, shown[0]);
        assertEquals(3, grid.getAdapter().getItemCount());
    }
}

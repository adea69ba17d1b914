/*
 * Produces 128x128 square thumbnails of video frames at requested times. setDataSource opens the
 * file in a shared MediaMetadataRetriever and must succeed before extraction. Each
 * extractFrameAsync call queues a task on one background thread; the task grabs the frame, crops
 * its centered square, scales it into a pooled bitmap and hands it to the Callback on the UI
 * thread. Bitmaps come from an unbounded SynchronizedPool, so releasing a delivered frame returns
 * its bitmap for reuse.
 */
package com.duowan.bi.videocropper.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Simple class for extracting frame of a video file. */
public class FrameExtractor {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private final Canvas canvas = new Canvas();
    private final Rect frameBounds = new Rect();
    private final SynchronizedPool<PooledBitmap> framePool;
    private final ExecutorService executor;
    private String dataSourcePath;
    private SparseArray<Long> frameTimes = new SparseArray<>();

    public FrameExtractor() {
        // Matches the pool's 128x128 bitmaps, so every frame is scaled to fill the whole
        // thumbnail.
        frameBounds.set(0, 0, 128, 128);
        framePool = new SynchronizedPool<>(new BitmapAllocator(128, 128));
        // One worker thread runs the tasks one at a time, so the shared retriever and canvas are
        // never used by two tasks at once.
        executor = Executors.newSingleThreadExecutor();
    }

    public AsyncTask<Void, Void, PooledBitmap> extractFrameAsync(Callback callback,
            final long timeNs) {
        // The time is taken in nanoseconds; the task converts it for decoding and gives the
        // callback the same value back.
        return new ExtractFrameTask(callback, timeNs).executeOnExecutor(executor);
    }

    public boolean setDataSource(String dataSourcePath) {
        try {
            // The path is stored before the retriever is tried, so it is kept even when this
            // returns false.
            this.dataSourcePath = dataSourcePath;
            retriever.setDataSource(dataSourcePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private class ExtractFrameTask extends AsyncTask<Void, Void, PooledBitmap> {
        private final Callback callback;
        private final long timeUs;

        ExtractFrameTask(Callback callback, final long timeUs) {
            this.callback = callback;
            this.timeUs = timeUs;
        }

        @Override
        protected PooledBitmap doInBackground(Void... params) {
            return extractFrame(params);
        }

        @Override
        protected void onCancelled(PooledBitmap result) {
            // A frame made before cancellation is released here, which drops its count to zero and
            // puts the bitmap back in the pool.
            recycleFrame(result);
        }

        @Override
        protected void onPostExecute(PooledBitmap result) {
            // The result is null when no frame was found; a non-null frame arrives holding one
            // reference that the receiver must release.
            deliverFrame(result);
        }

        protected PooledBitmap extractFrame(Void[] params) {
            if (isCancelled()) {
                return null;
            }
            // getFrameAtTime works in microseconds, so for example 2,500,000,000 ns becomes
            // 2,500,000 µs.
            final long timeMicros = TimeUnit.NANOSECONDS.toMicros(timeUs);
            final Bitmap frame = retriever.getFrameAtTime(timeMicros);
            // Checked again after the slow decode, so a task cancelled in the meantime skips
            // pooling and drawing.
            if (frame == null || isCancelled()) {
                return null;
            }
            // Never null here, since the pool was built without a size limit.
            final PooledBitmap pooledBitmap = framePool.acquire();
            canvas.setBitmap(pooledBitmap.getBitmap());
            // Despite its name, this is the source area of the frame passed to drawBitmap. A
            // 1920x1080 frame gives left 420, right 1500, top 0 and bottom 1080; a 720x1280 frame
            // gives top 280 and bottom 1000.
            Rect dstRect = new Rect();
            int frameWidth, frameHeight;
            frameWidth = frame.getWidth();
            frameHeight = frame.getHeight();
            // crop the centered square of the frame
            if (frameWidth >= frameHeight) {
                dstRect.left = (frameWidth - frameHeight) / 2;
                dstRect.right = dstRect.left + frameHeight;
                dstRect.top = 0;
                dstRect.bottom = frameHeight;
            } else {
                dstRect.left = 0;
                dstRect.right = frameWidth;
                dstRect.top = (frameHeight - frameWidth) / 2;
                dstRect.bottom = dstRect.top + frameWidth;
            }
            canvas.drawBitmap(frame, dstRect, frameBounds, null);
            // The full-size decoded frame is no longer needed once drawn, so its pixels are freed
            // right away.
            frame.recycle();
            return pooledBitmap;
        }

        protected void recycleFrame(PooledBitmap result) {
            if (result != null) {
                result.release();
            }
        }

        protected void deliverFrame(PooledBitmap result) {
            callback.onFrameExtracted(result, timeUs);
        }
    }

    public interface Callback {
        void onFrameExtracted(PooledBitmap frame, final long timeUs);
    }
}

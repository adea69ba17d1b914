/*
 * Supplies a fixed row of eight video-frame thumbnails to a list. Each cell's width is the screen
 * width minus 66dp, split eight ways. Its frame time is its position times one eighth of the
 * video's duration. On reuse, getView cancels the cell's earlier extraction and releases its
 * pooled bitmap. It then asks the shared FrameExtractor for the new frame asynchronously, and the
 * holder itself receives the result and shows it.
 */
package com.duowan.bi.videocropper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.bi.videocropper.media.PooledBitmap;
import com.duowan.bi.videocropper.media.FrameExtractor;
import com.yy.bi.videocropper.R;

import java.util.concurrent.TimeUnit;

public class FrameThumbnailAdapter extends BaseAdapter {
    private Context context;
    private FrameExtractor frameExtractor;
    private int durationMs;
    private int screenWidth;
    private float itemWidth = 0f;
    private int pixelStep;// 每次步进的像素点 = screenWidth/durationMs;
    private float timeStep;

    public FrameThumbnailAdapter(Context context, int durationMs, FrameExtractor frameExtractor) {
        this.context = context;
        this.durationMs = durationMs;
        this.frameExtractor = frameExtractor;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // A zero duration falls back to 10 seconds, so the divisions below never divide by zero.
        if (this.durationMs == 0) {
            this.durationMs = 10 * 1000;
        }
        // Integer division: with a 1080-pixel screen and 10000 ms this is 0.
        pixelStep = screenWidth / this.durationMs;
    }

    @Override
    public int getCount() {
        return getFrameCount();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailHolder holder;
        if (convertView == null) {
            holder = new ThumbnailHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vc_item_video_thumbnail, parent, false);
            holder.frameLayout = convertView.findViewById(R.id.video_tailor_frame);
            holder.imageView = convertView.findViewById(R.id.video_tailor_img_item);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailHolder) convertView.getTag();
            // The recycled cell's pending extraction is cancelled and its pooled frame released
            // before the cell is bound to a new position, so the old bitmap is not shown or
            // leaked.
            holder.loadTask.cancel(false);
            holder.imageView.setImageBitmap(null);
            if (holder.frame != null) {
                holder.frame.release();
                holder.frame = null;
            }
        }

        // For example, 10000 ms over 8 cells gives 1250 ms, so position 3 asks for the frame at
        // 3750 ms, passed on in nanoseconds.
        timeStep = (float) durationMs / getFrameCount();
        ViewGroup.LayoutParams layoutParams = holder.frameLayout.getLayoutParams();
        layoutParams.width = (screenWidth - DensityUtil.dip2px(context, 66.0F)) / getFrameCount();
        itemWidth = layoutParams.width;
        holder.frameLayout.setLayoutParams(layoutParams);
        holder.loadTask = frameExtractor.extractFrameAsync(holder, TimeUnit.MILLISECONDS.toNanos((long) (position * timeStep)));
        return convertView;
    }

    /**
     * Fixed count, used for both the cell count and the width and time divisions.
     */
    private int getFrameCount() {
        return 8;
    }

    /**
     * Holds one cell's views, its load task and the pooled frame it currently shows; it is also
     * the extraction callback for that cell.
     */
    class ThumbnailHolder implements FrameExtractor.Callback {
        RelativeLayout frameLayout;
        ImageView imageView;
        AsyncTask<?, ?, ?> loadTask;
        PooledBitmap frame;

        @Override
        public void onFrameExtracted(PooledBitmap frame, long timeUs) {
            // A null frame leaves the cell blank.
            if (frame != null) {
                this.frame = frame;
                imageView.setImageBitmap(frame.getBitmap());
            }
            if (pixelStep < screenWidth + (screenWidth / durationMs)) {
                pixelStep += (screenWidth / durationMs);
            }
        }
    }
}

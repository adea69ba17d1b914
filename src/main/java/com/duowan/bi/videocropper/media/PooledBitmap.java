/*
 * A reference-counted, fixed-size ARGB_8888 bitmap. When the last reference is released it goes
 * back to its recycler, or frees its pixels if it has none.
 */
package com.duowan.bi.videocropper.media;

import android.graphics.Bitmap;

public class PooledBitmap extends PooledResource<PooledBitmap> {

    private final Bitmap bitmap;

    public PooledBitmap(Recycler<PooledBitmap> recycler, final int width, final int height) {
        super(recycler);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void destroy() {
        if (recycler != null) {
            recycler.recycle(this);
        } else {
            bitmap.recycle();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

package com.dralavo.imageselector;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a local image into a view; the host app supplies the implementation by class
 * (ResourceSelectorAPI.Builder.loaderClass), and the selector creates it.
 */
public interface ImageLoader {
    /**
     * @param width optional: a size, or a placeholder drawable resource
     */
    void displayImage(Context context, String imagePath, ImageView imageView, int... width);
}

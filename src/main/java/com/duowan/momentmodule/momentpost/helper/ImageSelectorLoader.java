/*
 * Adapts the image selector's ImageLoader interface to ImageLoaderFactory, passing on an optional
 * width.
 */
package com.duowan.momentmodule.momentpost.helper;

import android.content.Context;
import android.widget.ImageView;

import com.duowan.momentmodule.util.imageloader.ImageLoaderFactory;
import com.dralavo.imageselector.ImageLoader;

public class ImageSelectorLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String imagePath, ImageView imageView, int... width) {
        // Only the first width is used. A null or empty array loads the image without a width.
        if (width != null && width.length > 0) {
            ImageLoaderFactory.forContext(context).loadx(imageView, imagePath, width[0]);
        } else {
            ImageLoaderFactory.forContext(context).loadx(imageView, imagePath);
        }
    }
}

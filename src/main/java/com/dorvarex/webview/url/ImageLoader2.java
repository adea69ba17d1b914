/*
 * Loads a URL into an ImageView with Glide, but only when the view's context resolves to an
 * Activity that is still alive. loadImage is the public entry point. It passes through
 * loadImageWithFlags and loadImageWithOptions, which fix animation off, no placeholder, caching
 * on, RGB_565 decoding and no transformation or listener, to buildRequest, which builds the
 * RequestOptions and starts the load.
 */
package com.dorvarex.webview.url;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.dorvarex.datinglive.framework.platform.StatusBarUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader2 {
    static int pendingLoads = 0;
    static int completedLoads = 0;

    // Unwraps ContextWrappers until an Activity is found and checks that it is still usable
    private static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return StatusBarUtils.isActivityExist((Activity) context);
        } else if (context instanceof ContextWrapper) {
            return isContextValid(((ContextWrapper) context).getBaseContext());
        } else {
            return false;
        }
    }

    public static void loadImage(String url, ImageView view) {
        if (view != null && isContextValid(view.getContext())) {
            // This false reaches buildRequest as needClearTag, which only controls centerCrop, so
            // images loaded here are never cropped.
            loadImageWithFlags(Glide.with(view.getContext()), url, view, false);
        }
    }

    private static void loadImageWithFlags(RequestManager requestManager, String url, ImageView view, boolean needSetTargetView) {
        loadImageWithOptions(requestManager, url, view, false, needSetTargetView);
    }

    private static void loadImageWithOptions(RequestManager requestManager, String url, ImageView view, boolean animate, boolean needSetTargetView) {
        buildRequest(requestManager, url, view, animate, needSetTargetView, 0, true, null, DecodeFormat.PREFER_RGB_565, null);
    }

    private static Target buildRequest(RequestManager requestManager, String url, ImageView view, boolean animate, boolean needClearTag, @DrawableRes int placeHolderResId, boolean enableCache, BitmapTransformation transformation, DecodeFormat format, RequestListener requestListener) {
        // Returns null without touching the view when either argument is missing.
        if (requestManager == null || view == null) {
            return null;
        }
        // With an empty URL no request is made. The placeholder is shown only if one is given, so
        // from loadImage, which passes 0, the view keeps whatever image it already had.
        if (TextUtils.isEmpty(url)) {
            if (placeHolderResId != 0) {
                view.setImageResource(placeHolderResId);
            }
            return null;
        }
        RequestOptions opts = new RequestOptions();
        if (format != null) {
            opts.format(format);
        }
        if (needClearTag) {
            opts.centerCrop();
        }
        // Caching on stores both source and transformed data on disk. Caching off also skips the
        // memory cache, so every load goes back to the network.
        if (enableCache) {
            opts.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            opts.skipMemoryCache(true);
            opts.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (!animate) {
            opts.dontAnimate();
        }
        if (placeHolderResId != 0) {
            opts.placeholder(placeHolderResId);
        }
        if (transformation != null) {
            opts.transform(transformation);
        }
        // Options are applied before load so they govern this request. into(view) starts the
        // request and returns its Target, which the callers here discard.
        RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable().apply(opts).load(url);
        if (requestListener != null) {
            requestBuilder.listener(requestListener);
        }
        return requestBuilder.into(view);
    }
}

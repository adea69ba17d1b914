/*
 * Shows one image in a zoomable PhotoView and reports taps and long presses to an optional
 * listener. newInstance stores the URL in the arguments and onCreate reads it back. onCreateView
 * builds the view, wires the gestures and loads the image with GlideUtils using a color
 * placeholder.
 */
package com.dorvarex.datinglive.photopick;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvarex.datinglive.framework.platform.BaseFragment;
import com.dorvarex.datinglive.framework.util.GlideUtils;

import java.util.regex.Pattern;

import tv.athena.widget.photoview.PhotoView;
import tv.athena.widget.photoview.PhotoViewAttacher;

public class GalleryImageDetailFragment extends BaseFragment {
    private String imageUrl;

    private PhotoView photoView;

    private OnImageClickListener imageClickListener;

    /**
     * 利用工厂方法创建 fragment
     */
    public static GalleryImageDetailFragment newInstance(String imageUrl) {
        final GalleryImageDetailFragment f = new GalleryImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL is null, which isHttpUrl rejects, so the loadPlaceholder
        // branch is taken.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        photoView = (PhotoView) v.findViewById(R.id.photo_container);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The listener is read at event time, so it can be set before or after the view is
                // built.
                if(imageClickListener != null ) {
                    imageClickListener.onImageClick();
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(imageClickListener != null) {
                    imageClickListener.onImageLongClick();
                }
                // Returning false reports the long click as not handled.
                return false;
            }
        });

        // The three branches call the same loader with the same URL, view and placeholder, so
        // every URL loads the same way.
        if(!isHttpUrl(imageUrl)) {
            loadPlaceholder();
        } else if (!isGifUrl(imageUrl)) {
            releaseDisposables();
        } else {
            loadAnimatedImage();
        }
        return v;
    }

    public void releaseDisposables() {
        GlideUtils.INSTANCE.loadIntoView(photoView.getContext(), imageUrl, photoView,
                R.color.game_default_color);

    }

    public void loadPlaceholder() {
        GlideUtils.INSTANCE.loadIntoView(photoView.getContext(), imageUrl, photoView,
                R.color.game_default_color);

    }

    public void loadAnimatedImage() {
        GlideUtils.INSTANCE.loadIntoView(photoView.getContext(), imageUrl, photoView,
                R.color.game_default_color);

    }


    /**
     * 判断图片是否是Gif图
     */
    private static boolean isGifUrl(String url) {
        if (url == null || url.equals(""))
            return false;
        // Matches a .gif ending or the .gif?imageview text anywhere; for example, a.gif?w=100
        // gives false.
        return url.endsWith(".gif") ||url.contains(".gif?imageview");
    }

    /**
     * 判断图片是否是http开头的
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)){
            return false;
        }

        String regex = "^\\(?(http://|https://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|.]$";
        return Pattern.matches(regex,url);
    }

    public void setOnImageClickListener(OnImageClickListener onPhotoTapListener) {
        this.imageClickListener = onPhotoTapListener;
    }

    public interface OnImageClickListener {
        void onImageClick();
        void onImageLongClick();
    }
}

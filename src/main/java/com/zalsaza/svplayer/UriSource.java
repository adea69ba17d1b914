package com.zalsaza.svplayer;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * A media source at a URI (a local file or a stream): it opens the extractors the player reads
 * samples from. Video can come from its own URI; audio always comes from the main one.
 */
public class UriSource {
    protected Context mContext;
    protected Uri mUri;
    protected Map<String, String> mHeaders;
    protected Uri mVideoUri;
    protected Map<String, String> mVideoHeaders;

    /**
     * This and the shorter constructors pass null for what they lack, so headers and the video URI
     * may be null.
     */
    public UriSource(Context context, Uri uri) {
        this(context, uri, null, null, null);
    }

    public UriSource(Context context, Uri uri, Uri videoUri) {
        this(context, uri, null, videoUri, null);
    }

    public UriSource(Context context, Uri uri, Map<String, String> headers) {
        this(context, uri, headers, null, null);
    }

    public UriSource(Context context, Uri uri, Map<String, String> headers, Uri videoUri, Map<String, String> videoHeaders) {
        mContext = context;
        mUri = uri;
        mHeaders = headers;
        mVideoUri = videoUri;
        mVideoHeaders = videoHeaders;
    }

    /**
     * A given video URI is read with its own headers; otherwise the main URI and headers serve
     * video too. Each call builds a new extractor, which the caller then owns.
     */
    public MediaExtractor getVideoExtractor() throws IOException {
        MediaExtractor extractor = new MediaExtractor(3);
        if (mVideoUri != null) {
            extractor.setDataSource(mContext, mVideoUri, mVideoHeaders);
        } else {
            extractor.setDataSource(mContext, mUri, mHeaders);
        }
        return extractor;
    }

    /**
     * Audio always reads the main URI, even when a separate video URI exists.
     */
    public MediaExtractor getAudioExtractor() throws IOException {
        MediaExtractor extractor = new MediaExtractor(3);
        extractor.setDataSource(mContext, mUri, mHeaders);
        return extractor;
    }
}

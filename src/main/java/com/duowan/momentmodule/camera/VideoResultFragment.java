/*
 * Shows a recorded video file for review in a looping ExoPlayer view, with a finish button and a
 * return button. initPlayer builds the player and releasePlayer tears it down. Which lifecycle
 * callbacks call them depends on the SDK level: above M the player lives from onStart to onStop,
 * and at or below M from onResume to onPause. The local file is read through a file data source
 * and an extractors factory that offers only MP4.
 */
package com.duowan.momentmodule.camera;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duowan.momentmodule.R;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;

/**
 * 采用ExoPlayer播放内容
 */
public class VideoResultFragment extends ResultBaseFragment implements View.OnClickListener, PlaybackPreparer {

    private PlayerView playerView;

    public VideoResultFragment() {
    }

    /**
     * Stores the path under the key file_path in the arguments bundle, so it survives fragment
     * recreation.
     */
    public static VideoResultFragment newInstance(String filePath) {
        Bundle args = new Bundle();
        args.putString("file_path", filePath);
        VideoResultFragment fragment = new VideoResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camera_video_result_fragment, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.result_return_iv).setOnClickListener(this);
        view.findViewById(R.id.result_finish_tv).setOnClickListener(this);
        playerView = view.findViewById(R.id.result_video_pv);
        initPlayer();
    }

    @Override
    public void onClick(View v) {
        // The finish button reports result code 1, while the return button calls closeResult
        // instead.
        if (v.getId() == R.id.result_finish_tv) {
            finishWithResult(1);
        } else if (v.getId() == R.id.result_return_iv) {
            closeResult();
        }
    }

    private SimpleExoPlayer player;

    private void initPlayer() {
        // This guard means the calls from onViewCreated, onStart and onResume build only one
        // player. After releasePlayer clears the field, a new player is built.
        if (player != null) {
            return;
        }
        player = new SimpleExoPlayer.Builder(getContext()).build();
        // REPEAT_MODE_ALL loops the single clip, and playWhenReady starts playback as soon as
        // preparation finishes.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        // Lets the view's retry control call preparePlayback, which retries the existing player
        // after an error.
        playerView.setPlaybackPreparer(this);
        DataSource.Factory dataSourceFactory = new FileDataSource.Factory();
        MediaSource mediaSource;

        ExtractorsFactory extractorsFactory = new Mp4ExtractorsFactory();
        // The file path is parsed as a URI and read through FileDataSource, so it must name a
        // local file. Only an MP4 container can be parsed.
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(Uri.parse(filePath));
        player.prepare(mediaSource);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // Clearing the field lets a later initPlayer build a fresh player.
            player = null;
        }
    }

    @Override
    public void preparePlayback() {
        if (player != null) {
            player.retry();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initPlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // At or below M the player is built here. The null test also builds one above M whenever
        // none exists at this point.
        if ((Util.SDK_INT <= Build.VERSION_CODES.M || player == null)) {
            initPlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        // At or below M the player is released on pause, mirroring its creation in onResume, and
        // the view is paused before release.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Above M the release waits until stop, so playback continues while the fragment is paused
        // but still started.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
        super.onStop();
    }

    private static class Mp4ExtractorsFactory implements ExtractorsFactory {

        public Mp4ExtractorsFactory() {
        }

        @Override
        public Extractor[] createExtractors() {
            // Returns a one-element array holding a new Mp4Extractor on each call.
            return new Extractor[]{new Mp4Extractor()};
        }
    }

}

/*
 * Lets the user pick a time range, and optionally a crop rectangle, of a local video, then
 * produces the output with MyVideoCropper. initData reads and checks a CropConfig from the intent.
 * onResume loads metadata once, and onVideoMetaLoaded then sets the range, seek bar, thumbnails
 * and layout and starts playback. Playback loops over the range: a delayed message 3 to
 * PlaybackHandler fires at the range end and seeks back to the start. Trim or OK calls startCrop,
 * and the cropper's onEnd or onError either returns a result or restores playback.
 */
package com.duowan.bi.videocropper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.duowan.bi.videocropper.extbase.VCBasicConfig;
import com.duowan.bi.videocropper.extbase.ui.VeLoadingDialog;
import com.duowan.bi.videocropper.media.FrameExtractor;
import com.duowan.bi.videocropper.task.FakeProgressTask;
import com.duowan.bi.videocropper.task.GetVideoMetadataTask;
import com.duowan.bi.videocropper.task.VideoInfo;
import com.duowan.bi.videocropper.view.ClipView;
import com.duowan.bi.videocropper.view.HorizontalListView;
import com.duowan.bi.videocropper.view.VideoSliceSeekBar;
import com.yy.bi.videocropper.R;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;

import org.jetbrains.annotations.NotNull;

import tv.athena.klog.api.KLog;

/**
 * 视频裁剪
 */
public class VideoCropActivity extends VCBaseActivity
        implements View.OnClickListener, MyVideoCropper.CropperListener, FakeProgressTask.OnFakeProgressListener,
        VideoSliceSeekBar.SeekBarChangeListener {
    private ClipView clipView;
    private TextView trimText;
    private TextView sliderTimeText;
    private HorizontalListView thumbnailList;
    private View backView;
    private VeLoadingDialog loadingDialog;
    private AlertDialog alertDialog;
    private GetVideoMetadataTask metadataTask;
    private FrameThumbnailAdapter thumbnailAdapter;
    /**
     * Package-visible so CancelCropListener can cancel it; created lazily by startCrop.
     */
    MyVideoCropper cropper;

    private VideoView videoView;
    private TextView trimOkText;
    /**
     * Whole video length from metadata; the seek bar's 0..1 fractions are scaled by it.
     */
    private int totalDurationMs;
    private TextView cancelText;
    private VideoSliceSeekBar seekBar;
    private Handler playbackHandler;
    private FrameExtractor frameExtractor;
    /**
     * Start and end of the selected range in milliseconds, set from config and then from seek bar
     * drags.
     */
    private int startTimeMs;
    private int endTimeMs;
    /**
     * Fixed range length used only when fixProgress is set; clamped to the video length once
     * metadata arrives.
     */
    private long outputDurationMs;
    private long minDurationMs;
    private long maxDurationMs;
    /**
     * True for any cropType other than 0; when false, only a time trim is done and the clip view
     * stays hidden.
     */
    private boolean isCropMode;
    private int cropType;
    private int outputWidth;
    private int outputHeight;
    private int outputBitrate;
    private String inputPath;
    private String outputPath;
    private float videoWidth;
    private float videoHeight;
    /**
     * Package-visible guard against starting a second crop; cleared on end, error or cancel.
     */
    boolean isCropping;
    private CropConfig cropConfig;
    /**
     * When set, the range has a fixed length and min/max durations are ignored.
     */
    private boolean fixProgress;
    /**
     * False only when fixProgress is set with a non-positive length, a case that makes initData
     * finish the activity.
     */
    private boolean durationValid;

    /**
     * The caller gets the result, with the output path or the range, through its activity result
     * for requestCode.
     */
    static void launchFromActivity(Activity activity, CropConfig config, int requestCode) {
        Intent intent = new Intent(activity, VideoCropActivity.class);
        intent.putExtra("CONFIG", config);
        activity.startActivityForResult(intent, requestCode);
    }

    static void launchFromFragment(Fragment fragment, CropConfig config, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), VideoCropActivity.class);
        intent.putExtra("CONFIG", config);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean initViews(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.vc_activity_video_crop);
        clipView = findViewById(R.id.clip_view);
        videoView = findViewById(R.id.video_player);
        trimText = findViewById(R.id.trim_tv);
        sliderTimeText = findViewById(R.id.slider_time);
        thumbnailList = findViewById(R.id.video_tailor_image_list);
        seekBar = findViewById(R.id.slice_seek_bar);
        seekBar.setSeekBarChangeListener(this);

        backView = findViewById(R.id.back_iv);
        cancelText = findViewById(R.id.cancel_iv);
        trimOkText = findViewById(R.id.trim_ok_tv);

        clipView.setClipStrokeColor(0xFFFFFFFF);
        return true;
    }

    @Override
    public void initListeners(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // The handler holds the activity only through a SoftReference, so queued loop messages
        // don't keep it alive.
        playbackHandler = new PlaybackHandler(new SoftReference<>(this));

        trimText.setOnClickListener(this);
        backView.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        trimOkText.setOnClickListener(this);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoView == null) {
                    return;
                }

                // When playback ends it restarts at the range start and schedules the end message;
                // a range of 2000 to 7000 ms fires after 5000 ms.
                if (startTimeMs >= 0) {
                    videoView.seekTo(startTimeMs);
                    videoView.start();
                    scheduleSeekMessage(endTimeMs - startTimeMs);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("VideoCropActivity", "onError:what " + what + ",extra" + extra);
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins here once the player is prepared, with the range-end message
                // armed.
                if (videoView != null) {
                    videoView.start();
                    scheduleSeekMessage(endTimeMs - startTimeMs);
                }
            }
        });
    }

    @Override
    public void initData(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing or absent config shows a parameter error and closes the screen before anything
        // else is read.
        CropConfig intentConfig = intent == null ? null : (CropConfig) intent.getSerializableExtra("CONFIG");
        if (intentConfig != null) {
            cropConfig = intentConfig;
            inputPath = intentConfig.getInputVideoPath();
            outputDurationMs = intentConfig.getOutputVideoDurationMs();
            minDurationMs = intentConfig.getMinOutputVideoDurationMs();
            maxDurationMs = intentConfig.getMaxOutputVideoDurationMs();
            outputWidth = intentConfig.getOutputVideoWidth();
            outputHeight = intentConfig.getOutputVideoHeight();
            cropType = intentConfig.getCropType();
            outputBitrate = intentConfig.getOutputBitrate();
            outputPath = intentConfig.getOutputVideoPath();
            fixProgress = intentConfig.isFixProgress();
        } else {
            showToast(R.string.video_crop_ex_param_error);
            finish();
            return;
        }

        if (inputPath != null && new File(inputPath).exists()) {
            // The min/max clean-up only matters for a free-length range; fixed mode uses
            // outputDurationMs alone.
            if (false == fixProgress) {
                if (minDurationMs > maxDurationMs) {
                    //参数错误，进行一次交换
                    long exchangeDuration = minDurationMs;
                    minDurationMs = maxDurationMs;
                    maxDurationMs = exchangeDuration;
                }
                // A negative minimum is treated as no minimum.
                if (minDurationMs < 0) {
                    minDurationMs = 0;
                }
            }

            // In fixed mode a length of 0 or less is rejected and the screen closes.
            durationValid = fixProgress ? (outputDurationMs > 0) : true;
            if (false == durationValid) {
                showToast(R.string.video_crop_ex_all_params_error);
                finish();
                return;
            }

            this.isCropMode = this.cropType != 0;
            if (!isCropMode) {
                clipView.setVisibility(View.GONE);
            }
            // The extractor is given the source here and shared with the thumbnail adapter created
            // after metadata loads.
            frameExtractor = new FrameExtractor();
            frameExtractor.setDataSource(inputPath);
        } else {
            showToastText(String.format(getString(R.string.video_crop_ex_video_no_find), inputPath));
            finish();
        }
    }

    private void loadVideoMetadata(String inputPath) {
        // metadataTask is cleared on both outcomes, so onResume starts a new load only while no
        // task is pending and no adapter exists.
        metadataTask = new GetVideoMetadataTask(new GetVideoMetadataTask.OnTaskResultListener() {
            @Override
            public void onPostError(Exception e) {
                KLog.error("VideoCropActivity", "onPostError", e);
                metadataTask = null;
                finish();
            }

            @Override
            public void onPostResult(VideoInfo metadata) {
                KLog.info("VideoCropActivity", "onPostResult metadata=%s", metadata.toString());
                metadataTask = null;
                // A result that arrives after the activity began finishing or was destroyed is
                // dropped.
                if (!isDestroyed() && !isFinishing()) {
                    onVideoMetaLoaded(metadata);
                }
            }
        });
        metadataTask.execute(inputPath);
    }

    public void onVideoMetaLoaded(VideoInfo videoMeta) {
        KLog.info("VideoCropActivity", "onGetVideoMetaSuccess videoMeta=" + videoMeta.toString());
        videoWidth = videoMeta.getDisplayWidth();
        videoHeight = videoMeta.getDisplayHeight();

        if (durationValid) {
            if (fixProgress) {
                // The fixed length can't exceed the video; for example, 30000 ms on a 20000 ms
                // video becomes 20000.
                if (outputDurationMs > videoMeta.duration) {
                    outputDurationMs = videoMeta.duration;
                }
            } else {
                if (maxDurationMs > videoMeta.duration) {
                    maxDurationMs = videoMeta.duration;
                }
                // A video shorter than the minimum can't be cropped at all, so the screen closes.
                if (minDurationMs > videoMeta.duration) {
                    Toast.makeText(this, R.string.video_crop_too_short, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
            totalDurationMs = (int) videoMeta.duration;
            if (fixProgress) {
                startTimeMs = (int) cropConfig.getOutputStartTimeMs();
                endTimeMs = startTimeMs + (int) outputDurationMs;

                // The seek bar takes lengths as fractions of the whole; 5000 ms of 20000 gives
                // 0.25.
                seekBar.setProgressMinDiff((float) outputDurationMs / totalDurationMs);
                seekBar.setFixProgress(true);

                updateSelectedTimeText((int) (outputDurationMs));
            } else {
                // If the requested start leaves less than the minimum length before the end, the
                // start is pulled back and the range runs to the end of the video.
                if (cropConfig.getOutputStartTimeMs() + minDurationMs > totalDurationMs) {
                    // For example, total 10000, min 3000 and requested start 8000: 8000 + 3000
                    // exceeds 10000, so the range becomes 7000 to 10000.
                    startTimeMs = (int) Math.max(0L, totalDurationMs - minDurationMs);
                    endTimeMs = totalDurationMs;
                } else if (cropConfig.getOutputStartTimeMs() + maxDurationMs > totalDurationMs) {
                    // The end is the start plus the maximum length, cut off at the end of the video.
                    //从startTimeMs开始裁剪至视频结束
                    startTimeMs = (int) cropConfig.getOutputStartTimeMs();
                    endTimeMs = totalDurationMs;
                } else {
                    //从startTimeMs开始裁剪至maxDuration
                    startTimeMs = (int) cropConfig.getOutputStartTimeMs();
                    // For example, total 60000, start 5000 and max 15000 give a range of 5000 to
                    // 20000.
                    endTimeMs = (int) (startTimeMs + maxDurationMs);
                }

                seekBar.setProgressMinDiff(1f * minDurationMs / totalDurationMs);
                seekBar.setProgressMaxDiff(1f * maxDurationMs / totalDurationMs);
                seekBar.setProgress(1f * startTimeMs / totalDurationMs, 1f * endTimeMs / totalDurationMs);
                seekBar.setFixProgress(false);

                updateSelectedTimeText(endTimeMs - startTimeMs);
            }
            // The thumbs are placed again from videoMeta.duration; in fixed mode this is the only
            // setProgress call, made only for a nonzero start.
            if (startTimeMs != 0) {
                //计算起始位置
                seekBar.setProgress(1f * startTimeMs / videoMeta.duration, 1f * endTimeMs / videoMeta.duration);
            }
        } else {
            seekBar.setVisibility(View.INVISIBLE);
        }
        // With no configured bitrate, the source video's bitrate is used.
        if (outputBitrate <= 0) {
            outputBitrate = (int) videoMeta.bitrate;
        }

        thumbnailAdapter = new FrameThumbnailAdapter(this, (int) videoMeta.duration, frameExtractor);

        thumbnailList.setAdapter(thumbnailAdapter);
        // Checked after the adapter is set, so a screen that began closing skips layout and
        // playback.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        adjustVideoLayout();
        playVideo();
    }

    /**
     * Sizes the player and clip view alike, keeping the video's aspect ratio. Landscape fills the
     * parent's width: 1920x1080 in a 1080-wide parent becomes 1080x607. Portrait fills the
     * parent's height. It then configures the clip view's ratio from cropType.
     */
    private void adjustVideoLayout() {
        RelativeLayout.LayoutParams playerParame = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        RelativeLayout.LayoutParams clipParam = new RelativeLayout.LayoutParams(playerParame.width,
                                                                                playerParame.height);

        //横竖视频自适应显示
        if (videoWidth > videoHeight) {
            playerParame.width = clipParam.width = ((ViewGroup) videoView.getParent()).getWidth();
            playerParame.height = clipParam.height = (int) (videoHeight * playerParame.width / videoWidth);
            clipParam.addRule(RelativeLayout.CENTER_VERTICAL);
            playerParame.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            playerParame.height = clipParam.height = ((ViewGroup) videoView.getParent()).getHeight();
            playerParame.width = clipParam.width = (int) (videoWidth * playerParame.height / videoHeight);
            clipParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            playerParame.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        videoView.setLayoutParams(playerParame);
        clipView.setLayoutParams(clipParam);

        if (!isCropMode) {
            clipView.setVisibility(View.GONE);
        } else if (cropType == 1) {
            if (outputWidth <= 0 || outputHeight <= 0) {
                //未指定分辨率时使用视频分辨率
                outputWidth = (int) videoWidth;
                outputHeight = (int) videoHeight;
            }
            // Odd sizes are rounded down to even, so 721 becomes 720.
            outputWidth = outputWidth % 2 == 1 ? outputWidth - 1 : outputWidth;
            outputHeight = outputHeight % 2 == 1 ? outputHeight - 1 : outputHeight;

            // Output pixels are mapped to on-screen pixels. A 1080-wide view of a 1920-wide video
            // gives 0.5625, so 1280x720 becomes a 720x405 selection.
            float videoDisplayRatio = clipParam.width / videoWidth;
            int clipViewSelectWidth = (int) (outputWidth * videoDisplayRatio);
            int clipViewSelectHeight = (int) (outputHeight * videoDisplayRatio);
            clipView.setRatio(clipViewSelectWidth, clipViewSelectHeight);
            clipView.setRatioMode(0);
        } else if (cropType == 2 || cropType == 3) {
            clipView.setRatio(outputWidth, outputHeight);
            clipView.setRatioMode(1);
        } else {
            clipView.setRatioMode(2);
        }
    }

    private void playVideo() {
        try {
            videoView.setVideoPath(inputPath);
            videoView.start();
        } catch (Exception e) {
            KLog.error("VideoCropActivity", "playVideo error", e);
            showToast(R.string.video_crop_ex_video_player_error);
        }
    }

    /**
     * Minutes appear only when at least 1. Seconds appear when nonzero, or as 0 when the whole
     * length is under a second. For example, 65000 ms shows 1 min 5 s, 60000 ms shows only 1 min,
     * and 400 ms shows 0 s. Values above the video length are clamped first.
     */
    private void updateSelectedTimeText(int durationMs) {
        if (durationMs > totalDurationMs) {
            durationMs = totalDurationMs;
        }
        int totalSeconds = durationMs / 1000;
        String selectTimeText = new StringBuilder()
                .append(getString(R.string.video_crop_ex_had_select))
                .append(totalSeconds / 60 > 0 ? totalSeconds / 60 + getString(R.string.video_crop_ex_min) : "")
                .append(totalSeconds % 60 > 0 || (totalSeconds / 60 == 0 && totalSeconds % 60 == 0)
                        ? totalSeconds % 60 + getString(R.string.video_crop_ex_second) : "")
                .toString();

        sliderTimeText.setText(selectTimeText);
    }

    private void scheduleSeekMessage(long endPositionDelayMs) {
        // Any earlier pending message 3 is removed first, so at most one range-end message is
        // queued.
        playbackHandler.removeMessages(3);
        playbackHandler.sendEmptyMessageDelayed(3, endPositionDelayMs);
    }

    private void cancelSeekMessage() {
        playbackHandler.removeMessages(3);
    }

    @Override
    public void onClick(View v) {
        // Trim and OK behave the same.
        if (trimText == v || trimOkText == v) {
            if (!isCropMode && !durationValid) {
                finish();
                return;
            }
            // The loop message is stopped before cropping so it can't seek the player during the
            // crop.
            cancelSeekMessage();

            startCrop();
            if (VCBasicConfig.getInstance().hasStatisticsSvc()) {
                VCBasicConfig.getInstance().getStatisticsSvc().onEvent(this, "STATISTICS_KEY_CROP_START");
            }
        } else if (backView == v || cancelText == v) {
            showExitDialog();
            if (VCBasicConfig.getInstance().hasStatisticsSvc()) {
                VCBasicConfig.getInstance().getStatisticsSvc().onEvent(this, "STATISTICS_KEY_CROP_CANCEL");
            }
        }
    }

    /**
     * Checks in order: a crop already running, the trim-only result, free storage, a laid-out
     * player with known video size, and a writable output folder. Only then is the cropper
     * started, and the loading dialog shown.
     */
    private void startCrop() {
        if (isCropping) {
            showToast(R.string.video_crop_ing_tips);
            return;
        }

        // Returns just the chosen range under clip_start_time and clip_end_time without producing
        // a file.
        if (!isCropMode && !durationValid) {
            Intent intent = new Intent();
            intent.putExtra("clip_start_time", startTimeMs);
            intent.putExtra("clip_end_time", endTimeMs);
            setResult(RESULT_OK, intent);
            finish();

            return;
        }

        if (DensityUtil.getAvailableStorage(this) < 50L) {
            showNotEnoughSpaceDialog();
            return;
        }

        // Both sizes are needed for the view-to-video scale used below.
        if (this.videoWidth == 0 || this.videoHeight == 0 || videoView.getWidth() == 0 || videoView.getHeight() == 0) {
            showToast(R.string.video_crop_param_error);
            return;
        }

        File cropFile = new File(this.outputPath);
        // The mkdirs result is not checked; the canWrite test below decides whether to go on.
        if (!cropFile.getParentFile().exists()) {
            cropFile.getParentFile().mkdirs();
        }
        if (!cropFile.getParentFile().canWrite()) {
            showToast(R.string.video_crop_ex_video_path_invalid);
            return;
        }

        isCropping = true;
        // One cropper is created per screen and reused for later attempts.
        if (this.cropper == null) {
            this.cropper = new MyVideoCropper();
            this.cropper.setListener(this);
        }

        KLog.info("VideoCropActivity", "ffmpeg startTime: " + startTimeMs + ", endTime:" + endTimeMs);
        if (isCropMode) {
            Rect rect = clipView.getClipRect();
            // One factor maps view pixels to video pixels, since the player keeps the video's
            // aspect. A 1920-wide video in a 1080-wide view gives about 1.78, so a 540-pixel
            // selection covers 960 source pixels.
            float widthRatio = videoWidth / videoView.getWidth();
            int width = (int) (rect.width() * widthRatio);
            int height = (int) (rect.height() * widthRatio);
            int left = (int) (rect.left * widthRatio);
            int top = (int) (rect.top * widthRatio);

            Rect clipRect = new Rect(left, top, left + width, top + height);
            int outputWidth;
            int outputHeight;
            // Types 1 and 3 encode at the configured size; other types use the selection's own
            // size rounded down to even.
            if (this.cropType == 1 || this.cropType == 3) {
                outputWidth = this.outputWidth;
                outputHeight = this.outputHeight;
            } else {
                //输出宽高取偶数
                outputWidth = width % 2 == 1 ? width - 1 : width;
                outputHeight = height % 2 == 1 ? height - 1 : height;
            }

            if (durationValid) {
                cropper.trimAndCrop(inputPath, startTimeMs / 1000.0f, (endTimeMs - startTimeMs) / 1000.0f,
                                    clipRect, outputWidth, outputHeight, outputBitrate, outputPath);
            } else {
                cropper.crop(inputPath, clipRect, this.outputWidth, this.outputHeight, outputBitrate, outputPath);
            }
        } else {
            // Integer division truncates to whole seconds: a start of 2500 ms becomes 2, and a
            // 4900 ms length becomes 4.
            cropper.trim(inputPath, startTimeMs / 1000, (endTimeMs - startTimeMs) / 1000,
                         outputBitrate, outputPath);
        }

        showLoadingDialog();
    }

    @Override
    public void onProgress(float progress) {
        Log.e("VideoCropActivity", "Cropper progress: " + progress);
    }

    @Override
    public void onError(final int code, final String msg) {
        // All state and UI changes are posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isCropping = false;
                showToastText(getString(R.string.video_crop_ex_crop_fail) + ":" + code + ", " + msg);
                dismissAlertDialog();
                dismissLoadingDialog();
                continuePlayback();
            }
        });
    }

    @Override
    public void onEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success requires the output file to exist; its path is returned under
                // OUTPUT_VIDEO_PATH. A missing file is reported as a failure and playback resumes.
                if (outputPath != null && new File(outputPath).exists()) {
                    isCropping = false;
                    onProgress(100f);
                    dismissAlertDialog();
                    dismissLoadingDialog();

                    Intent data = new Intent();
                    data.putExtra("OUTPUT_VIDEO_PATH", outputPath);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    isCropping = false;
                    showToastText(getString(R.string.video_crop_ex_crop_fail));
                    dismissAlertDialog();
                    dismissLoadingDialog();
                    continuePlayback();
                }
            }
        });
    }

    @Override
    public void onExtraInfo(int type, String msg) {
    }

    @Override
    public void onFakeProgress(int progress, int max, int interval) {
        onProgress(progress);
    }

    /**
     * Hidden rather than dismissed, so showLoadingDialog can show the same instance again.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    /**
     * Created once and reused. Showing it also pauses the player and stops the range loop while
     * the crop runs.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new VeLoadingDialog();
            loadingDialog.setCancelListener(new VeLoadingDialog.IVeLoadingCancelListener() {

                @Override
                public void onDismiss(@NotNull VeLoadingDialog veLoadingDialog) {

                }
            });

        }
        loadingDialog.show(this, "crop video loading progress");
        pauseAndCancelSeek();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayback();
        // The first resume starts the metadata load; later resumes skip it once the adapter exists
        // or while a task is pending.
        if (thumbnailAdapter == null && metadataTask == null) {
            loadVideoMetadata(inputPath);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    private void resumePlayback() {
        // While a crop runs, the player stays paused on resume.
        if (isCropping || videoView == null) {
            return;
        }
        videoView.start();
        scheduleSeekMessage(videoView.getCurrentPosition() - endTimeMs);
    }

    private void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
            cancelSeekMessage();
        }
    }

    final void continuePlayback() {
        if (videoView != null) {
            videoView.resume();
            scheduleSeekMessage(videoView.getCurrentPosition() - endTimeMs);
        }
    }

    private void pauseAndCancelSeek() {
        cancelSeekMessage();
        if (videoView != null) {
            videoView.pause();
        }
    }

    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    private void showNotEnoughSpaceDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getString(R.string.video_crop_not_enough_space_tips))
                .setPositiveButton(R.string.video_crop_permission_ok, null)
                .show();
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.video_crop_exit_tips)
                .setPositiveButton(R.string.video_crop_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.video_crop_exit_cancel, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the back and cancel views.
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the loop message, stops playback, cancels and releases the cropper, then
        // interrupts a pending metadata load.
        super.onDestroy();
        cancelSeekMessage();

        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        if (cropper != null) {
            this.cropper.cancel();
            this.cropper.release();
        }

        if (metadataTask != null && !metadataTask.isCancelled()) {
            metadataTask.cancel(true);
        }
    }

    @Override
    public void onSeekBarValueChanged(float leftThumb, float rightThumb, int pixelsSinceTouchStart) {
        // Thumbs are 0..1 fractions of the whole; 0.25 and 0.75 of 20000 ms give 5000 and 15000.
        startTimeMs = (int) (leftThumb * totalDurationMs);
        endTimeMs = (int) (rightThumb * totalDurationMs);
        Log.e("VideoCropActivity", "onSeekBarValueChanged start=" + startTimeMs + ",end=" + endTimeMs + ",total="
                + (endTimeMs - startTimeMs));
        // In fixed mode the end is held at start plus the fixed length.
        if (fixProgress && endTimeMs - startTimeMs > outputDurationMs) {
            endTimeMs = (int) (startTimeMs + outputDurationMs);
        }

        updateSelectedTimeText(Math.round(endTimeMs - startTimeMs));
    }

    @Override
    public void onSeekBarThumbTouchUp(VideoSliceSeekBar.DraggingStatus status) {
        // Once no thumb is being dragged, playback restarts from the new start with a fresh
        // range-end message.
        if (status == VideoSliceSeekBar.DraggingStatus.NONE) {
            Log.e("HHHH", "onSeekBarThumbTouchUp.mStartPositionMs" + startTimeMs);
            videoView.seekTo(startTimeMs);
            videoView.start();
            scheduleSeekMessage((long) (endTimeMs - startTimeMs));
        }
    }

    /**
     * Runs when the range-end message fires; it loops back only while playing, so a paused player
     * is left alone.
     */
    private void seekToStartIfPlaying() {
        if (null != videoView && videoView.isPlaying()) {
            Log.e("VideoCropActivity", "shouldSeekToStartPosition.mStartPositionMs" + startTimeMs);

            videoView.seekTo(startTimeMs);
            videoView.start();
            scheduleSeekMessage((long) (endTimeMs - startTimeMs));
        }
    }

    /**
     * Every message leads to seekToStartIfPlaying; it is ignored once the activity is gone or
     * finishing.
     */
    private static class PlaybackHandler extends Handler {
        SoftReference<VideoCropActivity> activityRef;

        public PlaybackHandler(SoftReference<VideoCropActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.activityRef != null) {
                VideoCropActivity activity = this.activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.seekToStartIfPlaying();
            }
        }
    }

    /**
     * Source-only marker annotation with no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CropType {
    }
}

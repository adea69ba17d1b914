// A stand-in for the face SDK's live-detection screen (a vendor SDK that no registry serves):
// it holds the verification state that the SDK's callbacks fill, and the result they end with.
// On resume it opens the front camera through the camera library with the project's
// callbacks; its face-live engine is a stand-in that finds no face nor judges liveness: once
// the count-down has moved to FACELIVE it lights the screen in the reflect colours, keeps one
// preview frame a colour and posts them to the compare server, whose reply the project's upload
// callback turns into the result.
package com.webank.facelight.ui.verify;

import android.app.Fragment;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.mbank.wecamera.CameraBuilder;
import com.webank.mbank.wecamera.WeCamera;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.preview.a;
import com.webank.mbank.wecamera.view.CameraView;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;
import com.webank.record.WeMediaManager;

import java.io.ByteArrayOutputStream;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.component.DynamicWave;

public class FaceLiveFragment extends Fragment {
    public static final String TAG = "FaceLiveFragment";

    public static class UiHelper {
        private final DynamicWave wave = new DynamicWave();

        private final CoverView cover = new CoverView();

        public DynamicWave getDynamicWave() {
            return wave;
        }

        public CoverView getCoverView() {
            return cover;
        }
    }

    /** The coloured cover over the preview that lights the face. */
    public static class CoverView {
        public int color;

        public void setCoverColor(int color) {
            this.color = color;
        }
    }

    public static class PreviewView implements CameraView {
        public int width;
        public int height;

        public void setPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** The report of the camera's opening. */
    public static class Reporter {
        public int code;
        public String msg;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /** The caller's settings of this verification and the listener its result goes to. */
    public static class VerifyParams {
        public interface ResultListener {
            void onFinish(WbFaceVerifyResult result);
        }

        private ResultListener listener;
        private boolean finished;
        private int controlCount;

        public void addControlCount() {
            controlCount++;
        }

        public int getControlCount() {
            return controlCount;
        }

        public void setWbFaceVerifyResultListener(ResultListener listener) {
            this.listener = listener;
        }

        public ResultListener getWbFaceVerifyResultListener() {
            return listener;
        }

        public void setIsFinishedVerify(boolean finished) {
            this.finished = finished;
        }

        public boolean isFinishedVerify() {
            return finished;
        }
    }

    public static class HintView {
        public int visibility;

        public void cancel() {
        }

        public void setVisibility(int visibility) {
            this.visibility = visibility;
        }
    }

    public static class FaceStateView {
        public int state;
        public String tag;

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    public final UiHelper uiHelper = new UiHelper();
    public final VerifyParams verifyParams = new VerifyParams();
    public final FaceVerifyStatus statusController = new FaceVerifyStatus();
    public final HintView faceHintView = new HintView();
    public final FaceStateView faceStateView = new FaceStateView();
    public int verifyState;
    public String faceCode;
    public String faceMsg;
    public String sign;
    public String retry;
    public String liveRate;
    public String similarity;
    public final PreviewView previewView = new PreviewView();
    public final Reporter reporter = new Reporter();
    public TextView countDownText;
    public int previewWidth;
    public int previewHeight;
    public int cameraId;
    public int cameraFacing;
    public int cameraOrientation;
    public Camera.Parameters cameraParams;
    public Camera camera;
    public String h264Path;
    public WeCamera weCamera;
    /** The colours the screen flashes in FACELIVE: the first kept frame is lit by the base blue,
     *  each next one by the colour that follows. */
    static final int[] REFLECT_COLORS = {Color.RED, Color.GREEN};
    private final ByteArrayOutputStream liveFrames = new ByteArrayOutputStream();
    private int liveFrameCount;
    public a lastFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        countDownText = new TextView(getActivity());
        root.addView(countDownText);
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener(new BackKeyListener(this));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        weCamera = new CameraBuilder(getActivity()).setFacing(CameraFacing.FRONT).setView(previewView)
                .addConfigOperate(new PreviewFormatOperator(this)).addConfigOperate(new FocusAreaOperator(this))
                .setPreviewCallback(new PreviewFrameCallback(this)).setErrorCallback(new CameraErrorHandler(this)).build();
        weCamera.registerCameraListener(new CameraOpenedCallback(this));
        weCamera.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weCamera != null) {
            weCamera.stop();
        }
    }

    static void setupCameraParams(FaceLiveFragment fragment, Camera.Parameters parameters) {
        fragment.cameraParams = parameters;
    }

    /** Turns the preview upright on a screen in its natural rotation; a front camera mirrors. */
    static void configureCameraPreview(FaceLiveFragment fragment, Camera camera, int orientation) {
        fragment.camera = camera;
        int degrees = fragment.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - orientation % 360) % 360 : orientation;
        camera.setDisplayOrientation(degrees);
    }

    /** Counts down to FACELIVE, recording meanwhile when the settings ask for it. */
    void startFaceLive() {
        statusController.setStatus(FaceVerifyStatus.Status.FINDFACE);
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            WeMediaManager.getInstance().start(getActivity());
            new RecordCountDownTimer(this, 5000, 1000).start();
        }
        new VerifyCountDownTimer(this, 1000, 1000).start();
    }

    void finishWithReport(Reporter reporter) {
        WLogger.i(TAG, "camera open report: code=" + reporter.code + " msg=" + reporter.msg);
    }

    static void handleCameraError(FaceLiveFragment fragment, int code, String msg) {
        fragment.faceCode = String.valueOf(code);
        fragment.faceMsg = msg;
        handleError(fragment, "WBFaceErrorDomainNativeProcess");
    }

    static void onPreviewArrived(FaceLiveFragment fragment, a frame) {
        fragment.lastFrame = frame;
    }

    /** Keeps one frame a reflect colour in FACELIVE, then uploads them (on the caller's thread). */
    static void processPreviewFrame(FaceLiveFragment fragment, a frame) {
        byte[] upload;
        synchronized (fragment.liveFrames) {
            if (fragment.statusController.getStatus() != FaceVerifyStatus.Status.FACELIVE) {
                return;
            }
            if (fragment.liveFrameCount == 0) {
                ThreadOperate.runOnUiThread(new TextColorBlueRunnable(fragment));
            }
            fragment.liveFrames.write(frame.b(), 0, frame.b().length);
            if (++fragment.liveFrameCount <= REFLECT_COLORS.length) {
                ThreadOperate.runOnUiThread(new ApplyColorRunnable(fragment, REFLECT_COLORS[fragment.liveFrameCount - 1]));
                return;
            }
            ThreadOperate.runOnUiThread(new TextColorWhiteRunnable(fragment));
            fragment.statusController.setStatus(FaceVerifyStatus.Status.UPLOAD);
            upload = fragment.liveFrames.toByteArray();
        }
        GetFaceCompareResultReflectMode.requestExec(FaceVerifyConfig.getInstance().getCompareUrl(), upload,
                new ReflectUploadCallback(fragment, "reflect"));
    }

    public void updateFaceState(int state) {
        faceStateView.setState(state);
    }

    public static void handleVerifySuccess(FaceLiveFragment fragment, String reason) {
        WbFaceVerifyResult result = new WbFaceVerifyResult();
        result.setIsSuccess(true);
        result.setSign(fragment.sign);
        result.liveRate = fragment.liveRate;
        result.similarity = fragment.similarity;
        finish(fragment, result, FaceVerifyStatus.Status.FINISHED);
    }

    public static void handleError(FaceLiveFragment fragment, String domain) {
        WbFaceVerifyResult result = new WbFaceVerifyResult();
        result.setSign(fragment.sign);
        WbFaceError error = new WbFaceError();
        error.setDomain(domain);
        error.setCode(fragment.faceCode);
        error.setDesc(fragment.faceMsg);
        result.setError(error);
        finish(fragment, result, FaceVerifyStatus.Status.ERROR);
    }

    private static void finish(FaceLiveFragment fragment, WbFaceVerifyResult result, FaceVerifyStatus.Status status) {
        fragment.statusController.setStatus(status);
        if (fragment.weCamera != null) {
            fragment.weCamera.stop();
        }
        fragment.verifyParams.setIsFinishedVerify(true);
        if (fragment.verifyParams.getWbFaceVerifyResultListener() != null) {
            fragment.verifyParams.getWbFaceVerifyResultListener().onFinish(result);
        }
    }
}

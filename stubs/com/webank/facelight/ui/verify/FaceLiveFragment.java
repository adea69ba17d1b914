// A stand-in for the face SDK's live-detection screen (a vendor SDK that no registry serves):
// it holds the verification state that the SDK's callbacks fill, and the result they end with.
package com.webank.facelight.ui.verify;

import android.app.Fragment;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.component.DynamicWave;

public class FaceLiveFragment extends Fragment {
    public static final String TAG = "FaceLiveFragment";

    public static class UiHelper {
        private final DynamicWave wave = new DynamicWave();

        public DynamicWave getDynamicWave() {
            return wave;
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
        fragment.verifyParams.setIsFinishedVerify(true);
        if (fragment.verifyParams.getWbFaceVerifyResultListener() != null) {
            fragment.verifyParams.getWbFaceVerifyResultListener().onFinish(result);
        }
    }
}

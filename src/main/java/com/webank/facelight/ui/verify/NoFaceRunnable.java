/*
 * Handles one no-face event on the UI thread. Unless verifyState is 2, it hides and cancels the
 * hint, sets the state to -1 in the fragment and the state view, and counts the event. After too
 * many events the status becomes ERROR; otherwise the hint is shown again, brightness is raised
 * and the status returns to FINDFACE.
 */
package com.webank.facelight.ui.verify;

import android.view.View;

import com.tencent.youtufacelive.tools.YTUtils;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.normal.tools.WLogger;

/**
 * 没有脸部逻辑
 */
class NoFaceRunnable implements Runnable {

    final NoFaceListener listener;

    NoFaceRunnable(NoFaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WLogger.e(FaceLiveFragment.TAG,"FaceLiveFragment onDetectNoFaceInFaceLive");
        // When verifyState is 2 the event does nothing, so neither the control count nor any view
        // changes.
        if (listener.fragment.verifyState == 2) {
            return;
        }
        listener.fragment.faceHintView.setVisibility(View.INVISIBLE);
        listener.fragment.verifyState = -1;
        listener.fragment.updateFaceState(listener.fragment.verifyState);
        listener.fragment.faceStateView.setState(listener.fragment.verifyState);
        listener.fragment.faceHintView.cancel();
        listener.fragment.verifyParams.addControlCount();
        WLogger.d(FaceLiveFragment.TAG,"facelive noface! After control count=" + listener.fragment.verifyParams.getControlCount());
        // The count is incremented before this test, so the first event that raises the count from
        // 4 to 5 takes the ERROR branch.
        if (listener.fragment.verifyParams.getControlCount() > 4) {
            WLogger.e(FaceLiveFragment.TAG,"风险控制超过次数，错误退出！");
            listener.fragment.statusController.setStatus(FaceVerifyStatus.Status.ERROR);
        } else {
            listener.fragment.faceHintView.setVisibility(View.VISIBLE);
            YTUtils.setAppBrightness(listener.fragment.getActivity(), 255);
            listener.fragment.statusController.setStatus(FaceVerifyStatus.Status.FINDFACE);
        }
    }
}

/*
 * Feeds compare-server replies and failures directly into ReflectUploadCallback and NoFaceListener
 * for fragments that are never attached. The first test checks each case's result after advancing
 * the main looper one second. Code "0" with a result succeeds with the reply's sign. "66660004"
 * gives the compare-server error domain. "0" without a result gives 51200. A network failure gives
 * 51100 in the network domain. The back key then gives 41000. The second test checks that four
 * no-face events keep the FINDFACE status and the fifth moves it to ERROR.
 */
package com.webank.facelight.ui.verify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyResultTest {
    /**
     * The list accumulates across calls to upload(), so the indices 0, 1 and 2 follow the order of
     * those calls.
     */
    private final List<WbFaceVerifyResult> results = new ArrayList<>();

    /**
     * Builds a reply whose msg is "m" followed by the code, adding a result with sign "sig" and
     * liveRate "98" only when withResult is set. It delivers the reply through
     * ReflectUploadCallback, then advances the main looper one second so the delayed result is
     * reported.
     */
    private FaceLiveFragment upload(String code, boolean withResult) {
        FaceLiveFragment fragment = new FaceLiveFragment();
        fragment.verifyParams.setWbFaceVerifyResultListener(results::add);
        GetFaceCompareResultReflectMode.GetResultReflectModeResponse reply = new GetFaceCompareResultReflectMode.GetResultReflectModeResponse();
        reply.code = code;
        reply.msg = "m" + code;
        if (withResult) {
            reply.result = new GetFaceCompareResultReflectMode.Result();
            reply.result.sign = "sig";
            reply.result.liveRate = "98";
        }
        int before = results.size();
        new ReflectUploadCallback(fragment, "live").onSuccess(null, reply);
        assertEquals(before, results.size()); // the result comes once the wave has played
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return fragment;
    }

    @Test
    public void serverReplyReachesTheCaller() {
        upload("0", true);
        WbFaceVerifyResult ok = results.get(0);
        assertTrue(ok.isSuccess);
        assertEquals("sig", ok.sign);
        // The reply's liveRate "98" is not used; similarity shows the same fixed text as in the
        // camera test.
        assertEquals("分数为空", ok.similarity);
        upload("66660004", true);
        assertEquals("WBFaceErrorDomainCompareServer", results.get(1).error.domain);
        upload("0", false);
        // A success code without a result object is treated as a failure with code 51200.
        assertEquals("51200", results.get(2).error.code);

        FaceLiveFragment fragment = new FaceLiveFragment();
        fragment.verifyParams.setWbFaceVerifyResultListener(results::add);
        new ReflectUploadCallback(fragment, "live").onFailed(null, 1, 500, "down", new IOException());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The fourth result comes from onFailed, which is reported after the same one-second delay
        // as a reply.
        assertEquals("51100", results.get(3).error.code);
        assertEquals("WBFaceErrorDomainCompareNetwork", results.get(3).error.domain);
        // the back key cancels a running verification
        assertTrue(new BackKeyListener(fragment).onKey(null, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // The fifth result comes from the back key on the fragment whose upload failed, so a
        // failed fragment can still be cancelled.
        assertEquals("41000", results.get(4).error.code);
    }

    @Test
    public void fiveTimesNoFaceEndsTheVerification() {
        FaceLiveFragment fragment = new FaceLiveFragment();
        NoFaceListener listener = new NoFaceListener(fragment);
        // Four calls are not enough to leave FINDFACE; the fifth call below is the one that moves
        // the status to ERROR.
        for (int i = 0; i < 4; i++) listener.onDetectNoFaceInFaceLive();
        // Idling runs the status changes the listener posted to the main looper before the status
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FaceVerifyStatus.Status.FINDFACE, fragment.statusController.getStatus());
        listener.onDetectNoFaceInFaceLive();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FaceVerifyStatus.Status.ERROR, fragment.statusController.getStatus());
    }
}

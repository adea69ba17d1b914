/*
 * Lets one object act as a CameraListener by passing each lifecycle callback on to an ordered list
 * of registered listeners. addListener and removeListener keep that list free of nulls and
 * duplicates and return the list for chaining. Open, config-change and preview-start events run
 * from first to last, while the stop and close events run from last to first, so teardown happens
 * in the reverse order of setup.
 */
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.WePreview;
import com.webank.mbank.wecamera.view.CameraView;

import java.util.ArrayList;
import java.util.List;

/**
 * CameraListenerList is a list of camera listeners.
 * Camera lifecycle change events notify each listener in the order of addition;
 * preview stop and camera close notify them in reverse order.
 */

public class CameraListenerList implements CameraListener {

    /**
     * Camera Listener list
     */
    private List<CameraListener> listeners = new ArrayList<>();

    /**
     * Add Camera Listener
     *
     * @param listener CameraListener
     * @return CameraListenerList
     */
    public CameraListenerList addListener(CameraListener listener) {
        // The duplicate check uses equals, so a listener is called at most once for each event
        // even if it is added twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }

        return this;
    }

    /**
     * Remove Camera Listener
     *
     * @param listener CameraListener
     * @return CameraListenerList
     */
    public CameraListenerList removeListener(CameraListener listener) {
        // remove(Object) drops the first element that equals the listener; after the contains
        // check, removing an unknown listener does nothing.
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }

        return this;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void cameraOpened(CameraDevice wrap, CameraV camera, CameraConfig config) {
        // listeners.size() is read on every pass, so a listener appended during this loop is also
        // called in the same round.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).cameraOpened(wrap, camera, config);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void cameraConfigChanged(WePreview previewAction, CameraV camera, CameraConfig config) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).cameraConfigChanged(previewAction, camera, config);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void previewBeforeStart(CameraView cameraView, CameraConfig config,
                                   WePreview previewAction, CameraV camera) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).previewBeforeStart(cameraView, config, previewAction, camera);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void previewAfterStart(CameraDevice wrap) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).previewAfterStart(wrap);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void previewBeforeStop(CameraDevice wrap) {
        // Counts down from the last index: with A added before B, B is notified first and then A.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).previewBeforeStop(wrap);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cameraClosed() {
        // Uses the same reverse order as previewBeforeStop, so the most recently added listener
        // hears about the close first.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).cameraClosed();
        }
    }
}

/*
 * Wraps an external OES texture in a SurfaceTexture and a Surface, so a producer can draw frames
 * that GL code then samples by texture id. setup must run before any getter or wait, and release
 * frees all three objects. awaitNewImage blocks until onFrameAvailable signals, and updateTexImage
 * then latches the newest frame. reset lets this instance adopt another's objects.
 */
package com.zalsaza.svplayer.surface;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.view.Surface;

import com.zalsaza.toolbox.gles.glutil.Texture;

public class InputSurface implements SurfaceTexture.OnFrameAvailableListener{
    public static final String TAG = "InputSurface";
    private Texture mTexture = null;
    private SurfaceTexture mSurfaceTexture = null;
    private Surface mSurface = null;
    private Object mFrameSyncObject = new Object();     // guards mFrameAvailable
    private boolean mFrameAvailable = false;
    private float mRotateAngle = 0;

    public InputSurface()
    {
    }

    public void updateTexImage()
    {
        mSurfaceTexture.updateTexImage();
    }

    /**
     * The texture is created first because the SurfaceTexture is bound to its id; any earlier
     * Surface is released before replacement.
     */
    public void setup(){
        mTexture = new Texture(true);
        mSurfaceTexture = new SurfaceTexture(mTexture.getTextureId());
        mSurfaceTexture.setOnFrameAvailableListener(this);
        if (mSurface != null)
        {
            mSurface.release();
        }
        mSurface = new Surface(mSurfaceTexture);
    }

    public void release(){
        if(mTexture != null)
        {
            mTexture.release();
            mTexture = null;
        }
        // Expects setup or reset to have supplied a non-null Surface and SurfaceTexture.
        mSurface.release();
        // The listener is detached before release, so no further frame callbacks reach this
        // object.
        mSurfaceTexture.setOnFrameAvailableListener(null);
        mSurfaceTexture.release();
        mSurface = null;
        mSurfaceTexture = null;
    }

    public int getTextureId(){
        return mTexture.getTextureId();
    }

    public int getTextureTarget() {
        // SurfaceTexture output must be sampled through the external OES target.
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    public android.view.Surface getSurface() {
        return mSurface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public void getTransformMatrix(float[] mtx)
    {
        mSurfaceTexture.getTransformMatrix(mtx);
    }

    public void setRotateAngle(float angle)
    {
        mRotateAngle = angle;
    }

    public float getRotateAngle()
    {
        return mRotateAngle;
    }

    /**
     * Waits for the onFrameAvailable callback.
     */
    public void awaitNewImage() {
        final int TIMEOUT_MS = 200;
        synchronized (mFrameSyncObject) {
            while (!mFrameAvailable) {
                try {
                    // Wait for onFrameAvailable() to signal us.  Use a timeout so a
                    // missing frame doesn't stall the caller.
                    mFrameSyncObject.wait(TIMEOUT_MS);
                    // A timed-out wait forces the flag true, so each call returns after roughly
                    // 200 ms at most, even without a frame.
                    if (!mFrameAvailable) {
                        mFrameAvailable = true;
                    }
                } catch (InterruptedException ie) {
                    // An interrupt also ends the wait.
                    mFrameAvailable = true;
                }
            }
            // The flag is consumed, so a frame signalled before this call satisfies it at once,
            // and the next call waits for a fresh one.
            mFrameAvailable = false;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (mFrameSyncObject) {
            // Setting the flag under the lock keeps a waiter from missing a signal between its
            // check and its wait.
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    private Texture getTexture() {
        return mTexture;
    }

    /**
     * Shares the other instance's objects rather than copying them, and re-points frame callbacks
     * here; a null argument changes nothing.
     */
    public void reset(InputSurface surface){
        if (surface == null) return;

        this.mTexture = surface.getTexture();
        this.mSurface = surface.getSurface();
        this.mSurfaceTexture = surface.getSurfaceTexture();
        if (this.mSurfaceTexture != null) {
            this.mSurfaceTexture.setOnFrameAvailableListener(this);
        }
    }
}

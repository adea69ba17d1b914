/*
 * A SurfaceView that hands its drawing surface to a hardware decoder, looked up by stream id, so
 * the decoder renders video straight onto it. linkToStream registers the view with
 * VideoDecoderCenterExt and fetches the decoder through HoldDecoderStaff, keeping only a weak
 * reference to it. The SurfaceHolder callbacks then forward create, change, redraw and destroy
 * events to that decoder. Scale mode, orientation, rotation, surface size and parent size are
 * cached in fields and pushed again through notifySurfaceToDecoderStaff whenever one changes.
 * Link, unlink and release synchronize on mLockObject, while the full surface push locks on the
 * view itself.
 */
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yy.videoplayer.decoder.HardDecodeWay;
import com.yy.videoplayer.decoder.PlayNotify;
import com.yy.videoplayer.decoder.StateMonitor;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.decoder.VideoDecoderCenterExt;
import com.yy.videoplayer.decoder.ViewLiveStatManager;
import com.yy.videoplayer.render.YYRenderFrameBuffer;
import com.yy.videoplayer.utils.YMFLog;

import java.lang.ref.WeakReference;

public class YSurfaceVideoViewExt extends SurfaceView implements SurfaceHolder.Callback2, YLightweightVideoViewExt, YSpVideoView{
    private static final String TAG = "YSurfaceVideoViewExt";
    
    /**
     * Surface size starts at 64x64 and is replaced once surfaceChanged reports the real
     * dimensions; the parent size below likewise keeps 64x64 until onParentSizeChanged runs.
     */
    private int mWidth = 64;
    private int mHeight = 64;
    private int mParentWidth = 64;
    private int mParentHeight = 64;
    private long mStreamId;
    private long mUserGroupId;
    /**
     * Set by surfaceCreated and surfaceChanged and cleared at the end of surfaceDestroyed; while
     * it is null the notify helpers have no surface to hand over and return early.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Held weakly so this view does not keep the decoder alive; the referent can vanish, so every
     * use checks get() for null before calling into it.
     */
    private WeakReference<HardDecodeWay> mWeakHard;
    private VideoConstant.ScaleMode mScaleMode = VideoConstant.ScaleMode.AspectFit;
    private YSpVideoView.OrientationType mOrientationType = YSpVideoView.OrientationType.Normal;
    private int mRotateAngle = 0;
    /**
     * Created in init and nulled in release, so every later use guards against null.
     */
    private PlayNotify mPlayNotify;
    private boolean mIsReleased = false;
    private boolean mIsVrStream = false;
    private IVideoInfoCallback mVideoInfoCallback = null;
    /**
     * Serializes link, unlink and release; it is a different monitor from the one
     * notifySurfaceToDecoderStaff takes on this view.
     */
    private Object mLockObject = new Object();

    @Override
    public YSpVideoView.ViewType getViewType() {
        return YSpVideoView.ViewType.SFHardView;
    }

    public YSurfaceVideoViewExt(Context context) {
        // The application context is passed to the SurfaceView rather than the caller's context;
        // all four constructors do this and then run init.
        super(context.getApplicationContext());
        init();
    }

    public YSurfaceVideoViewExt(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        init();
    }

    public YSurfaceVideoViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);
        init();
    }
    
    public YSurfaceVideoViewExt(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context.getApplicationContext(), attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void HoldDecoderStaff() {
        // The lookup is by mStreamId, so the stream id must be set first, as linkToStream does; if
        // no decoder is found, mWeakHard keeps its previous value.
        HardDecodeWay hardDecodeWay = VideoDecoderCenterExt.getDecoderStaff(mStreamId);
        YMFLog.info(this, "[Render]YSurfaceVideoView HoldDecoderStaff mStreamId " + mStreamId + " hardDecodeWay =" + (hardDecodeWay != null));
        if( hardDecodeWay != null) {
            mWeakHard = new WeakReference<HardDecodeWay>(hardDecodeWay);
            // Hands over the surface right away only if one already exists; otherwise the later
            // surfaceCreated and surfaceChanged callbacks deliver it.
            notifySurfaceToDecoderStaff(false);
            hardDecodeWay.setVideoInfoCallback(mVideoInfoCallback);
        }
    }

    private void notifySurfaceToDecoderStaff(boolean releaseSurface)
    {
        // Returns quietly without a decoder or a surface. Otherwise it re-sends the notifier, VR
        // flag and info callback, then calls OnSurfaceCreated followed by OnSurfaceChanged with
        // all cached geometry, so each setting change re-applies the full state. Exceptions are
        // logged and never reach the caller.
        synchronized(this) {
            if (mWeakHard == null || mSurfaceHolder == null) {
                return;
            }
            HardDecodeWay hardDecodeWay = mWeakHard.get();
            if (hardDecodeWay == null) {
                return;
            }
            try {
                // Reads the field once into a local and re-checks it, so getSurface runs on the
                // same holder that passed the check.
                SurfaceHolder surfaceHolder = mSurfaceHolder;
                if (surfaceHolder == null) {
                    return;
                }
                hardDecodeWay.SetPlayNotify(mPlayNotify);
                hardDecodeWay.setVrStream(mIsVrStream);
                hardDecodeWay.setVideoInfoCallback(mVideoInfoCallback);
                hardDecodeWay.OnSurfaceCreated();
                hardDecodeWay.OnSurfaceChanged(this, surfaceHolder.getSurface(), mWidth, mHeight,
                        mParentWidth, mParentHeight, mRotateAngle, mOrientationType, mScaleMode);
            } catch (Exception e) {
                YMFLog.error(TAG, " notifySurfaceToDecoderStaff error:" + YMFLog.stackTraceOf(e));
            }
        }
    }

    private void notifySurfaceCreatedToDecoderStaff()
    {
        if(mWeakHard == null) {
            return;
        }
        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if(hardDecodeWay == null) {
            return;
        }
        hardDecodeWay.OnSurfaceCreated();
    }
    
    private void notifySurfaceRedrawToDecoderStaff()
    {
        if(mWeakHard == null) {
            return;
        }
        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if(hardDecodeWay == null) {
            return;
        }

        hardDecodeWay.OnSurfaceRedraw();
    }

    private void notifyDecoderStaffToReleaseSurface()
    {
        if(mWeakHard == null) {
            YMFLog.error(this, "[Render]notifyDecoderStaffToReleaseSurface mWeakHard == null");
            return;
        }
        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if(hardDecodeWay == null) {
            YMFLog.error(this, "[Render]notifyDecoderStaffToReleaseSurface hardDecodeWay == null");
            return;
        }

        // The play notifier is detached before the surface is destroyed; the info callback is
        // cleared only when a holder is present to destroy.
        hardDecodeWay.SetPlayNotify(null);
        if(mSurfaceHolder != null) {
            hardDecodeWay.OnSurfaceDestroyed(mSurfaceHolder.getSurface());
            hardDecodeWay.setVideoInfoCallback(null);
        }
        else{
            YMFLog.error(this, "[Render]notifyDecoderStaffToReleaseSurface mSurfaceHolder == null");
        }
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        notifySurfaceRedrawToDecoderStaff();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only records the holder and signals creation; the decoder gets the surface and its size
        // in surfaceChanged, which always follows.
        mSurfaceHolder = holder;
        notifySurfaceCreatedToDecoderStaff();
        YMFLog.infoWithoutLineNum(this, "[Render][fastVideo]YSurfaceVideoView surfaceCreated streamId = " + mStreamId + ", userGroupId = " + mUserGroupId);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        YMFLog.infoWithoutLineNum(this, "[Render]YSurfaceVideoView surfaceChanged streamId " + mStreamId + " userGroupId " + mUserGroupId + " width " + width + " height " + height);
        mSurfaceHolder = holder;
        mWidth = width;
        mHeight = height;
        // Pushes the new size together with the cached layout, then asks for a redraw so the
        // decoder repaints at the new size.
        notifySurfaceToDecoderStaff(true);
        notifySurfaceRedrawToDecoderStaff();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        YMFLog.infoWithoutLineNum(this, "[Render][fastVideo]YSurfaceVideoView surfaceDestroyed streamId = " + mStreamId + ", userGroupId = " + mUserGroupId);
        // The holder is stored before releasing so the decoder is given this exact surface, then
        // cleared so later notify calls return early until a new surface arrives.
        mSurfaceHolder = holder;
        notifyDecoderStaffToReleaseSurface();
        mSurfaceHolder = null;
    }

    @Override
    public boolean setScaleMode(VideoConstant.ScaleMode scaleMode) {
        YMFLog.infoWithoutLineNum(this, "[Render]YSurfaceVideoView setScaleMode " + scaleMode);
        mScaleMode = scaleMode;
        // Without a linked decoder or a surface the mode is only cached; it is applied by the next
        // successful surface push.
        notifySurfaceToDecoderStaff(false);
        return true;
    }

    @Override
    public VideoConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        // Returns null when no stream is linked or the decoder has been collected.
        if (mWeakHard == null) {
            return null;
        }
        YMFLog.info(this, "[Render]YSurfaceVideoView getVideoScreenshot");
        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if (hardDecodeWay == null) {
            return null;
        }
        return hardDecodeWay.GetScreenShot();
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listner) {
        // After release mPlayNotify is null, so a listener set then is dropped.
        if (mPlayNotify != null) {
            mPlayNotify.setPlayListner(listner);
        }
    }

    @Override
    public void linkToStream(long userGroupId, long streamId) {
        YMFLog.info(this, "[Render][fastVideo]YSurfaceVideoView linktostream streamId = " + streamId + ", userGroupId = " + userGroupId);
        synchronized (mLockObject){
            mUserGroupId = userGroupId;
            mStreamId = streamId;
            if(mPlayNotify != null) {
                // Ends any previous play session (false) before retargeting the notifier to the
                // new ids.
                mPlayNotify.EndPlay(false);
                mPlayNotify.setVideoIds(mUserGroupId, mStreamId);
            }
            // Link runs after the ids are stored and before HoldDecoderStaff, which looks the
            // decoder up by mStreamId.
            VideoDecoderCenterExt.Link(mStreamId, this);
            HoldDecoderStaff();
            StateMonitor.instance().NotifyAddView(mStreamId, 0, VideoConstant.ViewType.SURFACE_VIDEO_VIEW, "YSurfaceVideoViewExt");
            ViewLiveStatManager.getInstace().notifyEventTime(0, 0);
        }
    }

    @Override
    public void linkToStreamExt(long userGroupId, long streamId, int videoIndex) {

    }

    @Override
    public void unLinkFromStreamExt(long userGroupId, long streamId, int videoIndex){
        // videoIndex is not used; this unlinks the whole stream.
        unLinkFromStream(userGroupId, streamId);
    }

    @Override
    public void unLinkFromStream() {
        YMFLog.info(this, "[Render][fastVideo]YSurfaceVideoView unlinktostream no param, mStreamId = " + mStreamId);
        synchronized (mLockObject){
            // The surface must be released before mWeakHard is cleared below, since releasing
            // needs the decoder reference; mStreamId itself is left as it was.
            notifyDecoderStaffToReleaseSurface();
            VideoDecoderCenterExt.Unlink(mStreamId);
            if(mPlayNotify != null) {
                mPlayNotify.EndPlay(true);
            }
            mWeakHard = null;
            StateMonitor.instance().NotifyRemoveView(mStreamId);
            ViewLiveStatManager.getInstace().notifyEventTime(4, 0);
        }
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {
        YMFLog.info(this, "[Render][fastVideo]YSurfaceVideoView unlinktostream streamId = " + streamId + ", userGroupId = " + userGroupId);
        synchronized (mLockObject){
            // Same steps as the no-argument version, except that Unlink is given the streamId
            // argument rather than the stored id.
            notifyDecoderStaffToReleaseSurface();
            VideoDecoderCenterExt.Unlink(streamId);
            if(mPlayNotify != null) {
                mPlayNotify.EndPlay(true);
            }
            mWeakHard = null;
            StateMonitor.instance().NotifyRemoveView(mStreamId);
            ViewLiveStatManager.getInstace().notifyEventTime(4, 0);
        }
    }

    @Override
    public void init() {
        try {
            YMFLog.info(this, "[Render]YSurfaceVideoView init");
            this.setFocusable(true);
            // Registering itself as the holder callback is what routes surface lifecycle events to
            // the methods above.
            this.getHolder().addCallback(this);
            this.setBackgroundColor(Color.TRANSPARENT);
            mPlayNotify = new PlayNotify();
            mPlayNotify.Init();
            mIsReleased = false;
        }
        catch (Exception ex) {
            // If construction of the notifier throws, mPlayNotify may stay null and the null
            // guards elsewhere skip it.
            YMFLog.error(this, "[Render]YSurfaceVideoView failed to init notifier exception " + ex.toString());
        }
    }

    @Override
    public void release() {
        YMFLog.info(this, "[Render]YSurfaceVideoView release");
        synchronized(mLockObject) {
            try {
                // The flag is set before Release so isReleased reports true even if Release
                // throws; the decoder link is left untouched and needs its own unlink.
                mIsReleased = true;
                if (mPlayNotify != null) {
                    mPlayNotify.Release();
                    mPlayNotify = null;
                }
            } catch (Exception e) {
                YMFLog.error(this, "[Render]" + e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setOrientation(YSpVideoView.OrientationType orientationType, int rotateAngle, boolean onlyForSystemTest) {
        YMFLog.info(this, "[Render]YSurfaceVideoView setOrientation orientationType " + orientationType + " rotateAngle " + rotateAngle);
        // Both values are cached, so they survive a surface recreation and are re-sent on the next
        // surface push.
        mOrientationType = orientationType;
        mRotateAngle = rotateAngle;
        notifySurfaceToDecoderStaff(false);
    }

    @Override
    public void onParentSizeChanged(int width, int height) {
        YMFLog.info(this, "[Render]YSurfaceVideoView onParentSizeChanged width " + width + " height " + height);
        // The parent size goes to the decoder along with the surface size, letting it fit the
        // video against the container.
        mParentWidth = width;
        mParentHeight = height;
        notifySurfaceToDecoderStaff(false);
    }

    @Override
    public void stopRender() {
    }

    @Override
    public boolean isReleased() {
        return mIsReleased;
    }

    @Override
    public void setVrStream(boolean isVrStream) {
        // Only stored; the decoder sees it on the next surface push, not right away.
        mIsVrStream = isVrStream;
    }

    @Override
    public void setVideoInfoCallback(IVideoInfoCallback callback) {
        // Stored before the decoder check, so a callback set before linking is still passed on by
        // HoldDecoderStaff and later surface pushes.
        mVideoInfoCallback = callback;
        if(mWeakHard == null) {
            YMFLog.error(this, "[Render]notifyDecoderStaffToReleaseSurface mWeakHard == null");
            return;
        }
        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if(hardDecodeWay == null) {
            YMFLog.error(this, "[Render]notifyDecoderStaffToReleaseSurface hardDecodeWay == null");
            return;
        }
        hardDecodeWay.setVideoInfoCallback(callback);
    }

    @Override
    public YspVideoViewInfo getVideoViewInfo(long uid) {
        // Returns null when no decoder is linked or it has been collected.
        if(mWeakHard == null) {
            YMFLog.error(this, "[Render]notifyDecoderStaffToReleaseSurface mWeakHard == null");
            return null;
        }
        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if(hardDecodeWay == null) {
            YMFLog.error(this, "[Render]notifyDecoderStaffToReleaseSurface hardDecodeWay == null");
            return null;
        }
        return hardDecodeWay.getVideoViewInfo(uid);
    }

    @Override
    public boolean setScaleModeEx(int index, VideoConstant.ScaleMode scaleMode) {
        YMFLog.info(this, "[Render]YSurfaceVideoView setScaleMode " + scaleMode);
        // The index is ignored; one scale mode is shared by every index, and getScaleModeEx below
        // returns it the same way.
        mScaleMode = scaleMode;
        notifySurfaceToDecoderStaff(false);
        return true;
    }

    @Override
    public VideoConstant.ScaleMode getScaleModeEx(int index) {
        return mScaleMode;
    }

    @Override
    public Bitmap getVideoScreenshotExt(int index) {
        // The index is ignored and the single decoder's screenshot is returned.
        return getVideoScreenshot();
    }

    @Override
    public YYRenderFrameBuffer getRenderFrameBuffer() {
        return null;
    }
}

/*
 * A TextureView that hands its drawing surface to a hardware decoder looked up by stream id, and
 * relays scale, rotation and size settings to it. linkToStream records the ids, registers the view
 * with VideoDecoderCenterExt and fetches the decoder through HoldDecoderStaff, keeping only a weak
 * reference to it. The surface texture callbacks wrap the texture in a Surface and push the full
 * surface state, followed by a redraw. Setters store their value and push the state again. Surface
 * destruction and unlinking detach the surface and notifier from the decoder.
 */
package com.yy.videoplayer.videoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.yy.videoplayer.decoder.HardDecodeWay;
import com.yy.videoplayer.decoder.PlayNotify;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.decoder.VideoDecoderCenterExt;
import com.yy.videoplayer.decoder.ViewLiveStatManager;
import com.yy.videoplayer.render.YYRenderFrameBuffer;
import com.yy.videoplayer.utils.YMFLog;

import java.lang.ref.WeakReference;

public class YTextureVideoViewExt extends TextureView implements TextureView.SurfaceTextureListener, YLightweightVideoViewExt, YSpVideoView {
    private PlayNotify mPlayNotify;
    private Surface mSurface;
    /**
     * The view's own size stays at 64 by 64 until the texture reports its real size.
     */
    private int width = 64;
    private int height = 64;
    /**
     * The parent size stays at 64 by 64 until onParentSizeChanged supplies it.
     */
    private int mParentWidth = 64;
    private int mParentHeight = 64;
    private VideoConstant.ScaleMode mScaleMode = VideoConstant.ScaleMode.AspectFit;
    private OrientationType mOrientationType = OrientationType.Normal;
    private int mRotateAngle = 0;
    private long mStreamId;
    private long mUserGroupId;

    /**
     * Held weakly, so this view does not keep the decoder alive. Every use calls get() again and
     * quietly does nothing once it returns null.
     */
    private WeakReference<HardDecodeWay> mWeakHard;

    public YTextureVideoViewExt(Context context) {
        // Each constructor passes the application context to TextureView rather than the caller's
        // context, then runs init.
        super(context.getApplicationContext());
        init();
    }

    public YTextureVideoViewExt(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        init();
    }

    public YTextureVideoViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public YTextureVideoViewExt(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context.getApplicationContext(), attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void notifySurfaceToDecoderStaff(boolean bsizechange){
        if (mWeakHard == null)
            return;

        // With no surface nothing is sent, but the stored fields keep their values and go out on
        // the next push after the texture becomes available.
        if (mSurface == null) {
            return;
        }

        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if (hardDecodeWay == null) {
            return;
        }

        // The decoder gets the notifier, the info callback and a created event first, then the full
        // surface state, on every call.
        hardDecodeWay.SetPlayNotify(mPlayNotify);
        hardDecodeWay.setVideoInfoCallback(mVideoInfoCallback);
        notifySurfaceCreatedToDecoderStaff();
        hardDecodeWay.OnSurfaceChanged(this, mSurface, width, height, mParentWidth, mParentHeight, mRotateAngle, mOrientationType, mScaleMode);
    }

    private void notifySurfaceRedrawToDecoderStaff() {
        if (mWeakHard == null)
            return;

        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if (hardDecodeWay == null)
            return;
        hardDecodeWay.OnSurfaceRedraw();
    }

    /**
     * The notifier is always cleared. The destroyed event and the callback clearing are sent only
     * while a Surface exists.
     */
    private void notifyDecoderStaffToReleaseSurface() {
        if (mWeakHard == null)
            return;

        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if (hardDecodeWay == null)
            return;
        hardDecodeWay.SetPlayNotify(null);
        if (mSurface != null) {
            hardDecodeWay.OnSurfaceDestroyed(mSurface);
            hardDecodeWay.setVideoInfoCallback(null);
        }
    }

    private void notifySurfaceCreatedToDecoderStaff() {
        if (mWeakHard == null)
            return;

        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if (hardDecodeWay == null)
            return;

        hardDecodeWay.OnSurfaceCreated();
    }

    @Override
    public void HoldDecoderStaff() {
        // If the stream has no decoder yet, the method returns and mWeakHard keeps whatever it
        // held before.
        HardDecodeWay hard = VideoDecoderCenterExt.getDecoderStaff(mStreamId);
        if (null == hard) {
            return;
        }

        mWeakHard = new WeakReference<HardDecodeWay>(hard);
        notifySurfaceToDecoderStaff(false);
        // notifySurfaceToDecoderStaff sets the callback only when a surface exists, so it is set
        // here again to cover linking before the texture is available.
        hard.setVideoInfoCallback(this.mVideoInfoCallback);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface,int width,int height){
        // The wrapper Surface created here is released in onSurfaceTextureDestroyed.
        mSurface = new Surface(surface);
        YMFLog.info(this, "fastVideo SurfaceTextureAvailable streamId = "+mStreamId+", userGroupId = "+mUserGroupId +",width="+width
                +",height="+height);
        this.width=width;
        this.height=height;

        notifySurfaceToDecoderStaff(true);
        // The redraw request follows the state push, so the decoder repaints with the new surface
        // and size.
        notifySurfaceRedrawToDecoderStaff();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,int width,int height){
        YMFLog.info(this, "TextureSize:" + "width=" + width + ",height=" + height);

        this.width=width;
        this.height=height;

        notifySurfaceToDecoderStaff(true);
        notifySurfaceRedrawToDecoderStaff();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface){
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        YMFLog.info(this, "fastVideo SurfaceTextureDestroyed streamId = "+mStreamId+", userGroupId = "+mUserGroupId );
        notifyDecoderStaffToReleaseSurface();
        // Returning true tells TextureView that the SurfaceTexture may be released once this
        // callback ends.
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.TXHardView;
    }

    @Override
    public boolean setScaleMode(VideoConstant.ScaleMode mode) {
        // Takes effect at once when both a decoder and a surface are present. Otherwise the value
        // waits for the next push.
        mScaleMode = mode;
        notifySurfaceToDecoderStaff(false);
        return true;
    }

    @Override
    public VideoConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public boolean setScaleModeEx(int index, VideoConstant.ScaleMode scaleMode) {
        // The index is ignored, because the view keeps a single scale mode for all indexes.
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
        // The index is ignored, and the result is the same screenshot as getVideoScreenshot.
        return getVideoScreenshot();
    }

    @Override
    public void stopRender() {

    }

    @Override
    public Bitmap getVideoScreenshot() {
        // Returns null when no decoder is held or it has been collected.
        if (mWeakHard == null)
            return null;

        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if (hardDecodeWay == null)
            return null;

        return hardDecodeWay.GetScreenShot();
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner playListner) {
        // The listener is dropped when the notifier is null, as happens after release or a failed
        // init.
        if (mPlayNotify != null) {
            mPlayNotify.setPlayListner(playListner);
        }
    }

    @Override
    public void linkToStream(long userGroupId, long streamId) {
        YMFLog.info(this, "fastVideo linktostream streamId = "+ streamId +", userGroupId = "+ userGroupId);
        mUserGroupId = userGroupId;
        mStreamId = streamId;
        if (mPlayNotify != null) {
            // The previous play state is ended with false here, while unlinking passes true. The
            // notifier then takes the new ids.
            mPlayNotify.EndPlay(false);
            mPlayNotify.setVideoIds(mUserGroupId, mStreamId);
        }
        // The view registers with the decoder center first, and only then looks up and holds the
        // decoder for the same stream id.
        VideoDecoderCenterExt.Link(mStreamId, this);
        HoldDecoderStaff();
        // event 0: view linked
        ViewLiveStatManager.getInstace().notifyEventTime(0, 1);
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId){
        // The surface is detached while mWeakHard still points at the decoder. mWeakHard is
        // cleared afterwards, so later setters reach no decoder.
        notifyDecoderStaffToReleaseSurface();
        VideoDecoderCenterExt.Unlink(streamId);
        if (mPlayNotify != null){
            mPlayNotify.EndPlay(true);
        }
        mWeakHard = null;
        // event 4: view unlinked
        ViewLiveStatManager.getInstace().notifyEventTime(4, 1);
        YMFLog.info(this, "fastVideo unlinktostream streamId = "+ streamId +", userGroupId = "+ userGroupId);
    }

    @Override
    public void unLinkFromStream() {
        // This overload has no parameters, so it unlinks the stream id stored by linkToStream.
        YMFLog.info(this, "fastVideo unlinktostream no param,streamId = "+ mStreamId);
        notifyDecoderStaffToReleaseSurface();
        VideoDecoderCenterExt.Unlink(mStreamId);
        if (mPlayNotify != null) {
            mPlayNotify.EndPlay(true);
        }
        mWeakHard = null;

        ViewLiveStatManager.getInstace().notifyEventTime(4, 1);
    }

    @Override
    public void linkToStreamExt(long userGroupId, long streamId, int subStreamId) {

    }

    @Override
    public void unLinkFromStreamExt(long userGroupId, long streamId, int subStreamId) {
        // Delegates to the two-id unlink, and subStreamId plays no part.
        unLinkFromStream(userGroupId, streamId);
    }

    @Override
    public void init() {
        // The listener is set outside the try block, so surface callbacks stay registered even if
        // creating the notifier throws.
        setSurfaceTextureListener(this);

        try {
            setFocusable(true);
            // 需要透明属性
            setBackgroundColor(0x00000000);

            mPlayNotify = new PlayNotify();
            mPlayNotify.Init();
            // Reached only if the notifier initialised without throwing, and clears any earlier
            // release.
            mIsReleased = false;
        } catch (Exception e) {
            YMFLog.error(this, "[call] failed to init notifier");
        }
    }

    @Override
    public YYRenderFrameBuffer getRenderFrameBuffer() {
        return null;
    }

    @Override
    public void release() {
        try {
            // The flag is set before Release is called, so isReleased reports true even if Release
            // throws.
            mIsReleased = true;
            if (mPlayNotify != null) {
                mPlayNotify.Release();
                mPlayNotify = null;
            }
        } catch (Exception ex) {
            YMFLog.error(this, ex.getMessage());
        }
    }

    @Override
    public void onPause() {

    }
    @Override
    public void onResume() {

    }

    @Override
    public void setOrientation(OrientationType type, int angle, boolean isOpppsiteXy) {
        // Only the type and angle are stored and pushed. The third argument is not used.
        mOrientationType = type;
        mRotateAngle = angle;
        notifySurfaceToDecoderStaff(false);
    }

    @Override
    public void setVrStream(boolean isVr) {

    }

    @Override
    public void onParentSizeChanged(int width, int height) {
        // Stored and pushed as given, with no checks on zero or negative sizes.
        mParentWidth = width;
        mParentHeight = height;
        notifySurfaceToDecoderStaff(false);
    }


    /**
     * Package-private. init sets it to false and release sets it to true.
     */
    boolean         mIsReleased = false;
    @Override
    public boolean isReleased() {
        return mIsReleased;
    }

    private IVideoInfoCallback mVideoInfoCallback = null;

    @Override
    public void setVideoInfoCallback(IVideoInfoCallback callback) {
        // The callback is stored before the decoder checks, so a decoder fetched later still
        // receives it through HoldDecoderStaff or a surface push.
        mVideoInfoCallback = callback;
        if (mWeakHard == null) {
            YMFLog.error(this, "[Render]notifyDecoderStaffToReleaseSurface mWeakHard == null");
            return;
        }

        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if (hardDecodeWay == null) {
            YMFLog.error(this, "[Render]notifyDecoderStaffToReleaseSurface hardDecodeWay == null");
            return;
        }
        hardDecodeWay.setVideoInfoCallback(mVideoInfoCallback);
    }

    @Override
    public YspVideoViewInfo getVideoViewInfo(long streamId) {
        if (mWeakHard == null) {
            YMFLog.error(this, "[Render]notifyDecoderStaffToReleaseSurface mWeakHard == null");
            return null;
        }

        HardDecodeWay hardDecodeWay = mWeakHard.get();
        if (hardDecodeWay == null) {
            YMFLog.error(this, "[Render]notifyDecoderStaffToReleaseSurface hardDecodeWay == null");
            return null;
        }
        // Returns null when no decoder is held. Otherwise the decoder answers for the requested
        // stream id, which may differ from the linked one.
        return hardDecodeWay.getVideoViewInfo(streamId);
    }
}

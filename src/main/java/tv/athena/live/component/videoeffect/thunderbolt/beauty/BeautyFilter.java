/*
 * Applies beauty, face-reshaping, lookup-table, sticker, gift and PK effects to camera frames
 * through one OrangeFilter context before the frames are drawn. Setters called from other threads
 * either change flags and filter parameters directly or post work to a Handler that onInit binds
 * to its own thread. Requests made before onInit are kept as pending paths and replayed there. For
 * each frame, renderFrame either draws the input straight through or copies it into an offscreen
 * texture. It then runs passes that alternate between two textures, hands the result to delegates
 * and the gift and PK renderers, and draws it back into the caller's framebuffer. Lifecycle order
 * is constructor (context and filters), onInit (GL objects and handler), frames, then onDestroy.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.orangefilter.OrangeFilter;
import com.yy.mediaframework.YYVideoSDK;
import com.yy.mediaframework.facedetection.FacePointInfo;
import com.yy.mediaframework.facedetection.IPreProcessListener;
import com.yy.mediaframework.facedetection.MobileFaceDetectionWrapperManager;
import com.yy.mediaframework.gles.Drawable2d;
import com.yy.mediaframework.gles.GlUtil;
import com.yy.mediaframework.gpuimage.custom.GPUImageBeauty;
import com.yy.mediaframework.gpuimage.custom.IOrangeFilterRenderDelegate;
import com.yy.mediaframework.gpuimage.custom.OF;
import com.yy.mediaframework.gpuimage.custom.OF_EffectInfo;
import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;
import com.yy.mediaframework.gpuimage.custom.PhonePerformanceLevel;
import com.yy.mediaframework.gpuimage.util.GLShaderProgram;
import com.yy.mediaframework.gpuimage.util.GLTexture;
import com.yy.mediaframework.utils.FileUtil;
import com.yy.mediaframework.utils.YMFLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tv.athena.live.component.videoeffect.thunderbolt.VideoEffectLog;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.GL_FRAMEBUFFER_BINDING;
import static android.opengl.GLES20.GL_RGBA;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDeleteFramebuffers;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glGenFramebuffers;
import static android.opengl.GLES20.glGetIntegerv;

/**
 * GPUImageBeauty implementation that owns an OrangeFilter context plus the GL textures,
 * framebuffer and programs needed to run effects on it; every GL-touching method must run on the
 * thread that called onInit.
 */
public class BeautyFilter implements GPUImageBeauty {
    private static final String TAG = "GPUImageBeautyOrangeFilter";

    /**
     * Shared by both programs: passes the quad position through unchanged and forwards only the xy
     * of the texture coordinate, so callers supply 2-component coordinates.
     */
    private static final String VERTEX_SHADER_SOURCE = "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = aTextureCoord.xy;\n" +
            "}";

    private IPreProcessListener preProcessListener = null;

    /**
     * Set only at the end of onInit's GL setup and cleared first in onDestroy; renderFrame returns
     * early while it is false.
     */
    private boolean initialized = false;
    private int textureTarget;
    private GLShaderProgram beautyProgram = null;
    private GLShaderProgram displayProgram = null;
    /**
     * Ping-pong pair: each effect pass reads frameTexture and writes swapTexture, then the two are
     * swapped so the final display step can always sample frameTexture.
     */
    private GLTexture frameTexture = null;
    private GLTexture swapTexture = null;
    private MobileFaceDetectionWrapperManager faceDetectionManager;
    /**
     * One framebuffer id generated in onInit for rendering into frameTexture; savedFramebuffer
     * holds the caller's binding so the final draw can go back to it.
     */
    private IntBuffer framebufferIds = null;
    private IntBuffer savedFramebuffer = null;
    private Drawable2d fullRectangle = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    private int outputWidth = 0;
    private int outputHeight = 0;
    /**
     * Recomputed on every frame that reaches the effect path from the face count;
     * reportPreProcessStatus reads it after the passes.
     */
    private boolean hasFace = false;
    private boolean thinFaceEnabled = false; //setThinFaceParam
    private boolean beautyEnabled = false; //setBeautyParam
    private boolean beauty5Enabled = false; //setBeauty5Effect
    private boolean stickerEnabled = false; //setStickerEffect
    private boolean delegateNeedsFace = false; //delegateList not null, and any:delegate.needFace() == true
    private boolean faceLiftEnabled = false;
    private boolean whitenessEnabled = false;
    private boolean lookupTableEnabled = false;
    private boolean dermabrasionEnabled = false;
    private boolean faceLiftOptEnabled = false;

    /**
     * Holds a path queued before onInit and, after a load, the last lookup table loaded, which is
     * why a second request with the same path skips the reload.
     */
    private String pendingLookupTablePath = null;
    private String witnessEffectPath = null;
    private String spareEffectPath = null;
    private String spareWitnessPath = null;
    private String stickerLutPath = null;
    private String stickerPath = null;
    private String pendingStickerPath = null;
    private boolean pendingFlag = false;

    /**
     * Created in onInit on the calling thread's looper; while null, setters store pending paths
     * instead of posting.
     */
    private Handler glHandler;
    private PhonePerformanceLevel latestPerformanceLevel;

    /**
     * Last level pushed into the context; renderFrame compares it with latestPerformanceLevel each
     * frame to detect a change.
     */
    private PhonePerformanceLevel performanceLevel = PhonePerformanceLevel.Level_0;

    /**
     * Every filter, effect and avatar id below belongs to this context, and releaseResources
     * destroys them before destroying the context itself.
     */
    private int contextId;
    /**
     * Zero means no object exists; create-or-update branches and releaseResources depend on this.
     */
    private int stickerEffectId = 0;
    private int stickerLutEffectId = 0;
    private int whitenessFilterId = 0;
    private int lookupTableFilterId = 0;
    private int thinFaceFilterId = 0;
    private int beautyFilterId = 0;

    private int beauty5EffectId = 0;
    private int beauty5FilterId = 0;

    private int faceLiftFilterId = 0;
    private int faceLiftOptFilterId = 0;
    // parameter indices of FaceLiftingFilter and FaceLiftingOptFilter
    private static final int OF_FACE_LIFT_SMALL_FACE = 5;
    private static final int OF_FACE_LIFT_FOREHEAD = 12;
    private static final int OF_FACE_LIFT_BIG_EYES = 18;
    private static final int OF_FACE_LIFT_THIN_FACE = 0;
    private static final int OF_FACE_LIFT_EYE_SIZE = 8;
    private static final int OF_FACE_LIFT_MOUTH = 15;
    private static final int OF_FACE_LIFT_CHIN = 21;
    private static final int OF_FACE_LIFT_FOREHEAD2 = 24;
    private static final int OF_FACE_LIFT_NOSE2 = 18;
    private static final int OF_FACE_LIFT_CHEEKBONES2 = 12;
    private static final int OF_FACE_CHIN = 37;
    private static final int OF_FACE_LIFT_MOUTH2 = 32;
    private static final int OF_FACE_LIFT_NOSE3 = 26;
    private static final int OF_FACE_LIFT_CHEEKBONES3 = 23;
    private static final int OF_FACE_LIFT_TEMPLE = 1;
    private static final int OF_FACE_LIFT_MANDIBLE = 6;
    private static final int OF_FACE_LIFT_APPLE_MUSCLE = 9;

    private int avatarId = 0;
    private int spareId = 0;
    private OrangeFilter.OF_Paramf paramf = new OrangeFilter.OF_Paramf();//new一个这样的变量，便于多次调用，避免多次new操作频繁
    private OrangeFilter.OF_EffectInfo effectInfo = new OrangeFilter.OF_EffectInfo();
    /**
     * Passed to prepareFrameData when no face is detected so the context still gets a frame
     * description.
     */
    private OrangeFilter.OF_FrameData emptyFrameData = new OrangeFilter.OF_FrameData();
    private ArGiftEffect giftRender;
    /**
     * Replaced wholesale by setOrangeFilterRenderDelegateList; onDestroy tears down and removes
     * every entry.
     */
    private ArrayList<IOrangeFilterRenderDelegate> renderDelegates = new ArrayList<>();
    private ARJoyPKRender joyPkRender;

    /**
     * Paths requested before a handler existed; onInit applies each non-empty one and clears it.
     */
    private String pendingBeauty5Path = null;
    private String pendingStickerEffectPath = null;

    /**
     * Reused output of transformCoords, so each call overwrites the coordinates returned by the
     * previous call; the constant below is a compile-time value, so the forward reference is
     * legal.
     */
    FloatBuffer transformedCoordBuffer = ByteBuffer.allocateDirect(DIRECT_BUFFER_SIZE).
            order(ByteOrder.nativeOrder()).
            asFloatBuffer();

    /**
     * 32 bytes hold 8 floats, which is four (s, t) texture-coordinate pairs for one quad.
     */
    private final static int DIRECT_BUFFER_SIZE = 32;

    /**
     * Throttles per-frame logging: when the count passes 100 it resets and sets isPrintProcessLog,
     * so one log line appears about every 101 frames.
     */
    private int frameCounter = 0;

    private boolean isPrintProcessLog = false;

    /**
     * Creates the context, applies the device performance level, builds the gift and PK renderers
     * on the same context, then creates the built-in filters and an avatar; whiteness and lookup
     * table are two separate LookUpTableFilter instances with independent parameters.
     */
    public BeautyFilter(){
        contextId = OrangeFilter.createContext();
        OrangeFilter.setConfigBool(contextId, 3, false);
        performanceLevel = YYVideoSDK.getInstance().getPhonePerformanceLevel();
        applyPerformanceLevel(performanceLevel);
        giftRender = new ArGiftEffect(contextId);
        joyPkRender = new ARJoyPKRender(contextId);
        whitenessFilterId = OrangeFilter.createFilter(contextId, "LookUpTableFilter");
        lookupTableFilterId = OrangeFilter.createFilter(contextId, "LookUpTableFilter");
        thinFaceFilterId = OrangeFilter.createFilter(contextId, "BasicThinFaceFilter");
        beautyFilterId = OrangeFilter.createFilter(contextId, "BeautyFilter5");
        faceLiftFilterId = OrangeFilter.createFilter(contextId, "FaceLiftingFilter");
        faceLiftOptFilterId = OrangeFilter.createFilter(contextId, "FaceLiftingOptFilter");
        avatarId = OrangeFilter.createAvatar(contextId, "", 1);
        YMFLog.info(TAG, "GPUImageBeautyOrangeFilter construct");
    }

    /**
     * Stores the listener and passes it to the gift and PK renderers so all three report status to
     * the same receiver.
     */
    @Override
    public void setListener(IPreProcessListener preProcessListener) {
        this.preProcessListener = preProcessListener;
        giftRender.setPreProcessListener(this.preProcessListener);
        joyPkRender.setPreProcessListener(this.preProcessListener);
    }

    /**
     * Must run with a current GL context: it generates the framebuffer, compiles both programs and
     * binds glHandler to this thread, after which posted setters run here.
     */
    @Override
    public void onInit(MobileFaceDetectionWrapperManager faceDetectionManager, int textureTarget, int outputWidth, int outputHeight, String fragmentSource) {
        YMFLog.info(TAG, "[Beauty]GPUImageBeautyOrangeFilter onInit OF");
        VideoEffectLog.logInfo(TAG, "onInit");

        this.faceDetectionManager = faceDetectionManager;
        this.textureTarget = textureTarget;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        // Writes the static field, so the fragment source supplied last is shared by every
        // instance.
        fragmentShaderSource = fragmentSource;
        this.framebufferIds = IntBuffer.allocate(1);
        glGenFramebuffers(1, framebufferIds);
        beautyProgram = new GLShaderProgram();
        beautyProgram.setProgram(VERTEX_SHADER_SOURCE, fragmentShaderSource);
        displayProgram = new GLShaderProgram();
        displayProgram.setProgram(VERTEX_SHADER_SOURCE,
                "precision mediump float;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "uniform sampler2D uTexture0;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 color = texture2D(uTexture0, vTexCoord);\n" +
                        "    gl_FragColor = color; //vec4(color.y, color.y, color.y, 1.0);\n" +
                        "}");

        this.savedFramebuffer = IntBuffer.allocate(1);
        // Any later glHandler.post runs on this thread, which is the thread holding the GL
        // context.
        this.glHandler = new Handler(Looper.myLooper());
        // Set before the pending requests are replayed; the replayed setters touch filters that
        // need this initialization in place.
        this.initialized = true;
        // The pending value is cleared before loadLookupTable runs because that method treats an
        // equal pendingLookupTablePath as already loaded and would skip the load.
        if (!TextUtils.isEmpty(pendingLookupTablePath)) {
            String lookupTablePath = pendingLookupTablePath;
            pendingLookupTablePath = null;
            loadLookupTable(lookupTablePath);
        }
        if (!TextUtils.isEmpty(pendingBeauty5Path)) {
            applyBeauty5Effect(pendingBeauty5Path);
            pendingBeauty5Path = null;
        }
        if (!TextUtils.isEmpty(pendingStickerEffectPath)) {
            setStickerEffect(pendingStickerEffectPath);
            pendingStickerEffectPath = null;
        }
    }

    /**
     * Maps Level_0, Level_1 and Level_2 to 0, 1 and 2 on context config key 9; any other level
     * leaves the config unchanged.
     */
    public void applyPerformanceLevel(PhonePerformanceLevel phonePerformanceLevel) {
        YMFLog.info(this, "[Beauty][sjc] ,mCurrentPhoneLevel:" + phonePerformanceLevel);
        if (phonePerformanceLevel == PhonePerformanceLevel.Level_0) {
            OrangeFilter.setConfigInt(contextId, 9, 0);
        } else if (phonePerformanceLevel == PhonePerformanceLevel.Level_1) {
            OrangeFilter.setConfigInt(contextId, 9, 1);
        } else if (phonePerformanceLevel == PhonePerformanceLevel.Level_2) {
            OrangeFilter.setConfigInt(contextId, 9, 2);
        }
    }

    /**
     * Releases the GL objects first, then tears down the delegates, and leaves the context for
     * releaseResources so nothing uses it after it is destroyed.
     */
    @Override
    public void onDestroy() {
        YMFLog.info(TAG, "[Beauty]onDestroy OF Render");
        VideoEffectLog.logInfo(TAG, "onDestroy");
        this.initialized = false;
        // The textures are created together in renderFrame, so checking frameTexture alone is
        // enough to know swapTexture exists.
        glDeleteFramebuffers(1, framebufferIds);
        if (frameTexture != null) {
            frameTexture.destory();
            swapTexture.destory();
        }
        beautyProgram.destory();
        displayProgram.destory();

        // Removing through the iterator empties the list while each delegate's tearDown is called
        // exactly once.
        if (this.renderDelegates.size() > 0) {
            YMFLog.info(this, "[Beauty]onDestroy mDelegateList.size(): " + this.renderDelegates.size());
            Iterator<IOrangeFilterRenderDelegate> it = this.renderDelegates.iterator();//获得list的遍历器
            while (it.hasNext()) {
                IOrangeFilterRenderDelegate delegate = it.next();
                delegate.tearDown();
                it.remove();
            }
        }

        releaseResources();
    }

    /**
     * Destroys each filter, effect and avatar whose id is non-zero and zeroes the id, then
     * releases the gift and PK renderers and finally destroys the context that owned them.
     */
    public void releaseResources() {
        if(stickerEffectId != 0){
            OrangeFilter.destroyEffect(contextId, stickerEffectId);
            stickerEffectId = 0;
        }
        if(stickerLutEffectId != 0){
            OrangeFilter.destroyEffect(contextId, stickerLutEffectId);
            stickerLutEffectId = 0;
        }
        if(lookupTableFilterId != 0){
            OrangeFilter.destroyFilter(contextId, lookupTableFilterId);
            lookupTableFilterId = 0;
        }
        if(whitenessFilterId != 0){
            OrangeFilter.destroyFilter(contextId, whitenessFilterId);
            whitenessFilterId = 0;
        }
        if(thinFaceFilterId != 0){
            OrangeFilter.destroyFilter(contextId, thinFaceFilterId);
            thinFaceFilterId = 0;
        }
        if(beautyFilterId != 0){
            OrangeFilter.destroyFilter(contextId, beautyFilterId);
            beautyFilterId = 0;
        }
        if(beauty5EffectId != 0){
            OrangeFilter.destroyEffect(contextId, beauty5EffectId);
            beauty5EffectId = 0;
            // The beauty5 filter id comes from the effect's filter list and is not destroyed
            // separately, so it is only zeroed here.
            beauty5FilterId = 0;
        }
        if(faceLiftFilterId != 0){
            OrangeFilter.destroyFilter(contextId, faceLiftFilterId);
            faceLiftFilterId = 0;
        }
        if (faceLiftOptFilterId != 0){
            OrangeFilter.destroyFilter(contextId,faceLiftOptFilterId);
            faceLiftOptFilterId = 0;
        }
        if(avatarId != 0){
            OrangeFilter.destroyAvatar(contextId, avatarId);
            avatarId = 0;
        }

        if(giftRender != null){
            giftRender.release();
        }
        if (joyPkRender != null) {
            joyPkRender.destroyAllEffects();
        }
        OrangeFilter.destroyContext(contextId);
    }

    /**
     * Default pass-through fragment shader that samples uTexture0; onInit replaces it with the
     * source it receives.
     */
    public static String fragmentShaderSource = "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture0;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(uTexture0, vTexCoord);\n" +
            "    gl_FragColor = color; //vec4(color.y, color.y, color.y, 1.0);\n" +
            "}";


    /**
     * Applies the x and y rows of a column-major 4x4 matrix to the point (x, y, 0, 1). For
     * example, with m5 = -1 and m13 = 1 (a vertical flip), y = 0 becomes 1 and y = 1 becomes 0.
     */
    private void transformPoint(float[] point, int offset, float[] matrix, int offset2, float[] matrix2) {
        point[offset] = matrix[0] * matrix2[offset2] + matrix[4] * matrix2[offset2 + 1] + matrix[12];
        point[offset + 1] = matrix[1] * matrix2[offset2] + matrix[5] * matrix2[offset2 + 1] + matrix[13];
    }

    /**
     * Transforms the four (s, t) pairs of the input buffer by the texture matrix and writes them
     * into the shared direct buffer; the input must hold at least 8 floats.
     */
    private FloatBuffer transformCoords(FloatBuffer floatBuffer, float[] matrix) {
        float[] coordinatePair = new float[8];
        float[] floatBuffer2 = new float[8];
        floatBuffer.get(floatBuffer2);
        // Reading the 8 floats advances the caller's buffer, so its position is reset to keep the
        // buffer usable for the next frame.
        floatBuffer.position(0);
        for (int i2 = 0; i2 < coordinatePair.length; i2 += 2) {
            transformPoint(coordinatePair, i2, matrix, i2, floatBuffer2);
        }
        // Rewinding after the put lets the GL attribute pointer read from the first coordinate.
        this.transformedCoordBuffer.put(coordinatePair).position(0);
        return this.transformedCoordBuffer;
    }

    /**
     * Bakes the texture transform into the coordinates on the CPU, so the shaders need no matrix
     * uniform.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer localGLCubeBuffer, FloatBuffer localGLTextureBuffer, int textureTarget2, float[] stMatrix, boolean dualInputFlipHorizontal) {
        FloatBuffer transformedCoordsBuffer = transformCoords(localGLTextureBuffer, stMatrix);
        renderFrame(textureId, localGLCubeBuffer, transformedCoordsBuffer);
    }

    /**
     * Chooses per frame between a direct draw and the offscreen effect path. The effect path saves
     * the bound framebuffer, renders the input into frameTexture, runs the selected passes, calls
     * the PK renderer, the delegates and the gift renderer, and draws frameTexture back into the
     * saved framebuffer.
     */
    private void renderFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (!initialized) {
            YMFLog.error(TAG, "onDraw not ready");
            return;
        }
        // Textures are created lazily on the first frame because the constructor may not have a GL
        // context.
        if (frameTexture == null || swapTexture == null) {
            frameTexture = new GLTexture(GL_TEXTURE_2D);
            swapTexture = new GLTexture(GL_TEXTURE_2D);
        }
        // Reallocates both textures whenever the stored output size changes, which is how
        // onOutputSizeChanged takes effect.
        if ((frameTexture.getWidth() != outputWidth) || (frameTexture.getHeight() != outputHeight)) {
            frameTexture.create(outputWidth, outputHeight, GL_RGBA);
            swapTexture.create(outputWidth, outputHeight, GL_RGBA);
            YMFLog.info(this, "[Beauty][sjc] mOutputWidth: " + outputWidth + " ,mOutputHeight: " + outputHeight);
        }

        // When the device level changes, the level is pushed to the context again and each
        // existing built-in filter is destroyed and recreated under the new level.
        latestPerformanceLevel = YYVideoSDK.getInstance().getPhonePerformanceLevel();
        if (performanceLevel != latestPerformanceLevel) {
            performanceLevel = latestPerformanceLevel;
            applyPerformanceLevel(performanceLevel);
            if(thinFaceFilterId != 0){
                OrangeFilter.destroyFilter(contextId, thinFaceFilterId);
                thinFaceFilterId = OrangeFilter.createFilter(contextId, "BasicThinFaceFilter");
            }
            if(beautyFilterId != 0){
                OrangeFilter.destroyFilter(contextId, beautyFilterId);
                beautyFilterId = OrangeFilter.createFilter(contextId, "BeautyFilter5");
            }
            if(faceLiftFilterId != 0){
                OrangeFilter.destroyFilter(contextId, faceLiftFilterId);
                faceLiftFilterId = OrangeFilter.createFilter(contextId, "FaceLiftingFilter");
            }
            if(faceLiftOptFilterId != 0){
                OrangeFilter.destroyFilter(contextId, faceLiftOptFilterId);
                faceLiftOptFilterId = OrangeFilter.createFilter(contextId, "FaceLiftingOptFilter");
            }
        }

        this.frameCounter++;
        if (this.frameCounter > 100) {
            this.frameCounter = 0;
            this.isPrintProcessLog = true;
        }

        // The call also pushes PK, delegate and face-lift flags to the face detection manager, so
        // it must run every frame even when its result is false.
        boolean isNeedOrangeFilter = needsOrangeFilter();
        if(!isNeedOrangeFilter){
            // Pass-through: draws the input directly into whatever framebuffer the caller has
            // bound, with no offscreen copy.
            beautyProgram.useProgram();
            beautyProgram.setUniformTexture("uTexture0", 0, textureId, textureTarget);
            drawQuad(beautyProgram, vertexBuffer, texCoordBuffer);
            glBindTexture(textureTarget, 0);
            if(this.isPrintProcessLog) {
                VideoEffectLog.logInfo(TAG, "Not need orangeFilter");
                this.isPrintProcessLog = false;
            }
        }else if(faceDetectionManager != null){
            //save frame buffer
            glGetIntegerv(GL_FRAMEBUFFER_BINDING, savedFramebuffer);

            //bind to framebuffer
            frameTexture.bindFBO(framebufferIds.get(0));
            // Clears to opaque black so areas the quad does not cover hold no leftover data from
            // an earlier frame.
            glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            glClear(GL_COLOR_BUFFER_BIT);
            {
                // Copies the input, whatever its texture target, into frameTexture, so every later
                // pass works on a GL_TEXTURE_2D of output size.
                beautyProgram.useProgram();
                beautyProgram.setUniformTexture("uTexture0", 0, textureId, textureTarget);
                drawQuad(beautyProgram, vertexBuffer, texCoordBuffer);
            }

            //start delegate & sticker render
            FacePointInfo faceInfo = faceDetectionManager.getCurrentFacePointInfo();
            // With a face, the detector's frame data is copied into the OrangeFilter type and
            // given to the context; with no face the empty frame data is used and both locals stay
            // null.
            OrangeFilter.OF_FrameData copiedFrameData = null;
            OF.OF_FrameData frameData = null;
            if (faceInfo != null && faceInfo.mFaceCount > 0) {
                this.hasFace = true;
                frameData = faceInfo.mFrameData;
                copiedFrameData = OfFrameDataCopier.copyFrameData(frameData);
                OrangeFilter.prepareFrameData(contextId, outputWidth, outputHeight, copiedFrameData);
            } else {
                this.hasFace = false;
                OrangeFilter.prepareFrameData(contextId, outputWidth, outputHeight, emptyFrameData);
            }
            // Sticker mode replaces the beauty chain entirely for this frame and runs only when
            // the detector returned face info.
            if(stickerEnabled && null != faceInfo) {
                if(this.hasFace) {
                    // With a face, the sticker's lookup-table effect runs first, then the sticker
                    // itself with the face data.
                    if (stickerLutEffectId != 0) {
                        OrangeFilterWrapper.checkTextureId(frameTexture, swapTexture);
                        OrangeFilter.applyEffect(contextId,stickerLutEffectId,frameTexture.getTextureId(),
                                GL_TEXTURE_2D,swapTexture.getTextureId(),GL_TEXTURE_2D,0,
                                0,outputWidth,outputHeight,copiedFrameData);
                        OrangeFilterWrapper.swap(frameTexture, swapTexture);
                    }
                    OrangeFilterWrapper.checkTextureId(frameTexture, swapTexture);

                    //如果特效要求avatar信息，就传avatar
                    int[] effectHandleList = new int[1];
                    // The required-frame-data mask is queried for the sticker effect alone; when
                    // bit 0x100 is set the avatar is fed the face data before the sticker pass.
                    effectHandleList[0] = stickerEffectId;
                    int frameConfig = OrangeFilter.getRequiredFrameData(contextId, effectHandleList);
                    if((frameConfig & 0x100) != 0){
                        OrangeFilter.applyAvatar(contextId, avatarId, copiedFrameData);
                    }

                    OrangeFilter.applyEffect(contextId,stickerEffectId,frameTexture.getTextureId(),
                            GL_TEXTURE_2D,swapTexture.getTextureId(),GL_TEXTURE_2D,0,
                            0,outputWidth,outputHeight,copiedFrameData);
                    OrangeFilterWrapper.swap(frameTexture, swapTexture);
                } else {
                    // Without a face the order flips: the sticker runs first with null frame data,
                    // then its lookup table.
                    OrangeFilterWrapper.checkTextureId(frameTexture, swapTexture);
                    OrangeFilter.applyEffect(contextId,stickerEffectId,frameTexture.getTextureId(),
                            GL_TEXTURE_2D,swapTexture.getTextureId(),GL_TEXTURE_2D,0,
                            0,outputWidth,outputHeight,null);
                    OrangeFilterWrapper.swap(frameTexture, swapTexture);
                    if (stickerLutEffectId != 0) {
                        OrangeFilterWrapper.checkTextureId(frameTexture, swapTexture);
                        OrangeFilter.applyEffect(contextId,stickerLutEffectId,frameTexture.getTextureId(),
                                GL_TEXTURE_2D,swapTexture.getTextureId(),GL_TEXTURE_2D,0,
                                0,outputWidth,outputHeight,null);
                        OrangeFilterWrapper.swap(frameTexture, swapTexture);
                    }
                }
            } else {
                // Branches are tested in order and only one runs. Plain face lift needs level 0,
                // and thin face needs any level except Level_2; both need face-lift-opt off and
                // face info present. For example, with face lift and beauty on at Level_1 the
                // first branch is skipped and the last runs the chain only.
                if (!faceLiftOptEnabled && faceLiftEnabled && null != faceInfo && latestPerformanceLevel == PhonePerformanceLevel.Level_0) {
                    applyFilterChain();
                    if (this.hasFace) {
                        OrangeFilterWrapper.checkTextureId(frameTexture, swapTexture);
                        OrangeFilter.applyFilter(contextId,faceLiftFilterId,frameTexture.getTextureId(),GL_TEXTURE_2D,
                                swapTexture.getTextureId(),GL_TEXTURE_2D,0,0,
                                outputWidth,outputHeight,copiedFrameData);
                        OrangeFilterWrapper.swap(frameTexture, swapTexture);
                    }
                } else if (!faceLiftOptEnabled && thinFaceEnabled && null != faceInfo && latestPerformanceLevel != PhonePerformanceLevel.Level_2) {
                    // The filter chain runs here only when beauty is on; the thin-face warp runs
                    // only on frames with a face.
                    if (beautyEnabled) {
                        applyFilterChain();
                    }
                    if (this.hasFace) {
                        OrangeFilterWrapper.checkTextureId(frameTexture, swapTexture);
                        OrangeFilter.applyFilter(contextId,thinFaceFilterId,frameTexture.getTextureId(),GL_TEXTURE_2D,
                                swapTexture.getTextureId(),GL_TEXTURE_2D,0,0,
                                outputWidth,outputHeight,copiedFrameData);
                        OrangeFilterWrapper.swap(frameTexture, swapTexture);
                    }
                } else if (faceLiftOptEnabled){
                    // This branch reshapes first and runs the colour chain after, the reverse of
                    // the two branches above; the reshape is skipped at Level_2 or without face
                    // info.
                    if (null != faceInfo && latestPerformanceLevel != PhonePerformanceLevel.Level_2){
                        applyFaceLiftFilter(faceInfo);
                    }
                    applyFilterChain();
                } else if(beautyEnabled){
                    // Beauty alone: whiteness, skin smoothing and lookup table, with no geometry
                    // pass.
                    applyFilterChain();
                }
            }
            // The PK renderer and delegates receive the detector's own frame data, while the gift
            // renderer receives the copy, which is null when no face was found.
            if(null != faceInfo){
                joyPkRender.renderEffects(frameTexture,swapTexture,outputWidth,outputHeight,frameData,
                        this.hasFace);
                GlUtil.checkGlError("[sjc]delegate draw start.....");
                for (IOrangeFilterRenderDelegate delegate : this.renderDelegates) {
                    if (delegate != null) {
                        delegate.prepareInOpenglThread(contextId);
                        delegate.applyBuffer(frameTexture, swapTexture, this.outputWidth, this.outputHeight, faceInfo.mFrameData, this.hasFace);
                    }
                }
                GlUtil.checkGlError("[sjc]delegate draw end.....");
                giftRender.processFrame(frameTexture,swapTexture,outputWidth,outputHeight,copiedFrameData,this.hasFace);
            }
            // Called once per frame that reached the effect path, after hasFace is final for the
            // frame.
            reportPreProcessStatus();

            //back to the saved framebuffer
            glBindFramebuffer(GL_FRAMEBUFFER, savedFramebuffer.get(0));
            // Draws with fullRectangle coordinates rather than the caller's because frameTexture
            // already holds the transformed, upright image.
            displayProgram.useProgram();
            displayProgram.setUniformTexture("uTexture0", 0, frameTexture.getTextureId(), frameTexture.getTarget());
            drawQuad(displayProgram,fullRectangle.getVertexArray(), fullRectangle.getTexCoordArray());
            glBindTexture(textureTarget, 0);

            // Returned to the detector only after every pass has finished with its frame data.
            faceDetectionManager.releaseFacePointInfo(faceInfo);
            if(this.isPrintProcessLog) {
                VideoEffectLog.logInfo(TAG, "mIsUseSticker=" + stickerEnabled + " mHasFace=" +
                        this.hasFace + " mStickerEffect=" + stickerPath);
                this.isPrintProcessLog = false;
            }
        }else {
            // When effects are needed but no face manager is set, nothing is drawn for this frame;
            // only the throttled log runs.
            if(this.isPrintProcessLog) {
                VideoEffectLog.logInfo(TAG, "MobileFaceDetectionWrapperManager is null, GBOF is not init");
                this.isPrintProcessLog = false;
            }
        }
    }

    /**
     * Runs the optimized face-lift filter on a fresh copy of the face data; frames with no face
     * leave the textures unswapped.
     */
    private void applyFaceLiftFilter(FacePointInfo faceInfo) {
        if (this.hasFace) {
            OrangeFilterWrapper.checkTextureId(frameTexture, swapTexture);
            OrangeFilter.OF_FrameData copiedFrameData = OfFrameDataCopier.copyFrameData(faceInfo.mFrameData);
            OrangeFilter.applyFilter(contextId,faceLiftOptFilterId,frameTexture.getTextureId(),GL_TEXTURE_2D,
                    swapTexture.getTextureId(),GL_TEXTURE_2D,0,0,
                    outputWidth,outputHeight,copiedFrameData);
            OrangeFilterWrapper.swap(frameTexture, swapTexture);
        }
    }

    /**
     * Reports 1 while a sticker is on and a face is found, and 0 when stickers are off. With a
     * sticker and no face, 2 is reported from the 11th consecutive no-face frame on and every
     * frame after. Nothing is sent unless detection has started and a listener is set.
     */
    private void reportPreProcessStatus() {
        boolean isDetectionInitiated = (faceDetectionManager != null ? faceDetectionManager.isFaceDetectionInitiated() : false);
        if (isDetectionInitiated && preProcessListener != null) {
            if (stickerEnabled && hasFace) {
                preProcessListener.onPreProcessStatus(1);
            } else if (stickerEnabled && !hasFace) {
                noFaceFrameCount++;
                if (noFaceFrameCount > 10) {
                    // 持续10帧以上没有检测到人脸
                    preProcessListener.onPreProcessStatus(2);
                }
            } else {
                preProcessListener.onPreProcessStatus(0);
                noFaceFrameCount = 0;
            }
        }else {
            noFaceFrameCount = 0;
        }
    }

    /**
     * Counts consecutive no-face frames in sticker mode; reset when stickers are off or detection
     * is not running.
     */
    private int noFaceFrameCount = 0;

    /**
     * Draws a 4-vertex triangle strip with 2 floats per position and per texture coordinate; both
     * buffers are rewound because earlier reads or puts may have moved their positions.
     */
    private void drawQuad(GLShaderProgram program, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        vertexBuffer.position(0);
        program.setVertexAttribPointer("aPosition", 2, GL_FLOAT, false, 0, vertexBuffer);

        texCoordBuffer.position(0);
        program.setVertexAttribPointer("aTextureCoord", 2, GL_FLOAT, false, 0, texCoordBuffer);

        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        // Disabling the attributes keeps them from staying bound for the next program that draws.
        program.disableVertexAttribPointer("aPosition");
        program.disableVertexAttribPointer("aTextureCoord");
    }

    /**
     * Calls arriving on the handler's own thread are ignored. A path to a missing file is dropped
     * with no change, and null turns the lookup table off. Otherwise the load is posted to the GL
     * thread, or kept as pending until onInit when there is no handler yet.
     */
    @Override
    public void setLookupTable(final String effectPath) {
        YMFLog.info(TAG, "[Beauty]setLookupTable effectPath: " + effectPath);
        if (glHandler != null && glHandler.getLooper() == Looper.myLooper()) {
            VideoEffectLog.logDebug(TAG, "Ignore setLookupTable from native call");
        } else {
            if (effectPath != null) {
                boolean isFileExists = new File(effectPath).exists();
                if (!isFileExists) {//是否存在判断
                    return;
                }
                if (glHandler != null) {
                    glHandler.post(() -> applyLookupTable(effectPath));
                } else {
                    pendingLookupTablePath = effectPath;
                }
            } else {// 传入null，可以取消滤镜效果
                this.lookupTableEnabled = false;
            }
        }
    }

    /**
     * Turning the lookup table on switches sticker mode off, since renderFrame runs either
     * stickers or the beauty chain.
     */
    private void applyLookupTable(String effectPath) {
        stickerEnabled = false;
        this.lookupTableEnabled = true;
        // Compares against the last loaded path, so repeating a request only re-enables the pass;
        // setNewStickerEffect clears that path so the next request reloads.
        if (effectPath.equals(pendingLookupTablePath)) {
            YMFLog.info(TAG, "[Beauty]the effectPath is the same...");
        } else {
            OrangeFilter.setLookupTable(contextId, lookupTableFilterId, effectPath);
            pendingLookupTablePath = effectPath;
        }
    }

    /**
     * Same as applyLookupTable but checks the file first, turning the pass off when the file is
     * missing; used for the request replayed in onInit.
     */
    private void loadLookupTable(final String effectPath) {
        boolean isFileExists = new File(effectPath).exists();
        if (isFileExists) {//是否存在判断
            stickerEnabled = false;
            this.lookupTableEnabled = true;
            if (effectPath.equals(pendingLookupTablePath)) {
                YMFLog.info(TAG, "[Beauty]the effectPath is the same...");
            } else {
                OrangeFilter.setLookupTable(contextId, lookupTableFilterId, effectPath);
                pendingLookupTablePath = effectPath;
            }

        } else {
            this.lookupTableEnabled = false;
        }
    }


    /**
     * Runs on the caller's thread with no existence check. A non-null path loads a table into the
     * whiteness filter only when it differs from the last one, and turns stickers off; null only
     * clears the flag.
     */
    @Override
    public void setWitnessEffect(String effectPath) {
        YMFLog.info(TAG, "[Beauty]setWitnessEffect effectPath: " + effectPath);
        if (effectPath != null) {
            stickerEnabled = false;
            this.whitenessEnabled = true;
            if (effectPath.equals(witnessEffectPath)) {
                YMFLog.info(TAG, "[Beauty]the effectPath is the same...");
            } else {
                OrangeFilter.setLookupTable(contextId, whitenessFilterId, effectPath);
                witnessEffectPath = effectPath;
            }

        } else {// 传入null，可以取消滤镜效果
            this.whitenessEnabled = false;
        }
    }

    /**
     * Defers the load to the GL thread, or to onInit when no handler exists; null is also deferred
     * and then removes the effect.
     */
    @Override
    public void setBeauty5Effect(String effectPath) {
        if (glHandler != null) {
            glHandler.post(() -> applyBeauty5Deferred(effectPath));
        } else {
            pendingBeauty5Path = effectPath;
        }
    }

    private void applyBeauty5Deferred(String effectPath) {
        applyBeauty5Effect(effectPath);
    }

    /**
     * A non-null path creates the beauty5 effect, or reloads it into the existing id, and takes
     * its first filter as the target for strength changes. Null destroys the effect and zeroes the
     * ids, so strength calls go back to the built-in beauty filter.
     */
    private void applyBeauty5Effect(String effectPath) {
        if (effectPath != null) {
            YMFLog.info(TAG, "[Beauty]setBeauty5Effect is true!");
            this.beauty5Enabled = true;
            // The path must contain '/'; resources resolve against everything before the last one,
            // so /a/b/fx.zip gives /a/b.
            String effectUnzipPath = effectPath.substring(0, effectPath.lastIndexOf("/"));
            if(this.beauty5EffectId == 0) {
                this.beauty5EffectId = OrangeFilter.createEffectFromFile(contextId, effectPath, effectUnzipPath);
            }else {
                OrangeFilter.updateEffectFromFile(contextId, this.beauty5EffectId, effectPath, effectUnzipPath);
            }
            // effectInfo is shared with the sticker setters, so whichever effect was queried last
            // determines its contents.
            int ret = OrangeFilter.getEffectInfo(contextId, this.beauty5EffectId, this.effectInfo);
            if(ret == 0) {
                this.beauty5FilterId = this.effectInfo.filterList[0];
                YMFLog.info(TAG, "get mBeauty5EffectId:" + this.beauty5FilterId + " mBeauty5EffectHandle:" + this.beauty5EffectId);
            }
        } else {
            YMFLog.info(TAG, "[Beauty]setBeauty5Effect is false!");
            this.beauty5Enabled = false;
            if(this.beauty5EffectId != 0){
                OrangeFilter.destroyEffect(contextId, beauty5EffectId);
                this.beauty5EffectId = 0;
            }
            if (this.effectInfo != null) {
                this.effectInfo.filterList[0] = 0;
                this.effectInfo.paramfCount = 0;
                this.beauty5FilterId = 0;
            }
        }
    }

    /**
     * Any value above 0.00001 turns beauty on. The same fraction is mapped into each filter's own
     * range for whiteness, beauty (beauty5 when loaded, else built-in) and lookup table.
     */
    @Override
    public void setBeautyParam(float beautyParamf) {
        YMFLog.info(TAG, "[Beauty]setBeautyParam: " + beautyParamf);
        if (beautyParamf > 0.00001f) {
            this.beautyEnabled = true;
        } else {
            this.beautyEnabled = false;
        }
        OrangeFilter.getFilterParamfData(contextId, whitenessFilterId, 0, paramf);
        // Linear mapping of the 0–1 input: with min 0 and max 2, an input of 0.25 sets 0.5.
        float val = paramf.minVal + ((paramf.maxVal - paramf.minVal) * beautyParamf);
        OrangeFilter.setFilterParamf(contextId, whitenessFilterId, 0, val);

        if (beauty5EffectId != 0) {
            OrangeFilter.getFilterParamfData(contextId, beauty5FilterId, 0, paramf);
            val = paramf.minVal + ((paramf.maxVal - paramf.minVal) * beautyParamf);
            OrangeFilter.setFilterParamf(contextId, beauty5FilterId, 0, val);
        } else {
            OrangeFilter.getFilterParamfData(contextId, beautyFilterId, 0, paramf);
            val = paramf.minVal + ((paramf.maxVal - paramf.minVal) * beautyParamf);
            OrangeFilter.setFilterParamf(contextId, beautyFilterId, 0, val);
        }
        OrangeFilter.getFilterParamfData(contextId, lookupTableFilterId, 0, paramf);
        val = paramf.minVal + ((paramf.maxVal - paramf.minVal) * beautyParamf);
        OrangeFilter.setFilterParamf(contextId, lookupTableFilterId, 0, val);
    }

    /**
     * Values above 0.00001 enable the thin-face branch; the fraction is mapped into the filter's
     * range for parameter 0 as in setBeautyParam.
     */
    @Override
    public void setThinFaceParam(float thinFaceParamf) {
        YMFLog.info(TAG, "[Beauty]setThinFaceParam: " + thinFaceParamf);
        if (thinFaceParamf > 0.00001f) {
            this.thinFaceEnabled = true;
        } else {
            this.thinFaceEnabled = false;
        }

        OrangeFilter.getFilterParamfData(contextId, thinFaceFilterId, 0, paramf);
        float val = paramf.minVal + ((paramf.maxVal - paramf.minVal) * thinFaceParamf);
        OrangeFilter.setFilterParamf(contextId, thinFaceFilterId, 0, val);
    }

    /**
     * Forwarded only when a sticker effect exists; otherwise ignored.
     */
    @Override
    public void setEffectParam(float effectParamf) {
        YMFLog.info(TAG, "[Beauty]setEffectParam: " + effectParamf);
        if (stickerEffectId != 0) {
            OrangeFilter.setEffectParam(contextId, stickerEffectId, 0, effectParamf);
        }
    }

    /**
     * Returns 1.0 when no sticker effect is loaded, otherwise parameter 0 of the sticker.
     */
    @Override
    public float getStickerEffectParam() {
        float leverVal = 1.0f;
        if (stickerEffectId != 0) {
            leverVal = OrangeFilter.getEffectParam(contextId, stickerEffectId, 0);
        }
        YMFLog.info(TAG, "[Beauty]getEffectParam,val: " + leverVal);
        return leverVal;
    }

    /**
     * Builds a new info object from the shared effectInfo, which describes whichever effect was
     * queried last.
     */
    @Override
    public OF_EffectInfo getOfEffectInfo() {
        OF_EffectInfo info = new OF_EffectInfo();
        info.audioName = effectInfo.audioName;
        info.duration = effectInfo.duration;
        info.fadeoutStart = effectInfo.filterCount;
        info.filterCount = effectInfo.filterCount;
        // Array fields are assigned by reference, so the returned object shares filterList and
        // sceneList with effectInfo.
        info.filterList = effectInfo.filterList;
        info.resPath = effectInfo.resPath;
        info.sceneCount = effectInfo.sceneCount;
        info.sceneList = effectInfo.sceneList;
        return info;
    }

    /**
     * Runs on the caller's thread; the resource directory is derived as in applyBeauty5Effect, so
     * the path must contain '/'. Null destroys the sticker and turns sticker mode off.
     */
    @Override
    public void setStickerEffect(String effectPath) {
        if (effectPath != null) {
            YMFLog.info(TAG, "[Beauty]useSticker is true!");
            this.stickerEnabled = true;
            String effectUnzipPath = effectPath.substring(0, effectPath.lastIndexOf("/"));
            if(this.stickerEffectId ==0) {
                this.stickerEffectId = OrangeFilter.createEffectFromFile(contextId, effectPath, effectUnzipPath);
            }else {
                OrangeFilter.updateEffectFromFile(contextId, this.stickerEffectId, effectPath, effectUnzipPath);
            }

            int ret = OrangeFilter.getEffectInfo(contextId, this.stickerEffectId, this.effectInfo);
            // Effects that report a version below 4 get mirror mode 1.
            if(ret == 0 && effectInfo.version < 4) {
                OrangeFilter.setEffectMirrorMode(contextId, stickerEffectId, 1);
            }
        } else {//传入null，可以取消贴纸效果
            YMFLog.info(TAG, "[Beauty]useSticker is false!");
            this.stickerEnabled = false;
            if(stickerEffectId != 0) {
                OrangeFilter.destroyEffect(contextId, stickerEffectId);
                stickerEffectId = 0;
            }
            if (this.effectInfo != null) {
                this.effectInfo.paramfCount = 0;
            }
        }
        // Status 6 is sent after every call, whether the sticker was set or cleared.
        if (preProcessListener != null) {
            preProcessListener.onPreProcessStatus(6);
        }
    }

    /**
     * Queues a sticker and lookup-table pair for the GL thread; with no handler, only the sticker
     * path is kept for onInit.
     */
    private void postStickerPair(String effectPath, String lutPath) {
        if (glHandler != null) {
            glHandler.post(() -> applyStickerPair(effectPath, lutPath));
        } else {
            YMFLog.info(TAG, "gl thread handler is null");
            pendingStickerEffectPath = effectPath;
        }
    }

    private void applyStickerPair(String effectPath, String lutPath) {
        setNewStickerEffect(effectPath, lutPath);
    }

    /**
     * Like setStickerEffect but also manages a companion lookup-table effect, loaded from the
     * sticker's own directory. A null effect path destroys both effects.
     */
    @Override
    public void setNewStickerEffect(String effectPath, String lutPath) {
        YMFLog.info(this, "[Beauty] stickerEffect: " + effectPath + " ,stickerLutEffect:" + lutPath);
        if (effectPath != null) {
            YMFLog.info(TAG, "[Beauty]useSticker is true!");
            this.stickerEnabled = true;
            String effectUnzipPath = effectPath.substring(0, effectPath.lastIndexOf("/"));
            if(this.stickerEffectId ==0) {
                this.stickerEffectId = OrangeFilter.createEffectFromFile(contextId, effectPath, effectUnzipPath);
            }else {
                OrangeFilter.updateEffectFromFile(contextId, this.stickerEffectId, effectPath, effectUnzipPath);
            }

            // A null lutPath leaves any existing lookup-table effect as it was.
            if(null != lutPath) {
                if(this.stickerLutEffectId == 0){
                    this.stickerLutEffectId = OrangeFilter.createEffectFromFile(contextId, lutPath, effectUnzipPath);
                }else {
                    OrangeFilter.updateEffectFromFile(contextId, this.stickerLutEffectId, lutPath, effectUnzipPath);
                }
            }

            int ret = OrangeFilter.getEffectInfo(contextId, this.stickerEffectId, this.effectInfo);
            if (ret == 0 && effectInfo.version < 4) {
                OrangeFilter.setEffectMirrorMode(contextId, stickerEffectId, 1);
            }
            // Clearing the remembered path makes the next setLookupTable with the same path load
            // again.
            pendingLookupTablePath = null;

        } else {//传入null，可以取消贴纸效果
            YMFLog.info(TAG, "[Beauty]useSticker is false!");
            this.stickerEnabled = false;
            if(stickerEffectId != 0) {
                OrangeFilter.destroyEffect(contextId, stickerEffectId);
                stickerEffectId = 0;
            }
            if(stickerLutEffectId != 0) {
                OrangeFilter.destroyEffect(contextId, stickerLutEffectId);
                stickerLutEffectId = 0;
            }
            if (this.effectInfo != null) {
                this.effectInfo.paramfCount = 0;
            }
        }
        if (preProcessListener != null) {
            preProcessListener.onPreProcessStatus(6);
        }
    }

    /**
     * Delegated entirely to the gift renderer; its active state later feeds needsOrangeFilter.
     */
    @Override
    public void setGiftEffect(String effectPath) {
        giftRender.setGiftEffect(effectPath);
    }

    /**
     * True when any effect needs the offscreen path. Example: with all flags false but a gift
     * playing, the gift's active state alone makes the frame take the effect path.
     */
    private boolean needsOrangeFilter() {
        boolean isUseSticker = this.giftRender.isEffectActive();
        boolean usePk = this.joyPkRender.isActive();
        if(this.faceDetectionManager != null){
            this.faceDetectionManager.setArPKFlag(usePk);
            this.faceDetectionManager.setDelegateNeedFaceFlag(delegateNeedsFace);
            this.faceDetectionManager.setFaceLiftFlag(faceLiftEnabled);
            this.faceDetectionManager.setFaceLiftOptFlag(faceLiftOptEnabled);
        }
        return beautyEnabled || thinFaceEnabled || stickerEnabled || isUseSticker || usePk || delegateNeedsFace
                || faceLiftEnabled || faceLiftOptEnabled;
    }

    /**
     * PK animations live in the PK renderer; while any is active, needsOrangeFilter returns true.
     */
    @Override
    public void setJoyPkEffect(String filePath, int duration, String audioPath) {
        joyPkRender.addAnimation(filePath, duration, audioPath);
    }

    @Override
    public void removeJoyPkEffectWithTag(String tag) {
        joyPkRender.removeAnimation(tag);
    }

    @Override
    public void isAnimationTagExist(String tag) {
        joyPkRender.hasAnimation(tag);
    }

    /**
     * Replaces the list and recomputes delegateNeedsFace. The loop stops at the first delegate
     * that needs a face, so the flag ends true if any delegate needs one.
     */
    @Override
    public void setOrangeFilterRenderDelegateList(ArrayList<IOrangeFilterRenderDelegate> delegateList) {
        YMFLog.info(this, "[Beauty]delegateList: " + delegateList.size());
        this.renderDelegates = delegateList;
        for (IOrangeFilterRenderDelegate delegate : this.renderDelegates) {
            if (delegate.needFace()) {
                delegateNeedsFace = true;
                break;
            } else {
                delegateNeedsFace = false;
                continue;
            }
        }
        // An empty list never enters the loop, so the flag is set explicitly here.
        if (this.renderDelegates.isEmpty()) {
            delegateNeedsFace = false;
        }
    }

    /**
     * Keys 1 and 2 set whitening and smoothing strength; keys 3–10 set reshape parameters of
     * FaceLiftingFilter, and other keys are ignored. Values are written raw, not mapped into a
     * range.
     */
    @Override
    public void setFaceLiftValue(Map<Integer, Float> effectParam) {
        if (effectParam.isEmpty()) {
            YMFLog.info(this, "[sjc]..not use FaceLift....");
            // Parameters are zeroed only when face lift was on, so clearing it twice does no extra
            // work.
            if (faceLiftEnabled) {
                OrangeFilter.setFilterParamf(contextId, whitenessFilterId, 0, 0.0f);
                OrangeFilter.setFilterParamf(contextId, beautyFilterId, 0, 0.0f);
                OrangeFilter.setFilterParamf(contextId, lookupTableFilterId, 0, 0.0f);

                OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_EYE_SIZE, 0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_THIN_FACE, 0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_SMALL_FACE, 0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_FOREHEAD2, 0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_NOSE2, 0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_CHEEKBONES2, 0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_MOUTH, 0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_CHIN, 0.0f);
            }
            // Clearing face lift turns the whitening and smoothing flags back on, so the chain
            // still runs when beauty is enabled.
            faceLiftEnabled = false;
            whitenessEnabled = true;
            dermabrasionEnabled = true;
            return;
        }
        // Any non-empty map enables plain face lift, which renderFrame uses only at Level_0.
        faceLiftEnabled = true;
        for (Integer key : effectParam.keySet()) {
            float value;
            switch (key) {
                case 1:
                    value = effectParam.get(key);
                    whitenessEnabled = value > 0.00001f;
                    OrangeFilter.setFilterParamf(contextId, lookupTableFilterId, 0, value);
                    YMFLog.info(this, "[sjc]..FaceLift.WHITENESS: " + value + " , mIsUseWhiteNess: " + whitenessEnabled);
                    break;
                case 2:
                    value = effectParam.get(key);
                    dermabrasionEnabled = value > 0.00001f;
                    OrangeFilter.setFilterParamf(contextId, beautyFilterId, 0, value);
                    YMFLog.info(this, "[sjc]..FaceLift.DERMABARSION: " + value + " mIsUseDermabrasion: " + dermabrasionEnabled);
                    break;
                case 3:
                    value = effectParam.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_EYE_SIZE, value);
                    YMFLog.info(this, "[sjc]..FaceLift.BIG_EYES: " + value);
                    break;
                case 4:
                    value = effectParam.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_THIN_FACE, value);
                    YMFLog.info(this, "[sjc]..FaceLift.THIN_FACE: " + value);
                    break;
                case 5:
                    value = effectParam.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_SMALL_FACE, value);
                    YMFLog.info(this, "[sjc]..FaceLift.SMALL_FACE: " + value);
                    break;
                case 6:
                    value = effectParam.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_FOREHEAD2, value);
                    YMFLog.info(this, "[sjc]..FaceLift.FOREHEAD: " + value);
                    break;
                case 7:
                    value = effectParam.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_NOSE2, value);
                    YMFLog.info(this, "[sjc]..FaceLift.CHEEKBONES: " + value);
                    break;
                case 8:
                    value = effectParam.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_CHEEKBONES2, value);
                    YMFLog.info(this, "[sjc]..FaceLift.NOSE: " + value);
                    break;
                case 9:
                    value = effectParam.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_MOUTH, value);
                    YMFLog.info(this, "[sjc]..FaceLift.MOUTH: " + value);
                    break;
                case 10:
                    value = effectParam.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftFilterId, OF_FACE_LIFT_CHIN, value);
                    YMFLog.info(this, "[sjc]..FaceLift.CHIN: " + value);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keys 1, 6, 9, 12, 18, 23, 26, 32 and 37 are written as the same parameter index of
     * FaceLiftingOptFilter; 101 sets lookup-table strength and 102 sets beauty strength. Unknown
     * keys are ignored.
     */
    @Override
    public void setFaceLiftValueOpt(Map<Integer, Float> values) {
        if (values.isEmpty()) {
            YMFLog.info(this, "[sjc]..not use FaceLift....");
            if (faceLiftOptEnabled){
                setBeauty5Strength(0.0f);
                OrangeFilter.setFilterParamf(contextId, lookupTableFilterId, 0, 0.0f);
                OrangeFilter.setFilterParamf(contextId, whitenessFilterId, 0, 0.0f);

                OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId,OF_FACE_LIFT_BIG_EYES,0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId,OF_FACE_LIFT_TEMPLE ,0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId,OF_FACE_LIFT_MANDIBLE,0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId,OF_FACE_LIFT_FOREHEAD,0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId,OF_FACE_LIFT_APPLE_MUSCLE,0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId,OF_FACE_LIFT_NOSE3,0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId,OF_FACE_LIFT_MOUTH2,0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId,OF_FACE_LIFT_CHEEKBONES3,0.0f);
                OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId,OF_FACE_CHIN,0.0f);
            }
            // As in setFaceLiftValue, an empty map turns the mode off and turns the whitening and
            // smoothing flags back on.
            faceLiftOptEnabled = false;
            whitenessEnabled = true;
            dermabrasionEnabled = true;
            return;
        }
        faceLiftOptEnabled = true;
        for (Integer key : values.keySet()){
            switch (key) {
                case 18:
                    float value1 = values.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId, OF_FACE_LIFT_BIG_EYES, value1);
                    YMFLog.info(this, "[sjc]..FaceLift.BIG_EYES: " + value1);
                    break;
                case 1:
                    float value2 = values.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId, OF_FACE_LIFT_TEMPLE, value2);
                    YMFLog.info(this, "[sjc]..FaceLift.THIN_FACE: " + value2);
                    break;
                case 6:
                    float value3 = values.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId, OF_FACE_LIFT_MANDIBLE, value3);
                    YMFLog.info(this, "[sjc]..FaceLift.SMALL_FACE: " + value3);
                    break;
                case 12:
                    float value4 = values.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId, OF_FACE_LIFT_FOREHEAD, value4);
                    YMFLog.info(this, "[sjc]..FaceLift.FOREHEAD: " + value4);
                    break;
                case 9:
                    float value5 = values.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId, OF_FACE_LIFT_APPLE_MUSCLE, value5);
                    YMFLog.info(this, "[sjc]..FaceLift.CHEEKBONES: " + value5);
                    break;
                case 26:
                    float value6 = values.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId, OF_FACE_LIFT_NOSE3, value6);
                    YMFLog.info(this, "[sjc]..FaceLift.NOSE: " + value6);
                    break;
                case 23:
                    float value7 = values.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId, OF_FACE_LIFT_CHEEKBONES3, value7);
                    YMFLog.info(this, "[sjc]..FaceLift.NOSE: " + value7);
                    break;
                case 32:
                    float value8 = values.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId, OF_FACE_LIFT_MOUTH2, value8);
                    YMFLog.info(this, "[sjc]..FaceLift.MOUTH: " + value8);
                    break;
                case 37:
                    float value9 = values.get(key);
                    OrangeFilter.setFilterParamf(contextId, faceLiftOptFilterId, OF_FACE_CHIN, value9);
                    YMFLog.info(this, "[sjc]..FaceLift.CHIN: " + value9);
                    break;
                // Smoothing goes to the beauty5 filter when loaded, else the built-in one, through
                // setBeauty5Strength.
                case 102:
                    float value10 = values.get(key);
                    dermabrasionEnabled = value10 > 0.00001f;
                    setBeauty5Strength(value10);
                    YMFLog.info(this, "[sjc]..FaceLift.DERMABARSION: " + value10 + " mIsUseDermabrasion: " + dermabrasionEnabled);
                    break;
                case 101:
                    float value11 = values.get(key);
                    lookupTableEnabled = value11 > 0.00001f;
                    OrangeFilter.setFilterParamf(contextId, lookupTableFilterId, 0, value11);
                    YMFLog.info(this, "[sjc]..FaceLift.WHITENESS: " + value11 + " , mIsUseLookupTable: " + lookupTableEnabled);
                    break;
            }
        }
    }


    /**
     * Passes width and height to context config keys 4 and 5; this is separate from the output
     * size used for the textures.
     */
    @Override
    public void setEncodeSize(int width, int height) {
        YMFLog.info(this, "[Beauty][sjc]setEncodeSize, width: " + width + " ,height: " + height);
        OrangeFilter.setConfigInt(contextId, 4, width);
        OrangeFilter.setConfigInt(contextId, 5, height);
    }

    /**
     * Writes parameter 0 raw, to the beauty5 filter when its effect exists, else to the built-in
     * beauty filter.
     */
    private void setBeauty5Strength(float value) {
        if (beauty5EffectId != 0) {
            OrangeFilter.setFilterParamf(contextId, beauty5FilterId, 0, value);
        } else {
            OrangeFilter.setFilterParamf(contextId, beautyFilterId, 0, value);
        }
    }

    /**
     * One smoothing pass on the ping-pong pair; beauty5 goes through applyFrame with explicit RGBA
     * 2D texture descriptors, the built-in filter through applyFilter with no face data.
     */
    private void applyBeautyPass() {
        if (beauty5EffectId != 0) {
            OrangeFilterWrapper.checkTextureId(frameTexture, swapTexture);
            OrangeFilter.OF_Texture[] inputTextures = new OrangeFilter.OF_Texture[1];
            inputTextures[0] = new OrangeFilter.OF_Texture();
            inputTextures[0].textureID = frameTexture.getTextureId();
            inputTextures[0].format = GL_RGBA;
            inputTextures[0].width = outputWidth;
            inputTextures[0].height = outputHeight;
            inputTextures[0].target = GL_TEXTURE_2D;

            OrangeFilter.OF_Texture[] outputTextures = new OrangeFilter.OF_Texture[1];
            outputTextures[0] = new OrangeFilter.OF_Texture();
            outputTextures[0].textureID = swapTexture.getTextureId();
            outputTextures[0].format = GL_RGBA;
            outputTextures[0].width = outputWidth;
            outputTextures[0].height = outputHeight;
            outputTextures[0].target = GL_TEXTURE_2D;

            OrangeFilter.applyFrame(contextId, beauty5FilterId, inputTextures, outputTextures);
            OrangeFilterWrapper.swap(frameTexture, swapTexture);
        } else {
            OrangeFilterWrapper.checkTextureId(frameTexture, swapTexture);
            OrangeFilter.applyFilter(contextId, beautyFilterId, frameTexture.getTextureId(), GL_TEXTURE_2D, swapTexture.getTextureId(), GL_TEXTURE_2D, 0, 0, outputWidth, outputHeight, null);
            OrangeFilterWrapper.swap(frameTexture, swapTexture);
        }
    }

    /**
     * Fixed order: whiteness, then smoothing, then lookup table, each one pass followed by a swap.
     * Whiteness and smoothing are skipped at Level_2, while the lookup table runs at any level.
     */
    private void applyFilterChain() {
        if (whitenessEnabled && latestPerformanceLevel != PhonePerformanceLevel.Level_2) {
            OrangeFilterWrapper.checkTextureId(frameTexture, swapTexture);
            OrangeFilter.applyFilter(contextId, whitenessFilterId, frameTexture.getTextureId(), GL_TEXTURE_2D, swapTexture.getTextureId(), GL_TEXTURE_2D, 0, 0, outputWidth, outputHeight, null);
            OrangeFilterWrapper.swap(frameTexture, swapTexture);
        }
        if ((beautyEnabled || dermabrasionEnabled) && latestPerformanceLevel != PhonePerformanceLevel.Level_2) {
            applyBeautyPass();
        }
        if (lookupTableEnabled) {
            OrangeFilterWrapper.checkTextureId(frameTexture, swapTexture);
            OrangeFilter.applyFilter(contextId, lookupTableFilterId, frameTexture.getTextureId(), GL_TEXTURE_2D, swapTexture.getTextureId(), GL_TEXTURE_2D, 0, 0, outputWidth, outputHeight, null);
            OrangeFilterWrapper.swap(frameTexture, swapTexture);
        }
    }

    /**
     * Only records the size; both textures are reallocated to it on the next renderFrame.
     */
    @Override
    public void onOutputSizeChanged(int outputWidth, int outputHeight) {
        YMFLog.info(this, "[Beauty]onOutputSizeChanged OF width: " + outputWidth + " ,height: " + outputHeight);
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    /**
     * Reads effectconfig.conf inside dir and takes its "sticker" and "sticker_lut" entries as
     * paths; null dir clears both. Returns true whatever dir was.
     */
    public boolean setStickerDirPath(String dir) {
        YMFLog.info(this, "[sjc] setStickerDirPath: " + dir);
        if (dir != null) {
            StringBuilder stringBuilder = new StringBuilder(dir);
            stringBuilder.append("/");
            stringBuilder.append("effectconfig.conf");
            HashMap<String, String> confMap = FileUtil.checkEffectConfig(dir, stringBuilder.toString());
            this.stickerPath = confMap.get("sticker");
            this.stickerLutPath = confMap.get("sticker_lut");
        } else {
            this.stickerPath = null;
            this.stickerLutPath = null;
        }
        // Posting a null sticker path removes both sticker effects on the GL thread.
        postStickerPair(this.stickerPath, this.stickerLutPath);
        return true;
    }
}

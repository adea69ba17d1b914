/*
 * Draws one I420 video frame. The Y, U and V planes are split out of the frame, uploaded into
 * three luminance textures on units 0 to 2, and drawn as a quad by the YUV program, which converts
 * them using a 3x3 colour matrix and a full-range flag. render sets up the program, the textures
 * and the VBO once. When the frame or plane size changes, it rewrites the VBO's texture
 * coordinates and marks the textures for reallocation with glTexImage2D; otherwise each frame only
 * updates them with glTexSubImage2D. Staging buffers for the planes are kept between frames.
 * release deletes the VBO and the textures, and like every GLES call here it needs the current GL
 * context.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.GLES20;

import com.zalsaza.toolbox.gles.glutil.GlConstants;
import com.zalsaza.toolbox.gles.glutil.GlErrorChecker;
import com.zalsaza.toolbox.gles.glutil.Texture;
import com.zalsaza.toolbox.gles.shaders.GLProgramManager;
import com.zalsaza.toolbox.gles.shaders.GLShaders;
import com.zalsaza.toolbox.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 将YUV数据转成RGB数据进行渲染
 */
public class YuvToRgbRenderer extends VideoRenderer
{
    private static final String TAG = "h";

    // Y、U、V 平面纹理
    private Texture[] planeTextures = new Texture[3];

    // 顶点坐标
    private int vboId = -1;
    /**
     * 64 bytes hold 16 floats: four vertices, each laid out as x, y, s, t. This matches the
     * 16-byte stride and the 8-byte texture-coordinate offset used in render.
     */
    private FloatBuffer vertexBuffer = null;

    // 视频帧数据宽高
    private int frameWidth = 0;
    /**
     * The visible frame size. It can be smaller than the plane size, which is the stored width and
     * height of the Y plane.
     */
    private int frameHeight = 0;

    // plane宽高
    private int planeWidth = 0;
    private int planeHeight = 0;

    private int fullRange = 0;
    /**
     * Stays all zeros until setColorConversion supplies a matrix; it is sent untransposed as
     * uColorConversionMatrix.
     */
    private float[] colorMatrix = new float[9];

    //动态申请内存，多次复用避免频繁创建
    private ByteBuffer[] planeBuffers = null;

    // 初始化标志位
    private boolean initialized = false;

    /**
     * Set when any size changes and cleared only after all three planes have uploaded
     * successfully.
     */
    private boolean needsTexAlloc = false;

    /**
     * Fills only the CPU-side vertex buffer here; the program, the textures and the VBO are
     * created on the first render.
     */
    public YuvToRgbRenderer()
    {
        // 初始化顶点坐标
        vertexBuffer = ByteBuffer.allocateDirect(64)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(GlConstants.DEFAULT_VERTICES).rewind();

        this.initMatrices();
    }

    private void initRenderer()
    {
        // initialized becomes true only after the program, textures and VBO all exist. If the
        // program lookup fails, this returns early and the next render tries again.
        if (initialized)
        {
            return;
        }

        if (programManager == null)
        {
            programManager = new GLProgramManager();
            ownsProgramManager = true;
        }

        if (program == null)
        {
            program = programManager.getProgram(GLProgramManager.ProgramType.YUV_PROGRAM);
            if (program == null)
            {
                Logger2.error(TAG, "I420 program init failed");
                return;
            }
        }

        //创建YUV纹理及顶点缓冲
        createPlaneTextures();
        createVertexBuffer();

        initialized = true;
    }

    /**
     * The array is stored by reference, not copied, so later changes the caller makes to it show
     * up in the next render.
     */
    public void setColorConversion(int formatFullRange, float[] foramtMatrix)
    {
        fullRange = formatFullRange;
        colorMatrix = foramtMatrix;
    }

    /**
     * @param displayWidth 视频帧宽
     * @param displayHeight 视频帧高
     * @param planeWidth Y平面宽，为0时取帧宽
     * @param planeHeight Y平面高，为0时取帧高
     * @param frame 视频原始数据
     */
    public void render(int displayWidth,int displayHeight,int planeWidth, int planeHeight, ByteBuffer frame)
    {
        initRenderer();
        if (!initialized)
        {
            return;
        }

        // A plane size of 0 means the planes have no padding and are exactly the frame size.
        if(planeWidth == 0)
        {
            planeWidth = displayWidth;
        }
        if(planeHeight == 0)
        {
            planeHeight = displayHeight;
        }

        // Only a change in one of the four sizes rewrites the VBO and forces the textures to be
        // reallocated. Frames of the same size take the cheaper sub-image path.
        if (displayWidth != this.frameWidth || displayHeight != this.frameHeight || planeWidth != this.planeWidth
                || planeHeight != this.planeHeight)
        {
            this.frameWidth = displayWidth;
            this.frameHeight = displayHeight;
            this.planeWidth = planeWidth;
            this.planeHeight = planeHeight;

            Logger2.info(this, " GLYuvToRgbRenderer mWidth:" + this.frameWidth + ", mHeight:" + this.frameHeight +
                    ", mPlanWidth:" + this.planeWidth + ", mPlanHeight:" + this.planeHeight);

            // 更新VBO
            updateVertices();

            needsTexAlloc = true;
        }

        // 更新变换矩阵
        setFrameSize(planeWidth, planeHeight, frameWidth, frameHeight);
        updateMatrices();

        GLES20.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        program.use();

        // 设置MVP矩阵
        program.setUniformMatrix4("uModelViewProjMatrix", 1, false, mvpMatrix);
        program.setUniformInt("uIsFullRange", fullRange);
        program.setUniformMatrix3("uColorConversionMatrix", 1, false, colorMatrix);

        GlErrorChecker.checkGlError("setUniformMatrix3fv()");

        // 设置顶点坐标信息
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);
        // The VBO is interleaved: the position is 2 floats at byte offset 0, the texture
        // coordinate is 2 floats at offset 8, and each vertex is 16 bytes.
        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue(), 2, GLES20.GL_FLOAT, false, 16, 0);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        GlErrorChecker.checkGlError("glEnableVertexAttribArray()");

        // 设置纹理顶点坐标
        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue(), 2, GLES20.GL_FLOAT, false, 16, 8);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());
        GlErrorChecker.checkGlError("glEnableVertexAttribArray()");

        // Runs while the program is in use, because it also assigns the three sampler uniforms.
        uploadPlanes(planeWidth,planeHeight,frame);

        GlErrorChecker.checkGlError("setupTextureData()");

        // 绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GlErrorChecker.checkGlError("glDrawArrays()");

        // 解绑
        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        program.unuse();

        // 解绑纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void release()
    {
        super.release();

        releaseVertexBuffer();
        releaseTextures();
    }

    /**
     * Logs the four vertices one per row, as x, y, s, t.
     */
    private void logVertices(float[] vertices)
    {
        String info = String.format("[GLYuvToRgbRenderer] frameSize:%dx%d, planeSize:%dx%d,\n" +
                        "Vertex =\n%.6f, %.6f, %.6f, %.6f\n" +
                        "%.6f, %.6f, %.6f, %.6f\n" +
                        "%.6f, %.6f, %.6f, %.6f\n" +
                        "%.6f, %.6f, %.6f, %.6f\n",
                this.frameWidth, this.frameHeight, this.planeWidth, this.planeHeight,
                vertices[0], vertices[1], vertices[2], vertices[3],
                vertices[0 + 4], vertices[1 + 4], vertices[2 + 4], vertices[3 + 4],
                vertices[0 + 4 * 2], vertices[1 + 4 * 2], vertices[2 + 4 * 2], vertices[3 + 4 * 2],
                vertices[0 + 4 * 3], vertices[1 + 4 * 3], vertices[2 + 4 * 3], vertices[3 + 4 * 3]);

        Logger2.debug(TAG, info);
    }

    /**
     * Builds the 16 floats for the current sizes, copies them into vertexBuffer and re-uploads the
     * whole buffer into the VBO. The array must hold at least 16 floats, because the setters write
     * indices up to 15.
     */
    private void updateVertices()
    {
        float[] newVertices = new float[GlConstants.DEFAULT_VERTEX_LAYOUT.length];

        vertexBuffer.put(GlConstants.DEFAULT_VERTEX_LAYOUT).rewind();

        setTextureScale(newVertices);
        setVertexPositions(newVertices);

        vertexBuffer.put(newVertices).rewind();

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);
        // capacity() counts floats, so multiplying by 4 gives the byte size: 16 × 4 = 64.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBuffer.capacity() * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);
        GlErrorChecker.checkGlError("glBufferData()");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        logVertices(newVertices);
    }

    /**
     * Limits the texture coordinates to the visible part of each plane so that padding columns and
     * rows are not sampled. For example, a frame 1280 wide with a plane 1344 wide gives 0.95238,
     * which is floored to two decimals, 0.95. Vertices 1 and 3 get s = scaleX, and vertices 2 and
     * 3 get t = scaleY.
     */
    public void setTextureScale(float[] vertices)
    {
        float scaleX = (float)frameWidth / (float)planeWidth;
        float scaleY = (float)frameHeight / (float)planeHeight;
        scaleX = (float)Math.floor(scaleX * 100.0) / 100.0f;
        scaleY = (float)Math.floor(scaleY * 100.0) / 100.0f;

        vertices[2] = 0.0f;
        vertices[2 + 4] = scaleX;
        vertices[2 + 4 * 2] = 0.0f;
        vertices[2 + 4 * 3] = scaleX;

        vertices[3] = 0.0f;
        vertices[3 + 4] = 0.0f;
        vertices[3 + 4 * 2] = scaleY;
        vertices[3 + 4 * 3] = scaleY;
    }

    /**
     * Places the quad as a unit square centred on the origin, in strip order: bottom-left,
     * bottom-right, top-left, top-right. Its final placement on screen comes from mvpMatrix.
     */
    public void setVertexPositions(float[] vertices)
    {
        vertices[0] = -0.5f;
        vertices[0 + 4] = +0.5f;
        vertices[0 + 4 * 2] = -0.5f;
        vertices[0 + 4 * 3] = +0.5f;

        vertices[1] = -0.5f;
        vertices[1 + 4] = -0.5f;
        vertices[1 + 4 * 2] = 0.5f;
        vertices[1 + 4 * 3] = 0.5f;
    }

    // 将I420数据拆分为Y、U、V三个平面并上传到纹理
    private void uploadPlanes(int planeWidth,int planeHeight,ByteBuffer frame)
    {
        // Chroma planes are half size in each direction. Odd sizes are truncated, so a width of
        // 641 gives 320.
        final int chromaWidth = planeWidth / 2;
        final int chromaHeight = planeHeight / 2;
        final int planeSize = planeWidth * planeHeight;
        // For 1280x720 this gives 921600 bytes of Y and 230400 bytes each for U and V, 1382400
        // bytes in all, which equals planeSize*3/2.
        final int chromaSize = planeSize >> 2;

        try
        {
            // A frame that is too short is skipped. The textures keep their previous contents,
            // which are still drawn, and needsTexAlloc stays set.
            if(frame.limit() < planeSize*3/2)
            {
                return ;
            }

            int frameStartPos = frame.position();
            // Narrowing the limit makes each put copy exactly one plane. Each put also advances
            // frame's position to the next plane, so afterwards the caller's buffer is left with
            // its position and limit at the end of the V plane.
            frame.limit(frameStartPos+planeSize);

            // Staging buffers are reused and only regrown when a larger plane arrives.
            if(planeBuffers == null || planeBuffers[0].capacity() < planeSize)
            {
                planeBuffers = new ByteBuffer[3];
                planeBuffers[0] = ByteBuffer.allocateDirect(planeSize).order(ByteOrder.nativeOrder());
                planeBuffers[1] = ByteBuffer.allocateDirect(chromaSize).order(ByteOrder.nativeOrder());
                planeBuffers[2] = ByteBuffer.allocateDirect(chromaSize).order(ByteOrder.nativeOrder());
            }

            planeBuffers[0].clear();
            // The rewind puts the position back to 0 so that GL reads the plane from its start.
            planeBuffers[0].put(frame).rewind();

            int newStartPos = frameStartPos+planeSize;
            frame.limit(newStartPos+chromaSize);
            planeBuffers[1].clear();
            planeBuffers[1].put(frame).rewind();

            newStartPos = newStartPos+chromaSize;
            frame.limit(newStartPos+chromaSize);
            planeBuffers[2].clear();
            planeBuffers[2].put(frame).rewind();

            // Plane i goes to unit GL_TEXTURE0+i, and its sampler is set to the matching index i.
            uploadPlane(planeWidth,planeHeight,    planeBuffers[0],GLES20.GL_TEXTURE0,    "uInputTextureY",0,planeTextures[0].getTextureId());
            uploadPlane(chromaWidth,chromaHeight, planeBuffers[1], GLES20.GL_TEXTURE1, "uInputTextureU",1,planeTextures[1].getTextureId());
            uploadPlane(chromaWidth,chromaHeight, planeBuffers[2], GLES20.GL_TEXTURE2, "uInputTextureV",2,planeTextures[2].getTextureId());

            // Cleared only after all three uploads; if an exception occurs first, the next frame
            // reallocates the textures again.
            needsTexAlloc = false;
        }
        catch (Exception e)
        {
            // Any exception is only logged at debug level and then swallowed; the draw that
            // follows uses whatever the textures already hold.
            Logger2.debug(TAG, "setupTextureData error:" + e.getMessage());
        }
    }

    private void uploadPlane(int planeWidth,int planeHeight, ByteBuffer frame,int textureUnit,String uniformSampler,int textureUnitIndex,int textureId)
    {
        // 绑定纹理
        GLES20.glActiveTexture(textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // 创建并加载纹理
        if(needsTexAlloc)
        {
            // Tightly packed rows whose width is not a multiple of 4 need an unpack alignment of
            // 1. For example, a chroma width of 322 gives 322 & 3 = 2, so alignment 1 is used. The
            // default alignment of 4 would expect padded rows.
            if ((planeWidth & 0x3) != 0)
            {
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            }
            else
            {
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
            }
            // GL_LUMINANCE stores one byte per texel, which matches one 8-bit sample per Y, U or V
            // value.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, planeWidth, planeHeight, 0,GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, frame);
        }
        else
        {
            // Updates the existing storage in place. This is valid because this branch runs only
            // while the sizes equal those used at allocation.
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, planeWidth, planeHeight,GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, frame);
        }

        // 设置采样器对应的纹理单元
        program.setUniformInt(uniformSampler, textureUnitIndex);
    }

    /**
     * The Texture objects created here supply the ids that uploadPlanes binds to units 0 to 2.
     */
    private void createPlaneTextures()
    {
        int textureIds[] = new int[]{GLES20.GL_TEXTURE0,GLES20.GL_TEXTURE1,GLES20.GL_TEXTURE2};

        for (int i = 0; i < planeTextures.length; ++i)
        {
            GLES20.glActiveTexture(textureIds[i]);
            planeTextures[i] = new Texture();
        }
    }

    private void releaseTextures()
    {
        for (int i = 0; i < planeTextures.length; ++i)
        {
            if (planeTextures[i] != null)
            {
                planeTextures[i].release();
            }

            // Entries are set to null so that a second release skips them.
            planeTextures[i] = null;
        }
    }

    /**
     * Uploads the default vertices written in the constructor; updateVertices replaces them once
     * real sizes arrive.
     */
    private void createVertexBuffer()
    {
        int[] vboIds = new int[1];
        GLES20.glGenBuffers(vboIds.length, vboIds, 0);

        vboId = vboIds[0];

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBuffer.capacity() * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);
        GlErrorChecker.checkGlError("glBufferData()");

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    private void releaseVertexBuffer()
    {
        // -1 marks that no buffer exists, so a repeated release deletes nothing.
        if (vboId != -1)
        {
            int[] vboIds = {vboId};
            GLES20.glDeleteBuffers(vboIds.length, vboIds, 0);
            vboId = -1;
        }
    }

}

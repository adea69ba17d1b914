/*
 * Uploads a frame made of a full-size Y plane followed by an interleaved half-size UV plane into
 * two GL textures. It draws the frame as one quad with the NV12 shader program, which gets a
 * color-conversion matrix and a range flag as uniforms. render2 lazily creates the program,
 * textures and vertex buffer. On any frame or plane size change it reallocates the UV staging
 * buffer and the texture storage. On every call it rebuilds the matrix when needed, uploads both
 * planes and draws.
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

public class Nv12Renderer extends VideoRenderer {
    private static final String TAG = YuvToRgbRenderer.class.getSimpleName();

    /**
     * Index 0 holds the Y plane on unit 0 as luminance; index 1 holds the interleaved UV plane on
     * unit 1 as luminance-alpha.
     */
    private Texture[] textures = new Texture[2];

    private int vertexBufferId = -1;
    private FloatBuffer vertexBuffer = null;

    private int frameWidth2 = 0;
    private int frameHeight2 = 0;
    private int planeWidth = 0;
    private int planeHeight = 0;

    private int fullRange = 0;
    private float[] colorMatrix = new float[9];

    protected ByteBuffer uvBuffer = null;

    private boolean initialized = false;
    /**
     * True after a size change, so the next upload allocates texture storage with glTexImage2D;
     * otherwise glTexSubImage2D updates the existing storage.
     */
    private boolean needsTexImage = false;

    public Nv12Renderer() {
        // 4 vertices x 4 floats (x, y, u, v) x 4 bytes = 64 bytes, which is the size given to
        // glBufferData and matches the 16-byte stride used in render2.
        vertexBuffer = ByteBuffer.allocateDirect(4 * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(GlConstants.DEFAULT_INTERLEAVED_VERTICES).rewind();

        initMatrices();
    }

    /**
     * Stays retryable: if the program cannot be obtained, it logs and returns with initialized
     * still false, so the next render2 tries again and draws nothing.
     */
    private void initResources() {
        if (initialized) {
            return;
        }

        // On the first call both plane sizes are still 0, so this buffer is empty; render2
        // reallocates it once the real sizes are known.
        uvBuffer = ByteBuffer.allocate((planeWidth * planeHeight) >> 1);

        if (programManager == null) {
            programManager = new GLProgramManager();
            ownsProgramManager = true;
        }

        if (program == null) {
            program = programManager.getProgram(GLProgramManager.ProgramType.NV12_PROGRAM);
            if (program == null) {
                Logger2.error((Object) TAG, "I420 program init failed");
                return;
            }
        }

        createTextures();
        createVertexBuffer();

        initialized = true;
    }

    /**
     * Stores the array reference, so later changes to the caller's array show up on the next
     * render2.
     */
    public void setColorConversion(int fullRange, float[] colorMatrix) {
        this.fullRange = fullRange;
        this.colorMatrix = colorMatrix;
    }

    /**
     * buffer must expose a backing array and hold planeWidth * planeHeight Y bytes from its
     * position, followed by half as many UV bytes. Its position is moved past the Y plane.
     */
    public void render2(int frameWidth, int frameHeight, int planeWidth, int planeHeight,
                        ByteBuffer buffer) {
        initResources();
        if (!initialized) {
            return;
        }
        GlErrorChecker.checkGlError("nv12 render()");
        if (planeWidth == 0) {
            planeWidth = frameWidth;
        }

        if (planeHeight == 0) {
            planeHeight = frameHeight;
        }

        // Triangle vertex coordinates and texture coordinates.
        if (frameWidth != frameWidth2
                || frameHeight != frameHeight2
                || planeWidth != this.planeWidth
                || planeHeight != this.planeHeight) {
            // Also runs on the first frame, because the stored sizes start at 0.
            frameWidth2 = frameWidth;
            frameHeight2 = frameHeight;
            this.planeWidth = planeWidth;
            this.planeHeight = planeHeight;
            // For a 1280x720 plane this is 921600 >> 1 = 460800 bytes, exactly a 640x360
            // luminance-alpha plane at 2 bytes per texel.
            uvBuffer = ByteBuffer.allocate((this.planeWidth * this.planeHeight) >> 1);

            uploadVertices();

            needsTexImage = true;
        }

        // The plane size is passed as the display size and the frame size as the source size. The
        // matrix is rebuilt only when one of these or a transform changed.
        setFrameSize(planeWidth, planeHeight, frameWidth2, frameHeight2);
        updateMatrices();

        // Clear surface to prepare for image rendering.
        GLES20.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        program.use();

        program.setUniformMatrix4("uModelViewProjMatrix", 1, false, mvpMatrix);
        // Init uniforms for drawing frame.
        program.setUniformInt("uIsFullRange", fullRange);
        program.setUniformMatrix3("uColorConversionMatrix", 1, false, colorMatrix);

        GlErrorChecker.checkGlError("setUniformMatrix3fv()");

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        // These are offsets into the bound vertex buffer: position at byte 0 and texture
        // coordinate at byte 8 of each 16-byte vertex.
        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue(), 2, GLES20.GL_FLOAT, false, 16, 0);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        GlErrorChecker.checkGlError("glEnableVertexAttribArray()");
        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue(), 2, GLES20.GL_FLOAT, false, 16, 8);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());
        GlErrorChecker.checkGlError("glEnableVertexAttribArray()");

        uploadYuvPlanes(planeWidth, planeHeight, buffer);

        GlErrorChecker.checkGlError("setupTextureData()");

        // Draw quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlErrorChecker.checkGlError("glDrawArrays()");

        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        program.unuse();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    }

    @Override
    public void release() {
        super.release();
        deleteVertexBuffer();
        deleteTextures();
    }

    private void logVertices(float[] vertices) {
        String buff = String.format("[GLYuvToRgbRenderer] frameSize:%dx%d, planeSize:%dx%d,\n" +
                        "Vertex =\n" +
                        "%.6f, %.6f, %.6f, %.6f\n" +
                        "%.6f, %.6f, %.6f, %.6f\n" +
                        "%.6f, %.6f, %.6f, %.6f\n" +
                        "%.6f, %.6f, %.6f, %.6f\n"
                , frameWidth2, frameHeight2, planeWidth, planeHeight,
                vertices[0], vertices[1], vertices[2], vertices[3],
                vertices[4], vertices[5], vertices[6], vertices[7],
                vertices[8], vertices[9], vertices[10], vertices[11],
                vertices[12], vertices[13], vertices[14], vertices[15]);
        Logger2.info(TAG, buff);
    }

    private void uploadVertices() {
        float[] vertices = new float[GlConstants.FRAME_INTERLEAVED_VERTICES.length];

        // Overwrites vertexBuffer in place with the frame vertices before re-uploading all 64
        // bytes.
        vertexBuffer.put(GlConstants.FRAME_INTERLEAVED_VERTICES).rewind();

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 64, vertexBuffer, GLES20.GL_STATIC_DRAW);
        GlErrorChecker.checkGlError("glBufferData()");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        logVertices(vertices);
    }

    private void uploadYuvPlanes(int width, int height, ByteBuffer data) {
        uploadPlane(width, height, data, GLES20.GL_TEXTURE0, "uInputTextureY", 0, textures[0].getTextureId(), GLES20.GL_LUMINANCE);
        // The position is advanced past the Y plane by hand; for 1280x720 that adds 921600 bytes.
        int offset = data.position() + (width * height);
        data.position(offset);

        uvBuffer.put(data.array(), data.position(), (width * height) / 2);
        // put advanced uvBuffer, so it is rewound before being read as texture data.
        uvBuffer.position(0);

        // The UV plane is half width and half height, with two bytes per texel.
        uploadPlane(width >> 1, height >> 1, uvBuffer, GLES20.GL_TEXTURE1, "uInputTextureUV", 1, textures[1].getTextureId(), GLES20.GL_LUMINANCE_ALPHA);

        // Cleared only after both planes, so a size change reallocates both textures in the same
        // call.
        needsTexImage = false;
    }

    private void uploadPlane(int width, int height, ByteBuffer data, int unit, String uniformName, int unitIdx, int texId, int format) {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);

        if (needsTexImage) {

            // Rows whose texel width is not a multiple of 4 need byte alignment. For example,
            // width 642 gives 642 & 3 = 2, so alignment is 1; width 640 keeps alignment 4.
            if ((width & 0x3) != 0) {
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            } else {
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
            }

            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, data);

        } else {

            // Sub-image updates require a width and height no larger than the storage allocated by
            // the last glTexImage2D.
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format, GLES20.GL_UNSIGNED_BYTE, data);
        }

        program.setUniformInt(uniformName, unitIdx);
    }

    /**
     * Activates each texture's unit before constructing it; only units 0 and 1 are used because
     * the array has two entries.
     */
    private void createTextures() {
        int[] TEX_UNITS = new int[]{GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2};
        for (int i = 0; i < textures.length; ++i) {
            GLES20.glActiveTexture(TEX_UNITS[i]);
            textures[i] = new Texture();
        }
    }

    private void deleteTextures() {
        for (int i = 0; i < textures.length; ++i) {
            if (textures[i] != null) {
                textures[i].release();
            }
            textures[i] = null;
        }
    }

    private void createVertexBuffer() {
        final int buffers[] = new int[1];
        GLES20.glGenBuffers(buffers.length, buffers, 0);
        vertexBufferId = buffers[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 64, vertexBuffer, GLES20.GL_STATIC_DRAW);
        GlErrorChecker.checkGlError("glBufferData()");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    private void deleteVertexBuffer() {
        if (vertexBufferId != -1) {
            final int buffers[] = new int[1];
            buffers[0] = vertexBufferId;
            GLES20.glDeleteBuffers(buffers.length, buffers, 0);
            vertexBufferId = -1;
        }
    }
}

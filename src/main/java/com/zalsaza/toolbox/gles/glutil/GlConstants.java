package com.zalsaza.toolbox.gles.glutil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shared quads and matrices. Vertex positions span -1..1 (normalized device space) for the quads
 * drawn with an identity matrix, and -0.5..0.5 for those that VideoRenderer's matrix scales to
 * frame size (VERTEX_POSITION_BUFFER, the interleaved ones). All quads are 4-vertex triangle
 * strips: bottom-left, bottom-right, top-left, top-right.
 */
public class GlConstants {
    public static final float[] IDENTITY_MATRIX = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    /**
     * A clone, so writing into this matrix leaves IDENTITY_MATRIX unchanged.
     */
    public static final float[] DEFAULT_TEXTURE_MATRIX = IDENTITY_MATRIX.clone();
    /**
     * A separate clone from DEFAULT_TEXTURE_MATRIX: a write to one does not reach the other.
     */
    public static final float[] TEXTURE_MATRIX = IDENTITY_MATRIX.clone();

    public static final float[] FULL_RECTANGLE_COORDS_ARRAY = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** Writable: MvpTextureRenderer writes its crop into it. */
    public static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /** x, y, u, v per vertex, a unit quad centred on the origin. */
    public static final float[] DEFAULT_INTERLEAVED_VERTICES = {
            -0.5f, -0.5f, 0f, 0f,
            0.5f, -0.5f, 1f, 0f,
            -0.5f, 0.5f, 0f, 1f,
            0.5f, 0.5f, 1f, 1f};
    /** The same quad with the texture flipped vertically, as decoded frames come top-down. */
    public static final float[] FRAME_INTERLEAVED_VERTICES = {
            -0.5f, -0.5f, 0f, 1f,
            0.5f, -0.5f, 1f, 1f,
            -0.5f, 0.5f, 0f, 0f,
            0.5f, 0.5f, 1f, 0f};
    /**
     * This is the same array as FRAME_INTERLEAVED_VERTICES, not a copy; a write through any of the
     * three names changes all of them.
     */
    public static final float[] DEFAULT_VERTICES = FRAME_INTERLEAVED_VERTICES;
    public static final float[] DEFAULT_VERTEX_LAYOUT = FRAME_INTERLEAVED_VERTICES;

    public static final FloatBuffer FULL_RECTANGLE_COORDS = createFloatBuffer(FULL_RECTANGLE_COORDS_ARRAY);
    /**
     * Takes a copy of TEXTURE_COORDS at class load, so a later write to that array never reaches
     * this buffer or its aliases.
     */
    public static final FloatBuffer FULL_RECTANGLE_TEX_COORDS = createFloatBuffer(TEXTURE_COORDS);
    /**
     * These four are the same buffer object. Its position is shared, so a caller that moves it
     * must reset it for the others.
     */
    public static final FloatBuffer FULL_RECTANGLE_BUF = FULL_RECTANGLE_COORDS;
    public static final FloatBuffer VERTEX_COORDS = FULL_RECTANGLE_COORDS;
    public static final FloatBuffer VERTEX_COORDS_BUF = FULL_RECTANGLE_COORDS;
    public static final FloatBuffer VERTEX_BUFFER = FULL_RECTANGLE_COORDS;
    /**
     * Half-size quad (-0.5..0.5) that the model-view-projection matrix scales to the frame.
     */
    public static final FloatBuffer VERTEX_POSITION_BUFFER = createFloatBuffer(new float[]{-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f});
    public static final FloatBuffer TEXTURE_COORDS_BUF = FULL_RECTANGLE_TEX_COORDS;
    public static final FloatBuffer TEXCOORD_BUFFER = FULL_RECTANGLE_TEX_COORDS;
    public static final FloatBuffer TEXTURE_COORD_BUFFER = FULL_RECTANGLE_TEX_COORDS;

    public static FloatBuffer createFloatBuffer(float[] values) {
        // 4 bytes per float, so 8 values take 32 bytes. GL reads vertex arrays from direct buffers
        // in native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds so that reads start at the first vertex, not after the last value put.
        buffer.put(values).position(0);
        return buffer;
    }
}

/*
 * Holds the full-screen quad as direct float buffers in native byte order, the form GL vertex
 * attribute pointers read from.
 */
package com.yy.mediaframework.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A 2D shape drawn as a triangle strip, with its vertices and texture coordinates.
 */
public class Drawable2d {
    public enum Prefab {
        FULL_RECTANGLE
    }

    /**
     * Four corners in strip order (bottom-left, bottom-right, top-left, top-right), so two
     * triangles cover the clip-space square from -1 to 1.
     */
    private static final float[] FULL_RECTANGLE_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Gives each corner its texture corner in the same order, mapping the whole 0 to 1 texture
     * onto the quad.
     */
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    private final FloatBuffer vertexArray;
    private final FloatBuffer texCoordArray;

    public Drawable2d(Prefab shape) {
        vertexArray = floatBuffer(FULL_RECTANGLE_COORDS);
        texCoordArray = floatBuffer(FULL_RECTANGLE_TEX_COORDS);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Uses 4 bytes per float. Resetting the position to 0 after the put makes GL read from the
        // first vertex.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }
}

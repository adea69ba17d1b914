/*
 * Wraps one GL program id. setProgram compiles, links and then frees both shaders. Before a draw,
 * useProgram must come first, because the uniform and attribute setters act on the current
 * program. destory deletes the program.
 */
package com.yy.mediaframework.gpuimage.util;

import android.opengl.GLES20;

import com.yy.mediaframework.utils.YMFLog;

import java.nio.Buffer;

/**
 * A GL program built from a vertex and a fragment shader, with its attributes and uniforms set by
 * name.
 */
public class GLShaderProgram {
    private int program;

    /**
     * Compile and link failures are only logged. The method returns normally either way, and
     * program keeps the new id.
     */
    public void setProgram(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            YMFLog.error("GLShaderProgram", "link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        // Attached shaders stay alive inside the program, so deleting them here frees them once
        // the program itself is deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 is GL_FALSE, meaning the compile failed.
        if (status[0] == 0) {
            YMFLog.error("GLShaderProgram", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    /**
     * Binds the texture to the given unit and points the sampler at that unit number. For example,
     * unit 1 activates GL_TEXTURE1 and sets the uniform to 1.
     */
    public void setUniformTexture(String name, int unit, int textureId, int target) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    /**
     * Looks up the location by name on each call, then enables the array and points it at the
     * buffer.
     */
    public void setVertexAttribPointer(String name, int size, int type, boolean normalized, int stride, Buffer buffer) {
        int location = GLES20.glGetAttribLocation(program, name);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, size, type, normalized, stride, buffer);
    }

    public void disableVertexAttribPointer(String name) {
        GLES20.glDisableVertexAttribArray(GLES20.glGetAttribLocation(program, name));
    }

    /**
     * Resets the id to 0, so a second call does nothing.
     */
    public void destory() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}

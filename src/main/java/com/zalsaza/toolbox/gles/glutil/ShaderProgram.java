/*
 * Builds a GL program from vertex and fragment source and sets uniforms on it by name. build()
 * creates the program, compiles the vertex shader and then the fragment shader, attaches both and
 * links. Any failure logs the GL message, and release() deletes whatever was made, leaving
 * programId at 0. After a successful link the shader handles are deleted and only the program is
 * kept, which release() also deletes. Every call needs the GL context current on the calling
 * thread.
 */
package com.zalsaza.toolbox.gles.glutil;

import android.opengl.GLES20;

import com.zalsaza.toolbox.log.Logger2;

public class ShaderProgram {
    private final static String TAG = "g";

    private boolean linked = false;
    private int programId = 0;
    private int vertexShader = 0;
    private int fragmentShader = 0;

    /**
     * Returns true once the attached shaders link.
     */
    public boolean build(String vertexCode, String fragmentCode) {
        programId = GLES20.glCreateProgram();
        if (programId == 0) {
            Logger2.error((Object) TAG, "Could not create program");
        } else {
            vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexCode);
            if (vertexShader != 0) {
                fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);
                if (fragmentShader != 0) {
                    GLES20.glAttachShader(programId, vertexShader);
                    GLES20.glAttachShader(programId, fragmentShader);

                    if (link()) {
                        return true;
                    }
                }
            }
        }

        // Reached when program creation, either compile or the link fails, deleting anything
        // already created.
        release();
        return false;
    }

    /**
     * Returns the shader id. On a failed compile it logs the info log, deletes the shader and
     * returns 0, which build() treats as failure.
     */
    private int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Logger2.error((Object) TAG, "Could not compile shader:" + shaderType + "->" + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Can be called again after bindAttribLocation(), because attribute bindings only take effect
     * at the next link.
     */
    public boolean link() {
        int[] linkStatus = new int[1];

        GLES20.glLinkProgram(programId);
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            GLES20.glGetProgramiv(programId, GLES20.GL_INFO_LOG_LENGTH, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Logger2.error((Object) TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(programId));
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }

            if (vertexShader != 0) {
                GLES20.glDeleteShader(vertexShader);
                vertexShader = 0;
            }
            if (fragmentShader != 0) {
                GLES20.glDeleteShader(fragmentShader);
                fragmentShader = 0;
            }

            return false;
        }

        //回收一些可能之前没有回收的资源
        if (vertexShader != 0) {
            // The shaders stay attached to the linked program. Deleting them here only drops these
            // handles, and GL frees them together with the program.
            GLES20.glDeleteShader(vertexShader);
            vertexShader = 0;
        }

        if (fragmentShader != 0) {
            GLES20.glDeleteShader(fragmentShader);
            fragmentShader = 0;
        }

        linked = true;

        return true;
    }

    public void use() {
        // After a failed build programId is 0, so nothing is made current.
        if (programId != 0) {
            GLES20.glUseProgram(programId);
        }
    }

    public void unuse() {
        // Clears the current program for the whole context, whichever program was in use.
        GLES20.glUseProgram(0);
    }

    public void bindAttribLocation(String attributeName, int location) {
        GLES20.glBindAttribLocation(programId, location, attributeName);
    }

    public int getUniformLocation(String name) {
        int uniformLocation = GLES20.glGetUniformLocation(programId, name);
        // A missing or optimised-out uniform gives -1. The setters below still pass it on, and GL
        // ignores uniform calls at location -1, so those calls only log.
        if (uniformLocation == -1) {
            Logger2.error((Object) TAG, "Failed to locate:" + name);
        }
        return uniformLocation;
    }

    public void setUniformMatrix4(String name, int count, boolean transpose, float[] value) {
        // Like the other setters, this writes to the program made current by use(); value must
        // hold count*16 floats starting at index 0.
        GLES20.glUniformMatrix4fv(getUniformLocation(name), count, transpose, value, 0);
    }

    public void setUniformMatrix3(String name, int count, boolean transpose, float[] value) {
        GLES20.glUniformMatrix3fv(getUniformLocation(name), count, transpose, value, 0);
    }

    public void setUniformInt(String name, int value) {
        GLES20.glUniform1i(getUniformLocation(name), value);
    }

    public void setUniformFloat(String name, float value) {
        GLES20.glUniform1f(getUniformLocation(name), value);
    }


    public void release() {
        if (vertexShader != 0) {
            GLES20.glDeleteShader(vertexShader);
            vertexShader = 0;
        }

        if (fragmentShader != 0) {
            GLES20.glDeleteShader(fragmentShader);
            fragmentShader = 0;
        }

        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}

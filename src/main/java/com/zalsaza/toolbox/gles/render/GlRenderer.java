/*
 * Holds the state the renderers share: the optional shader program manager and whether it is
 * owned, the current program, the dirty flags, the texture target and the clear color.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.GLES20;

import com.zalsaza.toolbox.gles.glutil.ShaderProgram;
import com.zalsaza.toolbox.gles.shaders.GLProgramManager;

public abstract class GlRenderer {
    private static final String TAG = "b";
    protected GLProgramManager programManager = null;
    /**
     * True only when a subclass created the manager itself; release frees the manager only in that
     * case.
     */
    protected boolean ownsProgramManager = false;
    protected ShaderProgram program = null;
    protected boolean dirty = false;
    protected int textureTarget = GLES20.GL_TEXTURE_2D;
    /**
     * Set when the texture target changes, so subclasses that check it reselect their program.
     */
    protected boolean programDirty = false;
    protected float clearRed = 0.0f;
    protected float clearGreen = 0.0f;
    protected float clearBlue = 0.0f;
    protected float clearAlpha = 0.0f;

    public void setTextureTarget(int target) {
        if (this.textureTarget != target) {
            this.textureTarget = target;
            programDirty = true;
        }
    }

    public int getTextureTarget() {
        return textureTarget;
    }

    public void setClearColor(float r, float g, float b, float a) {
        clearRed = r;
        clearGreen = g;
        clearBlue = b;
        clearAlpha = a;
    }

    protected void release() {
        if (ownsProgramManager) {
            if (programManager != null) {
                programManager.release();
                programManager = null;
            }
        }
    }
}

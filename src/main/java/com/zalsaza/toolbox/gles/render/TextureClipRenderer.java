/*
 * Draws one texture as a quad with a clip-rectangle shader program and sends four clip edge values
 * as float uniforms. render lazily selects the 2D or external-OES program and derives the viewport
 * and matrix from the frame and texture sizes. It optionally clears, then draws a four-vertex
 * strip with the fixed full-quad texture coordinates.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zalsaza.toolbox.gles.glutil.GlConstants;
import com.zalsaza.toolbox.gles.shaders.GLProgramManager;
import com.zalsaza.toolbox.gles.shaders.GLShaders;

/**
 * 传入一个Texture，根据裁剪边距进行裁剪；单纯的画一张
 */
public class TextureClipRenderer extends VideoRenderer {
    private static final String TAG = OriginTextureRenderer.class.getSimpleName();

    /**
     * Public edge values, sent unchanged as uClipBottom, uClipTop, uClipLeft and uClipRight on
     * every render; the shader decides their units.
     */
    public float clipBottom = 0;
    public float clipTop = 0;
    public float clipLeft = 0;
    public float clipRight = 0;

    public TextureClipRenderer() {
        initMatrices();
    }

    /**
     * Arguments come in bottom, top, left, right order, not the left, top, right, bottom order
     * often used for rectangles.
     */
    public void setClipRect(float bottom, float top, float left, float right) {
        clipBottom = bottom;
        clipLeft = left;
        clipTop = top;
        clipRight = right;
    }

    private void initProgram() {
        if (programManager == null) {
            programManager = new GLProgramManager();
            ownsProgramManager = true;
        }

        // Reselects after a texture target change. For an unsupported target the previous program
        // is kept, or render returns if there is none.
        if (program == null || programDirty) {
            if (textureTarget == GLES20.GL_TEXTURE_2D) {
                program = programManager
                        .getProgram(GLProgramManager.ProgramType.CLIP_TEXTURE_FRAGMENT_PROGRAM);
            } else if (textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
                program = programManager
                        .getProgram(GLProgramManager.ProgramType.CLIP_TEXTURE_FRAGMENT_EXT_PROGRAM);
            }
            programDirty = false;
        }
    }

    public void render(int texId, float[] texCoords, int frameWidth, int frameHeight,
                       int textureWidth, int textureHeight) {
        render(texId, texCoords, frameWidth, frameHeight, textureWidth, textureHeight, true);
    }

    /**
     * texCoords is sent as the 4x4 uTextureMatrix uniform, not as vertex texture coordinates.
     */
    public void render(int texId, float[] texCoords, int frameWidth, int frameHeight,
                       int textureWidth, int textureHeight, boolean clear) {
        initProgram();

        if (program == null) {
            return;
        }

        // Frame and texture sizes go to VideoRenderer, which recomputes the viewport and matrix
        // only if they or a transform changed.
        setFrameSize(frameWidth, frameHeight, textureWidth, textureHeight);
        updateMatrices();

        GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);

        // With clear false the previous content stays, so several clipped draws can share one
        // target.
        if (clear) {
            GLES20.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }

        program.use();

        program.setUniformMatrix4("uModelViewProjMatrix", 1, false, mvpMatrix);
        program.setUniformMatrix4("uTextureMatrix", 1, false, texCoords);

        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue(), 2, GLES20.GL_FLOAT, false, 0, GlConstants.VERTEX_POSITION_BUFFER);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        // Texture coordinates are always the shared full-quad buffer; only the clip uniforms and
        // the texture matrix vary per call.
        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue(), 2, GLES20.GL_FLOAT, false, 0, GlConstants.TEXTURE_COORD_BUFFER);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());

        program.setUniformFloat("uClipBottom", clipBottom);
        program.setUniformFloat("uClipLeft", clipLeft);
        program.setUniformFloat("uClipRight", clipRight);
        program.setUniformFloat("uClipTop", clipTop);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, texId);
        program.setUniformInt("uInputImageTexture", 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());

        GLES20.glBindTexture(textureTarget, 0);

        program.unuse();
    }

    @Override
    public void release() {
        super.release();
    }

}

/*
 * Draws one quad that mixes two textures by a tween factor, using the fade-blend shader program.
 * render creates a GLProgramManager and the program on first call. It then clears the target,
 * binds the two textures to units 0 and 1, sets the sampler, texture-matrix and tween uniforms,
 * draws and unbinds. Clear color, texture target and manager ownership come from GlRenderer.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.GLES20;

import com.zalsaza.toolbox.gles.glutil.GlConstants;
import com.zalsaza.toolbox.gles.shaders.GLProgramManager;
import com.zalsaza.toolbox.gles.shaders.GLShaders;

import java.nio.FloatBuffer;

/**
 * 最终画到普通的一张图，glesShader2.0
 */
public class FadeBlendRenderer extends GlRenderer {
    private static final String TAG = OriginTextureRenderer.class.getSimpleName();

    /**
     * Creates a manager only when none was supplied, and marks it owned so release frees it. The
     * program is looked up only while it is null, so a later setTextureTarget change does not pick
     * a different program here.
     */
    private void initProgram() {
        if (programManager == null) {
            programManager = new GLProgramManager();
            ownsProgramManager = true;
        }

        if (program == null) {
            program = programManager.getProgram(GLProgramManager.ProgramType.FADE_BLEND_PROGRAM);
            programDirty = false;
        }
    }

    /**
     * vertexNum and texNum are passed as the per-vertex component count of each attribute, not as
     * a vertex count. The draw always uses four strip vertices from the two buffers.
     */
    public void render(int texId, int texId2, float tweenFactor,
                       FloatBuffer vertexBuff, int vertexNum, FloatBuffer texBuff, int texNum) {
        initProgram();

        if (program == null) {
            return;
        }

        GLES20.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        program.use();

        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue(), vertexNum, GLES20.GL_FLOAT, false, 0, vertexBuff);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());

        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue(), texNum, GLES20.GL_FLOAT, false, 0, texBuff);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, texId);
        program.setUniformInt("uInputImageTexture", 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(textureTarget, texId2);
        program.setUniformInt("uInputImageTexture2", 1);

        program.setUniformMatrix4("uTextureMatrix", 1, false, GlConstants.TEXTURE_MATRIX);

        program.setUniformFloat("uTweenFactor", tweenFactor);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());

        // Only the active unit, which is unit 1 at this point, has its texture target unbound.
        GLES20.glBindTexture(textureTarget, 0);

        program.unuse();
    }

    @Override
    public void release() {
        super.release();
    }
}

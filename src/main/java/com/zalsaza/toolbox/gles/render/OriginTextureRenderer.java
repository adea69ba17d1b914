/*
 * Draws one texture, either a regular 2D texture or an external OES texture depending on the
 * inherited textureTarget, as a four-vertex triangle strip using vertex and texture-coordinate
 * buffers and MVP and texture matrices supplied by the caller. The shader program is picked lazily
 * on the first draw and picked again whenever programDirty is set. A program manager is created on
 * demand if none is present. Each draw binds its attributes, its matrix uniforms and texture unit
 * 0, issues the draw, and then disables and unbinds that state again.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zalsaza.toolbox.gles.shaders.GLProgramManager;
import com.zalsaza.toolbox.gles.shaders.GLShaders;

import java.nio.FloatBuffer;

public class OriginTextureRenderer extends GlRenderer {


    private static final String TAG = "g";

    @Override
    public void release() {
        super.release();
    }


    private void initProgram()
    {
        // With no manager supplied, the renderer creates one and records through
        // ownsProgramManager that it created it itself.
        if (programManager == null)
        {
            programManager = new GLProgramManager();
            ownsProgramManager = true;
        }

        // programDirty is cleared whatever the target is. If textureTarget matches neither branch,
        // program keeps its previous value, and if that was null, drawTexture returns without
        // drawing.
        if (program == null || programDirty) {

            if(textureTarget == GLES20.GL_TEXTURE_2D)
            {
                program = programManager.getProgram(GLProgramManager.ProgramType.ORIGIN_TEXTURE_PROGRAM);
            }
            else if(textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
            {
                program = programManager.getProgram(GLProgramManager.ProgramType.ORIGIN_TEXTURE_EXT_PROGRAM);
            }

            programDirty = false;
        }
    }

    public void drawTexture(int textureId,FloatBuffer vertexCoordsBuffer,int vertexStride,FloatBuffer texCoordsBuffer,int texCoordStride,float[] shaderMvpMatrix,float[] shaderTexMatrix) {
        // Defaults convertYuv to true, so this overload always clears the target first.
        drawTexture(textureId, vertexCoordsBuffer,vertexStride, texCoordsBuffer,texCoordStride, shaderMvpMatrix, shaderTexMatrix, true);
    }

    public void drawTexture(int textureId,FloatBuffer vertexCoordsBuffer,int vertexStride,FloatBuffer texCoordsBuffer,int texCoordStride,float[] shaderMvpMatrix,float[] shaderTexMatrix,boolean convertYuv) {

        initProgram();

        if (program == null) return;

        // Despite its name, convertYuv only decides whether the colour and depth buffers are
        // cleared with the inherited clear colour before drawing.
        if (convertYuv) {
            GLES20.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        }

        program.use();

        program.setUniformMatrix4("uModelViewProjMatrix", 1, false, shaderMvpMatrix);
        program.setUniformMatrix4("uTextureMatrix", 1, false, shaderTexMatrix);

        // vertexStride is passed as the component count per vertex, not as a byte stride; the
        // stride argument 0 means the buffer is tightly packed. For example, 2 means x,y pairs.
        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue(), vertexStride,GLES20.GL_FLOAT, false, 0, vertexCoordsBuffer);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());

        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue(),texCoordStride, GLES20.GL_FLOAT, false, 0, texCoordsBuffer);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);

        // The sampler is set to 0 to match the GL_TEXTURE0 unit that was just bound.
        program.setUniformInt("uInputImageTexture", 0);

        // Always draws 4 vertices, so both buffers must hold at least four vertices of the given
        // size.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());
        GLES20.glBindTexture(textureTarget, 0);
        program.unuse();
    }
}

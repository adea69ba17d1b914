/*
 * Draws a texture onto a quad through a model-view-projection matrix, optionally showing only a
 * crop rectangle of the source. setCrop turns a pixel crop into normalized texture coordinates and
 * a float buffer. render picks the 2D or external-OES program, sizes the viewport from the frame
 * and source dimensions, and draws with either the crop buffer or the full-frame coordinate
 * buffer. Matrices and viewport come from VideoRenderer and are recomputed only when a size or
 * transform changed.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zalsaza.toolbox.gles.glutil.GlConstants;
import com.zalsaza.toolbox.gles.shaders.GLProgramManager;
import com.zalsaza.toolbox.gles.shaders.GLShaders;

import java.nio.FloatBuffer;

/**
 * 控制裁剪显示
 */
public class MvpTextureRenderer extends VideoRenderer {
    private static final String TAG = "e";

    private int cropX = 0;
    private int cropY = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private boolean useCropCoords = false;
    private FloatBuffer cropTexCoordBuffer = null;

    /**
     * This refers to the same array as GlConstants.TEXTURE_COORDS, so setCrop writes into that
     * shared array rather than into a copy.
     */
    private float[] texCoords = GlConstants.TEXTURE_COORDS;

    public MvpTextureRenderer() {
        initMatrices();
    }

    private void initProgram() {
        if (programManager == null) {
            programManager = new GLProgramManager();
            ownsProgramManager = true;
        }

        // The program is reselected after setTextureTarget. For a target other than 2D or external
        // OES it is left as it was, and render returns while it is null.
        if (program == null || programDirty) {
            if (textureTarget == GLES20.GL_TEXTURE_2D) {
                program = programManager
                        .getProgram(GLProgramManager.ProgramType.MVP_TEXTURE_PROGRAM);
            } else if (textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
                program = programManager
                        .getProgram(GLProgramManager.ProgramType.MVP_TEXTURE_EXT_PROGRAM);
            }
            programDirty = false;
        }
    }

    public void setCrop(int x, int y, int width, int height, int fullWidth, int fullHeight) {
        // Only the crop rectangle is compared, so a call with the same rectangle but new full
        // dimensions changes nothing.
        if (cropX == x && cropY == y && cropWidth == width && cropHeight == height) {
            return;
        }

        // Crop coordinates are used only when the crop differs from the full frame.
        useCropCoords = x != 0 || y != 0 || width != fullWidth || height != fullHeight;

        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;

        // fullWidth and fullHeight must be nonzero. For full 1000x800 and crop x=100, y=50, w=400,
        // h=300, this gives [0]=0.1, [1]=450/800=0.5625, [2]=0.5 and [5]=750/800=0.9375.
        texCoords[0] = (float) cropX / (float) fullWidth;
        // Texture v runs bottom-up, so the top-down crop y is flipped: the lower edge sits
        // fullHeight - cropY - cropHeight rows above the bottom.
        texCoords[1] = (float) (fullHeight - cropHeight - cropY) / (float) fullHeight;

        texCoords[2] = (float) (cropWidth + cropX) / (float) fullWidth;
        // The four coordinate pairs are lower-left, lower-right, upper-left and upper-right,
        // matching a four-vertex triangle strip.
        texCoords[3] = texCoords[1];

        texCoords[4] = texCoords[0];
        texCoords[5] = (float) (fullHeight - cropY) / (float) fullHeight;

        texCoords[6] = texCoords[2];
        texCoords[7] = texCoords[5];

        cropTexCoordBuffer = GlConstants.createFloatBuffer(texCoords);
    }

    public void render(int texId, float[] texMatrix, int frameWidth, int frameHeight,
                       int sourceWidth, int sourceHeight) {
        render(texId, texMatrix, frameWidth, frameHeight, sourceWidth, sourceHeight, true);
    }

    public void render(int texId, float[] texMatrix, int frameWidth, int frameHeight,
                       int sourceWidth, int sourceHeight, boolean clear) {
        initProgram();

        if (program == null) {
            return;
        }

        // With cropping, the source size is used as the frame size too, so the viewport follows
        // the source dimensions instead of frameWidth and frameHeight.
        if (useCropCoords) {
            setFrameSize(sourceWidth, sourceHeight, sourceWidth, sourceHeight);
        } else {
            setFrameSize(frameWidth, frameHeight, sourceWidth, sourceHeight);
        }

        updateMatrices();

        GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);

        // Passing clear as false keeps earlier content, so several draws can share one target.
        if (clear) {
            GLES20.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }

        program.use();

        program.setUniformMatrix4("uModelViewProjMatrix", 1, false, mvpMatrix);

        program.setUniformMatrix4("uTextureMatrix", 1, false, texMatrix);

        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue(), 2, GLES20.GL_FLOAT, false, 0, GlConstants.VERTEX_POSITION_BUFFER);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());

        if (useCropCoords) {
            GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue(), 2, GLES20.GL_FLOAT, false, 0, cropTexCoordBuffer);
        } else {
            GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue(), 2, GLES20.GL_FLOAT, false, 0, GlConstants.TEXTURE_COORD_BUFFER);
        }
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());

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

/*
 * Holds the GLSL ES sources that GLProgramManager pairs into programs. There are three vertex
 * shaders, which differ in whether they apply uModelViewProjMatrix and uTextureMatrix. The
 * fragment shaders cover plain, clipped, cross-faded, planar YUV and NV12 sampling.
 * textureFragment and clipFragment can put the external-image extension first and switch their
 * sampler to samplerExternalOES. The YUV_TO_RGB snippet is spliced into both YUV fragments ahead
 * of their main, so toRgb is declared before it is called.
 */
package com.zalsaza.toolbox.gles.shaders;

/**
 * Shader sources of the renderers. Attributes are bound to the fixed locations of AttributeType;
 * samplers and uniforms carry the names the renderers set.
 */
public class GLShaders {
    /**
     * value is the location handed to bindAttribLocation and name must match the attribute spelled
     * in the shader text exactly; renaming only one side leaves that attribute unbound at the
     * fixed location.
     */
    public enum AttributeType {
        ATTRIBUTE_POSITION(0, "aPosition"),
        ATTRIBUTE_TEXTURECOORDINATE(1, "aTextureCoordinate");

        private final int value;
        private final String name;

        AttributeType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A two-component texture coordinate reaches the shader as vec4 (u, v, 0, 1), so the
     * translation column of uTextureMatrix takes effect; for example, a 0.5 x-translation moves
     * (0.2, 0.3) to (0.7, 0.3).
     */
    static final String MVP_VERTEX = "uniform mat4 uModelViewProjMatrix;\n"
            + "uniform mat4 uTextureMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoordinate;\n"
            + "varying vec2 vTextureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = uModelViewProjMatrix * aPosition;\n"
            + "  vTextureCoordinate = (uTextureMatrix * aTextureCoordinate).xy;\n"
            + "}\n";

    /**
     * aPosition passes through unchanged, so the vertices must already be in clip space (-1..1),
     * as FULL_RECTANGLE_COORDS is.
     */
    static final String TEXTURE_VERTEX = "uniform mat4 uTextureMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoordinate;\n"
            + "varying vec2 vTextureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoordinate = (uTextureMatrix * aTextureCoordinate).xy;\n"
            + "}\n";

    /**
     * Texture coordinates are used exactly as supplied, so any flip must already be in the vertex
     * data.
     */
    static final String FRAME_VERTEX = "uniform mat4 uModelViewProjMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoordinate;\n"
            + "varying vec2 vTextureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = uModelViewProjMatrix * aPosition;\n"
            + "  vTextureCoordinate = aTextureCoordinate.xy;\n"
            + "}\n";

    /**
     * A #extension directive has to come before any other tokens, which is why it is prepended
     * ahead of the precision line.
     */
    private static final String EXT = "#extension GL_OES_EGL_image_external : require\n";

    /**
     * With external true, the sampler type changes and the extension line comes first; sampling
     * with texture2D is the same in both cases.
     */
    static String textureFragment(boolean external) {
        return (external ? EXT : "") + "precision mediump float;\n"
                + "varying vec2 vTextureCoordinate;\n"
                + "uniform " + (external ? "samplerExternalOES" : "sampler2D") + " uInputImageTexture;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(uInputImageTexture, vTextureCoordinate);\n"
                + "}\n";
    }

    /** Each clip value is the share cut from that edge (0 keeps the whole picture); cut pixels are dropped. */
    static String clipFragment(boolean external) {
        // The test uses coordinates after uTextureMatrix and is strict, so a fragment exactly on a
        // cut edge is kept. Top is measured down from y = 1 and bottom up from y = 0. For example,
        // all four values at 0.25 keep only 0.25..0.75 on both axes.
        return (external ? EXT : "") + "precision mediump float;\n"
                + "varying vec2 vTextureCoordinate;\n"
                + "uniform " + (external ? "samplerExternalOES" : "sampler2D") + " uInputImageTexture;\n"
                + "uniform float uClipLeft;\n"
                + "uniform float uClipRight;\n"
                + "uniform float uClipTop;\n"
                + "uniform float uClipBottom;\n"
                + "void main() {\n"
                + "  vec2 c = vTextureCoordinate;\n"
                + "  if (c.x < uClipLeft || c.x > 1.0 - uClipRight || c.y < uClipBottom || c.y > 1.0 - uClipTop) discard;\n"
                + "  gl_FragColor = texture2D(uInputImageTexture, c);\n"
                + "}\n";
    }

    /**
     * mix gives first*(1-t)+second*t, so uTweenFactor 0 shows only uInputImageTexture, 1 shows
     * only the second, and 0.25 is a 75/25 blend; values outside 0..1 are not clamped.
     */
    static final String FADE_BLEND_FRAGMENT = "precision mediump float;\n"
            + "varying vec2 vTextureCoordinate;\n"
            + "uniform sampler2D uInputImageTexture;\n"
            + "uniform sampler2D uInputImageTexture2;\n"
            + "uniform float uTweenFactor;\n"
            + "void main() {\n"
            + "  gl_FragColor = mix(texture2D(uInputImageTexture, vTextureCoordinate),\n"
            + "      texture2D(uInputImageTexture2, vTextureCoordinate), uTweenFactor);\n"
            + "}\n";

    /**
     * With uIsFullRange other than 1, only the 16/255 luma offset is removed, so any range scaling
     * has to come from uColorConversionMatrix. Chroma is centred by subtracting 0.5. For example,
     * video-range y = 16/255 becomes 0, and alpha is always 1.
     */
    private static final String YUV_TO_RGB = "uniform int uIsFullRange;\n"
            + "uniform mat3 uColorConversionMatrix;\n"
            + "vec4 toRgb(float y, float u, float v) {\n"
            + "  vec3 yuv = vec3(uIsFullRange == 1 ? y : y - 16.0 / 255.0, u - 0.5, v - 0.5);\n"
            + "  return vec4(uColorConversionMatrix * yuv, 1.0);\n"
            + "}\n";

    /**
     * Each plane is read from its .r channel at the same normalized coordinate, so smaller chroma
     * planes still line up with the luma plane.
     */
    static final String YUV_FRAGMENT = "precision mediump float;\n"
            + "varying vec2 vTextureCoordinate;\n"
            + "uniform sampler2D uInputTextureY;\n"
            + "uniform sampler2D uInputTextureU;\n"
            + "uniform sampler2D uInputTextureV;\n"
            + YUV_TO_RGB
            + "void main() {\n"
            + "  gl_FragColor = toRgb(texture2D(uInputTextureY, vTextureCoordinate).r,\n"
            + "      texture2D(uInputTextureU, vTextureCoordinate).r, texture2D(uInputTextureV, vTextureCoordinate).r);\n"
            + "}\n";

    /** The UV plane is uploaded as luminance-alpha: U in .r, V in .a. */
    static final String NV12_FRAGMENT = "precision mediump float;\n"
            + "varying vec2 vTextureCoordinate;\n"
            + "uniform sampler2D uInputTextureY;\n"
            + "uniform sampler2D uInputTextureUV;\n"
            + YUV_TO_RGB
            + "void main() {\n"
            + "  vec4 uv = texture2D(uInputTextureUV, vTextureCoordinate);\n"
            + "  gl_FragColor = toRgb(texture2D(uInputTextureY, vTextureCoordinate).r, uv.r, uv.a);\n"
            + "}\n";
}

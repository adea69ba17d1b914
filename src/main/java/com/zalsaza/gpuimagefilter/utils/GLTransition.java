/*
 * Turns a JSON transition description into a GL program that blends two textures by a progress
 * value. parseTransitionJson reads the glsl, name, paramsTypes and defaultParams fields, uploads
 * any sampler2D images, links the glsl between a fixed header and footer, and caches uniform
 * locations. render then draws each frame with the from and to textures and sends every default
 * parameter again. release deletes the GL objects and clears the parsed state so that a new
 * description can be parsed; every GL call needs a current context.
 */
package com.zalsaza.gpuimagefilter.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalsaza.toolbox.gles.glutil.GlConstants;
import com.zalsaza.toolbox.gles.glutil.GlErrorChecker;
import com.zalsaza.toolbox.gles.glutil.Texture;
import com.zalsaza.toolbox.log.Logger2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GLTransition {

    public final String getName() {
        return this.name;
    }

    /**
     * The vertex stage passes positions through and flips the texture v coordinate, so a texcoord
     * of (0.2, 0.9) reaches the fragment stage as (0.2, 0.1).
     */
    static String vertexShader = "attribute vec4 aPosition; \n" +
            "attribute vec4 aTextureCoord; \n" +
            "varying vec2 vTextureCoord; \n" +
            "void main() \n" +
            "{ \n" +
            "  gl_Position = aPosition; \n" +
            "  vec2 uv = aTextureCoord.xy;\n" +
            "  vTextureCoord = vec2(uv.x, 1.0 - uv.y);\n" +
            "}";

    /**
     * getFromColor and getToColor flip y back: a varying y of 0.1 samples the textures at 0.9, the
     * original coordinate, while transition() itself sees the flipped uv.
     */
    static String fragmentShaderHeader = "precision lowp float; \n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D from;\n" +
            "uniform sampler2D to;\n" +
            "uniform float progress;\n" +
            "uniform float ratio;\n" +
            "uniform float _fromR;\n" +
            "uniform float _toR;\n" +
            "\n" +
            "vec4 getFromColor(vec2 uv) {\n" +
            "  return texture2D(from, vec2(uv.x, 1.0 - uv.y));\n" +
            "}\n" +
            "\n" +
            "vec4 getToColor(vec2 uv) {\n" +
            "  return texture2D(to, vec2(uv.x, 1.0 - uv.y));\n" +
            "}\n" +
            "\n" +
            "\n" +
            "\n" +
            "";

    /**
     * The footer supplies main, so the glsl body must define vec4 transition(vec2 uv) or the
     * fragment shader will not compile.
     */
    static String fragmentShaderFooter = "void main() {\n" +
            "  gl_FragColor = transition(vTextureCoord);\n" +
            "}\n";

    /**
     * A plain crossfade body in the same form as the glsl field: at progress 0.25 each pixel is
     * 75% from and 25% to.
     */
    public static String transitionFunction = "vec4 transition (vec2 uv) {\n" +
            "  return mix(\n" +
            "    getFromColor(uv),\n" +
            "    getToColor(uv),\n" +
            "    progress\n" +
            "  );\n" +
            "}\n";


    private String glslSource = "";
    private String name = "";
    /**
     * Both JSON objects are keyed by parameter name, and paramsTypes maps each name to a GLSL type
     * string.
     */
    private JsonObject defaultParams = null;
    private JsonObject paramsTypes = null;
    /**
     * These maps stay null unless some parameter has type sampler2D. They map a parameter name to
     * its GL texture id and to a 1-based extra unit number, which textureCount hands out.
     */
    private LinkedHashMap<String, Integer> textureIds = null;
    private LinkedHashMap<String, Integer> textureUnits = null;
    private Integer textureCount = 0;

    private int positionLocation = -1;
    private int texCoordLocation = -1;

    private int progressLocation = -1;
    private int fromLocation = -1;
    private int toLocation = -1;

    private int programId = 0;

    private HashMap<String, Integer> uniformLocations = null;

    public void parseTransitionJson(String jsonString) {

        // A non-null paramsTypes means a transition is already loaded, so release must run before
        // another one can be parsed.
        if(paramsTypes != null || jsonString == null || jsonString.isEmpty()) {
            Logger2.error((Object) "SwitchSource","GLTransitionRender parseTransitionJSON error jsonString " + jsonString);
            return;
        }

        // Failures while reading the JSON are only printed; when they leave paramsTypes or
        // defaultParams null, the check below stops setup.
        try {
            JsonObject parser = new JsonParser().parse(jsonString).getAsJsonObject();
            paramsTypes = parser.getAsJsonObject("paramsTypes");
            defaultParams = parser.getAsJsonObject("defaultParams");
            glslSource = parser.get("glsl").getAsString();
            name = parser.get("name").getAsString();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Validation
        if(paramsTypes==null || defaultParams==null || paramsTypes.size() != defaultParams.size()) {
            Logger2.error((Object) "SwitchSource","GLTransitionRender parseTransitionJSON error! " );
            return;
        }

        // The order matters: sampler textures are created first, initProgram then sets programId,
        // and only after that can buildUniformLocations query locations in it. The check above
        // compares only the number of entries, not their names.
        loadSamplerTextures();

        initProgram(glslSource);

        buildUniformLocations();

    }

    /**
     * For each sampler2D parameter, its default value is treated as an image file path. The
     * decoded bitmap goes into a Texture, is recycled once the id has been read, and the id and
     * the next unit number are recorded. A ClassCastException ends the loop but keeps the textures
     * already recorded.
     */
    private void loadSamplerTextures() {
        try{
            for (Map.Entry<String, JsonElement> entry : paramsTypes.entrySet())
            {
                if(entry.getValue().getAsString().equals("sampler2D"))
                {
                    if(textureIds == null) {
                        textureIds = new LinkedHashMap<String, Integer>();
                    }
                    if(textureUnits == null) {
                        textureUnits = new LinkedHashMap<String, Integer>();
                    }

                    // The default value of a sampler2D parameter is an image file path
                    Bitmap bitmap = BitmapFactory.decodeFile(defaultParams.get(entry.getKey()).getAsString());
                    Texture texture = new Texture(bitmap, false);
                    int textureId = texture.getTextureId();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    textureIds.put(entry.getKey(), textureId);
                    // The pre-increment makes units start at 1: the first sampler gets 1, the
                    // second gets 2.
                    textureUnits.put(entry.getKey(), ++textureCount);
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    static String buildFragmentShader(String glslSource) {
        return fragmentShaderHeader + glslSource + fragmentShaderFooter;
    }

    /**
     * Returns the shader handle, or 0 after deleting the shader when compilation fails; the
     * compile log is not read.
     */
    public static int compileShader(final int shaderType, final String shaderSource) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, shaderSource);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Returns 0 if either stage fails to compile (with no log) or if linking fails (the link log
     * is written out). Deleting the shaders after the link is allowed because GL keeps attached
     * shaders alive until their program is deleted.
     */
    public static int linkProgram(String vertexSource, String fragmentSource) {
        int vshader = GLTransition.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vshader == 0) {
            return 0;
        }

        int fshader = GLTransition.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fshader == 0) {
            return 0;
        }

        int program = GLES20.glCreateProgram();
        if (program == 0) {
            Logger2.error((Object) "GLTransitionRender", "Could not create program");
        }
        GLES20.glAttachShader(program, vshader);
        GLES20.glAttachShader(program, fshader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Logger2.error((Object) "GLTransitionRender", "Could not link program: ");
            Logger2.error((Object) "GLTransitionRender", GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }

        GLES20.glDeleteShader(vshader);
        GLES20.glDeleteShader(fshader);

        return program;
    }

    /**
     * Deletes the program and every sampler texture and clears the parsed state, so paramsTypes is
     * null again and textureCount restarts the unit numbering from 1.
     */
    public void release() {
        GLES20.glDeleteProgram(programId);
        defaultParams = null;
        paramsTypes = null;
        glslSource = "";
        if (textureIds != null ) {
            for (Integer id : textureIds.values()) {
                GLES20.glDeleteTextures(1, new int[]{id}, 0);
            }
            textureIds.clear();
        }
        textureIds = null;
        if (textureUnits != null ) {
            textureUnits.clear();
        }
        textureUnits = null;
        textureCount = 0;
    }

    /**
     * Links the fixed vertex shader with the wrapped glsl and caches the attribute and uniform
     * locations that render needs; a failed link leaves programId at 0.
     */
    public void initProgram(String glslSource) {

        programId = GLTransition.linkProgram(vertexShader, buildFragmentShader(glslSource));

        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        progressLocation = GLES20.glGetUniformLocation(programId, "progress");
        fromLocation = GLES20.glGetUniformLocation(programId, "from");
        toLocation = GLES20.glGetUniformLocation(programId, "to");

    }

    /**
     * Location -1 is stored for names that the shader lacks or that the compiler dropped. GL
     * ignores glUniform calls with location -1, so such parameters are skipped silently when
     * rendering.
     */
    private void buildUniformLocations() {
        if(defaultParams==null || paramsTypes == null) {
            return;
        }

        uniformLocations = new HashMap<String, Integer>();

        for (Map.Entry<String, JsonElement> entry : defaultParams.entrySet()) {
            String key = entry.getKey();
            Integer location = GLES20.glGetUniformLocation(programId, key);
            uniformLocations.put(entry.getKey(), location);
        }
    }

    /**
     * Must run after glUseProgram in render, because glUniform writes to the program that is
     * current.
     */
    private void applyUniforms() {
        if(defaultParams == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : defaultParams.entrySet()) {
            applyUniform(entry.getKey());
        }
    }

    /**
     * Chooses the glUniform call from the declared type: a vec4 default [1, 0, 0, 1] becomes
     * glUniform4f(loc, 1, 0, 0, 1), and a bool true becomes glUniform1i(loc, 1). Vector types are
     * set only when the default is a JSON array, and type names not listed here send nothing.
     */
    private void applyUniform(String key) {
        if(key==null || paramsTypes.get(key) == null) {
            return;
        }
        String type = paramsTypes.get(key).getAsString();

        if (type.equals("vec4")) {
            if(defaultParams.get(key).isJsonArray()) {
                JsonArray jsonArray = defaultParams.get(key).getAsJsonArray();
                GLES20.glUniform4f(uniformLocations.get(key),
                        jsonArray.get(0).getAsFloat(),
                        jsonArray.get(1).getAsFloat(),
                        jsonArray.get(2).getAsFloat(),
                        jsonArray.get(3).getAsFloat());
            }
        } else if (type.equals("float")) {
            float uniform = defaultParams.get(key).getAsFloat();
            GLES20.glUniform1f(uniformLocations.get(key), uniform);
        } else if (type.equals("int")) {
            int uniform = defaultParams.get(key).getAsInt();
            GLES20.glUniform1i(uniformLocations.get(key), uniform);
        } else if (type.equals("ivec2")) {
            if(defaultParams.get(key).isJsonArray()) {
                JsonArray jsonArray = defaultParams.get(key).getAsJsonArray();
                GLES20.glUniform2i(uniformLocations.get(key),
                        jsonArray.get(0).getAsInt(),
                        jsonArray.get(1).getAsInt());
            }
        } else if (type.equals("vec2")) {
            if(defaultParams.get(key).isJsonArray()) {
                JsonArray jsonArray = defaultParams.get(key).getAsJsonArray();
                GLES20.glUniform2f(uniformLocations.get(key),
                        jsonArray.get(0).getAsFloat(),
                        jsonArray.get(1).getAsFloat());
            }
        } else if (type.equals("vec3")) {
            if(defaultParams.get(key).isJsonArray()) {
                JsonArray jsonArray = defaultParams.get(key).getAsJsonArray();
                GLES20.glUniform3f(uniformLocations.get(key),
                        jsonArray.get(0).getAsFloat(),
                        jsonArray.get(1).getAsFloat(),
                        jsonArray.get(2).getAsFloat());
            }
        } else if (type.equals("bool")) {
            boolean boolValue = defaultParams.get(key).getAsBoolean();
            int value;
            if (boolValue) {
                value = 1;
            } else {
                value = 0;
            }
            GLES20.glUniform1i(uniformLocations.get(key), value);
        } else if (type.equals("sampler2D")) {
            if( textureIds == null || textureUnits == null ) {
                Logger2.error((Object) "SwitchSource","GLTransitionRender mapUniform sampler2D error! "  );
                return;
            }
            // Units 0 and 1 hold the from/to textures, extra samplers follow them
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2 + textureUnits.get(key)- 1);
            // With unit number 2, the line above selects GL_TEXTURE3, and the uniform below is set
            // to 3 so the sampler reads that same unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds.get(key));
            GLES20.glUniform1i(uniformLocations.get(key), textureUnits.get(key) + 1);
        }

    }

    // Progress: 0 -> 1.0
    public void render(int previousTexture, int currentTexture, float progress, int width, int height) {

        // Each frame clears the target, binds the from texture to unit 0 and the to texture to
        // unit 1, sets progress and applies the parameters. It then draws 4 vertices as a triangle
        // strip from the GlConstants buffers, with 2 floats per vertex.
        GlErrorChecker.checkGlError("render start");

        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(programId);

        GLES20.glVertexAttribPointer(positionLocation, 2,
                GLES20.GL_FLOAT, false, 0, GlConstants.VERTEX_COORDS);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2,
                GLES20.GL_FLOAT, false, 0, GlConstants.TEXTURE_COORDS_BUF);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, previousTexture);
        GLES20.glUniform1i(fromLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, currentTexture);
        GLES20.glUniform1i(toLocation, 1);

        GLES20.glUniform1f(progressLocation, progress);
        applyUniforms();

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Only the unit active last is unbound: unit 1, or the highest extra sampler unit when
        // sampler parameters exist.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GlErrorChecker.checkGlError("render end");

    }


}

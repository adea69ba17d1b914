/*
 * Builds one linked ShaderProgram per ProgramType the first time getProgram asks for it, and
 * caches it in an EnumMap. The sources come from vertexShader and fragmentShader, which choose
 * among the GLShaders strings. Each build binds every AttributeType name to its fixed location and
 * then links again. release frees every cached program and empties the map. The map is not
 * synchronized.
 */
package com.zalsaza.toolbox.gles.shaders;

import com.zalsaza.toolbox.gles.glutil.ShaderProgram;

import java.util.EnumMap;
import java.util.Map;

/**
 * Builds each renderer's program once per GL context and keeps it until release.
 */
public class GLProgramManager {
    public enum ProgramType {
        ORIGIN_TEXTURE_PROGRAM, ORIGIN_TEXTURE_EXT_PROGRAM,
        MVP_TEXTURE_PROGRAM, MVP_TEXTURE_EXT_PROGRAM,
        CLIP_TEXTURE_FRAGMENT_PROGRAM, CLIP_TEXTURE_FRAGMENT_EXT_PROGRAM,
        FADE_BLEND_PROGRAM, YUV_PROGRAM, NV12_PROGRAM
    }

    /**
     * Holds at most one program per type; a missing key means the program has not been built yet
     * or was dropped by release.
     */
    private final Map<ProgramType, ShaderProgram> programs = new EnumMap<>(ProgramType.class);

    public ShaderProgram getProgram(ProgramType type) {
        ShaderProgram program = programs.get(type);
        if (program == null) {
            program = new ShaderProgram();
            program.build(vertexShader(type), fragmentShader(type));
            // Binds aPosition to 0 and aTextureCoordinate to 1, the names that every vertex source
            // in GLShaders declares.
            for (GLShaders.AttributeType attribute : GLShaders.AttributeType.values()) {
                program.bindAttribLocation(attribute.getName(), attribute.getValue());
            }
            // Locations bound after build take effect on this second link.
            program.link();
            programs.put(type, program);
        }
        return program;
    }

    /**
     * FADE_BLEND_PROGRAM gets TEXTURE_VERTEX, which applies no model-view-projection matrix, so
     * its quad must already lie in -1..1. YUV_PROGRAM and NV12_PROGRAM skip the texture matrix.
     * Every other type falls to MVP_VERTEX.
     */
    private static String vertexShader(ProgramType type) {
        switch (type) {
            case FADE_BLEND_PROGRAM:
                return GLShaders.TEXTURE_VERTEX;
            case YUV_PROGRAM:
            case NV12_PROGRAM:
                return GLShaders.FRAME_VERTEX;
            default:
                return GLShaders.MVP_VERTEX;
        }
    }

    /**
     * Only the two EXT texture types and the EXT clip type sample through samplerExternalOES; the
     * default arm serves ORIGIN_TEXTURE_PROGRAM and MVP_TEXTURE_PROGRAM with sampler2D.
     */
    private static String fragmentShader(ProgramType type) {
        switch (type) {
            case ORIGIN_TEXTURE_EXT_PROGRAM:
            case MVP_TEXTURE_EXT_PROGRAM:
                return GLShaders.textureFragment(true);
            case CLIP_TEXTURE_FRAGMENT_PROGRAM:
                return GLShaders.clipFragment(false);
            case CLIP_TEXTURE_FRAGMENT_EXT_PROGRAM:
                return GLShaders.clipFragment(true);
            case FADE_BLEND_PROGRAM:
                return GLShaders.FADE_BLEND_FRAGMENT;
            case YUV_PROGRAM:
                return GLShaders.YUV_FRAGMENT;
            case NV12_PROGRAM:
                return GLShaders.NV12_FRAGMENT;
            default:
                return GLShaders.textureFragment(false);
        }
    }

    /**
     * The manager stays usable after this, since getProgram rebuilds any type on demand.
     */
    public void release() {
        for (ShaderProgram program : programs.values()) {
            program.release();
        }
        programs.clear();
    }
}

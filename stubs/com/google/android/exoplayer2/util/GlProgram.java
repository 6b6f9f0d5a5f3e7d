/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.util.GlProgram): a linked GLES program whose
 * vertex attributes and float uniforms are kept by name and bound when the program is bound for drawing.
 */
package com.google.android.exoplayer2.util;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GlProgram {

    private final int programId;
    private final Map<String, float[]> floatUniforms = new LinkedHashMap<>();
    private final Map<String, FloatBuffer> bufferAttributes = new LinkedHashMap<>();
    private final Map<String, Integer> attributeSizes = new LinkedHashMap<>();

    public GlProgram(String vertexShaderCode, String fragmentShaderCode) {
        programId = GLES20.glCreateProgram();
        attachShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        attachShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            throw new IllegalStateException("Unable to link shader program: " + GLES20.glGetProgramInfoLog(programId));
        }
    }

    /** Keeps the values for the named uniform; they reach the GPU in {@link #bindAttributesAndUniforms()}. */
    public void setFloatsUniform(String name, float[] value) {
        floatUniforms.put(name, value.clone());
    }

    /** Keeps per-vertex values (elementSize floats each) for the named attribute. */
    public void setBufferAttribute(String name, float[] values, int elementSize) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        bufferAttributes.put(name, buffer);
        attributeSizes.put(name, elementSize);
    }

    public void use() {
        GLES20.glUseProgram(programId);
    }

    /** Binds every kept attribute and uploads every kept uniform (16 values as a 4x4 matrix, else a float array). */
    public void bindAttributesAndUniforms() {
        for (Map.Entry<String, FloatBuffer> attribute : bufferAttributes.entrySet()) {
            int location = GLES20.glGetAttribLocation(programId, attribute.getKey());
            GLES20.glEnableVertexAttribArray(location);
            GLES20.glVertexAttribPointer(location, attributeSizes.get(attribute.getKey()), GLES20.GL_FLOAT, false, 0, attribute.getValue());
        }
        for (Map.Entry<String, float[]> uniform : floatUniforms.entrySet()) {
            int location = GLES20.glGetUniformLocation(programId, uniform.getKey());
            float[] value = uniform.getValue();
            if (value.length == 16) {
                GLES20.glUniformMatrix4fv(location, 1, false, value, 0);
            } else {
                GLES20.glUniform1fv(location, value.length, value, 0);
            }
        }
    }

    public void delete() {
        GLES20.glDeleteProgram(programId);
    }

    private void attachShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] != GLES20.GL_TRUE) {
            throw new IllegalStateException("Unable to compile shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        GLES20.glAttachShader(programId, shader);
    }
}

package transformer;

import android.opengl.GLES20;
import android.util.Size;

import com.google.android.exoplayer2.transformer.FrameProcessingException;
import com.google.android.exoplayer2.transformer.GlFrameProcessor;
import com.google.android.exoplayer2.util.GlProgram;

/**
 * First processor of a frame processing chain: copies the input (external OES) texture, transformed
 * by the texture's matrix "uTexTransform", into a frame of the given output size. The chain sets
 * the matrix on glProgram before each frame.
 */
public final class SingleFrameGlShaderProgram implements GlFrameProcessor {

    private static final String VERTEX_SHADER =
            "attribute vec4 aFramePosition;\n"
            + "uniform mat4 uTexTransform;\n"
            + "varying vec2 vTexCoords;\n"
            + "void main() {\n"
            + "  gl_Position = aFramePosition;\n"
            + "  vec4 texCoords = vec4(aFramePosition.x * 0.5 + 0.5, aFramePosition.y * 0.5 + 0.5, 0.0, 1.0);\n"
            + "  vTexCoords = (uTexTransform * texCoords).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES uTexSampler;\n"
            + "varying vec2 vTexCoords;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexSampler, vTexCoords);\n"
            + "}\n";

    public final GlProgram glProgram;
    private final Size outputSize;

    public SingleFrameGlShaderProgram(int outputWidth, int outputHeight) {
        this.glProgram = new GlProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // The whole frame as a triangle strip, corners in normalized device coordinates.
        glProgram.setBufferAttribute("aFramePosition", new float[] {-1, -1, 0, 1, 1, -1, 0, 1, -1, 1, 0, 1, 1, 1, 0, 1}, 4);
        this.outputSize = new Size(outputWidth, outputHeight);
    }

    @Override
    public Size getOutputSize() {
        return outputSize;
    }

    @Override
    public void drawFrame(long presentationTimeUs) throws FrameProcessingException {
        try {
            glProgram.use();
            glProgram.bindAttributesAndUniforms();
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        } catch (RuntimeException e) {
            throw new FrameProcessingException(e, presentationTimeUs);
        }
    }

    @Override
    public void release() {
        glProgram.delete();
    }
}

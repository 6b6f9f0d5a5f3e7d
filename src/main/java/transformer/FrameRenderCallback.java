package transformer;

import com.google.android.exoplayer2.transformer.FrameProcessingException;
import com.google.android.exoplayer2.transformer.FrameProcessorChain;
import com.google.common.collect.Iterables;

/**
 * Draws the frame at presentationTimeUs again onto the chain's debug surface: the output is
 * cleared, then the chain's last processor draws. A failure goes to the chain's listener.
 */
public final class FrameRenderCallback implements Runnable {
    public final FrameProcessorChain frameProcessorChain;
    public final long presentationTimeUs;

    public FrameRenderCallback(FrameProcessorChain frameProcessorChain, long presentationTimeUs) {
        this.frameProcessorChain = frameProcessorChain;
        this.presentationTimeUs = presentationTimeUs;
    }

    @Override
    public void run() {
        FrameProcessorChain.clearOutputFrame();
        try {
            Iterables.getLast(frameProcessorChain.frameProcessors).drawFrame(presentationTimeUs);
        } catch (FrameProcessingException e) {
            if (!frameProcessorChain.stopProcessing.getAndSet(true)) {
                frameProcessorChain.listener.onFrameProcessingError(e);
            }
        }
    }
}

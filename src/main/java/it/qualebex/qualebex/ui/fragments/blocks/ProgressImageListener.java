package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import it.qualebex.qualebex.utils.ImageLoader;

/**
 * An {@link ImageLoader.ImageLoadListener} that hides the progress view once the
 * image is loaded and keeps it visible when loading fails.
 */
public final class ProgressImageListener implements ImageLoader.ImageLoadListener {
    public final View progressView;

    public ProgressImageListener(View progressView){
        this.progressView = progressView;
    }

    @Override
    public final void onError() {
        // On failure the spinner stays shown rather than revealing an empty image.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        progressView.setVisibility(View.GONE);
    }
}

package pages;

import android.view.View;

import it.qualebex.qualebex.ui.content.pages.HeadPageFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * The head page's title has been cropped to its space: the page's media header is loaded and the
 * page, until then transparent, fades in.
 */
public final class CroppedTextListener implements QualeBexTextView.OnCroppedListener {

    public final HeadPageFragment fragment;
    public final View root;

    public CroppedTextListener(HeadPageFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void onCrop(boolean cropped, CharSequence text) {
        if (fragment.headController != null && fragment.page != null) {
            fragment.headController.load(fragment.page.details);
        }
        root.animate().alpha(1F).setDuration(300L).start();
    }
}

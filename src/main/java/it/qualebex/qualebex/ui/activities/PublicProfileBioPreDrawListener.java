/*
 * One-shot pre-draw listener that sets up the profile bio once its text has been laid out. It
 * shows the expand arrow only when the text has more than two lines (3 lines shows it, 2 hides
 * it), applies the bio layout params and resets the arrow rotation.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class PublicProfileBioPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PublicProfileActivity activity;
    public final AppCompatImageView arrowView;
    public final QualeBexTextView textView;

    @Override
    public final boolean onPreDraw() {
        // The expand arrow is only needed when the text is longer than two lines
        arrowView.setVisibility( textView.getLineCount() > 2 ? View.VISIBLE : View.GONE);
        // The activity's shared bio params are adjusted in place with false and then reapplied to
        // the text view.
        RelativeLayout.LayoutParams params = activity.bioLayoutParams;
        activity.updateBioLayoutParams(params, false);
        textView.setLayoutParams(params);
        arrowView.setRotation(0.0f);
        // The listener removes itself on its first run, so the setup happens once; returning true
        // lets this frame draw.
        textView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    public PublicProfileBioPreDrawListener(PublicProfileActivity activity, AppCompatImageView arrowView, QualeBexTextView textView) {
        this.activity = activity;
        this.arrowView = arrowView;
        this.textView = textView;
    }

}

/*
 * Collapses the wizard's bottom container to zero height while the soft keyboard is visible, and
 * sets it back to wrap its content when the keyboard hides.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.ViewGroup;

import it.qualebex.qualebex.utils.KeyboardUtil;

public final class FeedWizardKeyboardListener implements KeyboardUtil.OnKeyboardActionListener {
    public final FeedWizardActivity activity;

    public FeedWizardKeyboardListener(final FeedWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyboard(final boolean visible, final int height) {
        final ViewGroup.LayoutParams layoutParams = this.activity.bottomContainer.getLayoutParams();
        layoutParams.height = (visible) ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The params are set back on the view so that the changed height is applied; the reported
        // keyboard height is not used.
        this.activity.bottomContainer.setLayoutParams(layoutParams);
    }
}

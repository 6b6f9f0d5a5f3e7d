/*
 * Ties the comment sheet's drag events back to its dialog. When the sheet settles collapsed, it
 * closes the keyboard and clears comment focus. While the sheet slides, it passes the slide offset
 * to the adapter's scroll, but only if the keyboard is not shown.
 */
package it.qualebex.qualebex.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomCommentSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final BottomCommentSheetDialog dialog;

    public BottomCommentSheetCallback(BottomCommentSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
            dialog.showKeyboard(false);
            dialog.getAdapter().focusComments(null, false);
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        if(!dialog.keyboardShown) {
            dialog.getAdapter().computeScroll(slideOffset);
        }
    }
}

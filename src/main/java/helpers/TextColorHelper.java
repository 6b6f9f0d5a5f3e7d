/*
 * Resolves a colour resource through the root view's context and applies it as the button's text
 * colour.
 */
package helpers;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Colours the text of a confirm button.
 */
public class TextColorHelper {

    public static void setTextColor(View root, @ColorRes int color, QualeBexTextView button) {
        button.setTextColor(ContextCompat.getColor(root.getContext(), color));
    }
}

package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and hides the soft keyboard of an activity and tells its listeners when the keyboard opens
 * or closes (measured from the visible part of the window).
 */
public class KeyboardUtil {

    public interface OnKeyboardActionListener {
        void onKeyboard(boolean isOpen, int height);
    }

    public final Activity activity;
    public final List<OnKeyboardActionListener> listeners = new ArrayList<>();
    public boolean keyboardOpen;

    public KeyboardUtil(Activity activity) {
        this.activity = activity;
    }

    public void addOnKeyboardActionListener(OnKeyboardActionListener listener) {
        if (listeners.isEmpty()) {
            final View root = activity.getWindow().getDecorView();
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect visible = new Rect();
                    root.getWindowVisibleDisplayFrame(visible);
                    int height = root.getRootView().getHeight() - visible.bottom;
                    // Less than 15% of the screen is taken by system bars, not by a keyboard
                    boolean open = height > root.getRootView().getHeight() * 0.15;
                    if (open != keyboardOpen) {
                        keyboardOpen = open;
                        for (OnKeyboardActionListener l : new ArrayList<>(listeners)) {
                            l.onKeyboard(open, open ? height : 0);
                        }
                    }
                }
            });
        }
        listeners.add(listener);
    }

    public void hideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard() {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}

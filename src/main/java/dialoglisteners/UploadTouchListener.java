package dialoglisteners;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.dialog.DialogUpload;

/**
 * The upload overlay takes every touch, so the form under it can't be used while it is shown; a
 * tap once the upload has ended closes it.
 */
public final class UploadTouchListener implements View.OnTouchListener {

    public final DialogUpload dialog;

    public UploadTouchListener(DialogUpload dialog) {
        this.dialog = dialog;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dialog.finished) {
            dialog.dismissDialog();
        }
        return true;
    }
}

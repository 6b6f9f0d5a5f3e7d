package app.dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * The dismiss button of a dialog: closes the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int kind;

    public DialogClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Gives activities a helper that shows an alert dialog with a custom layout of logo, title,
 * description, and confirm and skip buttons. Button taps go to the notification click listener
 * classes, together with the dialog and an optional DialogEventListener.
 */
package it.qualebex.qualebex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.clicklisteners.NotificationClickListener;
import app.clicklisteners.NotificationDialogClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreActivity;

public class DialogActivity extends CoreActivity {

    /////////////////////////////////
    // CUSTOM INTERFACE
    /////////////////////////////////

    public interface DialogEventListener {
        /**
         * Callback pair for the dialog's outcomes; showDialog also accepts a null listener.
         */
        void onDismiss();

        void onConfirm();
    }

    /////////////////////////////////
    // CUSTOM METHODS
    /////////////////////////////////

    public void showDialog(final Drawable logo,
                           final String title,
                           final String description,
                           final String confirmBtn,
                           final String skipBtn,
                           @Nullable final DialogEventListener listener) {

        // The dialog is shown before its window gets the custom view, because AlertDialog installs
        // its own layout when first created; setting the content afterwards replaces it.
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so the layout params on the XML root are not applied.
        View dialogLayout = inflater.inflate(R.layout.view_dialog, null);
        dialog.getWindow().setContentView(dialogLayout);

        AppCompatImageView logoView = dialogLayout.findViewById(R.id.dialog_logo);
        // Each part is filled only when the layout contains the matching view.
        if(logoView != null) {
            logoView.setImageDrawable(logo);
        }

        QualeBexTextView titleView = dialogLayout.findViewById(R.id.dialog_title);
        if(titleView != null && !titleView.toString().isEmpty()) {
            titleView.setText(title);
        }

        QualeBexTextView descView = dialogLayout.findViewById(R.id.dialog_desc);
        if(descView != null && !descView.toString().isEmpty()) {
            descView.setText(description);
        }

        QualeBexTextView confirmView = dialogLayout.findViewById(R.id.dialog_confirm_btn);
        if(confirmView != null && !confirmView.toString().isEmpty()) {
            confirmView.setText(confirmBtn);
            // Both buttons are given the same dialog and listener; what each tap does is up to its
            // listener class.
            confirmView.setOnClickListener(new NotificationDialogClickListener(dialog, listener, 1));
        }

        QualeBexTextView skipView = dialogLayout.findViewById(R.id.dialog_skip);
        if(skipView != null && !skipView.toString().isEmpty()) {
            skipView.setText(skipBtn);
            skipView.setOnClickListener(new NotificationClickListener(dialog, listener, 1));
        }
    }

}

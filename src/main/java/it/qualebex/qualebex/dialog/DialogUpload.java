/*
 * Controls an upload overlay found under a given root view. showDialog makes it visible with a
 * status text, and setProgress updates the bar and percentage. showDialogSuccess or
 * showDialogError then swap the bar for a result icon and set the finished and success flags.
 * dismissDialog hides the overlay and, after a success, also finishes the hosting Activity.
 * Touches on the overlay go to an UploadTouchListener that holds this object.
 */
package it.qualebex.qualebex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import dialoglisteners.UploadTouchListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.text.MessageFormat;

public class DialogUpload {
    public final ProgressBar progressBar;
    public final QualeBexTextView statusText;
    public final QualeBexTextView percentageText;
    public final QualeBexTextView percentageProgressText;
    public final ImageView statusIcon;

    public final LinearLayout container;

    /**
     * Both flags are written only by the two end methods. showDialog does not reset them, so they
     * keep the last result until the next upload ends.
     */
    public boolean success;
    public boolean finished;

    @SuppressLint("ClickableViewAccessibility")
    public DialogUpload(View root) {
        this.container = root.findViewById(R.id.dialog_upload_container);
        this.statusText = root.findViewById(R.id.dialog_upload_status);
        this.percentageText = root.findViewById(R.id.dialog_upload_percentage);
        this.percentageProgressText = root.findViewById(R.id.dialog_upload_percentage_progress);
        this.progressBar = root.findViewById(R.id.dialog_upload_progress_bar);
        this.statusIcon = root.findViewById(R.id.dialog_upload_status_icon);

        this.container.setOnTouchListener(new UploadTouchListener(this));
    }

    public void showDialog(String status) {
        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        percentageText.setVisibility(View.VISIBLE);
        percentageProgressText.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the icon's space in the layout while the upload runs.
        statusIcon.setVisibility(View.INVISIBLE);
        statusText.setText(status);
    }

    public void setProgress(long percentage) {
        progressBar.setVisibility(View.VISIBLE);
        percentageText.setVisibility(View.VISIBLE);
        percentageProgressText.setVisibility(View.VISIBLE);
        // The long is cast to int for the bar. The text goes through MessageFormat, which formats
        // it as a locale number, so 42 shows as "42".
        progressBar.setProgress((int) percentage);
        percentageProgressText.setText(MessageFormat.format("{0}", percentage));
    }

    public void showDialogSuccess(String message) {
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when the
        // icon appears.
        progressBar.setVisibility(View.INVISIBLE);
        percentageText.setVisibility(View.GONE);
        percentageProgressText.setVisibility(View.GONE);

        Drawable successDraw = ContextCompat.getDrawable(progressBar.getContext(), R.drawable.round_success_green);

        statusIcon.setImageDrawable(successDraw);
        statusIcon.setVisibility(View.VISIBLE);
        statusText.setText(message);

        success = true;
        finished = true;
    }

    public void showDialogError(String message) {
        progressBar.setVisibility(View.INVISIBLE);
        percentageText.setVisibility(View.GONE);
        percentageProgressText.setVisibility(View.GONE);

        Drawable errorDraw = ContextCompat.getDrawable(progressBar.getContext(), R.drawable.round_error_red);

        statusIcon.setImageDrawable(errorDraw);
        statusIcon.setVisibility(View.VISIBLE);
        statusText.setText(message);

        success = false;
        finished = true;
    }

    public void dismissDialog() {
        if(success) {
            ((Activity) container.getContext()).finish();
        }

        // The finish cast requires the container's context to be an Activity; after an error only
        // the overlay is hidden.
        container.setVisibility(View.GONE);
    }
}

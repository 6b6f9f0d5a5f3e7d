/*
 * Handles the reply to a block-related request on PublicProfileActivity. Success redraws the
 * profile from the returned author, and both outcomes hide the progress overlay. Failures show a
 * toast with the server text or the generic loading error.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.network.CoreController;

public final class PublicProfileBlockResponse implements CoreController.ParsedResponse {

    public final PublicProfileActivity activity;

    public PublicProfileBlockResponse(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object object) {
        CommentAuthor resp = (CommentAuthor) object;
        activity.showAuthor( resp );
        activity.progressBackground.setVisibility(View.GONE );
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onError(String error) {
        String errorMessage = error;
        // A null message, or one that contains JSON, is replaced by error_loading. For example,
        // "Unexpected JSON token" becomes error_loading, while "User not found" is shown as it is.
        if( errorMessage == null || errorMessage.contains( "JSON" ) ) {
            errorMessage = activity.getContext().getString(R.string.error_loading);
        }
        Toast.makeText( activity.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        activity.progressBackground.setVisibility(View.GONE );
        activity.progressBar.setVisibility(View.GONE);
    }

}

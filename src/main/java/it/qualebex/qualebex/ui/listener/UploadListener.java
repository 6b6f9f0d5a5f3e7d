package it.qualebex.qualebex.ui.listener;

import android.location.Address;

import it.qualebex.qualebex.dataModels.NewContentError;

/**
 * What an upload form asks of the screen it is shown in: the picked address, the progress
 * overlay, the state of the media row and the errors of the form's fields.
 */
public interface UploadListener {

    void setPosition(Address address);

    void showProgress(boolean show);

    /**
     * noMedia true hides the media row's edit button (there is no media to edit).
     */
    void onShowEditMedia(boolean noMedia);

    /**
     * The media row's edit button reads "done" while the media are being edited, else "edit".
     */
    void onEditMediaType(boolean editing);

    void checkIsFormError(NewContentError newContentError);
}

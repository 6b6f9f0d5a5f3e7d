package it.qualebex.qualebex.ui.listener;

/**
 * Told which kind of content the user chose to publish.
 */
public interface NewTypeUploadEventListener {

    /**
     * newsType is the chosen category's title, category its name (its key at the server).
     */
    void uploadNewContent(String newsType, String category);
}

/*
 * Passes a typed list-of-comments result and error strings on, unchanged, to a wrapped callback,
 * so a list response can feed a raw ParsedResponse.
 */
package it.qualebex.qualebex.dataControllers;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.CoreController;

import java.util.List;

public final class ListResponseDelegate implements CoreController.ParsedResponse<List<Comment>> {

    /**
     * Raw type: any ParsedResponse is accepted and gets the list as its result.
     */
    public final CoreController.ParsedResponse callback;

    public ListResponseDelegate(CoreController.ParsedResponse callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Comment> result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(String description) {
        callback.onError(description);
    }

}

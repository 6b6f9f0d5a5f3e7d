/*
 * Runs the comment operations of a dialog: loading options and comment lists, posting, editing,
 * reporting and adding or removing reactions, each answering through a ParsedResponse callback.
 * fetchOptions stores the options it receives, and fetchComments does nothing until options are
 * set, so options must be fetched or set first. Reads go through the held CommentsCtrl, while
 * writes, reports and reactions call the REST layer cast to APICtrl. Transport errors become
 * strings: the Volley message when there is one, otherwise a localized fallback.
 */
package it.qualebex.qualebex.dataControllers;

import android.util.Log;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsDialogViewCtrl extends UICtrl {

    /**
     * Built on the same view as this controller; used for the options request and the comment
     * list.
     */
    public final CommentsCtrl commentsCtrl;

    /**
     * Set by fetchOptions or setCommentOptions; while null, fetchComments returns without calling
     * its callback.
     */
    public CommentsOptions options;


    public CommentsDialogViewCtrl(VolleyUi view) {
        super(view);
        commentsCtrl = new CommentsCtrl(view);

    }

    /**
     * A null parentComment sends a null parent id, which makes this a top-level comment.
     */
    public void create(CommentsOptions commentOptions, @Nullable Comment parentComment, String text, ParsedResponse<Comment> callback) {
        String parentId = (parentComment != null ? parentComment.getId() : null);
        ((APICtrl) rest).postComment(commentOptions.getBaseUrl(), getToken(), commentOptions.getContentId(), parentId, text, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {

                Comment createdComment = null;
                // When the reply marks the new comment as not visible, the callback gets null, so
                // callers must accept a null success value. Missing "response" or "visible" keys
                // throw JSONException out of onSuccess.
                if (data.getJSONObject("response").getBoolean("visible")) {
                    String newCommentId = data.getJSONObject("response").getString("id");
                    // Only the id comes from the reply; the author is the session user and the
                    // text is the submitted one.
                    createdComment = new Comment(getSession().getUser(), text, newCommentId, commentOptions.getContentId(), parentComment);
                }
                callback.onSuccess(createdComment);
            }

            @Override
            public void onError(VolleyError error) {
                // Falls back to the error_saving string when Volley gives no message.
                callback.onError(error.getMessage() != null ? error.getMessage() : getView().getContext().getString(R.string.error_saving));
            }
        });
    }

    public void fetchComments(ParsedResponse<List<Comment>> callback) {
        if (options == null) return;
        // The delegate forwards the list and errors unchanged to the callback.
        commentsCtrl.getAll(options, new ListResponseDelegate(callback));
    }


    /**
     * The fetched options are stored before the callback runs, so the callback can call
     * fetchComments right away.
     */
    public void fetchOptions(String baseUrl, String contentId, ParsedResponse<CommentsOptions> callback) {
        commentsCtrl.getOptions(baseUrl, contentId, new ParsedResponse<CommentsOptions>() {
            @Override
            public void onSuccess(CommentsOptions result) {
                setCommentOptions(result);
                callback.onSuccess(result);
            }

            @Override
            public void onError(String description) {
                callback.onError(description);
            }
        });


    }

    /**
     * On success the callback gets the server "description", or "OK" when that key is absent.
     */
    public void report(CommentsOptions commentsOptions, String reportValue, Comment comment, String description, ParsedResponse<String> callback) {
        ((APICtrl) rest).reportComment(commentsOptions.getBaseUrl(), getToken(), comment.getId(), reportValue, description, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) {
                String message = data.optString("description", "OK");
                callback.onSuccess(message);
            }

            @Override
            public void onError(VolleyError error) {
                // The base listener's error handling runs first; then the callback gets the Volley
                // message or the error_loading string.
                super.onError(error);
                if (error.getMessage() == null) {
                    callback.onError(getView().getContext().getString(R.string.error_loading));
                } else {
                    callback.onError(error.getMessage());
                }
            }
        });
    }

    public void setCommentOptions(@Nullable CommentsOptions commentOptions) {
        options = commentOptions;
    }

    /**
     * A reply without a true "success" flag goes to onError with the server "description".
     */
    public void setReaction(String domain, boolean like, String contentId, String commentId, ParsedResponse<JSONObject> callback) {

        CoreDefaultErrorResponseListener listener = new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) {
                // optBoolean returns false for a missing key, so a reply lacking "success" counts
                // as a failure, and optString then gives an empty description.
                if (data.optBoolean("success")) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(data.optString("description"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    callback.onError(error.getMessage());
                } else {
                    callback.onError(getView().getContext().getString(R.string.unknown_error));
                }
            }
        };

        // like true adds the reaction and false removes it; both use the session user's token,
        // which must be logged in.
        if (like) {
            ((APICtrl) rest).addReaction(domain, getSession().getUser().getToken(), contentId, commentId, listener);
        } else {
            ((APICtrl) rest).removeReaction(domain, getSession().getUser().getToken(), contentId, commentId, listener);
        }

    }

    /**
     * Uses a plain CoreResponseListener, so all error handling is the override below.
     */
    public void update(String commentId, CommentsOptions commentOptions, @Nullable Comment parentComment, String text, ParsedResponse<Comment> callback) {
        String parentId = (parentComment != null ? parentComment.getId() : null);
        ((APICtrl) rest).updateComment(commentOptions.getBaseUrl(), commentId, getToken(), commentOptions.getContentId(), parentId, text, new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                Log.d("updateComment", data.toString());
                // Unlike setReaction, a missing "success" key throws JSONException instead of
                // counting as failure.
                if (data.getBoolean("success")) {
                    // This local shadows the commentId argument, so the returned Comment carries
                    // the id from the reply.
                    String commentId = data.getJSONObject("response").getString("id");
                    Comment result = new Comment(getSession().getUser(), text, commentId, commentOptions.getContentId(), parentComment);
                    callback.onSuccess(result);
                } else {
                    callback.onError(data.getString("description"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Falls back to the error_saving string when Volley gives no message.
                callback.onError(error.getMessage() != null ? error.getMessage() : getView().getContext().getString(R.string.error_saving));

            }
        });
    }
}

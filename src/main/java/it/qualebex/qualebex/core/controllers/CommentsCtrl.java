/*
 * Talks to the comment endpoints of a content's site and turns the answers into CommentsOptions,
 * Comment lists or status text for a ParsedResponse. Each listener checks the answer's success
 * flag first: a refusal passes the server's "description" to onError, and a transport error passes
 * the Volley message or a localized fallback. getOptions records the site's API root in baseUrl.
 * create, update and report post against that field, so they rely on an earlier getOptions for the
 * same site. setReaction takes its domain directly and does not use the field.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments of a content on its site: the options (may one write, answer), the list with replies,
 * page by page, and the user's own comments (post, reply, edit, report, like). The site is the
 * API root the options were asked from.
 */
public class CommentsCtrl extends UICtrl {

    /**
     * Shared mutable state. Each getOptions call overwrites it, so after options are loaded for a
     * second site, later posts go to that site.
     */
    public String baseUrl;

    public CommentsCtrl(VolleyUi view) {
        super(view);
    }

    public void getOptions(String baseUrl, String contentId, ParsedResponse<CommentsOptions> callback) {
        this.baseUrl = baseUrl;
        // The content id is URL-encoded; a null id is sent as an empty value (see encode).
        getObject(baseUrl + "comment/options?content_id=" + encode(contentId), new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                if (data.optBoolean("success")) {
                    // getJSONObject throws when "response" is absent. The options keep the base
                    // URL and content id, so later list calls can find the site again.
                    callback.onSuccess(new CommentsOptions(baseUrl, contentId, data.getJSONObject("response")));
                } else {
                    callback.onError(data.optString("description"));
                }
            }
        });
    }

    /**
     * Every comment of the content (top level, replies nested).
     */
    public void getAll(CommentsOptions options, ParsedResponse<List<Comment>> callback) {
        // Page 0 makes getPage leave out the page parameter, which asks for the whole list.
        getPage(options, 0, callback);
    }

    /**
     * One page of the top-level comments (pages from 1; 0 asks for all of them).
     */
    public void getPage(CommentsOptions options, int page, ParsedResponse<List<Comment>> callback) {
        // Uses the base URL stored in the options, not the baseUrl field. For example, page 2 of
        // content "abc" gives "<base>comment/list?content_id=abc&page=2", while page 0 or a
        // negative page adds no page parameter.
        String url = options.getBaseUrl() + "comment/list?content_id=" + encode(options.getContentId()) + (page > 0 ? "&page=" + page : "");
        getObject(url, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                if (!data.optBoolean("success")) {
                    callback.onError(data.optString("description"));
                    return;
                }
                JSONArray array = data.getJSONArray("response");
                List<Comment> comments = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each entry of the answer is built with a null parent, since the entries are
                    // top-level comments.
                    comments.add(new Comment(array.getJSONObject(i), null));
                }
                callback.onSuccess(comments);
            }
        });
    }

    /**
     * Posts a comment, or a reply to parent. The answer is null when the comment waits for
     * moderation.
     */
    public void create(String contentId, @Nullable Comment parent, String text, ParsedResponse<Comment> callback) {
        ((APICtrl) rest).postComment(baseUrl, getToken(), contentId, parent != null ? parent.getId() : null, text, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                if (!data.optBoolean("success")) {
                    callback.onError(data.optString("description"));
                    return;
                }
                JSONObject response = data.getJSONObject("response");
                // When "visible" is false, the result is null, which marks a comment that waits
                // for moderation. Otherwise the Comment is built locally from the session user,
                // the text that was sent and the id the server returned, not from a server copy of
                // the comment.
                callback.onSuccess(response.optBoolean("visible") ? new Comment(getSession().getUser(), text, response.getString("id"), contentId, parent) : null);
            }

            @Override
            public void onError(VolleyError error) {
                // Save failures fall back to the error_saving text, not server_error.
                callback.onError(error.getMessage() != null ? error.getMessage() : getContext().getString(R.string.error_saving));
            }
        });
    }

    /**
     * Changes the text of one of the user's comments; parent is the comment it answers, or null.
     */
    public void update(String commentId, String contentId, @Nullable Comment parent, String text, ParsedResponse<Comment> callback) {
        ((APICtrl) rest).updateComment(baseUrl, commentId, getToken(), contentId, parent != null ? parent.getId() : null, text, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                if (data.optBoolean("success")) {
                    // As in create, the result is built locally; only the id is read from the
                    // answer.
                    callback.onSuccess(new Comment(getSession().getUser(), text, data.getJSONObject("response").getString("id"), contentId, parent));
                } else {
                    callback.onError(data.optString("description"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error.getMessage() != null ? error.getMessage() : getContext().getString(R.string.error_saving));
            }
        });
    }

    public void report(Comment comment, String reason, String description, ParsedResponse<String> callback) {
        ((APICtrl) rest).reportComment(baseUrl, getToken(), comment.getId(), reason, description, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data.optBoolean("success")) {
                    // A success without a description still yields a non-empty message, "OK".
                    callback.onSuccess(data.optString("description", "OK"));
                } else {
                    callback.onError(data.optString("description"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error.getMessage() != null ? error.getMessage() : getContext().getString(R.string.error_loading));
            }
        });
    }

    /**
     * Likes the comment, or takes the like back.
     */
    public void setReaction(String domain, boolean like, String contentId, String commentId, ParsedResponse<JSONObject> callback) {
        CoreDefaultErrorResponseListener listener = new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data.optBoolean("success")) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(data.optString("description"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error.getMessage() != null ? error.getMessage() : getContext().getString(R.string.unknown_error));
            }
        };
        // The same listener serves both calls, so adding and removing a like report success and
        // failure the same way.
        if (like) {
            ((APICtrl) rest).addReaction(domain, getToken(), contentId, commentId, listener);
        } else {
            ((APICtrl) rest).removeReaction(domain, getToken(), contentId, commentId, listener);
        }
    }

    public static String encode(String value) {
        try {
            // A null value is encoded as an empty string. If encoding throws, the raw value is
            // returned unencoded.
            return URLEncoder.encode(value != null ? value : "", "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}

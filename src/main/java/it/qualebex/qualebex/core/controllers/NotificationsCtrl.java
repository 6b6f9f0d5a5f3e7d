/*
 * Wraps three endpoints under the app domain: a page of the notification list, the unread count
 * and marking one read. Each request's listener is an AnswerListener, which turns a failed request
 * into an error text, while each onSuccess checks the answer's success flag and turns a refusal
 * into the server's description or the app's generic server-error text. The list and the count
 * answer a guest locally without any request.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's notifications: a page of the list, how many are unread, and marking one
 * read. A guest has no notifications.
 */
public class NotificationsCtrl extends UICtrl {

    public NotificationsCtrl(VolleyUi view) {
        super(view);
    }

    /**
     * Every path is appended to the app domain's API root, e.g. "notification/unread_count".
     */
    private static String url(String path) {
        return APICtrl.getBaseUrlFromDomain(APICtrl.APP_DOMAIN) + path;
    }

    /**
     * The given page (from 1) of the notifications, newest first; a guest gets an empty list.
     */
    public void getNotifications(int page, final ParsedResponse<List<Notification>> response) {
        // A guest gets an empty list and no request is sent.
        if (!getSession().isLoggedIn()) {
            response.onSuccess(new ArrayList<>());
            return;
        }
        getObject(url("notification/list?page=" + page), new AnswerListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                JSONArray items = answer.optJSONArray("response");
                // A refused answer or a missing response array is an error, not an empty list.
                if (!answer.optBoolean("success") || items == null) {
                    response.onError(describe(answer));
                    return;
                }
                List<Notification> notifications = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) notifications.add(new Notification(item));
                }
                response.onSuccess(notifications);
            }
        });
    }

    /**
     * How many notifications are not read yet; 0 for a guest.
     */
    public void getUnreadCount(final ParsedResponse<Integer> response) {
        // A guest gets 0 and no request is sent.
        if (!getSession().isLoggedIn()) {
            response.onSuccess(0);
            return;
        }
        getObject(url("notification/unread_count"), new AnswerListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                JSONObject result = answer.optJSONObject("response");
                if (answer.optBoolean("success") && result != null) {
                    // A count missing from the result reads as 0.
                    response.onSuccess(result.optInt("count", 0));
                } else {
                    response.onError(describe(answer));
                }
            }
        });
    }

    /**
     * Marks the notification read on the server.
     */
    public void setRead(String notificationId, final ParsedResponse<Void> response) {
        // The body is an empty JSON object; only the success flag of the answer is read.
        postObject(url("notification/" + notificationId + "/read"), new JSONObject(), new AnswerListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                if (answer.optBoolean("success")) {
                    response.onSuccess(null);
                } else {
                    response.onError(describe(answer));
                }
            }
        });
    }

    private String describe(JSONObject answer) {
        // The server's description, or the localized server_error text when the answer has none.
        return answer.optString("description", getContext().getString(R.string.server_error));
    }

    /**
     * A failed request reaches the ParsedResponse as its error text.
     */
    private abstract class AnswerListener extends CoreResponseListener<JSONObject> {

        private final ParsedResponse<?> response;

        AnswerListener(ParsedResponse<?> response) {
            this.response = response;
        }

        @Override
        public void onError(VolleyError error) {
            // Errors without a message are shown as the generic server_error text.
            response.onError(error.getMessage() != null ? error.getMessage() : getContext().getString(R.string.server_error));
        }
    }
}

package it.qualebex.qualebex.core.controllers;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.ContactMessageCallback;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's feed and what it follows: the feed pages, follows and their search, the feed
 * wizard, zones, public profiles, ignored users, liked contents and messages between users.
 */
public class FeedCtrl extends UICtrl {

    public FeedCtrl(VolleyUi view) {
        super(view);
    }

    private static String url(String path) {
        return APICtrl.getBaseUrlFromDomain(APICtrl.APP_DOMAIN) + path;
    }

    //region feed and follows

    /**
     * A page of the user's feed (pages count from 1).
     */
    public void getFeed(Integer page, final ParsedResponse<List<FeedModel>> response) {
        getObject(url("feed/list?page=" + page), new Envelope(response) {
            @Override
            Object parse(JSONObject answer) throws JSONException {
                return feeds(answer.optJSONArray("response"));
            }
        });
    }

    /**
     * What the user follows of one kind (ZONE, TAG, CHANNEL, ITEM, USER).
     */
    public void getFollows(String type, final ParsedResponse<List<FeedModel>> response) {
        getObject(url("feed/follows?type=" + type), new Envelope(response) {
            @Override
            Object parse(JSONObject answer) throws JSONException {
                return feeds(answer.optJSONArray("response"));
            }
        });
    }

    /**
     * The entries of one kind whose title holds the query, to follow.
     */
    public void searchFeeds(String type, String query, final ParsedResponse<List<FeedModel>> response) {
        getObject(url("feed/search?type=" + type + "&query=" + Uri.encode(query)), new Envelope(response) {
            @Override
            Object parse(JSONObject answer) throws JSONException {
                return feeds(answer.optJSONArray("response"));
            }
        });
    }

    /**
     * Follows (subscribe true) or stops following what the entry stands for; the result is the
     * server's message.
     */
    public void follow(FeedModel model, Boolean subscribe, final ParsedResponse<String> response) {
        follow(model.getFeedApi().name(), model.getDataId(), subscribe, response);
    }

    /**
     * Follows (subscribe true) or stops following the thing of the kind (ZONE, TAG, CHANNEL,
     * ITEM, USER) with the id; the result is the server's message.
     */
    public void follow(String feedType, String dataId, Boolean subscribe, final ParsedResponse<String> response) {
        JSONObject body = new JSONObject();
        try {
            body.put("feed_type", feedType);
            body.put("data_id", dataId);
            body.put("subscribe", subscribe);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        postObject(url("feed/follow"), body, new Envelope(response) {
            @Override
            Object parse(JSONObject answer) {
                return answer.optString("description");
            }
        });
    }

    //endregion

    //region wizard

    /**
     * The channels a new user can follow (of this paper and of the portal), as feed entries.
     */
    public void getWizardFeeds(CoreResponseListener<List<FeedModel>> listener) {
        getObject(url("feed/wizard"), new Forward<List<FeedModel>>(listener) {
            @Override
            List<FeedModel> parse(JSONObject answer) throws JSONException {
                return feeds(answer.optJSONArray("response"));
            }
        });
    }

    /**
     * The zones a new user can follow, as feed entries.
     */
    public void getWizardZones(final ParsedResponse<List<FeedModel>> response) {
        getObject(url("feed/wizard/zones"), new Envelope(response) {
            @Override
            Object parse(JSONObject answer) throws JSONException {
                return feeds(answer.optJSONArray("response"));
            }
        });
    }

    /**
     * The wizard's choices of one step ("local" or "national" channels, "zones") whose title holds
     * the query.
     */
    public void searchWizardFeeds(String step, String query, final ParsedResponse<List<FeedModel>> response) {
        getObject(url("feed/wizard/search?step=" + step + "&query=" + Uri.encode(query)), new Envelope(response) {
            @Override
            Object parse(JSONObject answer) throws JSONException {
                return feeds(answer.optJSONArray("response"));
            }
        });
    }

    /**
     * Saves the choices of the wizard: the chosen channels and zones are followed.
     */
    public void completeWizard(List<FeedModel> feeds, List<FeedModel> zones, CoreResponseListener<Boolean> listener) {
        JSONObject body = new JSONObject();
        JSONArray channels = new JSONArray();
        for (FeedModel feed : feeds) channels.put(feed.getDataId());
        JSONArray zoneTitles = new JSONArray();
        for (FeedModel zone : zones) zoneTitles.put(zone.getDataId());
        try {
            body.put("channels", channels);
            body.put("zones", zoneTitles);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        postObject(url("feed/wizard"), body, new Forward<Boolean>(listener) {
            @Override
            Boolean parse(JSONObject answer) {
                return Boolean.TRUE;
            }
        });
    }

    //endregion

    //region zones

    /**
     * The zones, checked where the user subscribed.
     */
    public void getZones(CoreResponseListener<List<SubscriptionOption>> listener) {
        getObject(url("zone/list"), new Forward<List<SubscriptionOption>>(listener) {
            @Override
            List<SubscriptionOption> parse(JSONObject answer) throws JSONException {
                return options(answer.optJSONArray("response"));
            }
        });
    }

    /**
     * Makes the zone the one zone the user subscribes to; the result is the zones again.
     */
    public void setZone(String title, final ParsedResponse<List<SubscriptionOption>> response) {
        JSONObject body = new JSONObject();
        try {
            body.put("zones", new JSONArray().put(title));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        postObject(url("zone/subscriptions"), body, new Envelope(response) {
            @Override
            Object parse(JSONObject answer) throws JSONException {
                return options(answer.optJSONArray("response"));
            }
        });
    }

    //endregion

    //region users

    /**
     * A public profile.
     */
    public void getAuthor(String userId, final ParsedResponse<CommentAuthor> response) {
        getObject(url("user/" + userId + "/public"), new Envelope(response) {
            @Override
            Object parse(JSONObject answer) {
                return new CommentAuthor(answer.optJSONObject("response"));
            }
        });
    }

    /**
     * A public profile's feed: first the user itself (followed or not), then what it published.
     */
    public void getUserFeeds(String userId, final ParsedResponse<List<FeedModel>> response) {
        getObject(url("user/" + userId + "/feeds"), new Envelope(response) {
            @Override
            Object parse(JSONObject answer) throws JSONException {
                return feeds(answer.optJSONArray("response"));
            }
        });
    }

    /**
     * The users of a zone (of the user's own zone when zone is empty).
     */
    public void getZoneUsers(String zone, final ParsedResponse<List<User>> response) {
        getObject(url("user/list?zone=" + Uri.encode(zone)), new Envelope(response) {
            @Override
            Object parse(JSONObject answer) throws JSONException {
                return users(answer.optJSONArray("response"));
            }
        });
    }

    /**
     * The users the signed-in user blocked.
     */
    public void getIgnoreUserList(CoreResponseListener<List<User>> listener) {
        getObject(url("user/ignored"), new Forward<List<User>>(listener) {
            @Override
            List<User> parse(JSONObject answer) throws JSONException {
                return users(answer.optJSONArray("response"));
            }
        });
    }

    /**
     * Blocks the user (or unblocks it); the result is its profile read again.
     */
    public void ignoreUser(final String userId, Boolean ignore, final ParsedResponse<CommentAuthor> response) {
        postObject(url("user/" + userId + "/ignore"), ignoreBody(ignore), new Envelope(response) {
            @Override
            void deliver(JSONObject answer) {
                getAuthor(userId, response);
            }
        });
    }

    /**
     * Unblocks the user; the result is the server's message.
     */
    public void removeIgnoreUserList(String userId, CoreResponseListener<String> listener) {
        postObject(url("user/" + userId + "/ignore"), ignoreBody(false), new Forward<String>(listener) {
            @Override
            String parse(JSONObject answer) {
                return answer.optString("description");
            }
        });
    }

    private static JSONObject ignoreBody(boolean ignore) {
        JSONObject body = new JSONObject();
        try {
            body.put("ignore", ignore);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return body;
    }

    /**
     * Sends a message to the user about an object of theirs (e.g. a listing).
     */
    public void sendUserMessage(String authorId, String objectId, String message, final ContactMessageCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("message", message);
            body.put("object_id", objectId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        postObject(url("user/" + authorId + "/message"), body, new Envelope(callback) {
            @Override
            Object parse(JSONObject answer) {
                return answer.optString("description");
            }
        });
    }

    //endregion

    //region likes and dislikes

    /**
     * The contents the user liked (saved), newest first; pages count from 1.
     */
    public void getLikedContents(Integer page, final ParsedResponse<List<ContentDetails>> response) {
        getObject(url("feed/liked?page=" + page), new Envelope(response) {
            @Override
            Object parse(JSONObject answer) {
                List<ContentDetails> contents = new ArrayList<>();
                JSONArray items = answer.optJSONArray("response");
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item == null) continue;
                    contents.add(new ContentDetails(item.optString("base_url", APICtrl.getBaseUrlFromDomain(APICtrl.APP_DOMAIN)), item));
                }
                return contents;
            }
        });
    }

    /**
     * The topics, with their dislike on (the user does not want to see them) or off.
     */
    public void getDislikes(final ParsedResponse<List<Dislike>> response) {
        getObject(url("dislike/list"), new Envelope(response) {
            @Override
            Object parse(JSONObject answer) {
                List<Dislike> dislikes = new ArrayList<>();
                JSONArray items = answer.optJSONArray("response");
                for (int i = 0; items != null && i < items.length(); i++) {
                    if (items.optJSONObject(i) != null) dislikes.add(new Dislike(items.optJSONObject(i)));
                }
                return dislikes;
            }
        });
    }

    /**
     * Turns a topic's dislike on (enabled true: the topic is hidden) or off.
     */
    public void setDislike(Dislike dislike, Boolean enabled, final ParsedResponse<String> response) {
        JSONObject body = new JSONObject();
        try {
            body.put("items", new JSONArray().put(new JSONObject().put("id", dislike.getId()).put("enabled", enabled)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        postObject(url("dislike/save"), body, new Envelope(response) {
            @Override
            Object parse(JSONObject answer) {
                return answer.optString("description");
            }
        });
    }

    //endregion

    private static List<FeedModel> feeds(@Nullable JSONArray array) throws JSONException {
        List<FeedModel> feeds = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) feeds.add(new FeedModel(array.getJSONObject(i)));
        return feeds;
    }

    private static List<User> users(@Nullable JSONArray array) throws JSONException {
        List<User> users = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) users.add(new User(array.getJSONObject(i)));
        return users;
    }

    private static List<SubscriptionOption> options(@Nullable JSONArray array) throws JSONException {
        List<SubscriptionOption> options = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) options.add(new SubscriptionOption(array.getJSONObject(i)));
        return options;
    }

    private String errorText(VolleyError error) {
        return error.getMessage() != null ? error.getMessage() : getContext().getString(R.string.server_error);
    }

    /**
     * Unwraps the answer envelope for a ParsedResponse: a refusal reaches onError with the
     * server's description, a success onSuccess with parse(answer).
     */
    private abstract class Envelope extends CoreResponseListener<JSONObject> {

        private final ParsedResponse response;

        Envelope(ParsedResponse response) {
            this.response = response;
        }

        Object parse(JSONObject answer) throws JSONException {
            return null;
        }

        @SuppressWarnings("unchecked")
        void deliver(JSONObject answer) throws JSONException {
            response.onSuccess(parse(answer));
        }

        @Override
        public void onSuccess(JSONObject answer) throws JSONException {
            if (answer.optBoolean("success")) {
                deliver(answer);
            } else {
                response.onError(answer.optString("description", getContext().getString(R.string.server_error)));
            }
        }

        @Override
        public void onError(VolleyError error) {
            response.onError(errorText(error));
        }
    }

    /**
     * Unwraps the answer envelope for a CoreResponseListener of the parsed type: a refusal
     * reaches onError with a VolleyError whose message is the refusal's code.
     */
    private abstract static class Forward<T> extends CoreResponseListener<JSONObject> {

        private final CoreResponseListener<T> listener;

        Forward(CoreResponseListener<T> listener) {
            this.listener = listener;
        }

        abstract T parse(JSONObject answer) throws JSONException;

        @Override
        public void onSuccess(JSONObject answer) throws JSONException {
            if (answer.optBoolean("success")) {
                listener.onResponse(parse(answer));
            } else {
                listener.onError(new VolleyError(answer.optString("code", answer.optString("description"))));
            }
        }

        @Override
        public void onError(VolleyError error) {
            listener.onError(error);
        }
    }
}

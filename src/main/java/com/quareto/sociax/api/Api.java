/*
 * Builds the social server's requests and turns their JSON answers into models. Each call gathers
 * its query through params, then hands the path, the params, a ResponseParser and the caller's
 * listener to ApiHttpClient.get or post. The parser turns the body into one of four things: a
 * ListData of models, a single model, a JSONObject, or the raw text. The listener receives that
 * result. Message.getUnreadCount is the exception: it runs ApiHttpClient.execute on the calling
 * thread and returns the model itself.
 */
package com.quareto.sociax.api;

import android.text.TextUtils;

import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.t4.model.ModelTopic;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The social server's calls, by area. Every call but authorize carries the signed-in user's
 * credentials; answers are JSON, handed on as models.
 */
public class Api {

    /**
     * Joined to each endpoint name; for example, PATH + "user/show" gives "/api/user/show".
     */
    private static final String PATH = "/api/";

    /**
     * When Quareto.getMy() has a token, the signed-in user's token and secret go in first. The
     * arguments follow as name, value pairs, so params("uid", "7") gives oauth_token,
     * oauth_token_secret, uid=7 in that order, since LinkedHashMap keeps insertion order.
     */
    private static Map<String, String> params(String... nameValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        ModelUser my = Quareto.getMy();
        if (my != null && my.getToken() != null) {
            params.put("oauth_token", my.getToken());
            params.put("oauth_token_secret", my.getSecretToken());
        }
        // Stops while i + 1 < length, so a last name with no value is dropped. A later pair with
        // the same name replaces the earlier value, including a credential.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
        return params;
    }

    /**
     * Wraps the single user object in a list of one, so the caller reads it at index 0, as
     * Users.show does.
     */
    private static final ApiHttpClient.ResponseParser USER = new ApiHttpClient.ResponseParser() {
        @Override
        public Object parse(String body) throws Exception {
            ListData<SociaxItem> list = new ListData<SociaxItem>();
            list.add(new ModelUser(new JSONObject(body)));
            return list;
        }
    };

    /**
     * Maps each element of the JSON array, in order, to a ModelUser. An empty array gives an empty
     * list, and a body that isn't an array throws from parse.
     */
    private static final ApiHttpClient.ResponseParser USERS = new ApiHttpClient.ResponseParser() {
        @Override
        public Object parse(String body) throws Exception {
            JSONArray array = new JSONArray(body);
            ListData<SociaxItem> list = new ListData<SociaxItem>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new ModelUser(array.getJSONObject(i)));
            }
            return list;
        }
    };

    /**
     * Same as USERS, but each element becomes a ModelWeibo; every timeline call below uses it.
     */
    private static final ApiHttpClient.ResponseParser WEIBOS = new ApiHttpClient.ResponseParser() {
        @Override
        public Object parse(String body) throws Exception {
            JSONArray array = new JSONArray(body);
            ListData<SociaxItem> list = new ListData<SociaxItem>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new ModelWeibo(array.getJSONObject(i)));
            }
            return list;
        }
    };

    /** {"status":1,...}: the call was carried out. */
    private static final ApiHttpClient.ResponseParser STATUS = new ApiHttpClient.ResponseParser() {
        @Override
        public Object parse(String body) throws Exception {
            JSONObject json = new JSONObject(body);
            // optInt gives 0 for a missing status, so only an explicit 1 passes. Anything else
            // throws with the server's msg or the fixed default text. On success the whole
            // JSONObject is the result.
            if (json.optInt("status") != 1) {
                throw new Exception(json.optString("msg", "操作失败"));
            }
            return json;
        }
    };

    public static class Oauth {
        /**
         * Signs in with the IM token; the answer is the user with the server's credentials.
         */
        public void authorize(String imToken, String enterIds, ApiHttpClient.HttpResponseListener listener) {
            // Unlike Users.show, the parser returns the ModelUser itself rather than a list.
            ApiHttpClient.get(PATH + "oauth/authorize", params("im_token", imToken, "enter_ids", enterIds),
                    new ApiHttpClient.ResponseParser() {
                        @Override
                        public Object parse(String body) throws Exception {
                            return new ModelUser(new JSONObject(body));
                        }
                    }, listener);
        }
    }

    public static class Users {
        /**
         * The user's profile, by uid or else by name, as a list of one. The call carries the
         * credentials the user object holds (set by its callers; at sign-in, those the server
         * gave), and the answer keeps them.
         */
        public void show(final ModelUser user, ApiHttpClient.HttpResponseListener listener) {
            // A positive uid wins; with a uid of 0 or below, for example a user known only by
            // name, uname is sent instead.
            Map<String, String> params = user.getUid() > 0 ? params("uid", String.valueOf(user.getUid()))
                    : params("uname", user.getUserName());
            // Overwrites the credentials params took from Quareto.getMy(), so a user not yet
            // stored as the signed-in one is shown with its own. With a null token the signed-in
            // ones stay.
            if (user.getToken() != null) {
                params.put("oauth_token", user.getToken());
                params.put("oauth_token_secret", user.getSecretToken());
            }
            ApiHttpClient.get(PATH + "user/show", params, new ApiHttpClient.ResponseParser() {
                @Override
                public Object parse(String body) throws Exception {
                    // USER builds the list; the request user's token and secret are then copied
                    // onto element 0, so the caller can keep that result as a signed-in user.
                    ListData<?> list = (ListData<?>) USER.parse(body);
                    ((ModelUser) list.get(0)).setToken(user.getToken());
                    ((ModelUser) list.get(0)).setSecretToken(user.getSecretToken());
                    return list;
                }
            }, listener);
        }

        public void follow(ModelUser user, ApiHttpClient.HttpResponseListener listener) {
            // With STATUS, the listener gets the answer JSONObject only when status is 1; follow
            // and unFollow differ only in path.
            ApiHttpClient.post(PATH + "user/follow", params("uid", String.valueOf(user.getUid())), STATUS, listener);
        }

        public void unFollow(ModelUser user, ApiHttpClient.HttpResponseListener listener) {
            ApiHttpClient.post(PATH + "user/unfollow", params("uid", String.valueOf(user.getUid())), STATUS, listener);
        }

        /** Whom uid follows. */
        public void following(int uid, ApiHttpClient.HttpResponseListener listener) {
            // USERS gives one ModelUser per array element, in the server's order.
            ApiHttpClient.get(PATH + "user/following", params("uid", String.valueOf(uid)), USERS, listener);
        }

        /** Who follows uid. */
        public void followers(int uid, ApiHttpClient.HttpResponseListener listener) {
            ApiHttpClient.get(PATH + "user/followers", params("uid", String.valueOf(uid)), USERS, listener);
        }
    }

    public static class Statuses {
        /** The newest posts of the circle. */
        public void publicTimeline(ApiHttpClient.HttpResponseListener listener) {
            ApiHttpClient.get(PATH + "weibo/public_timeline", params(), WEIBOS, listener);
        }

        public void userTimeline(int uid, ApiHttpClient.HttpResponseListener listener) {
            ApiHttpClient.get(PATH + "weibo/user_timeline", params("uid", String.valueOf(uid)), WEIBOS, listener);
        }

        public void topicTimeline(int topicId, ApiHttpClient.HttpResponseListener listener) {
            // The topic goes out by id, under the name topic_id.
            ApiHttpClient.get(PATH + "weibo/topic_timeline", params("topic_id", String.valueOf(topicId)), WEIBOS, listener);
        }

        /** Posts that mention the user. */
        public void mentions(ApiHttpClient.HttpResponseListener listener) {
            ApiHttpClient.get(PATH + "weibo/mentions", params(), WEIBOS, listener);
        }

        /**
         * Posts content, under the topic named topicName when it isn't empty.
         */
        public void update(String content, String topicName, ApiHttpClient.HttpResponseListener listener) {
            // A null topicName is sent as an empty value rather than left out. The parser returns
            // the created post as one ModelWeibo, not a list.
            ApiHttpClient.post(PATH + "weibo/post", params("content", content, "topic_name", topicName == null ? "" : topicName),
                    new ApiHttpClient.ResponseParser() {
                        @Override
                        public Object parse(String body) throws Exception {
                            return new ModelWeibo(new JSONObject(body));
                        }
                    }, listener);
        }

        public void comment(int weiboId, String content, ApiHttpClient.HttpResponseListener listener) {
            // The post's id is sent under the name feed_id.
            ApiHttpClient.post(PATH + "weibo/comment", params("feed_id", String.valueOf(weiboId), "content", content), STATUS, listener);
        }
    }

    public static class WeibaApi {
        /** All topics, busiest first. */
        public void topicList(ApiHttpClient.HttpResponseListener listener) {
            // Each array element becomes a ModelTopic, kept in the order the server sends.
            ApiHttpClient.get(PATH + "weiba/topics", params(), new ApiHttpClient.ResponseParser() {
                @Override
                public Object parse(String body) throws Exception {
                    JSONArray array = new JSONArray(body);
                    ListData<SociaxItem> list = new ListData<SociaxItem>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new ModelTopic(array.getJSONObject(i)));
                    }
                    return list;
                }
            }, listener);
        }

        /**
         * Topics whose name holds key; the answer is the JSON array's text.
         */
        public void search_Topic(String key, ApiHttpClient.HttpResponseListener listener) throws ApiException {
            // With no host set, the call throws at once and no request is made. The parser passes
            // the body through unparsed, so the caller reads the array text itself.
            if (TextUtils.isEmpty(ApiHttpClient.HOST)) {
                throw new ApiException("social server unknown");
            }
            ApiHttpClient.get(PATH + "weiba/search_topic", params("key", key), new ApiHttpClient.ResponseParser() {
                @Override
                public Object parse(String body) {
                    return body;
                }
            }, listener);
        }
    }

    public static class Message {
        /**
         * The unread counts, fetched on the calling thread.
         */
        public SociaxItem getUnreadCount() throws Exception {
            // execute returns the body, which is parsed here. Any failure of the request or of the
            // JSON is thrown to the caller rather than sent to a listener.
            return new ModelNotification(new JSONObject(ApiHttpClient.execute("GET", PATH + "message/unread_count", params())));
        }
    }
}

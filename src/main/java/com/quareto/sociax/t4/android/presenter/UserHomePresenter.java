/*
 * loadUserInfo asks the server for a profile. When the profile names a real user, it is stored in
 * the local user table and then passed to the view's header and completion callbacks.
 * postUserFollow picks follow or unfollow from the user's current followed flag and reports the
 * outcome through setUserFollow. Successes and errors alike reach the screen only through
 * IUserHomeView.
 */
package com.quareto.sociax.t4.android.presenter;

import android.content.Context;

import com.quareto.sociax.api.Api;
import com.quareto.sociax.db.UserSqlHelper;
import com.quareto.sociax.t4.android.view.IUserHomeView;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONObject;

/**
 * Loads a user's profile from the social server and follows or unfollows them, for a profile
 * screen.
 */
public class UserHomePresenter {

    private final Context context;
    private final IUserHomeView view;

    public UserHomePresenter(Context context, IUserHomeView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Fetches user's profile (by uid, or by name when the uid is unknown) and keeps it.
     */
    public void loadUserInfo(ModelUser user) {
        new Api.Users().show(user, new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                @SuppressWarnings("unchecked")
                ListData<SociaxItem> list = (ListData<SociaxItem>) result;
                // Only the first item is read, so the result must hold at least one.
                ModelUser loaded = (ModelUser) list.get(0);
                // A uid of 0 or less means the server found no such user. The error goes to the
                // view and nothing is stored.
                if (loaded.getUid() <= 0) {
                    view.loadUserInfoError("用户不存在");
                    return;
                }
                // Stored before the view is told, so the local table already holds the user when
                // the screen updates.
                keep(loaded);
                view.setUserHeadInfo(loaded);
                view.loadUserInfoComplete(list);
            }

            @Override
            public void onError(Object result) {
                view.loadUserInfoError(String.valueOf(result));
            }
        });
    }

    /**
     * Follows user, or unfollows them when already followed.
     */
    public void postUserFollow(final ModelUser user) {
        // The wanted state is the opposite of the current flag. For example, a followed user gets
        // unFollow with follow set to false.
        final boolean follow = !user.isFollowed();
        ApiHttpClient.HttpResponseListener listener = new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // 1 marks success and comes with the new state; on error, 0 comes with the flag
                // unchanged.
                view.setUserFollow(1, follow);
            }

            @Override
            public void onError(Object result) {
                view.setUserFollow(0, user.isFollowed());
            }
        };
        if (follow) {
            new Api.Users().follow(user, listener);
        } else {
            new Api.Users().unFollow(user, listener);
        }
    }

    private void keep(ModelUser user) {
        try {
            // Only these five fields go into the JSON stored with the user. A failure is printed,
            // and the load still goes on to the view.
            JSONObject json = new JSONObject();
            json.put("uid", user.getUid());
            json.put("uname", user.getUserName());
            json.put("avatar", user.getFace());
            json.put("intro", user.getIntro());
            json.put("acc_nbr", user.getAccNbr());
            UserSqlHelper.getInstance(context).addUser(user, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.quareto.sociax.t4.android.view;

import android.view.View;

import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * A user's profile screen, as UserHomePresenter fills it.
 */
public interface IUserHomeView {

    void setUserHeadInfo(ModelUser user);

    /** status 1: the follow or unfollow went through; isFollow: following now. */
    void setUserFollow(int status, boolean isFollow);

    void setUserBlackList(boolean status, boolean isBlack);

    void loadUserInfoComplete(ListData<SociaxItem> list);

    void setUserMessagePower(int status);

    void loadUserInfoError(String msg);

    View getDefaultView();
}

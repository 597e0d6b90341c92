/*
 * Drives one search screen for users or groups. onViewCreated reads the type, creates the matching
 * presenter and relabels the hint and the action button, then searches the optional start key. The
 * presenter field is set only through setPresenter. Each search trims the key, hides the keyboard
 * and shows the progress layout. The presenter answers through dealResponse or
 * showEmptyResultLayout, which switch between four mutually exclusive layouts. A found result is
 * kept in foundUser or foundGroup, never both. The action button sends a friend or join request
 * with the current verification message, or opens a chat when the user is already a friend.
 */
package cn.calnotra.activitys.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.manager.FriendManager;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SimbaVoipUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.SearchEditText;

import pro.simba.domain.interactor.friendgroup.ApplyForFriend;
import pro.simba.domain.interactor.group.ApplyUserJoinGroup;
import pro.simba.imsdk.handler.result.ApplyFriendResult;
import pro.simba.imsdk.handler.result.ApplyGroupResult;
import pro.simba.imsdk.handler.result.SearchFriendResult;
import pro.simba.imsdk.handler.result.SearchGroupResult;
import pro.simba.imsdk.types.GroupPublicInfo;
import pro.simba.imsdk.types.UserPublicInfo;

import rx.Subscriber;

/**
 * Searches a user to befriend (type 0) or a group to join (type 1) by the typed key and shows the
 * first match with its verification message; the message is edited in AlertAuthMsgActivity and
 * sent with the request. A phone number that finds nobody can be invited by SMS.
 */
public class SearchUserFragment extends SimbaBaseFragment implements SearchContract.View {

    /**
     * onActivityResult accepts an edited message only under this request code.
     */
    private static final int REQUEST_AUTHMSG = 1;

    @BindView(R.id.edit_search_key)
    SearchEditText editSearchKey;
    @BindView(R.id.image_userinfo)
    ImageView imageUserinfo;
    @BindView(R.id.layout_normal)
    LinearLayout layoutNormal;
    @BindView(R.id.layout_search_empty_result)
    LinearLayout layoutSearchEmptyResult;
    @BindView(R.id.searchfriend_img_face)
    ImageView searchfriendImgFace;
    @BindView(R.id.searchfriend_text_name)
    TextView searchfriendTextName;
    @BindView(R.id.searchfriend_text_sign)
    TextView searchfriendTextSign;
    @BindView(R.id.searchfriend_item_layout)
    LinearLayout searchfriendItemLayout;
    @BindView(R.id.searchfriend_text_authmsg)
    TextView searchfriendTextAuthmsg;
    @BindView(R.id.searchfriend_btn_add)
    Button searchfriendBtnAdd;
    @BindView(R.id.searchfriend_layout_userinfo)
    LinearLayout searchfriendLayoutUserinfo;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;
    @BindView(R.id.btn_invite)
    Button btnInvite;
    @BindView(R.id.search_text_empty_result)
    TextView searchTextEmptyResult;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.image_clear)
    ImageView imageClear;
    @BindView(R.id.searchfriend_lyaout_user)
    LinearLayout searchfriendLyaoutUser;
    @BindView(R.id.searchfriend_layout_authmsg)
    LinearLayout searchfriendLayoutAuthmsg;
    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;

    private SearchContract.Presenter presenter;
    /**
     * Read from the arguments: TYPE_GROUP selects group search and every other value user search,
     * while the invite button needs exactly TYPE_USER.
     */
    private int type;
    private String keyword;
    /**
     * The message sent with the next request; it is reset to the default text on each found result
     * and replaced by AlertAuthMsgActivity's answer.
     */
    private String authMsg;
    /**
     * After a result only one of these two is non-null; sendAddFriend chooses the request by
     * whichever is set, and with both null the button does nothing.
     */
    private UserPublicInfo foundUser;
    private GroupPublicInfo foundGroup;

    /**
     * Arguments survive fragment recreation, so the type and key are read from them in
     * onViewCreated rather than kept in fields.
     */
    public static SearchUserFragment newInstance(int type, String key) {
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle args = new Bundle();
        args.putInt(SearchActivity.TYPE, type);
        args.putString(SearchActivity.KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_user, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments the screen falls back to user search.
        type = getArguments() == null ? SearchActivity.TYPE_USER : getArguments().getInt(SearchActivity.TYPE);
        if (type == SearchActivity.TYPE_GROUP) {
            // The new object is not stored here; search later goes through the presenter field,
            // which only setPresenter assigns.
            new SearchGroupPresenter(this);
            editSearchKey.setHint("群号/群名称");
            searchfriendBtnAdd.setText("申请加入");
        } else {
            new SearchUserPresenter(this);
            editSearchKey.setHint("号码/手机号/姓名");
            searchfriendBtnAdd.setText("加为好友");
        }
        editSearchKey.setSearchListenerInterface(new SearchEditText.SearchListenerInterface() {
            @Override
            public void cancelSearch() {
            }

            @Override
            public void textChange(String filter) {
                // The clear icon is visible only while the box holds text.
                imageClear.setVisibility(TextUtil.isEmpty(filter) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void searchKey(String searchTip) {
                search(searchTip);
            }
        });
        showNormalLayout();
        String key = getArguments() == null ? null : getArguments().getString(SearchActivity.KEY);
        // A null or empty start key leaves the screen idle; a given key is put in the box and
        // searched at once.
        if (!TextUtil.isEmpty(key)) {
            editSearchKey.setText(key);
            search(key);
        }
    }

    private void search(String key) {
        // Blank keys are ignored, so pressing search on spaces neither shows progress nor reaches
        // the presenter; a key of "  123 " is sent as "123".
        if (key == null || key.trim().length() == 0) {
            return;
        }
        KeyBoardUtil.hideSoftInput(editSearchKey);
        showSearching();
        presenter.searchWordKey(key.trim());
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each show method makes exactly one of the four layouts visible and hides the other three.
     */
    @Override
    public void showNormalLayout() {
        layoutNormal.setVisibility(View.VISIBLE);
        layoutProgress.setVisibility(View.GONE);
        searchfriendLayoutUserinfo.setVisibility(View.GONE);
        layoutSearchEmptyResult.setVisibility(View.GONE);
    }

    @Override
    public void showSearching() {
        layoutNormal.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.VISIBLE);
        searchfriendLayoutUserinfo.setVisibility(View.GONE);
        layoutSearchEmptyResult.setVisibility(View.GONE);
    }

    @Override
    public void showResultLayout() {
        layoutNormal.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.GONE);
        searchfriendLayoutUserinfo.setVisibility(View.VISIBLE);
        layoutSearchEmptyResult.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyResultLayout(String keyword) {
        layoutNormal.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.GONE);
        searchfriendLayoutUserinfo.setVisibility(View.GONE);
        layoutSearchEmptyResult.setVisibility(View.VISIBLE);
        // The parameter is the message to display, such as the no-result or network text the group
        // presenter passes, not the searched key.
        searchTextEmptyResult.setText(keyword);
        // Somebody not yet registered can be invited when the key is a mobile number.
        String key = editSearchKey.getText().toString().trim();
        // The key is read from the box at this moment. In a group search even a mobile number
        // keeps the button hidden, because type must be TYPE_USER.
        btnInvite.setVisibility(type == SearchActivity.TYPE_USER && RegexUtils.isMobileNum(key) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dealResponse(SearchFriendResult data, String keyword) {
        // Only the first match is shown; a null or empty list goes to the empty layout instead.
        if (data.getResult() == null || data.getResult().isEmpty()) {
            showEmptyResultLayout("暂无结果");
            return;
        }
        this.keyword = keyword;
        foundUser = data.getResult().get(0);
        foundGroup = null;
        searchfriendTextName.setText(foundUser.getNickName());
        searchfriendTextSign.setText(foundUser.getPersonalSignature());
        SimbaImageLoader.displayUnGrayImage(searchfriendImgFace, foundUser.getUserNumber(), foundUser.getNickName());
        // Friendship is checked when the result is shown: a friend gets the message label and no
        // verification row.
        boolean friend = FriendManager.isFriend(foundUser.getUserNumber());
        searchfriendBtnAdd.setText(friend ? "发消息" : "加为好友");
        searchfriendLayoutAuthmsg.setVisibility(friend ? View.GONE : View.VISIBLE);
        // The default message is rebuilt on every result, so an edited message does not carry over
        // to the next search.
        setAuthMsg(String.format(getString(R.string.userinfo_i_am_add_as_friend), GlobalVarData.getInstance().getCurrentUserName()));
        showResultLayout();
    }

    @Override
    public void dealResponse(SearchGroupResult data, String keyword) {
        if (data.getResult() == null || data.getResult().isEmpty()) {
            showEmptyResultLayout("暂无结果");
            return;
        }
        this.keyword = keyword;
        foundGroup = data.getResult().get(0);
        foundUser = null;
        searchfriendTextName.setText(foundGroup.getName());
        searchfriendTextSign.setText(TextUtil.isEmpty(foundGroup.getSynopsis()) ? "暂无群简介" : foundGroup.getSynopsis());
        // Every group gets the same fixed face drawable.
        searchfriendImgFace.setImageResource(R.drawable.face_male);
        // The button keeps the join label set in onViewCreated; only the user path relabels it.
        searchfriendLayoutAuthmsg.setVisibility(View.VISIBLE);
        setAuthMsg(String.format(getString(R.string.userinfo_i_am_add_as_friend), GlobalVarData.getInstance().getCurrentUserName()));
        showResultLayout();
    }

    private void setAuthMsg(String msg) {
        authMsg = msg;
        searchfriendTextAuthmsg.setText(msg);
    }

    @OnClick({R.id.searchfriend_text_authmsg, R.id.searchfriend_layout_authmsg})
    public void alertAuthMsg() {
        // The editor opens with the current message and returns its answer through
        // REQUEST_AUTHMSG.
        AlertAuthMsgActivity.startAlerAuthMsgActivity(this, authMsg, REQUEST_AUTHMSG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or missing data keeps the current message.
        if (requestCode == REQUEST_AUTHMSG && resultCode == Activity.RESULT_OK && data != null) {
            setAuthMsg(data.getStringExtra(AlertAuthMsgActivity.AUTHMSG));
        }
    }

    @OnClick(R.id.searchfriend_btn_add)
    public void sendAddFriend() {
        if (foundUser != null) {
            // Checked again at click time, so a friendship formed since the result was shown opens
            // the chat instead of sending another request.
            if (FriendManager.isFriend(foundUser.getUserNumber())) {
                OpenChatActivityUtil.openChatActivityByUser(foundUser.getUserNumber(), getActivity());
                return;
            }
            showDialog();
            // Each request ends in exactly one of onNext or onError, and both close the dialog
            // opened above.
            new ApplyForFriend().execute(new Subscriber<ApplyFriendResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    ToastUtils.display(mContext, R.string.userinfo_doing_failed);
                }

                @Override
                public void onNext(ApplyFriendResult result) {
                    dismissDialog();
                    if (result != null && result.getResultCode() == 200) {
                        ToastUtils.display(mContext, R.string.userinfo_add_friend_request_send_successfully);
                    } else {
                        // The server's message is shown when present; otherwise the generic
                        // failure text is shown.
                        ToastUtils.display(mContext, result == null || result.getResultMessage() == null
                                ? mContext.getString(R.string.userinfo_doing_failed) : result.getResultMessage());
                    }
                }
            }, ApplyForFriend.Params.toParams(foundUser.getUserNumber(), authMsg, 0L));
        } else if (foundGroup != null) {
            showDialog();
            new ApplyUserJoinGroup().execute(new Subscriber<ApplyGroupResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    ToastUtils.display(mContext, R.string.userinfo_doing_failed);
                }

                @Override
                public void onNext(ApplyGroupResult result) {
                    dismissDialog();
                    // The same success and failure handling as the friend request, with the
                    // group's number as the target.
                    if (result != null && result.getResultCode() == 200) {
                        ToastUtils.display(mContext, "申请已发送");
                    } else {
                        ToastUtils.display(mContext, result == null || result.getResultMessage() == null
                                ? mContext.getString(R.string.userinfo_doing_failed) : result.getResultMessage());
                    }
                }
            }, ApplyUserJoinGroup.Params.toParams(foundGroup.getGroupNumber(), authMsg));
        }
    }

    @OnClick(R.id.btn_invite)
    public void smsInviteJoinSimba() {
        // Sends to whatever the box holds now; the invite button appears only when the box held a
        // mobile number as the empty layout was shown.
        String number = editSearchKey.getText().toString().trim();
        SimbaVoipUtils.sendSMS(getActivity(), "我在用" + getString(R.string.app_name) + "，快来加入吧！", number);
    }

    @OnClick(R.id.image_clear)
    public void clearText() {
        editSearchKey.setText("");
        // Clearing also cancels any running search; the group presenter then returns the screen to
        // the normal layout.
        presenter.cancelRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter stays null if none registered; the group presenter cancels its pending request
        // here, before the views are unbound below.
        if (presenter != null) {
            presenter.onDestroy();
        }
        unbinder.unbind();
    }
}

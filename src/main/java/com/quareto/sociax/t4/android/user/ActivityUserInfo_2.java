/*
 * Shows a user's home page and its "more" popup menu. initData works out which user to show from
 * the uid, uname and is_follow extras, looking the user up in the local user database or using the
 * account from app.getMy(). For the current account it adds a UserFragment at once; for anyone
 * else it asks UserHomePresenter to load the profile, and setUserHeadInfo adds the fragment when
 * that arrives. strList and clickList are parallel lists, with label i paired with listener i, and
 * both are handed to HintPopupWindow each time the more button is tapped. Presenter callbacks
 * update follow state, broadcast follow changes and record whether private messages are allowed.
 */
package com.quareto.sociax.t4.android.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calnotra.util.DoubleClickUtils;

import com.quareto.sociax.android.R;
import com.quareto.sociax.change.ActivityMyNotices;
import com.quareto.sociax.change.HintPopupWindow;
import com.quareto.sociax.change.UserFragment;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.db.UserSqlHelper;
import com.quareto.sociax.event.SNSRefreshListEvent;
import com.quareto.sociax.loginUtil.LoginSnsUtil;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.presenter.UserHomePresenter;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.android.view.IUserHomeView;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.activity.widget.SmallDialog;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ActivityUserInfo_2 extends QuaretoAbscractActivity implements IUserHomeView {
    private static final String TAG = "ActivityUserInfo2";
    private ImageView img_back;
    private ImageView img_right;
    private TextView tv_title;
    private UserFragment userFragment;
    private ModelUser user;

    /**
     * Listeners for the popup entries, in the same order as the labels in strList; HintPopupWindow
     * receives both.
     */
    ArrayList<View.OnClickListener> clickList;

    /**
     * Popup labels, rebuilt in place when follow state changes while clickList keeps its
     * listeners.
     */
    ArrayList<String> strList;
    HintPopupWindow hintPopupWindow;

    protected Quareto app;
    protected LinearLayout ll_user_group;// 所在群组
    protected String isCanSendMessage = "INIT"; // 是否能发送私信
    protected ImageView img_face;

    private ModelNotification mdNotification;//我的通知数据

    /**
     * Loading dialog, dismissed on resume, when message permission arrives and on destroy.
     */
    private SmallDialog smallDialog;

    private AlertDialog.Builder builder = null;
    private boolean isChanged = false;

    private UserHomePresenter mPrenster;
    /**
     * -1 means no uid extra was passed; setUserHeadInfo later replaces it with the loaded user's
     * uid.
     */
    private int uid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);

        strList = new ArrayList<String>();
        clickList = new ArrayList<View.OnClickListener>();
        mPrenster = new UserHomePresenter(this,this);
        initView();
        initOnClickListener();
        initData();
    }

    @SuppressLint("NewApi")
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_right = (ImageView) findViewById(R.id.img_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_right.setVisibility(View.VISIBLE);
        builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_no_authority, null);
        builder.setView(view);
        smallDialog = new SmallDialog(this, "加载中...");
        smallDialog.setCanceledOnTouchOutside(false);
    }


    private void initOnClickListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets RESULT_OK only when isChanged is set; otherwise finish reports
                // the default canceled result.
                if (isChanged) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu layout depends on whether the shown user is the current account. A new
                // popup is built on each tap from the current lists, so labels changed by
                // callbacks appear on the next tap.
                if (user.getUid()==app.getMy().getUid()){
                    hintPopupWindow = new HintPopupWindow(ActivityUserInfo_2.this,strList,clickList,R.layout.item_root_hintpopupwindow);
                }else {
                    hintPopupWindow = new HintPopupWindow(ActivityUserInfo_2.this,strList,clickList,R.layout.item_root_hintpopupwindow_short);
                }
                hintPopupWindow.showPopupWindow(v);
            }
        });
    }

    private void initData() {
        // uname takes precedence over uid. A name other than the current account's is looked up by
        // name; otherwise a set uid that is not the current account's is looked up by id; anything
        // else shows the current account. For example, uid 7 with no uname loads user 7 from the
        // database, or a ModelUser holding only uid 7 if none is stored.
        uid = getIntent().getIntExtra("uid", -1);
        String name = getIntent().getStringExtra("uname");
        if (name !=null){
            tv_title.setText(name);
        }
        if (name != null && !name.equals(app.getMy().getUserName())) {
            user = UserSqlHelper.getInstance(this).getUserByName(name);
            if (user == null) {
                user = new ModelUser();
                user.setUserName(name);
            }
        } else if (uid != -1 && uid != app.getMy().getUid()) {
            user = UserSqlHelper.getInstance(this).getUserById(uid);
            if (user == null) {
                user = new ModelUser();
                user.setUid(uid);
            }
        } else {
            user = app.getMy();
        }

        // Follow state starts from the caller's is_follow extra, false by default, until the
        // presenter or a follow action updates it.
        boolean isFollow = getIntent().getBooleanExtra("is_follow",false);
        user.setFollowed(isFollow);

        user.setToken(app.getMy().getToken());
        user.setSecretToken(app.getMy().getSecretToken());

        try {
            // Both uid and name must match the current account to skip the presenter. Any other
            // user goes through loadUserInfo, and setUserHeadInfo then adds the fragment.
            if (
                    user.getUid() == app.getMy().getUid()&&user.getUserName().equals(app.getMy().getUserName())
                    ) {
                // This compares the extra, not the user. If the page is opened with only the
                // current account's uname, uid stays -1, so the title is the user name rather than
                // 我的动态 and UserFragment receives -1.
                if (uid == app.getMy().getUid()) {
                    tv_title.setText("我的动态");
                }else {
                    tv_title.setText(user.getUserName());
                }
                userFragment = UserFragment.newInstance(uid, user);
                getSupportFragmentManager().beginTransaction().add(R.id.container, userFragment, "useId").commit();
            } else if (mPrenster!=null){
                mPrenster.loadUserInfo(user);
            }


            // The menu is chosen from the uid extra. The current account's uid gets three entries
            // whose listeners open the following list, the follower list and ActivityMyNotices;
            // any other uid gets follow/unfollow and chat.
            if (uid == app.getMy().getUid()) {
                //获取我的最新信息
                LoginSnsUtil.getInstance().getMyInfo();
                strList.add("我的关注");
                strList.add("我的粉丝");
                strList.add("我的动态");
                clickList.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Taps that DoubleClickUtils reports as a double click are ignored;
                            // otherwise the popup is dismissed before navigating.
                            if (!DoubleClickUtils.isDoubleClick()) {
                                ActivityUserInfo_2.this.hintPopupWindow.dismissPopupWindow();
                                Intent intent = new Intent(ActivityUserInfo_2.this, ActivityFollowUser.class);
                                intent.putExtra("uid", app.getMy().getUid());
                                // The types "following" and "follow" select the two
                                // ActivityFollowUser lists, both for the current account's uid.
                                intent.putExtra("type", "following");
                                startActivity(intent);
                            }
                    }
                });
                clickList.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            if (!DoubleClickUtils.isDoubleClick()) {
                                ActivityUserInfo_2.this.hintPopupWindow.dismissPopupWindow();
                                Intent intent = new Intent(ActivityUserInfo_2.this, ActivityFollowUser.class);
                                intent.putExtra("type", "follow");
                                intent.putExtra("uid", app.getMy().getUid());
                                startActivity(intent);
                            }

                    }
                });
                clickList.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            if (!DoubleClickUtils.isDoubleClick()) {
                                ActivityUserInfo_2.this.hintPopupWindow.dismissPopupWindow();
                                Intent intent = new Intent(ActivityUserInfo_2.this, ActivityMyNotices.class);

                                intent.putExtra("notice", mdNotification);
                                startActivity(intent);
                            }

                    }
                });
            } else {
                // The first label reflects the follow state from the intent; its listener calls
                // postUserFollow with the user in either state.
                if (user.isFollowed()){
                    strList.add("取消关注");
                }else {
                    strList.add("关注TA  ");
                }
                strList.add("发起聊天");
                clickList.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            if (!DoubleClickUtils.isDoubleClick()) {
                                // The outcome arrives in setUserFollow, which relabels this entry.
                                mPrenster.postUserFollow(user);
                                ActivityUserInfo_2.this.hintPopupWindow.dismissPopupWindow();
                            }

                    }
                });
                clickList.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            if (!DoubleClickUtils.isDoubleClick()) {
                                // Chat is opened with the user's account number from getAccNbr.
                                LoginSnsUtil.getInstance().goChat(user.getAccNbr());
                                ActivityUserInfo_2.this.hintPopupWindow.dismissPopupWindow();
                            }

                    }
                });
            }
        }catch (Exception e){
        }
    }

    private void hideProgressDialog() {
        smallDialog.dismiss();
    }

    @Override
    public String getTitleCenter() {
        return getString(R.string.user_info_tit);
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(ActivityUserInfo_2.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a loading dialog left showing when the activity comes back.
        if (smallDialog.isShowing()) {
            smallDialog.dismiss();
        }
        // Refreshes the current account's info each time its own page returns to the foreground.
        if (uid==app.getMy().getUid()){
            LoginSnsUtil.getInstance().getMyInfo();
        }

    }

    @Override
    public void setUserHeadInfo(ModelUser user) {
        // Called by the presenter with the loaded profile. The loaded user and its uid replace the
        // intent-derived ones, so later checks against app.getMy() use the loaded data.
        this.user = user;
        uid  = user.getUid();
        if (uid == app.getMy().getUid()) {
            tv_title.setText("我的动态");
        }else {
            tv_title.setText(user.getUserName());
            if (user.getUid() != app.getMy().getUid()){
                // Relabels the follow entry from the loaded follow state; clickList is untouched,
                // so label and listener indexes stay paired.
                strList.clear();
                if (user.isFollowed()){
                    strList.add("取消关注");
                }else {
                    strList.add("关注TA  ");
                }
                strList.add("发起聊天");
            }
        }

        try {
            userFragment = UserFragment.newInstance(uid, user);
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws if this
            // callback arrives after the activity's state was saved. Any other failure is
            // swallowed, and no fragment appears.
            getSupportFragmentManager().beginTransaction().add(R.id.container, userFragment, "useId").commitAllowingStateLoss();
        }catch (Exception exception){

        }

    }

    @Override
    public void setUserFollow(int status, boolean isFollow) {
        // Posts SNSRefreshListEvent so EventBus subscribers can reload their lists, then records
        // the new state on the user.
        EventBus.getDefault().post(new SNSRefreshListEvent());
        user.setFollowed(isFollow);
        if (user.getUid() != app.getMy().getUid()) {
            // Uses the same relabelling as setUserHeadInfo, so the next popup shows 取消关注 after
            // following and 关注TA after unfollowing.
            strList.clear();
            if (isFollow){
                strList.add("取消关注");
            }else {
                strList.add("关注TA  ");
            }
            strList.add("发起聊天");
        }
        // Broadcasts action anxiniuhui.update_follow_user with the uid and follow as 1 or 0; for
        // example, just following uid 7 sends uid 7 with follow 1.
        Intent intent = new Intent();
        intent.putExtra("uid", user.getUid());
        intent.putExtra("follow", user.isFollowed() ? 1 : 0);
        intent.setAction("anxiniuhui.update_follow_user");
        sendBroadcast(intent);
    }

    @Override
    public void setUserBlackList(boolean status, boolean isBlack) {
        user.setIsInBlackList(isBlack);
    }

    @Override
    public void loadUserInfoComplete(ListData<SociaxItem> list) {

    }

    @Override
    public void setUserMessagePower(final int status) {
        // The flag, toast and dialog are handled on the UI thread. Status 0 means no and 1 means
        // yes; any other value shows an error toast, and the dialog is dismissed in every case.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == 0) {
                    isCanSendMessage = "NO";
                } else if (status == 1) {
                    isCanSendMessage = "YES";
                } else {
                    Toast.makeText(ActivityUserInfo_2.this, "请求发送私信权限错误,请稍后重试", android.widget.Toast.LENGTH_SHORT).show();
                }
                smallDialog.dismiss();
            }
        });
    }

    @Override
    public void loadUserInfoError(String msg) {
        // msg must not be null, and the two checks are independent. "Net" or "http" shows 网络异常 and
        // then, since neither contains java, the raw text too; a message containing java shows no
        // toast at all. The page then closes in every case.
        if (msg.equals("Net")||msg.equals("http")){
            ToastUtils.showToast("网络异常");
        }
        if (!msg.contains("java")){
            ToastUtils.showToast(msg);
        }
        finish();

    }

    @Override
    public View getDefaultView() {
        // Inflated without a parent, so the caller decides where the placeholder is attached.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.default_personal_share_bg, null);
        return emptyView;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the activity is torn down.
        hideProgressDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

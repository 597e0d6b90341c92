/*
 * Shows the profile screen for one user, chosen by the id in the launching intent, and offers
 * actions on that contact: offline files, roaming messages, starting a group, editing the memo,
 * clearing chat history, a message-reminder switch, and adding or removing the friend. The id
 * flows into mUserid, and initComponentValue reads the cached UserInfoBean again on every resume,
 * after a successful public-info fetch, and on matching sticky EventBus user events. When the
 * cache has no entry, the header's right-button handler asks the server for public info and
 * repaints when the result code is 200. The friend button follows FriendManager.isFriend through
 * refreshFriendGroup, and the apply and remove use cases are kept in fields so onDestroy can
 * unsubscribe them.
 */
package cn.calnotra.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.ClearContactRecordEvent;
import cn.calnotra.activitys.event.RefreshFriendEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.DutyManager;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.CommonTitleAlertDialog;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.manager.FriendManager;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.DoubleClickUtils;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.switchbutton.SwitchButton;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.im.mapper.SessionTypeMapper;
import pro.simba.domain.interactor.friendgroup.ApplyForFriend;
import pro.simba.domain.interactor.friendgroup.RemoveFriend;
import pro.simba.domain.interactor.user.subscribe.GetPublicInfoSubscribe;
import pro.simba.imsdk.handler.result.ApplyFriendResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.request.service.userservice.GetPublicInfoRequest;

import rx.Subscriber;
import rx.functions.Action1;

public class UserInfoActivity extends SimbaHeaderActivity implements View.OnClickListener
{
    /**
     * Action rows found by id in initComponent. Each one is wired to onClick there.
     */
    private LinearLayout rl_file;
    private LinearLayout rl_roam_msg;
    private RelativeLayout rl_contact_detail_info;
    private RelativeLayout rl_add_group_chat;
    private RelativeLayout rl_msg_set_clear;
    private SwitchButton msgPromtSwitctButton;

    /**
     * Header and profile text views. initComponentValue fills them from the cached user, or with
     * the bare id when the cache misses.
     */
    private LinearLayout layout_user_heard;
    private ImageView headImage;
    private TextView nameText;
    private TextView signText;
    private TextView useridText;
    private RelativeLayout rl_sign;
    private TextView tv_depart;
    private TextView departPositionText;

    /**
     * Memo row; tapping it opens the memo screen with the current remark.
     */
    private RelativeLayout rl_memo;
    private TextView memoText;
    /**
     * Key used both for the intent extra that selects the user and for the saved-state entry.
     */
    public static final String USERID = "userid";
    /**
     * Id of the user shown. 0 means no user: check and onRestoreInstanceState then close the
     * screen.
     */
    long mUserid;
    /**
     * Cached profile for mUserid. It stays null until the cache has an entry, so every action that
     * reads it checks for null first.
     */
    private UserInfoBean  user;
    /**
     * Bound by ButterKnife.bind in onCreate, so both stay null before that call.
     * refreshFriendGroup switches the text between add and remove, and layoutBottom's enabled
     * state follows it.
     */
    @BindView(R.id.layout_bottom)LinearLayout layoutBottom;
    @BindView(R.id.text_add_friend) TextView textAddFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // Binding must come before initComponent, because refreshFriendGroup there touches
        // textAddFriend and layoutBottom.
        ButterKnife.bind(this);
        // The restored id is set here, but check below always reassigns mUserid from the intent
        // extra.
        if (savedInstanceState != null && savedInstanceState.containsKey(USERID))
        {
            mUserid = savedInstanceState.getLong(USERID);
        }
        // check either loads the cached user, starts a server fetch when the cache misses, or
        // leaves the screen when the id is 0.
        check(getIntent());
        
        // Views and listeners are set up here. Their values are filled in onResume through
        // initComponentValue.
        initComponent();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The same instance is reused for a new intent, so the id is read again and the views and
        // values are rebuilt for it.
        check(intent);

        initComponent();
        initComponentValue();
    }

    /**
     * Reads the target id from the intent. A missing extra reads as 0, which removes the stored
     * user row with id 0 and closes the screen.
     */
    private void check(Intent intent)
    {

        // 获取信息
        mUserid = intent.getLongExtra(USERID, 0);
        if(mUserid != 0)
        {
            // Looks up the cache only. For an id such as 2002 with no entry, user stays null here.
            user =  UserCacheManager.getInstance().getUserInfoByUserId(mUserid);
            if(user==null)
            {
                // The right-button handler is reused to request the user's public info from the
                // server. On a 200 result the screen is repainted.
                onRightBtnClick();
            }
        }
        else
        {
            DaoFactory.getInstance().getUserInfoDao().deleteByUserId(0L);
            onBackPressed();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the id so a recreated activity can restore it under the same key.
        outState.putLong(USERID, mUserid);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate has already called check. A restored id of 0 closes the screen.
        if (savedInstanceState.containsKey(USERID))
        {
            mUserid = savedInstanceState.getLong(USERID);
            if (mUserid == 0)
            {
                onBackPressed();
            }
        }

    }

    @Override
    protected void initComponent()
    {
        super.initComponent();

        initEvent();

        headImage = (ImageView) findViewById(R.id.iv_head);
        nameText = (TextView) findViewById(R.id.tv_name);
        layout_user_heard = (LinearLayout) findViewById(R.id.layout_user_heard);
        rl_file = (LinearLayout) findViewById(R.id.rl_file);
        rl_roam_msg = (LinearLayout) findViewById(R.id.rl_roam_msg);
        rl_contact_detail_info = (RelativeLayout) findViewById(R.id.rl_contact_detail_info);
        rl_add_group_chat = (RelativeLayout) findViewById(R.id.rl_add_group_chat);
        msgPromtSwitctButton = (SwitchButton) findViewById(R.id.userinfo_switchbutton_msgpromt);
        rl_msg_set_clear = (RelativeLayout) findViewById(R.id.rl_msg_set_clear);
        rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
        signText = (TextView) findViewById(R.id.tv_sign);
        tv_depart = (TextView) findViewById(R.id.tv_depart);
        departPositionText = (TextView) findViewById(R.id.tv_depart_position);
        rl_memo = (RelativeLayout) findViewById(R.id.rl_memo);
        memoText = (TextView) findViewById(R.id.tv_memo);
        useridText = (TextView) findViewById(R.id.tv_label_add);

        // All rows share this activity as their click listener. onClick tells them apart by view
        // id.
        rl_memo.setOnClickListener(this);
        headImage.setOnClickListener(this);
        layout_user_heard.setOnClickListener(this);
        rl_file.setOnClickListener(this);
        rl_roam_msg.setOnClickListener(this);
        rl_contact_detail_info.setOnClickListener(this);
        rl_add_group_chat.setOnClickListener(this);
        rl_msg_set_clear.setOnClickListener(this);
        // The switch state is saved per click under the same key that initComponentValue reads.
        msgPromtSwitctButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked)
            {
                // The key is per viewer and per viewed user, e.g. current user 1001 viewing 2002
                // gives "1001_2002_prompt". The switch is checked when the reminder is off.
                SharePrefs.set(UserInfoActivity.this, GlobalVarData.getInstance().getCurrentUserId() + "_" + mUserid + "_prompt", !isChecked);
            }
        });

        // Sets the friend button to add or remove before any values are painted.
        refreshFriendGroup();
        
        // The department row and its divider are hidden for every user. The department text is
        // still filled in initComponentValue.
        findViewById(R.id.ll_depart).setVisibility(View.GONE);
        findViewById(R.id.line_depart).setVisibility(View.GONE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Repaints on each resume, so changes made on screens opened from here, such as the memo
        // screen, show up on return.
        initComponentValue();
    }

    @Override
    protected void initComponentValue()
    {
        super.initComponentValue();
        
        // Always reads the cache again instead of reusing the field, so a fetch or sync that
        // updated the cache is reflected.
        user = UserCacheManager.getInstance().getUserInfoByUserId(mUserid);
        if (user != null)
        {
            SimbaImageLoader.displayUserImage(headImage, user, ImageConfig.headerOptions);
            mTitleText.setText(TextUtil.getFliteStr(user.getNickName()));
            nameText.setText(TextUtil.getFliteStr(user.getNickName()));
            useridText.setText(TextUtil.getFliteStr(user.userid + ""));
            signText.setText(TextUtil.getFliteStr(user.sign));
            memoText.setText(TextUtil.getFliteStr(user.getRemark()));
            signText.setVisibility(View.VISIBLE);
            // Defaults to true for a pair never stored, so the reminder counts as on and the
            // switch shows unchecked.
            boolean isPrompt = SharePrefs.get(this, GlobalVarData.getInstance().getCurrentUserId() + "_" + mUserid + "_prompt", true);
            // Sets the switch to the inverse of the stored flag, matching the inverted value
            // written by the switch listener.
            msgPromtSwitctButton.setChecked(isPrompt ? false : true);
            departPositionText.setText(TextUtil.getFliteStr(DutyManager.getUserDutys(user.userid)));
            // Fills the department text view for this user id.
            DepartCacheManager.getInstance().setDepartName(mUserid, tv_depart);
            // Shown only once the user is cached. Tapping it calls onRightBtnClick to fetch the
            // public info again.
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText(R.string.userinfo_updated);
        }
        else
        {
            // Fallback with no cached user: title, name and id fields all show the numeric id,
            // e.g. "2002".
            mTitleText.setText("" + mUserid);
            nameText.setText("" + mUserid);
            useridText.setText("" + mUserid);
        }
    }

    /**
     * Does nothing until the user is cached. Otherwise it opens roaming messages for that user's
     * id.
     */
    private void toRoamingMessage()
    {
        if (user != null)
        {
            RoamingMsgActivity.toUserRoamingMessageActivity(this, user.userid);
        }
    }

    /**
     * 清空聊天记录 同时显示对话框及执行清空操作
     */
    public void clearChatRecord()
    {
        // Nothing is deleted until the dialog's clear button is pressed. Cancelling leaves the
        // history untouched.
        Dialog dialog = new CommonTitleAlertDialog(this, getString(R.string.clear_msg_record), new CommonTitleAlertDialog.ClearBtnOnClickListener()
        {
            @Override
            public void onClick()
            {
                // 清空聊天记录
                try
                {
                    // Messages are removed for this user's session with session type 1. If either
                    // delete throws, the error is printed, a failure toast is shown, and the event,
                    // contact and cache clearing and the success toast below do not run.
                    DaoFactory.getInstance().getMessageItemDao().delete(mUserid, 1);
                    DaoFactory.getInstance().getMessageImageItemDao().deleteBySession((int) mUserid, SessionTypeMapper.transformSessionType(1));
                } catch (Exception e)
                {
                    e.printStackTrace();
                    ToastUtils.display(UserInfoActivity.this, R.string.userinfo_doing_failed);
                    return;
                }
                // A bean holding only the session id and type 1 identifies this conversation for
                // the event and for each cache below, using the same type as the deletes above.
                ChatContactBean contact = new ChatContactBean();
                contact.sessionId = mUserid;
                contact.type = 1;

                // Announces the cleared conversation. It is then dropped from the remote and local
                // contact lists and from the last-message cache.
                EventBus.getDefault().post(ClearContactRecordEvent.createEvent(contact));
                ChatContactData.getInstance().removeRemoteContact(contact);
                ChatContactData.getInstance().removeContact(contact);
                LastMsgCacheManager.getInstance().clear(contact);
                ToastUtils.display(UserInfoActivity.this, getString(R.string.clear_msg_record_success));
            }
        });
        dialog.show();
    }

    /**
     * Loads the user from the cache if needed, then opens the offline file list only when the
     * cached user's id matches mUserid.
     */
    private void toOffLineFile()
    {
        if (user == null)
        {
            user =  UserCacheManager.getInstance().getUserInfoByUserId(mUserid);
        }
        if (user != null && user.userid == mUserid)
        {
            // The id is narrowed to int for this call, and 1 is passed as the type, as in the chat
            // deletes.
            ActivityUtil.toFriendOfflineFilesActitivty(this, (int) user.userid, 1);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The header area and avatar have no code of their own and fall through to the
            // contact-detail case.
            case R.id.layout_user_heard:
            case R.id.iv_head:

            case R.id.rl_contact_detail_info:
                // Requires a cached user whose id matches the one shown before the detail screen
                // is opened.
                if (user != null && user.userid == mUserid)
                {
                    ActivityUtil.toContactDeatailActivity(UserInfoActivity.this, "simba", user.getNickName(), "" + user.userid, "");
                }
                break;
            case R.id.rl_file:
                // RxPermissions emits one boolean, true only when both storage permissions are
                // granted. False shows the common permission dialog, and errors are ignored. The
                // subscription is kept in the inherited field.
                subscription = new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean){
                            toOffLineFile();
                        }else{
                            PermissionUtil.showCommonPermissionDialog(getActivity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
                break;
            case R.id.rl_roam_msg:
                toRoamingMessage();
                break;
            case R.id.rl_add_group_chat:
                // Creating a group needs the cached user bean, so the tap is ignored while it is
                // null.
                if (user != null) {
                    ActivityUtil.toCreateGroupActivity(UserInfoActivity.this,user);
                }
                break;
            case R.id.rl_msg_set_clear:
                clearChatRecord();
                break;
            // Opens the memo screen with the current remark and the memo label. This case falls
            // into default, which ends the switch.
            case R.id.rl_memo:
                if (user != null)
                {
                    ActivityUtil.toAlertDataActivity(UserInfoActivity.this, mUserid, user.getRemark(), UserInfoActivity.this.getString(R.string.memo), 1);
                }
            default:
                break;
        }
    }

    @Override
    protected void onRightBtnClick()
    {
        super.onRightBtnClick();

        List<Integer> list = new ArrayList<Integer>();
        list.add((int) mUserid);
        // Fetches public info for mUserid. A loading dialog shows on start and is dismissed on
        // error or on a result.
        addSubscribe(new GetPublicInfoRequest().getPublicInfo(mUserid).subscribe(new GetPublicInfoSubscribe()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                dismissLoadingDialog();
            }

            @Override
            public void onNext(PublicInfoResult publicInfoResult)
            {
                dismissLoadingDialog();
                // Only code 200 leads to a repaint. Any other code, or a null result, just closes
                // the dialog.
                if (publicInfoResult != null && publicInfoResult.getResultCode() == 200)
                {
                    //重新取数据
                    user =  UserCacheManager.getInstance().getUserInfoByUserId(mUserid);
                    // Repaints using the cache, which was read again just above.
                    initComponentValue();
                }
            }
        }));

    }

    /**
     * Compared with the current time in both user-event handlers below to choose how the loading
     * dialog is dismissed.
     */
    long startTime = 0L;

    // 获取用户信息返回处理
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent.UserObtainInfoEvent event)
    {
        // The subscription is sticky, so an event posted before this screen registered is still
        // delivered. Only an event for the displayed user repaints, and nothing happens while user
        // is null.
        if (event != null)
        {
            if (user != null)
            {
                if (event.simbaid == user.userid)
                {
                    // Under one second since startTime, the dismissal is posted through a Handler.
                    // Otherwise the dialog is dismissed at once.
                    if (System.currentTimeMillis() - startTime < 1000)
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dismissLoadingDialog();
                            }
                        }, System.currentTimeMillis() - startTime);
                    }
                    else
                    {
                        dismissLoadingDialog();
                    }
                    //更新
                    user =  UserCacheManager.getInstance().getUserInfoByUserId(user.userid);
                    // Repaints from the cache entry read again for the same user id.
                    initComponentValue();
                }
            }

        }
    }

    // 同步刷新用户信息返回处理
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshUserInfoEvent event)
    {
        // Same handling as the obtain-info event, matched on event.userId instead of simbaid.
        if (event != null)
        {
            if (user != null)
            {
                if (event.userId == user.userid)
                {
                    if (System.currentTimeMillis() - startTime < 1000)
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dismissLoadingDialog();
                            }
                        }, System.currentTimeMillis() - startTime);
                    }
                    else
                    {
                        dismissLoadingDialog();
                    }
                    //更新
                    user =  UserCacheManager.getInstance().getUserInfoByUserId(user.userid);
                    initComponentValue();
                }
            }

        }
    }

    //--------------------------------------------
    // 添加和移除朋友
    //--------------------------------------------
    ApplyForFriend applyForFriend;

    // 添加或删除朋友
    @OnClick(R.id.text_add_friend)
    public void addOrRemoveFriend()
    {
        // Repeated taps within the double-click window are dropped, so a second request is not
        // sent.
        if (DoubleClickUtils.isDoubleClick()) return;

        // Both adding and removing need the IM connection. When offline, only a centered
        // disconnected toast is shown.
        if (AotImCom.getInstance().isOnLine())
        {
            // The current friend state decides the action: a non-friend gets an apply request, a
            // friend gets a confirmation dialog before removal.
            if (!FriendManager.isFriend(mUserid))
            {
                // Verification text sent with the request, built from a string resource and the
                // current user's name.
                String auth = String.format(getActivity().getString(R.string.userinfo_i_am_add_as_friend), GlobalVarData.getInstance().getCurrentUserName());
                applyForFriend = new ApplyForFriend();
                applyForFriend.execute(new Subscriber<ApplyFriendResult>()
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(ApplyFriendResult applyFriendResult)
                    {
                        dismissLoadingDialog();
                        if (applyFriendResult != null)
                        {
                            // Code 200 means the request was sent. 503 records the friend locally
                            // and shows the server's message. Any other code shows that message
                            // only.
                            switch (applyFriendResult.getResultCode())
                            {
                                case 200:
                                    // 发送请求添加朋友成功。
                                    ToastUtils.display(UserInfoActivity.this, R.string.userinfo_add_friend_request_send_successfully);
                                    break;
                                case 503:
                                    if (user != null)
                                    {
                                        // Stored with the user's realName and 0 as the last
                                        // argument. Skipped when user is null, though the toast is
                                        // still shown.
                                        FriendManager.addFriend(user.userid, user.realName, 0);
                                    }
                                    ToastUtils.display(UserInfoActivity.this, applyFriendResult.getResultMessage());
                                    break;
                                default:
                                    ToastUtils.display(UserInfoActivity.this, applyFriendResult.getResultMessage());
                                    break;
                            }
                            // Any non-null result disables the bottom layout. A null result shows
                            // the generic failure toast instead.
                            layoutBottom.setEnabled(false);
                        }
                        else
                        {
                            ToastUtils.display(UserInfoActivity.this, R.string.userinfo_doing_failed);
                        }
                    }
                }, ApplyForFriend.Params.toParams(mUserid, auth, 0L));
            }
            else
            {
                // The confirmation names the user by nickname when cached, otherwise by the
                // numeric id.
                String name = "" + mUserid;
                if (user != null)
                {
                    name = user.nickname;
                }
                // Two-button dialog: button 1 only dismisses it, button 2 sends the remove
                // request.
                TextDialogBuilder textDialogBuilder = new TextDialogBuilder(getActivity());
                String noticeString = String.format(getActivity().getString(R.string.userinfo_do_you_want_delete_friend), name);
                textDialogBuilder.withMessageText(noticeString);
                textDialogBuilder.withMessageTextSize(16);

                textDialogBuilder.withButton1Text(R.string.userinfo_cancel);
                textDialogBuilder.withButton1TextColor(getActivity().getResources().getColor(R.color.color_008ce9));

                textDialogBuilder.setSystemBar(R.color.status_bar_gray);

                textDialogBuilder.withButton2Text(R.string.userinfo_sure);
                textDialogBuilder.withButton2TextColor(getActivity().getResources().getColor(R.color.color_008ce9));
                textDialogBuilder.setButton1Click(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        textDialogBuilder.dismiss();
                    }
                });
                textDialogBuilder.setButton2Click(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // Kept in a field so unSubscription can cancel it in onDestroy.
                        removeFriend = new RemoveFriend();
                        removeFriend.execute(new Subscriber<BaseResult>()
                        {
                            @Override
                            public void onStart()
                            {
                                super.onStart();
                                showLoadingDialog();
                            }

                            @Override
                            public void onCompleted()
                            {

                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onNext(BaseResult baseResult)
                            {
                                dismissLoadingDialog();
                                if (baseResult != null)
                                {
                                    // Both 200 and 500 are handled as removed: the local friend
                                    // row is deleted, the button switches to add, and the friend
                                    // group is refreshed.
                                    switch (baseResult.getResultCode())
                                    {
                                        case 200:
                                        case 500:
                                            DaoFactory.getInstance().getFriendDao().delete(mUserid);
                                            displayAddFriend();

                                            layoutBottom.setEnabled(false);
                                            refreshFriendGroup();
                                            break;
                                        default:
                                            break;
                                    }
                                    // Every non-null result shows the server's message, whatever
                                    // the code.
                                    ToastUtils.display(UserInfoActivity.this, baseResult.getResultMessage());
                                }
                                else
                                {
                                    ToastUtils.display(UserInfoActivity.this, R.string.userinfo_doing_failed);
                                }

                            }
                        }, RemoveFriend.Params.toParams(mUserid, (short) 1));
                        // The dialog closes as soon as the request is issued. The loading dialog
                        // then covers the wait.
                        textDialogBuilder.dismiss();
                    }
                });
                textDialogBuilder.show();
            }
        }
        else
        {
            ToastUtils.displayInMid(getActivity().getString(R.string.userinfo_disconnected));
        }
    }

    RemoveFriend removeFriend;

    // 更新朋友组显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFriendEvent event)
    {
        // Not sticky, unlike the user events, so only refreshes posted while registered are
        // received.
        refreshFriendGroup();
    }

    /**
     * 显示添加朋友。
     */
    final void displayAddFriend()
    {
        // Guards against a call before ButterKnife has bound the view.
        if (textAddFriend != null)
        {
            textAddFriend.setText(R.string.userinfo_add_friend);
            Drawable textImage = getResources().getDrawable(R.drawable.btn_userinfo_add_friend);
            // setCompoundDrawables draws nothing useful without bounds, so they are set from the
            // drawable's minimum size.
            textImage.setBounds(0, 0, textImage.getMinimumWidth(), textImage.getMinimumHeight());
            textAddFriend.setCompoundDrawables(textImage, null, null, null);
            // Uses a color state list, so the text color follows the view's pressed and enabled
            // states.
            textAddFriend.setTextColor(getResources().getColorStateList(R.color.btn_userinfo_add_friend_text_color));
            layoutBottom.setEnabled(true);
        }
    }

    /**
     * 显示删除朋友。
     */
    private void displayRemoveFriend()
    {
        if (textAddFriend != null)
        {
            // Mirror of displayAddFriend with the delete label, icon and colors. It also
            // re-enables the bottom layout.
            textAddFriend.setText(R.string.userinfo_delete_friend);
            Drawable textImage = getResources().getDrawable(R.drawable.btn_userinfo_del_friend);
            textImage.setBounds(0, 0, textImage.getMinimumWidth(), textImage.getMinimumHeight());
            textAddFriend.setCompoundDrawables(textImage, null, null, null);
            textAddFriend.setTextColor(getResources().getColorStateList(R.color.btn_userinfo_del_friend_text_color));
            layoutBottom.setEnabled(true);
        }
    }

    /**
     * Picks the button from FriendManager's current state. It is called at setup, after a
     * successful removal, and on RefreshFriendEvent.
     */
    public void refreshFriendGroup()
    {
        
        if (FriendManager.isFriend(mUserid))
        {
            displayRemoveFriend();
        }
        else
        {
            displayAddFriend();
        }
    }

    // 添加和移除朋友结束
    //--------------------------------------------
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the friend use cases started from this screen, if any.
        unSubscription();
    }

    /**
     * Each field is null until its action has run once, so both are checked before unsubscribing.
     */
    public void unSubscription()
    {
        if (removeFriend != null)
        {
            removeFriend.unsubscribe();
        }
        if (applyForFriend != null)
        {
            applyForFriend.unsubscribe();
        }

    }
}

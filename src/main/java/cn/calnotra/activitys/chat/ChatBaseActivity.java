/*
 * Runs one chat conversation screen: the message list, the input bar with its smiley and function
 * panels, and a header with title, online status, call and detail buttons. onCreate binds views in
 * initComponent, wires listeners in initEvent, then resolves the conversation in initContact,
 * either from an explicit contact type in the intent or from a message found by id or taken from
 * the message queue; onNewIntent repeats that resolution. The resolved currentContact is published
 * to CurrentChatData on creation, resume and restore, and cleared again on finish and destroy. On
 * resume the header is refreshed, and for a cached group where the user is not admin the server's
 * talk status is queried, which can disable the whole input bar. Forward and delete act on the
 * messages selected in the adapter, and EventBus events close the chat, refresh send status or
 * requery talk status.
 */
package cn.calnotra.activitys.chat;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;
import cn.calnotra.AotImUserStatusInfo;
import cn.calnotra.activity.R;
import cn.calnotra.activitys.ForwardActivity;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.event.GroupForbidEvent;
import cn.calnotra.activitys.event.QuitGroupEvent;
import cn.calnotra.activitys.event.SyncMsgQueryEvent;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.activitys.newteleconference.ui.CloudCallMainActivity;
import cn.calnotra.activitys.newteleconference.ui.GroupSelectToTmActivity;
import cn.calnotra.adapter.ChatBottomFunctionAdapter;
import cn.calnotra.adapter.FunctionsAdapter;
import cn.calnotra.adapter.MessageAdapter;
import cn.calnotra.adapter.SmlieysAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.Smiley;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.ATCacheManager;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.CurrentChatData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.BottomDelDialog;
import cn.calnotra.dialog.BottomForwardDialog;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.send.ImMessageSendStatusCache;
import cn.calnotra.im.status.ImStatusCacheManager;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.AtSelectMemberHelper;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SmoothScrollUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.PoskeepListView;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.domain.interactor.group.UserTalkStatusGroup;
import pro.simba.domain.interactor.group.subscriber.GetGroupInfoSubscriber;
import pro.simba.imsdk.handler.result.GroupTalkStatusResult;
import pro.simba.imsdk.request.service.groupservice.GetGroupInfoRequest;
import pro.simba.imsdk.types.GroupTalkStatus;
import pro.simba.imsdk.types.GroupType;

import rx.Subscriber;

/**
 * Subclasses must supply getPrePageChatRecordByDB for loading older records, and may fill in the
 * empty hooks firstInitMsg and onStartRecordAudio, which this class calls after the contact is
 * resolved and on handler message 2.
 */
public abstract class ChatBaseActivity extends SimbaBaseActivity {

    /**
     * Values of mJumpType: NOTIFICATION makes finish and the header back button open the main
     * activity first, SPOND makes the back button only finish, NONE falls through to
     * onBackPressed.
     */
    public static final int NOTIFICATION_JUMP_TYPE = 1;
    public static final int NONE_JUMP_TYPE = 0;
    public static final int SPOND_JUMP_TYPE = 2;

    /**
     * Intent extra keys; initContact reads SENDMSG, MODULE and JUMP_TYPE to choose the jump type.
     */
    public static final String DESC = "content";
    public static final String JUMP_TYPE = "jump_type";
    public static final String MODULE = "module";
    public static final String SENDMSG = "sendMsg";
    public static final String SENDTEXT = "sendText";

    /**
     * Static, so it is shared by every chat screen in the process; initComponent fills it from the
     * default display once while it is still 0, and later screens reuse that first width.
     */
    public static int displayWidth = 0;

    protected int mJumpType = NONE_JUMP_TYPE;

    /**
     * Bundle key under which currentContact is saved as a Parcelable in onSaveInstanceState and
     * read back in onRestoreInstanceState.
     */
    public static final String CHATCONTACT = "chatcontact";

    /**
     * Null until initContact or onRestoreInstanceState sets it; onResume finishes the screen while
     * it is still null, and many click handlers read its type and sessionId without a further
     * check.
     */
    protected ChatContactBean currentContact;


    protected ImageView mSelectImg;
    protected ImageView mSmileyImg;
    protected Button mSendBtn;
    protected Button mTalkBtn;
    protected ImageView mStatusImg;
    protected ImageView mAudioImg;
    protected EditText mContentEdit;
    protected LinearLayout mSmileyLayout;
    protected RelativeLayout mContentLayout;
    protected FrameLayout bottomFramelayout;
    protected LinearLayout atLayout;
    protected ImageView mHeadRightImg;
    protected ViewGroup mLeftLayout;
    protected TextView mSupportTitle;
    private TextView mTitleText;
    protected ImageView mHeaderCallImg;

    protected LinearLayout unReadLayout;

    protected PoskeepListView listView;
    protected CircleFlowIndicator mNormalCfi;
    protected ViewFlow mNormalViewflow;
    protected CircleFlowIndicator mFunctionCfi;
    protected ViewFlow mFunctionViewflow;
    protected PtrClassicFrameLayout mPtrFrameLayout;

    protected FrameLayout mBottomFuntionLayout;
    protected FrameLayout mNormalSmileyLayout;
    protected KPSwitchRootLinearLayout mResizeLayout;
    protected KPSwitchPanelLinearLayout mBottomContainLayout;

    protected SmlieysAdapter mNormalAdapter;
    protected FunctionsAdapter mFunctionsAdapter;

    /**
     * atSelectMemberHelper sees every text change of the input box; the two display helpers each
     * wrap one prompt bar, the @ bar and the unread bar, and decide when it is shown or hidden.
     */
    AtSelectMemberHelper atSelectMemberHelper;
    AtViewDisplayHelper atViewDisplayHelper;
    UnReadViewDisplayHelper unReadViewDisplayHelper;
    protected TextView tvForward;
    protected TextView tvDelete;

    /**
     * Bound in initComponent; no listener is attached to it in this class.
     */
    protected LinearLayout dialogForwardDel;

    /**
     * Both are first set in onCreate from the "groupid" extra and then recomputed in initContact;
     * group comes from GroupCacheManager and may be null, which makes getUserTalkStatus skip the
     * query.
     */
    protected long groupId;
    protected GroupBean group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the translucent status bar flag is in place when the
        // layout is inflated.
        adaptTheme(true);
        setContentView(R.layout.activity_chat);

        groupId = getIntent().getLongExtra("groupid", 0);
        group = GroupCacheManager.getInstance().getGroup(groupId);

        // Order matters: initEvent attaches listeners to views bound here, and initContact needs
        // atViewDisplayHelper and mFunctionViewflow, so initContact must come after both.
        initComponent();

        initEvent();

        initContact(getIntent());

    }

    /**
     * Drops the selected messages from the adapter and leaves multi-choice mode; both delete paths
     * call it after removing messages from the database.
     */
    private void refreshMsgList() {
        if (mAdapter != null) {
            mAdapter.delSelected();
            mAdapter.initCloseMultipleChoice();
        }
    }

    @TargetApi(19)
    private void adaptTheme(boolean isTranslucentStatusFitSystemWindowTrue) {
        if (isTranslucentStatusFitSystemWindowTrue && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


    }


    @Override
    protected void initComponent() {
        super.initComponent();
        atSelectMemberHelper = new AtSelectMemberHelper(this);
        mNormalSmileyLayout = (FrameLayout) findViewById(R.id.chat_framelayout_normal);
        mLeftLayout = (ViewGroup) findViewById(R.id.header_layout_left);
        mSendBtn = (Button) findViewById(R.id.chat_btn_send);
        mHeadRightImg = (ImageView) findViewById(R.id.header_btn_right);
        mSupportTitle = (TextView) findViewById(R.id.header_text_title_detail);
        mSelectImg = (ImageView) findViewById(R.id.chat_img_select);
        mSmileyImg = (ImageView) findViewById(R.id.chat_img_smiley);
        mStatusImg = (ImageView) findViewById(R.id.header_img_status);
        mContentEdit = (EditText) findViewById(R.id.chat_edittext_content);
        mSmileyLayout = (LinearLayout) findViewById(R.id.chat_layout_smiley);
        listView = (PoskeepListView) findViewById(R.id.chat_list);
        mTitleText = (TextView) findViewById(R.id.header_text_title);
        mResizeLayout = (KPSwitchRootLinearLayout) findViewById(R.id.chat_layout_contain);
        mAudioImg = (ImageView) findViewById(R.id.chat_btn_switch_audio);
        atLayout = (LinearLayout) findViewById(R.id.layout_at);
        unReadLayout = (LinearLayout) findViewById(R.id.layout_unread);
        mNormalCfi = (CircleFlowIndicator) findViewById(R.id.chat_viewflowindic_normal);
        mNormalViewflow = (ViewFlow) findViewById(R.id.chat_viewflow_normal);
        // The smiley view flow pages through this adapter and shows its page position on
        // mNormalCfi.
        mNormalAdapter = new SmlieysAdapter(this,0);
        mNormalViewflow.setAdapter(mNormalAdapter);
        mNormalViewflow.setFlowIndicator(mNormalCfi);
        atViewDisplayHelper = new AtViewDisplayHelper(atLayout);
        unReadViewDisplayHelper = new UnReadViewDisplayHelper(unReadLayout);

        mBottomContainLayout = (KPSwitchPanelLinearLayout) findViewById(R.id.chat_layout_bottom_contain);
        mTalkBtn = (Button) findViewById(R.id.chat_btn_talk);
        mContentLayout = (RelativeLayout) findViewById(R.id.chat_layout_content);
        mFunctionCfi = (CircleFlowIndicator) findViewById(R.id.chatbottom_viewflowindic_function);
        mFunctionViewflow = (ViewFlow) findViewById(R.id.chatbottom_function_viewflow);
        mFunctionViewflow.setFlowIndicator(mFunctionCfi);

        mBottomFuntionLayout = (FrameLayout) findViewById(R.id.chat_layout_fun);

        mHeaderCallImg = (ImageView) findViewById(R.id.header_btn_call);

        // Must come after mTalkBtn is bound above, because setTalkBtn writes straight into it.
        setTalkBtn(getString(R.string.hold_down_the_speech));

        // The adapter is built on mList itself, so subclasses that change mList only need to
        // notify the adapter for the rows to change.
        mAdapter = new MessageAdapter(this, mList);
        listView.setAdapter(mAdapter);


        // Both prompt bars start hidden; showAtCachePrompt and showUnReadMsgPrompt make them
        // visible when there is something to point at.
        atLayout.setVisibility(View.GONE);
        unReadLayout.setVisibility(View.GONE);

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

        // A transparent cache hint and no divider leave the look of each message row to the
        // adapter's own views.
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setSelector(R.drawable.selector);

        if (displayWidth == 0) {
            displayWidth = getWindowManager().getDefaultDisplay().getWidth();

        }

        // attach links the panel container to the input box so that showing a panel and showing
        // the keyboard replace each other; each SubPanelAndTrigger pairs a panel with the icon
        // that opens it, the smiley layout with the smiley icon and the function layout with the
        // select icon. When a panel is opened the voice button is swapped back to the text box,
        // and the function panel also builds its items on first use.
        mBottomContainLayout.setIgnoreRecommendHeight(true);
        KPSwitchConflictUtil.attach(mBottomContainLayout,
                mContentEdit,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View view, boolean switchToPanel) {
                        switch (view.getId()) {
                            case R.id.chat_img_smiley:
                                if (switchToPanel) {
                                    hideSpeakLayout();
                                }
                                break;
                            case R.id.chat_img_select:
                                if (switchToPanel) {
                                    hideSpeakLayout();
                                    initBottomFunctionItem();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                },
                new KPSwitchConflictUtil.SubPanelAndTrigger(mSmileyLayout, mSmileyImg),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mBottomFuntionLayout, mSelectImg));


        tvForward = ((TextView) findViewById(R.id.tv_forward));
        tvDelete = ((TextView) findViewById(R.id.tv_delete));
        bottomFramelayout = ((FrameLayout) findViewById(R.id.bottom_framelayout));
        dialogForwardDel = ((LinearLayout) findViewById(R.id.dialog_forward_del));
    }


    /**
     * Builds the function items only once per activity and only after a contact is known; a later
     * call returns at once. Items go in with numeric ids in the order 1, 3, then 4 and 5 for a
     * one-to-one chat with someone other than the current user, 9 when the teleconference flag is
     * on for a one-to-one or group chat with someone else, then 6, 8, 7. Example: a group chat
     * with the flag off gets 1, 3, 6, 8, 7.
     */
    protected void initBottomFunctionItem() {
        if (mFunctionsAdapter == null && currentContact != null) {
            mFunctionsAdapter = new FunctionsAdapter(this);
            mFunctionsAdapter.addItem(1, R.drawable.icon_photo_bg, getString(R.string.chat_bottom_item_send_images));

            mFunctionsAdapter.addItem(3, R.drawable.icon_camera_bg, getString(R.string.chat_bottom_item_send_camera_images));


            if (currentContact.type == 1
                    && currentContact.getSessionId() != GlobalVarData.getInstance().getCurrentSimbaId()) {
                mFunctionsAdapter.addItem(4, R.drawable.icon_sent_phone_bg,
                        getString(R.string.chat_bottom_item_voipcall));
                mFunctionsAdapter.addItem(5, R.drawable.icon_shortvideo_bg,
                        getString(R.string.chat_bottom_item_send_video_images));
            }

            if (getResources().getBoolean(R.bool.is_show_teleconference)) {
                if ((currentContact.type == 1
                        || currentContact.type == 2)
                        && currentContact.getSessionId() != GlobalVarData.getInstance().getCurrentSimbaId()) {
                    mFunctionsAdapter.addItem(9, R.drawable.icon_meeting_bg,
                            getString(R.string.teleconference));
                }
            }

            mFunctionsAdapter.addItem(6, R.drawable.icon_local_bg,
                    getString(R.string.chat_bottom_item_send_my_location));
            mFunctionsAdapter.addItem(8, R.drawable.icon_sendfile_bg,
                    getString(R.string.chat_bottom_item_send_file));
            mFunctionsAdapter.addItem(7, R.drawable.icon_scrawll_bg,
                    getString(R.string.chat_bottom_item_send_scrawl));
            mFunctionViewflow.setAdapter(mFunctionsAdapter);

            // The listener is attached only if it was already set when the adapter is built here.
            if (onItemOnClickListener != null) {
                mFunctionsAdapter.setOnItemOnClickListener(onItemOnClickListener);
            }
            mFunctionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves voice mode: hides the hold-to-talk button, brings back the text box and resets the
     * audio icon; does nothing when already in text mode.
     */
    protected void hideSpeakLayout() {
        if (mTalkBtn.getVisibility() == View.VISIBLE) {
            mTalkBtn.setVisibility(View.GONE);
            mContentEdit.setVisibility(View.VISIBLE);
            mAudioImg.setImageResource(R.drawable.icon_audio_bg);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // True means the event is consumed; on key up of Back with the panel container visible,
        // panel and keyboard are both hidden and the screen stays. Otherwise the event goes to the
        // normal dispatch, and an exception from it is swallowed and reported as not handled.
        boolean value = true;
        // Back closes the open bottom panel instead of leaving the chat
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && mBottomContainLayout.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mBottomContainLayout);
        } else {
            value = false;
            try {
                value = super.dispatchKeyEvent(event);

            } catch (Exception e) {
            }
        }
        return value;
    }

    @Override
    public void onResume() {
        super.onResume();
        CurrentChatData.getInstance().setCurrentChatContact(currentContact);
        if (currentContact == null) {
            finish();
        } else {
            initComponentValue();
            getUserTalkStatus();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen leaves the foreground.
        KeyBoardUtil.hideSoftInput(mContentEdit);
    }


    /**
     * Uses the @ message cached for this contact; the prompt is pointed at it only for an index
     * above 0 and below the adapter count, so a message in the first row or not in the list leaves
     * the bar as it is. With no cache entry the bar is hidden.
     */
    protected void showAtCachePrompt() {
        if (ATCacheManager.getInstance().isContains(currentContact)) {
            SimbaChatMessage msg = ATCacheManager.getInstance().getMsgid(currentContact);
            if (mAdapter != null && msg != null) {
                int index = mAdapter.getIndex(msg);
                if (index > 0 && index < mAdapter.getCount()) {
                    atViewDisplayHelper.setAtIndex(index);
                }
            }
        } else {
            atViewDisplayHelper.hide();
        }
    }

    /**
     * Reads how many queued messages this contact has and clears that queue before deciding; more
     * than 5 shows the unread bar with the count and the given message, 5 or fewer hides both
     * prompt bars. Example: 6 queued shows "6" pointing at msg, 5 hides.
     */
    protected void showUnReadMsgPrompt(SimbaChatMessage msg) {

        int count = MsgQueue.getInstance().getMsgCount(currentContact);
        MsgQueue.getInstance().clearContactMsg(currentContact);
        if (count > 5) {
            if (mAdapter != null) {
                switch (currentContact.type) {
                    case 1:
                        break;
                    case 2:
                        break;
                }
                unReadViewDisplayHelper.setUnread(count, msg);

                unReadLayout.setVisibility(View.VISIBLE);
            }

        } else {
            unReadViewDisplayHelper.hide();
            atViewDisplayHelper.hide();
        }

    }

    @Override
    protected void onDestroy() {
        CurrentChatData.getInstance().clear();
        RxManager.getInstance().onUnsubscribe();

        if (mTalkStatusGroup != null) {
            mTalkStatusGroup.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        if (mJumpType == NOTIFICATION_JUMP_TYPE) {
            ActivityUtil.toMainActivity(this);
        }

        CurrentChatData.getInstance().clear();
        super.finish();
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        setUserContactName(true);

    }

    @Override
    public void userStatusChange(int userid) {
        setUserContactName(false);
    }

    /**
     * For a one-to-one chat with someone else, shows the call button and picks the status icon
     * from the cached status: LoginType 2 and 4 have their own drawables, any other LoginType uses
     * Status 1, 2 or 3, and an unknown Status leaves the previous image. Offline or no cached
     * status hides the icon. Otherwise, when updateTitle is true, self-chat, group and other types
     * each set their own title and call button.
     */
    public void setUserContactName(boolean updateTitle) {

        if (currentContact != null && currentContact.type == 1
                && currentContact.getSessionId() != GlobalVarData.getInstance().getCurrentSimbaId()) {

            AotImUserStatusInfo status = ImStatusCacheManager.getInstance().getStatus(currentContact.sessionId);

            mHeaderCallImg.setVisibility(View.VISIBLE);
            if (status != null && status.isOnLine()) {
                // While the status icon is visible the title gets 30dp of right padding; the
                // offline branch and the other branch set it back to 0.
                mTitleText.setPadding(0, 0, CommonUtil.Dp2Px(this, 30), 0);
                mTitleText.setText(TextUtil.getFliteStr(currentContact.getContactName()));
                mStatusImg.setVisibility(View.VISIBLE);
                switch (status.LoginType) {
                    case 2:
                        if (status.isOnLine()) {
                            mStatusImg.setImageResource(R.drawable.status_ios_online);
                        }
                        break;
                    case 4:
                        if (status.isOnLine()) {
                            mStatusImg.setImageResource(R.drawable.status_android_online);
                        }
                        break;
                    default:
                        switch (status.Status) {
                            case 1:
                                mStatusImg.setImageResource(R.drawable.status_pc_online);
                                break;
                            case 2:
                                mStatusImg.setImageResource(R.drawable.status_pc_busy);
                                break;
                            case 3:
                                mStatusImg.setImageResource(R.drawable.status_pc_leave);
                                break;
                            default:
                                break;
                        }
                }
            } else {
                mTitleText.setPadding(0, 0, 0, 0);
                mTitleText.setText(TextUtil.getFliteStr(currentContact.getContactName()));
                mStatusImg.setVisibility(View.GONE);
            }
        } else {
            if (updateTitle && currentContact != null) {
                mTitleText.setText(TextUtil.getFliteStr(currentContact.getContactName()));

                // A chat whose session id equals the current user's id gets a fixed title and an
                // invisible call button, whatever its type.
                if (currentContact.sessionId == GlobalVarData.getInstance().getCurrentSimbaId()) {
                    mTitleText.setText("文件传输助手");
                    mHeaderCallImg.setVisibility(View.INVISIBLE);
                }else if (currentContact.type == 2){
                    if (getResources().getBoolean(R.bool.is_show_teleconference)) {
                        mHeaderCallImg.setVisibility(View.VISIBLE);
                    }else{
                        mHeaderCallImg.setVisibility(View.INVISIBLE);
                    }

                    showDetailTv(currentContact.sessionId);
                }

                mTitleText.setPadding(0, 0, 0, 0);

            }
            // Runs for every chat that is not one-to-one with someone else, including calls with
            // updateTitle false.
            mStatusImg.setVisibility(View.GONE);
        }

    }

    /**
     * Type 1 self-chat hides the button and swaps its image, type 1 with someone else only changes
     * the image and keeps the current visibility, type 2 shows it, any other type hides it; a null
     * contact changes nothing.
     */
    protected void showRightBtn() {
        if (currentContact != null) {
            switch (currentContact.type) {
                case 1:
                    if(currentContact.getSessionId() == GlobalVarData.getInstance().getCurrentSimbaId()){
                        mHeadRightImg.setVisibility(View.INVISIBLE);
                        mHeadRightImg.setImageDrawable(getResources().getDrawable(R.drawable.nav_data_white));
                    }else {
                        mHeadRightImg.setImageResource(R.drawable.icon_detail_bg);
                    }
                    break;
                case 2:
                    mHeadRightImg.setVisibility(View.VISIBLE);
                    break;
                default:
                    mHeadRightImg.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Looks the group up in the local database by number. When it is missing, the title falls back
     * to the number only if the contact has no name, a background group info request is started
     * and the subtitle is left alone. Otherwise the enterprise short name is preferred over its
     * full name, and the subtitle is set only for all-member, department or inner groups with a
     * non-empty enterprise title.
     */
    protected void showDetailTv(long gid) {
        String enterTitle = "";
        // This local GroupTable comes from the database and is separate from the cached GroupBean
        // field of the same name.
        GroupTable group = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(gid);
        if (group == null) {
            if (currentContact == null || TextUtil.isEmpty(currentContact.contactName)) {
                mTitleText.setText("" + gid);
            }
            new GetGroupInfoRequest().getGroupInfoObservableToBackground(gid).subscribe(new GetGroupInfoSubscriber((int) gid));
            return;
        }

        EnterTable enter = DaoFactory.getInstance().getEnterDao().searchByEnterid(group.getEnterId());
        if (enter != null && !TextUtil.isEmpty(enter.getShortName())) {
            enterTitle = enter.getShortName();
        } else if (enter != null) {
            enterTitle = enter.getEnterName();
        }

        if (group.getGroupType() == GroupType.GROUP_TYPE_ALL) {
            if (!TextUtil.isEmpty(enterTitle)) {
                TextUtil.setFileName(mSupportTitle, "全员群（" + enterTitle + "）");
                mSupportTitle.setVisibility(View.VISIBLE);
            }
        } else if (group.getGroupType() == GroupType.GROUP_TYPE_DEPT) {
            if (!TextUtil.isEmpty(enterTitle)) {
                TextUtil.setFileName(mSupportTitle, "部门群（" + enterTitle + "）");
                mSupportTitle.setVisibility(View.VISIBLE);
            }
        } else if (group.getGroupType() == GroupType.GROUP_TYPE_INNER) {
            if (!TextUtil.isEmpty(enterTitle)) {
                TextUtil.setFileName(mSupportTitle, "内部群（" + enterTitle + "）");
                mSupportTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hook run when the handler gets message 2; empty here.
     */
    protected void onStartRecordAudio() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initContact(intent);
    }


    /**
     * Resolves which conversation to show and how leaving should behave, then fixes groupId, group
     * and the function items from the result.
     */
    protected void initContact(Intent intent) {
        int intentContactType = intent.getIntExtra("contacttype", 0);
        int sendMsg = intent.getIntExtra(SENDMSG, 0);
        int module = intent.getIntExtra(MODULE, 0);
        // The extra sets the jump type, but a non-zero sendMsg with a zero module forces SPOND.
        // Example: sendMsg 1, module 0 and jump_type 1 gives SPOND, so back only finishes.
        mJumpType = intent.getIntExtra(JUMP_TYPE, NONE_JUMP_TYPE);

        if (sendMsg != 0 && module == 0) mJumpType = SPOND_JUMP_TYPE;

        // A non-zero contact type builds a fresh contact: for type 1 the cached nickname replaces
        // the "contactname" extra and the user id becomes the session id; for type 2 the extra
        // name stays, the group id becomes the session id and group members are fetched.
        if (intentContactType != 0) {
            ChatContactBean chatContactBean = new ChatContactBean();
            chatContactBean.contactName = intent.getStringExtra("contactname");
            switch (intentContactType) {
                case 1:
                    long userId = intent.getLongExtra("userid", 0);
                    chatContactBean.contactName = UserCacheManager.getInstance().getNickName(userId);
                    chatContactBean.sessionId = userId;
                    break;
                case 2:
                    long groupId = intent.getLongExtra("groupid", 0);
                    chatContactBean.sessionId = groupId;
                    GroupManager.getGroupMember(groupId);
                    break;
            }
            chatContactBean.type = intentContactType;

            currentContact = chatContactBean;
            CurrentChatData.getInstance().setCurrentChatContact(currentContact);
            atViewDisplayHelper.setChatContact(currentContact);
            // Runs after currentContact and the @ helper are set, so a subclass can load messages
            // for the new contact.
            firstInitMsg();

        } else {
            // No contact type: the message is looked up by "msgid" in the database, then taken
            // from MsgQueue, then looked up by msgid once more.
            String msgid = intent.getStringExtra("msgid");


            SimbaChatMessage mulMsg = null;
            if(!TextUtil.isEmpty(msgid)){
                mulMsg = MessageItemMapper.transformMessageItem(DaoFactory.getInstance().getMessageItemDao().searchByMsgid(msgid));
            }

            if (mulMsg == null) mulMsg = MsgQueue.getInstance().getMessage();
            if (mulMsg == null) {
                mulMsg = MessageItemMapper.transformMessageItem(DaoFactory.getInstance().getMessageItemDao().searchByMsgid(msgid));
            }

            // A found message gives the contact, cancels the chat notification and marks the
            // notification jump type so leaving goes to the main activity. With no message the
            // notification is cancelled and the main activity opened, while currentContact keeps
            // its value and onResume finishes the screen if it is null.
            if (mulMsg != null) {
                currentContact = mulMsg.getContact();
                CurrentChatData.getInstance().setCurrentChatContact(currentContact);
                NotificationMsg.getInstance().cancelChatNotify();

                mJumpType = NOTIFICATION_JUMP_TYPE;
                atViewDisplayHelper.setChatContact(currentContact);
                firstInitMsg();
            } else {
                NotificationMsg.getInstance().cancelChatNotify();
                ActivityUtil.toMainActivity(this);
            }
        }
        // A group chat takes its group id from the session id; other chats read the "groupid"
        // extra, which defaults to 0.
        if (currentContact != null && currentContact.type == 2) {
            groupId = currentContact.getSessionId();
        } else {
            groupId = intent.getLongExtra("groupid", 0);
        }
        group = GroupCacheManager.getInstance().getGroup(groupId);
        initBottomFunctionItem();
    }

    /**
     * The latest talk status request; getUserTalkStatus replaces it and onDestroy unsubscribes it.
     */
    protected UserTalkStatusGroup mTalkStatusGroup;

    private void getUserTalkStatus() {
        // Talk status is only asked for when a group was found for the current chat and the user
        // is not its admin.
        if (group != null && !group.isAdmin())
        {
            // The earlier subscription is cancelled so a late reply to an old request cannot
            // overwrite the newest result.
            if (mTalkStatusGroup != null) {
                mTalkStatusGroup.unsubscribe();
            }
            mTalkStatusGroup = new UserTalkStatusGroup();
            mTalkStatusGroup.execute(new Subscriber<GroupTalkStatusResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(GroupTalkStatusResult baseResult) {
                    // Only code 200 is used; forbidTalk 1 means forbidden. A manager gets the
                    // forbid_talk hint, others get all_forbid_talk for result type 0 and
                    // forbid_talk for any other type, and typed text is cleared. When talk is
                    // allowed the hint is cleared.
                    if (baseResult != null && baseResult.getResultCode() == 200) {
                        GroupTalkStatus result = baseResult.getResult();
                        boolean isForbid = result.getForbidTalk() == 1;
                        if (isForbid) {
                            if (group.isManager()) {
                                mContentEdit.setHint(getResources().getString(R.string.forbid_talk));
                            } else {
                                if (result.getType() == 0) {
                                    mContentEdit.setHint(getResources().getString(R.string.all_forbid_talk));
                                } else {
                                    mContentEdit.setHint(getResources().getString(R.string.forbid_talk));
                                }
                            }
                            mContentEdit.setText("");
                        } else {
                            mContentEdit.setHint("");
                        }
                        updateUserTalkStatus(isForbid);
                    }
                }
            }, UserTalkStatusGroup.Params.toParams(groupId, GlobalVarData.getInstance().getCurrentUserId()));
        }
    }

    /**
     * Disables every input control and the call button when forbidden, shows the pressed icon
     * variants and centres the hint; passing false restores the normal icons, left alignment and
     * enabled state.
     */
    private void updateUserTalkStatus(boolean isForbid) {
        mAudioImg.setEnabled(!isForbid);
        mSmileyImg.setEnabled(!isForbid);
        mSelectImg.setEnabled(!isForbid);
        mAudioImg.setImageResource(isForbid ? R.drawable.ct_table_input_mic_pre : R.drawable.icon_audio_bg);
        mSmileyImg.setImageResource(isForbid ? R.drawable.btn_smiley_pressed : R.drawable.btn_smiley_bg);
        mSelectImg.setImageResource(isForbid ? R.drawable.btn_select_pressed : R.drawable.btn_select_bg);
        mContentEdit.setEnabled(!isForbid);
        mContentEdit.setGravity(isForbid ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mSendBtn.setEnabled(!isForbid);

        mHeaderCallImg.setEnabled(!isForbid);
    }


    /**
     * Called by initContact once the contact is known; empty here.
     */
    protected void firstInitMsg() {

    }


    public void setTalkBtn(String string) {
        // The leading "1" is replaced by the speak icon
        SpannableString spannable = new SpannableString("1\u3000" + string);
        Drawable drawable = SimbaApplication.mContext.getResources().getDrawable(R.drawable.icon_speak_normal);
        // The span draws the drawable within its bounds, so they are set to the intrinsic size
        // first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // The span covers only index 0, the placeholder character.
        spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTalkBtn.setText(spannable);
    }



    ChatBottomFunctionAdapter.OnItemOnClickListener onItemOnClickListener;
    /**
     * Copy-on-write iterators work on a snapshot, so the list can change while the adapter or a
     * handler is walking it without a ConcurrentModificationException.
     */
    protected List<SimbaChatMessage> mList = new CopyOnWriteArrayList<SimbaChatMessage>();
    protected MessageAdapter mAdapter;
    protected boolean initChatMsg = false;
    boolean printTiem = true;
    long startTime = 0;
    /**
     * Created on the thread that constructs the activity. Message 0 hides both panels and scrolls
     * the list to the end, 2 runs onStartRecordAudio, 10 only scrolls; other codes are ignored.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    mBottomFuntionLayout.setVisibility(View.GONE);
                    mSmileyLayout.setVisibility(View.GONE);
                    SmoothScrollUtil.smoothScrollToPositionFromTop(listView, mAdapter.getCount());
                    break;
                }
                case 2: {
                    onStartRecordAudio();
                    break;
                }
                case 10: {
                    SmoothScrollUtil.smoothScrollToPositionFromTop(listView, mAdapter.getCount());
                    break;
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuitGroupEvent event) {
        // This only closes the group chat whose session id matches the group that was left.
        if (currentContact.type == 2 && event.getGid() == currentContact.getSessionId()) {
            if (!TextUtil.isEmpty(event.getDescriber())) {
                // The event's text is shown as a toast only when it is not empty; the chat closes
                // either way.
                ToastUtils.display(this, event.getDescriber());
            }
            ChatBaseActivity.this.finish();
        }
    }

    /**
     * scrolltoUnReadItem passes Math.abs of a negative index, the number of unread messages that
     * are not yet in mList.
     */
    public abstract List<SimbaChatMessage> getPrePageChatRecordByDB(int pageNow);

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Back from a notification opens the main activity, back after SPOND just finishes,
            // any other case uses normal back handling.
            if (mJumpType == NOTIFICATION_JUMP_TYPE) {
                // Reset first so that finish, which also checks for NOTIFICATION, does not open
                // the main activity a second time.
                mJumpType = NONE_JUMP_TYPE;

                ActivityUtil.toMainActivity(ChatBaseActivity.this);
                ChatBaseActivity.this.finish();
            } else if (mJumpType == SPOND_JUMP_TYPE) {
                ChatBaseActivity.this.finish();
            } else {
                ChatBaseActivity.this.onBackPressed();
            }

            // Keep the unsent text as a draft for this contact
            if (currentContact != null) {
                // finish only schedules the close, so the input box text can still be read here.
                SharePrefs.set(ChatBaseActivity.this, currentContact.toString(), mContentEdit.getText().toString());
            }

            CurrentChatData.getInstance().clearCurrentChatContact();

        }
    };

    /**
     * The first global layout records the message area's height as the baseline that later layouts
     * are compared with.
     */
    boolean isFirstShow = true;
    int firstHeight = 0;
    @Override
    protected void initEvent() {
        super.initEvent();

        tvForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Forwarding takes between 1 and 50 selected messages. Example: 51 selected shows
                // the limit toast, an empty or null selection asks the user to pick messages.
                final List<SimbaChatMessage> chatMessageList = mAdapter.getSelectedList();

                if (chatMessageList != null && chatMessageList.size() > 0 && chatMessageList.size() <= 50) {
                    BottomForwardDialog bottomForwardDialog = new BottomForwardDialog(ChatBaseActivity.this);
                    bottomForwardDialog.setBtnOnClickListener(new BottomForwardDialog.BtnOnClickListener() {


                        // Opens the forward screen with isgroup 1 for one-to-one or 2 for group,
                        // mul 15, and the selection and contact as Serializable extras.
                        @Override
                        public void onStepClick() {
                            Intent intent = new Intent();

                            intent.setClass(getActivity(), ForwardActivity.class);
                            intent.setType("mul");
                            if (currentContact.type == 1) {
                                intent.putExtra("isgroup", 1);
                            } else if (currentContact.type == 2) {
                                intent.putExtra("isgroup", 2);
                            }
                            intent.putExtra("mul", 15);
                            intent.putExtra("mulmessage", (Serializable) chatMessageList);
                            intent.putExtra("contactTYPE", (Serializable) currentContact);

                            getActivity().startActivity(intent);
                        }

                        @Override
                        public void onCombineClick() {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ForwardActivity.class);
                            intent.setType("mul");
                            if (currentContact.type == 1) {
                                intent.putExtra("mul", 17);
                            } else if (currentContact.type == 2) {
                                intent.putExtra("mul", 16);
                            }

                            intent.putExtra("mulmessage", (Serializable) currentContact);
                            intent.putExtra("mulmessage", (Serializable) chatMessageList);
                            intent.putExtra("contactTYPE", (Serializable) currentContact);

                            getActivity().startActivity(intent);

                        }
                    });

                    bottomForwardDialog.show();
                } else if (chatMessageList != null && chatMessageList.size() > 50) {
                    ToastUtils.displayInMid("一次转发不能超过50条");
                } else {
                    ToastUtils.displayInMid("请选择转发信息");
                }

            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A non-empty selection asks for confirmation first; the confirmed click reads the
                // selection again before deleting.
                List<SimbaChatMessage> chatMessageList = mAdapter.getSelectedList();

                if (chatMessageList != null && chatMessageList.size() > 0) {

                    BottomDelDialog bottomDelDialog = new BottomDelDialog(ChatBaseActivity.this);
                    bottomDelDialog.seDelBtnOnClickListener(new BottomDelDialog.DelBtnOnClickListener() {
                        @Override
                        public void onClick() {
                            delMsgList(mAdapter.getSelectedList());
                            // Posts a sync event with the contact and 1 after the local deletion.
                            EventBus.getDefault().post(new SyncMsgQueryEvent(currentContact, 1));
                        }
                    });
                    bottomDelDialog.show();

                } else {
                    ToastUtils.displayInMid("请删除转发信息");
                }

            }
        });
        // Scroll to the latest message when the list shrinks (keyboard or panel shown)
        mPtrFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Every later layout whose height is below the baseline posts a scroll to the end
                // 300ms later. Example: baseline 1600, a keyboard shrinking the area to 900
                // scrolls; back at 1600 nothing happens. The baseline is never updated.
                if (isFirstShow) {
                    firstHeight = mPtrFrameLayout.getHeight();
                    isFirstShow = false;
                } else {
                    int lastHeight = mPtrFrameLayout.getHeight();
                    if (firstHeight > lastHeight) {
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.smoothScrollToPosition(mAdapter.getCount());
                            }
                        }, 300);
                    }
                }
            }
        });


        mHeaderCallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-to-one with the teleconference flag off starts a VoIP call by name and id;
                // with the flag on the cloud call screen opens with this user already chosen
                // through TmCache, using a placeholder whose nickname is the id when the user is
                // not cached. A group opens member selection for its id.
                if (currentContact != null) {
                    if (currentContact.type == 1) {

                        if (!getResources().getBoolean(R.bool.is_show_teleconference)) {
                            OptToMainServiceTool.voipCall(currentContact.getContactName(),
                                    currentContact.getSessionId() + "",
                                    currentContact.getSessionId());
                        } else {

                            UserInfoBean infoBean = UserCacheManager.getInstance().getUserInfoByUserId(currentContact.getSessionId());

                            if (infoBean == null) {
                                infoBean = new UserInfoBean();
                                infoBean.userid = currentContact.getSessionId();
                                infoBean.nickname = infoBean.userid + "";
                            }
                            Intent intent = new Intent(getActivity(), CloudCallMainActivity.class);
                            intent.putExtra("hadChoose", true);
                            List<UserInfoBean> users = new ArrayList<>();
                            users.add(infoBean);
                            TmCache.getFromSelect(users);
                            startActivity(intent);
                        }
                    } else if (currentContact.type == 2) {
                        Intent intent = new Intent(getActivity(), GroupSelectToTmActivity.class);
                        intent.putExtra("GID", currentContact.getSessionId());
                        startActivity(intent);
                    }
                }
            }
        });

        mLeftLayout.setOnClickListener(mOnClickListener);

        // Opens user details for type 1 and group details for type 2; other types do nothing.
        mHeadRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChatContactBean contact = currentContact;
                if (contact != null) {
                    switch (contact.type) {
                        case 1:
                            ActivityUtil.toUserInfoActivity(ChatBaseActivity.this, contact.sessionId);
                            break;
                        case 2:
                            ActivityUtil.toGroupInfoActivity(ChatBaseActivity.this, contact.sessionId);
                            break;
                    }
                }
            }
        });

        // A smiley is inserted into the input box; the delete item sends a key down and up of the
        // delete key to the box, so removal goes through the same key handling as pressing delete.
        SmlieysAdapter.OnSmileyItemClickListener mOnSmileyItemClickListener = new SmlieysAdapter.OnSmileyItemClickListener() {
            @Override
            public void onItemClick(Smiley s) {
                if (s != null) {
                    ChatContentTextUtil.insertSmileySpannable(s.getId(), mContentEdit);
                }
            }

            @Override
            public void onDelete() {
                try {
                    int softCode = KeyEvent.KEYCODE_DEL;
                    KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, softCode);
                    KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, softCode);
                    mContentEdit.onKeyDown(softCode, keyEventDown);
                    mContentEdit.onKeyUp(softCode, keyEventUp);
                    mContentEdit.getEditableText();
                } catch (Exception e) {
                }
            }
        };
        mNormalAdapter.setOnSmileyItemClickListener(mOnSmileyItemClickListener);
        // A delete-key action from the editor gets the same synthetic delete and is consumed; any
        // other action returns false and keeps the default handling.
        mContentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        int softCode = KeyEvent.KEYCODE_DEL;
                        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, softCode);
                        KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, softCode);
                        mContentEdit.onKeyDown(softCode, keyEventDown);
                        mContentEdit.onKeyUp(softCode, keyEventUp);
                        mContentEdit.getEditableText();
                        return true;

                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        mContentEdit.addTextChangedListener(new TextWatcher() {
            int lengthB = 0;

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Every edit goes to the @ member helper with the current contact; an
                    // exception there is swallowed so typing keeps working.
                    atSelectMemberHelper.afterTextChanged(mContentEdit, editable, currentContact);
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lengthB = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides send and shows the select and audio icons, the audio icon
                // showing the keyboard image while the talk button is up; any text hides select
                // and shows send. Example: typing "a" swaps the select icon for the send button.
                try {
                    if (s == null || s.length() == 0) {
                        mSendBtn.setVisibility(View.GONE);
                        mSelectImg.setVisibility(View.VISIBLE);
                        mAudioImg.setVisibility(View.VISIBLE);
                        if (mTalkBtn.getVisibility() != View.VISIBLE) {
                            mAudioImg.setImageResource(R.drawable.icon_audio_bg);
                        } else {
                            mAudioImg.setImageResource(R.drawable.icon_keyboard_bg);
                        }
                    } else {
                        mSelectImg.setVisibility(View.GONE);
                        mSendBtn.setVisibility(View.VISIBLE);
                        mAudioImg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Taps on the two prompt bars scroll to the @ message or to the first unread message.
        atLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrolltoAtItem();
            }
        });

        unReadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrolltoUnReadItem();
            }
        });
    }

    /**
     * With more than one message, each non-null message whose type is not 6 is removed from the
     * message and image tables, its last-message cache entry cleared and its contact removed, then
     * the contact is put back from the newest remaining message if there is one. A database error
     * is printed and the cache steps still run. Exactly one message goes to delMsg; a null or
     * empty list does nothing.
     */
    private void delMsgList(List<SimbaChatMessage> chatMessageList) {
        if (null != chatMessageList && chatMessageList.size() > 1) {

            for (SimbaChatMessage simbaChatMessage : chatMessageList) {
                // A message of type 6 or a null entry is skipped, and the loop goes on with the
                // rest of the selection.
                if (simbaChatMessage == null || simbaChatMessage.mMsgType == 6)
                    continue;
                try {
                    DaoFactory.getInstance().getMessageItemDao().delete(simbaChatMessage.msgid);
                    DaoFactory.getInstance().getMessageImageItemDao().deleteByMsgid(simbaChatMessage.msgid);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                LastMsgCacheManager.getInstance().clear(simbaChatMessage.getContact());
                ChatContactData.getInstance().removeContact(simbaChatMessage.getContact());
                ChatContactBean contactBean1 = simbaChatMessage.getContact();
                SimbaChatMessage simbaChatMessage1 = MessageItemMapper.transformMessageItem(DaoFactory.getInstance()
                        .getMessageItemDao().searchLastSingleMsg(contactBean1.getSessionId(), contactBean1.type));
                if (simbaChatMessage1 != null && simbaChatMessage1.getContact() != null) {
                    ChatContactData.getInstance().replaceContact(simbaChatMessage1.getContact());
                }
                refreshMsgList();
            }


            // One toast for the whole batch rather than one per message.
            ToastUtils.display(this, "删除成功");
        } else if (chatMessageList != null && chatMessageList.size() == 1) {
            delMsg(chatMessageList.get(0));
        }
    }

    /**
     * Deletes a single message from both tables and refreshes its contact entry from the newest
     * remaining message; type 6 returns without changes.
     */
    private void delMsg(SimbaChatMessage simbaChatMessage) {
        if (simbaChatMessage.mMsgType == 6 || simbaChatMessage == null)
            return;
        DaoFactory.getInstance().getMessageItemDao().delete(simbaChatMessage.msgid);
        DaoFactory.getInstance().getMessageImageItemDao().deleteByMsgid(simbaChatMessage.msgid);
        LastMsgCacheManager.getInstance().clear(simbaChatMessage.getContact());
        ChatContactBean contactBean = simbaChatMessage.getContact();
        SimbaChatMessage simbaChatMessage1 = MessageItemMapper.transformMessageItem(DaoFactory.getInstance()
                .getMessageItemDao().searchLastSingleMsg(contactBean.getSessionId(), contactBean.type));
        if (simbaChatMessage1 != null && simbaChatMessage1.getContact() != null) {
            ChatContactData.getInstance().replaceContact(simbaChatMessage1.getContact());
        }
        refreshMsgList();
        ToastUtils.display(this, getString(R.string.chat_message_delete_success));
    }


    /**
     * Scrolls only for an index above 0 and below the adapter count; with no adapter or cached
     * message the @ index is set to -1. The finally block hides the @ bar on every path.
     */
    private void scrolltoAtItem() {
        SimbaChatMessage message = ATCacheManager.getInstance().getMsgid(currentContact);

        try {
            if (mAdapter != null && message != null) {
                int index = mAdapter.getIndex(message);
                if (index > 0 && index < mAdapter.getCount()) {
                    SmoothScrollUtil.smoothScrollToPositionFromTop(listView, index);
                }
            } else {
                atViewDisplayHelper.setAtIndex(-1);
            }
        } finally {
            atViewDisplayHelper.hide();
        }
    }

    private void scrolltoUnReadItem() {

        try {
            if (unReadViewDisplayHelper != null && unReadViewDisplayHelper.getLastMsg() != null) {

                int lastIndex = mList.indexOf(unReadViewDisplayHelper.getLastMsg());

                // The first unread row is the last message's index minus the unread count plus
                // one. Example: last at 20 with 6 unread gives 15.
                int index = lastIndex - unReadViewDisplayHelper.getCount() + 1;
                // A negative result means some unread messages are not loaded. Example: last at 3
                // with 6 unread gives -2, so 2 earlier records are prepended and the list scrolls
                // to the top. A last message missing from mList gives -1 minus the count plus one,
                // which is minus the count.
                if (index >= 0) {
                    SmoothScrollUtil.smoothScrollToPositionFromTop(listView, index);
                } else {
                    // The first unread message is not loaded yet, load the missing ones from the database
                    List<SimbaChatMessage> msgList = getPrePageChatRecordByDB(Math.abs(index));
                    if (msgList != null && msgList.size() > 0) {
                        mAdapter.addHeadList(msgList);
                    }
                    SmoothScrollUtil.smoothScrollToPositionFromTop(listView, 0);

                }


            }
        } finally {
            // Hides the unread bar on every path, including when nothing was scrolled.
            unReadViewDisplayHelper.hide();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImMessageSendStatusCache.MessageSendCheckEvent messageSendCheckEvent) {
        // Only messages of the open conversation are handled. The entry equal to the event's
        // message is swapped for the event's instance at the same index so its row shows the new
        // send status, time labels are recomputed and the list redrawn; any Exception or Error is
        // dropped.
        if (messageSendCheckEvent != null && messageSendCheckEvent.msg != null) {
            try {
                if (messageSendCheckEvent.msg.getContact().equals(currentContact) && mList != null) {
                    int index = mList.indexOf(messageSendCheckEvent.msg);
                    if (index != -1) {
                        mList.remove(index);
                        mList.add(index, messageSendCheckEvent.msg);
                        mAdapter.calculatePreTime();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception | Error e) {
            }
        }
    }

    /**
     * Sticky, so a forbid event posted before this screen registered is still delivered, and every
     * delivery queries talk status again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupForbidEvent event) {
        if (event != null) {
            getUserTalkStatus();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so a saved contact replaces the one resolved from the intent before
        // onResume reads it.
        currentContact = savedInstanceState.getParcelable(CHATCONTACT);
        if (currentContact != null) {
            CurrentChatData.getInstance().setCurrentChatContact(currentContact);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ChatContactBean is stored as a Parcelable so the conversation survives the activity
        // being recreated.
        outState.putParcelable(CHATCONTACT, currentContact);
    }

    protected void hideBottomContainLayout(boolean openInput) {
        // Does nothing while the panel container is not shown; openInput also brings up the
        // keyboard after hiding it.
        if (mBottomContainLayout.isShown()) {
            if (openInput) {
                mBottomContainLayout.setVisibility(View.GONE);
                KeyBoardUtil.showKeyBoard(mContentEdit);
            } else {
                mBottomContainLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true at the first message whose type is 0x0011, decimal 17; an empty list gives
     * false.
     */
    protected boolean isRecordMsg(List<SimbaChatMessage> chatMessageList) {
        boolean isRecordMsg = false;
        for (SimbaChatMessage simbaChatMessage : chatMessageList) {
            if (simbaChatMessage.getmMsgType() == 0x0011) {
                isRecordMsg = true;
                break;
            }
        }
        return isRecordMsg;
    }

}

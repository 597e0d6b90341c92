/*
 * Shows one group system message passed in by intent: either a request to join a group, with the
 * applicant's avatar, nickname, note and agree/reject buttons, or a notice that a group was
 * dissolved, which shows only the group's name and a default group face. The "sys" and "type"
 * extras are parsed into a GroupMsg whose concrete type is picked by type and cast to
 * DissolveGroup or ApplyGroup where it is used. Agree runs the AcceptUserApplyGroup use case and
 * reject sends a RefuseUserApplyGroupRequest through RxManager. Both first require the IM
 * connection to be online and otherwise start auto-login. When the server answers, both hide the
 * buttons and record a status for the stored verify message keyed by gsm.id. A JoinGroupEvent then
 * opens the group chat at most once and closes the screen.
 */
package cn.calnotra.activitys.group;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.bean.GroupSysMsg;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.SimbaMessageGenerator;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.domain.interactor.group.AcceptUserApplyGroup;
import pro.simba.domain.notify.parser.group.GroupMsgParser;
import pro.simba.domain.notify.parser.group.entity.ApplyGroup;
import pro.simba.domain.notify.parser.group.entity.DissolveGroup;
import pro.simba.domain.notify.parser.group.entity.GroupMsg;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.request.service.groupservice.RefuseUserApplyGroupRequest;

import rx.Subscriber;

public class RequestGroupActivity extends SimbaHeaderActivity implements View.OnClickListener
{
    
    private TextView  mFunTitleText;        // 申请类型标题
    private TextView  mNameText;            // 昵称
    private ImageView mFaceImg;             // 头像
    private TextView  mAuthContentText;     // 验证消息
    private Button    mAgreeBtn;            // 同意
    private Button    mRejuctBtn;           // 拒绝
    /**
     * Kept so onDestroy can unsubscribe it; it stays null unless agree was pressed while online.
     */
    private AcceptUserApplyGroup acceptUserApplyGroup;
    /**
     * Ensures toGroupChatActivity opens the chat and finishes only on its first call.
     */
    private final AtomicBoolean isToChat = new AtomicBoolean(false);
    String typeName;
    private GroupSysMsg gsm;
    String      sysContent;
    String type;
    String   content;
    /**
     * A DissolveGroup when type is "dissolve-group", otherwise cast to ApplyGroup for the
     * applicant's number, nickname and apply code.
     */
    GroupMsg groupMsg; 
    /**
     * Created only on the agree path and set back to null when a callback dismisses it.
     */
    private Dialog mDialog;
    
    
    @Override
    protected void initComponent()
    {
        super.initComponent();
        mFaceImg = (ImageView) findViewById(R.id.add_img_face);
        mNameText = (TextView) findViewById(R.id.add_text_name);
        mFunTitleText = (TextView) findViewById(R.id.add_text_title);
        mAuthContentText = (TextView) findViewById(R.id.add_text_authcontent);
        mAgreeBtn = (Button) findViewById(R.id.add_btn_agree);
        mRejuctBtn = (Button) findViewById(R.id.add_btn_rejuct);
        // The title set here is later replaced by typeName in initComponentValue.
        mRightBtn.setVisibility(View.INVISIBLE);
        mTitleText.setText(getString(R.string.join_the_group_of_the_request));
        mFunTitleText.setVisibility(View.GONE);
    }
    
    protected void initData(Intent intent)
    {
        typeName = getIntent().getStringExtra("typeName");
        gsm = (GroupSysMsg) intent.getSerializableExtra("msg");
        if (gsm != null)
        {
            // The separate "id" extra overwrites the message's id; this id is the key for every
            // verify-message DAO update below.
            gsm.id = intent.getStringExtra("id");
        }
        sysContent = intent.getStringExtra("sys");
        type = intent.getStringExtra("type");
        content = intent.getStringExtra("content");
        // Parses the raw system content according to type; the result's class depends on that type
        // string.
        groupMsg = GroupMsgParser.getGroupMsgDetail(sysContent, type);
    }
    
    /**
     * 方法说明: 隐藏按钮
     */
    private void hideButton()
    {
        mAgreeBtn.setVisibility(View.GONE);
        mRejuctBtn.setVisibility(View.GONE);
    }
    
    @Override
    protected void initEvent()
    {
        super.initEvent();
        mAgreeBtn.setOnClickListener(this);
        mRejuctBtn.setOnClickListener(this);
    }

    @Override
    protected void initComponentValue()
    {
        super.initComponentValue();
        mAuthContentText.setText(content);
        mAgreeBtn.setText(getString(R.string.agreed_to_join_the_group));
        mRejuctBtn.setText(getString(R.string.reject_to_join_the_group));
        mTitleText.setText(typeName);
        // A dissolve notice offers no action, so both buttons are hidden and only the group's name
        // and a fixed group face are shown.
        if(type.equals("dissolve-group"))
        {
            mAgreeBtn.setVisibility(View.GONE);
            mRejuctBtn.setVisibility(View.GONE);
            mNameText.setText(((DissolveGroup) groupMsg).getGroupName());
            mFaceImg.setImageResource(R.drawable.face_group);
        }
        else
        {
            // For join requests the avatar is loaded by the applicant's user number.
            SimbaImageLoader.displayUnGrayImage(mFaceImg,((ApplyGroup) groupMsg).getUserNumber());
            mNameText.setText(((ApplyGroup )groupMsg).getNickName());
        }
    }
    
    @Override
    protected void onLeftBtnClick()
    {
        super.onLeftBtnClick();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriend);
        initData(getIntent());
        // Without a message object there is nothing to show, so the screen is left before any view
        // setup.
        if (gsm == null)
        {
            onBackPressed();
        }
        else
        {
            initComponent();
            initEvent();
            initComponentValue();
        }
    }
    
    @Override
    public void onClick(View arg0)
    {
        switch (arg0.getId())
        {
            case R.id.add_btn_agree:
                onAgreeBtnClick();
                break;
            case R.id.add_btn_rejuct:
                onRejuctBtnClick();
                break;
            
            default:
                break;
        }
    }
    
    /** 同意 */
    protected void onAgreeBtnClick()
    {
        // Offline, no request is sent; the user is told the connection is down and auto-login is
        // started.
        if (AotImCom.getInstance().isOnLine())
        {
            mDialog = new ProgressDialogBuilder(this, getString(R.string.please_wait));
            acceptUserApplyGroup = new AcceptUserApplyGroup();
            // Sends the admin user id, the request's apply code and the group id from the message.
            acceptUserApplyGroup.execute(new Subscriber<BaseResult>()
            {
                @Override
                public void onCompleted()
                {
                }
                
                @Override
                public void onError(Throwable e)
                {
                    // On error only the dialog is closed; gsm and the buttons stay as they were,
                    // so the user can try again.
                    ToastUtils.display(RequestGroupActivity.this, "操作失败");
                    if (mDialog != null)
                    {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
                
                @Override
                public void onNext(BaseResult baseResult)
                {
                    // Marks the message as agreed once the server answers.
                    gsm.result = 0;
                    hideButton();
                    if(mDialog != null)
                    {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    if (baseResult != null)
                    {
                        // Maps the server code to a stored status: 200 and 501 store 1, 502 stores
                        // 2, and any other code stores 3; for example, a reply of 404 stores 3.
                        switch (baseResult.getResultCode())
                        {
                            case 200:
                            case 501:
                                DaoFactory.getInstance().getVerifyMsgDao().update(gsm.id, 1);
                                break;
                            case 502:
                                DaoFactory.getInstance().getVerifyMsgDao().update(gsm.id, 2);
                                break;
                            default:
                                DaoFactory.getInstance().getVerifyMsgDao().update(gsm.id, 3);
                                break;
                        }
                        // The server's own message is shown for every non-null result, whatever
                        // its code.
                        ToastUtils.display(RequestGroupActivity.this, baseResult.getResultMessage());
                    }
                    else
                    {
                        // With a null result the buttons are already hidden, but no status is
                        // stored.
                        ToastUtils.display(RequestGroupActivity.this,"操作失败");
                    }
                }
            }, AcceptUserApplyGroup.Params.toParams(gsm.adminUserid, ((ApplyGroup)groupMsg).getApplyCode(), gsm.groupid));
    
        }
        else
        {
            ToastUtils.display(this, getString(R.string.im_connection_has_been_disconnected));
            UIHelper.autoLogin();
        }
    }
    
    /**
     * Delivered on the main thread; a code of 0 or more counts as success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JoinGroupEvent event)
    {
        if (event.code >= 0)
        {
            toGroupChatActivity();
            if (mDialog != null)
                mDialog.dismiss();
        }
        else
        {
            // On a negative code the screen closes without opening a chat.
            ToastUtils.display(this,"操作失败!");
            if (mDialog != null)
                mDialog.dismiss();
            finish();
        }
    }
    
    /**
     * The first call creates the group guide message from the stored admin id, receiver id, group
     * id and group name, opens the group chat, closes the dialog and finishes; any later call does
     * nothing.
     */
    public void toGroupChatActivity()
    {
        if (!isToChat.get())
        {
            isToChat.set(true);
            SimbaMessageGenerator.generatorGroupGuidMsg(gsm.adminUserid, gsm.receiveUserid, gsm.groupid, gsm.groupName);
            OpenChatActivityUtil.openChatActivityByGroup(gsm.groupid, gsm.groupName,  this);
            if (mDialog != null)
            {
                mDialog.dismiss();
            }
            finish();
        }
    }
    
    /** 拒绝 */
    protected void onRejuctBtnClick()
    {
        if (AotImCom.getInstance().isOnLine())
        {
            // The applicant's user number and the group id are cast to int for this request; the
            // last two arguments are false and an empty string.
            RxManager.getInstance().doSubscribe(new RefuseUserApplyGroupRequest()
                                                        .refuseUserApplyGroup((int) ((ApplyGroup) groupMsg).getUserNumber(),
                                                                              ((ApplyGroup) groupMsg).getApplyCode(),
                                                                              (int) gsm.groupid, false, ""),
                                                new Subscriber<BaseResult>()
                                                {
                                                    @Override public void onCompleted()
                                                    {
            
                                                    }
        
                                                    // The reject path shows no progress dialog, so an
                                                    // error only shows a toast.
                                                    @Override public void onError(Throwable e)
                                                    {
                                                        ToastUtils.display(RequestGroupActivity.this, "操作失败");
        
                                                    }
        
                                                    @Override
                                                    public void onNext(BaseResult baseResult)
                                                    {
                                                        // Marks the message as refused once the server answers.
                                                        gsm.result = 1;
                                                        hideButton();
            
                                                        if (baseResult != null)
                                                        {
                                                            // The reject mapping differs from agree: 200 and 502
                                                            // store 2, 501 stores 1, and any other code stores
                                                            // 3.
                                                            switch (baseResult.getResultCode())
                                                            {
                                                                case 200:
                                                                case 502:
                                                                    DaoFactory.getInstance().getVerifyMsgDao().update(
                                                                            gsm.id, 2);
                                                                    break;
                                                                case 501:
                                                                    DaoFactory.getInstance().getVerifyMsgDao().update(
                                                                            gsm.id, 1);
                                                                    break;
                                                                default:
                                                                    DaoFactory.getInstance().getVerifyMsgDao().update(
                                                                            gsm.id, 3);
                                                                    break;
                                                            }
                                                            ToastUtils.display(RequestGroupActivity.this,
                                                                               baseResult.getResultMessage());
                                                            // A sticky SysMsgEvent is posted only after a
                                                            // non-null reject result, so subscribers that
                                                            // register later still receive it.
                                                            EventBus.getDefault().postSticky(new SysMsgEvent());
                                                        }
                                                        else
                                                        {
                                                            ToastUtils.display(RequestGroupActivity.this, "操作失败");
                                                        }
                                                    }
        
                                                });
        }
        else
        {
            ToastUtils.display(this, getString(R.string.im_connection_has_been_disconnected));
            UIHelper.autoLogin();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only the accept use case is held in a field, so only it is released here.
        if(acceptUserApplyGroup!=null)
            acceptUserApplyGroup.unsubscribe();
    }
    
    /**
     * Carries a result code; the no-argument constructor leaves code at 0, which the handler
     * treats as success.
     */
    public static class JoinGroupEvent
    {
        public JoinGroupEvent(int code)
        {
            this.code = code;
        }
        public JoinGroupEvent()
        {
        }
        public int code;
    }
}

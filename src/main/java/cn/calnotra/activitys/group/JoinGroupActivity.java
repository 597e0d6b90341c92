/*
 * Handles one group system message. It reads the message and its type from the launching intent
 * and fills a verification screen whose texts and buttons depend on that type. It then turns the
 * agree and reject buttons into server calls. "apply-group-refuse" offers to apply again,
 * "invite-group-refuse" offers to invite again, "remove-group" only shows the content, and any
 * other type is treated as an invitation that can be accepted or refused. Outcomes are written to
 * the verify-message store by message id and announced with a sticky SysMsgEvent.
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
import cn.calnotra.bean.GroupBean;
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

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.group.AcceptGroupApplyUser;
import pro.simba.domain.interactor.group.ApplyUserJoinGroup;
import pro.simba.domain.interactor.group.InviteUserJoinGroup;
import pro.simba.domain.notify.parser.group.GroupMsgParser;
import pro.simba.domain.notify.parser.group.entity.ApplyGroupRefuse;
import pro.simba.domain.notify.parser.group.entity.GroupMsg;
import pro.simba.domain.notify.parser.group.entity.InviteGroup;
import pro.simba.domain.notify.parser.group.entity.InviteGroupRefuse;
import pro.simba.domain.notify.parser.group.entity.RemoveGroup;
import pro.simba.imsdk.handler.result.ApplyGroupResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.InviteGroupResult;
import pro.simba.imsdk.request.service.groupservice.RefuseGroupInviteUserRequest;

import rx.Subscriber;

/**
 * 群聊好友验证控制类
 *
 */
public class JoinGroupActivity extends SimbaHeaderActivity implements View.OnClickListener
{
	private ImageView mFaceImg;
	private TextView mNameText;
	private TextView mFunTitleText;
	private TextView mAuthContentText;
	private Button mAgreeBtn;
	private Button mRejuctBtn;
	/**
	 * The message being handled; onCreate backs out when the intent carries none, so every handler
	 * below assumes it is set.
	 */
	private GroupSysMsg gsm;

	private Dialog mDialog;
	
	/**
	 * Guards toGroupChatActivity so the guide messages and the jump to the chat happen only once,
	 * even if the method is called again.
	 */
	private final AtomicBoolean isToChat = new AtomicBoolean(false);

    ApplyUserJoinGroup applyUserJoinGroup;
    InviteUserJoinGroup inviteUserJoinGroup;
	private AcceptGroupApplyUser acceptGroupApplyUser;



	@Override
	protected void initComponent()
	{
		super.initComponent();
		mFaceImg = (ImageView)findViewById(R.id.add_img_face);
		mNameText = (TextView)findViewById(R.id.add_text_name);
		mFunTitleText = (TextView)findViewById(R.id.add_text_title);
		mAuthContentText = (TextView)findViewById(R.id.add_text_authcontent);
		mAgreeBtn = (Button)findViewById(R.id.add_btn_agree);
		mRejuctBtn = (Button)findViewById(R.id.add_btn_rejuct);

		// 只有同意 拒绝按钮 没有右侧按钮
		mRightBtn.setVisibility(View.INVISIBLE);
	}
	/**
	 * Message type from the intent; it selects both the screen text and the action of the agree
	 * button.
	 */
	String type;
	String typeName;
	String content;//验证信息
	/**
	 * Parsed detail of the "sys" payload. Its concrete class follows type, and the casts below
	 * rely on that match.
	 */
	GroupMsg groupMsg;
	/**
	 * Reads all inputs from the intent. The "id" extra is copied onto gsm because every
	 * verify-message update later keys on gsm.id.
	 */
	protected void initData(Intent intent)
	{
		typeName = getIntent().getStringExtra("typeName");
		gsm = (GroupSysMsg) intent.getSerializableExtra("msg");
		if (gsm != null)
		{
			gsm.id = intent.getStringExtra("id");
		}
        type = intent.getStringExtra("type");
		content = intent.getStringExtra("content");
        String sysContent = intent.getStringExtra("sys");
        // Parsing uses the same type string that later picks the branch, so each cast below meets
        // the class it expects.
        groupMsg = GroupMsgParser.getGroupMsgDetail(sysContent,type);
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
		SimbaImageLoader.displayGroupIcon(mFaceImg,null);
		mTitleText.setText(typeName);
		// type must be non-null here, since equals is called on it; each branch casts groupMsg to
		// the class its type implies.
		if(type.equals("apply-group-refuse")){
            mNameText.setText(((ApplyGroupRefuse)groupMsg).getNickName());
            mFunTitleText.setText(gsm.groupid+"");
            mAuthContentText.setText(String.format("管理员已拒绝你加入群：\"%s\".",gsm.groupName));
            mAgreeBtn.setText("再次申请加入群");
            mRejuctBtn.setVisibility(View.INVISIBLE);
		}else if(type.equals("invite-group-refuse")){
            mNameText.setText(((InviteGroupRefuse)groupMsg).getNickName());
            mFunTitleText.setText(gsm.groupid+"");
            mAuthContentText.setText(String.format(((InviteGroupRefuse)groupMsg).getNickName()+"拒绝加入群：\"%s\".",gsm.groupName));
            mAgreeBtn.setText("再次邀请");
            mRejuctBtn.setVisibility(View.INVISIBLE);
        }else  if(type.equals("remove-group")) {
            mNameText.setText(((RemoveGroup)groupMsg).getGroupName());
            mFunTitleText.setText(gsm.groupid+"");
            mAuthContentText.setText(content);
            mAgreeBtn.setVisibility(View.GONE);
            mRejuctBtn.setVisibility(View.GONE);
        }else{
            mNameText.setText(gsm.groupName);
            mFunTitleText.setText(gsm.groupid+"");
            mAuthContentText.setText(String.format("\"%s\"邀请你加入群\"%s\".",gsm.adminName,gsm.groupName));
            mAgreeBtn.setText(getString(R.string.agreed_to_join_the_group));
            mRejuctBtn.setText(getString(R.string.reject_to_join_the_group));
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
		// Without a message there is nothing to show, so the activity backs out before any views
		// or use cases are set up.
		if (gsm == null)
		{
			onBackPressed();
		}
		else
		{
			initComponent();
			initEvent();
			initComponentValue();
            // The use cases are created only when a message exists, which is why onDestroy checks
            // each one for null.
            acceptGroupApplyUser = new AcceptGroupApplyUser();
            applyUserJoinGroup = new ApplyUserJoinGroup();
            inviteUserJoinGroup = new InviteUserJoinGroup();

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
			// 拒绝操作
			onRejuctBtnClick();
			break;
		default:
			break;
		}
	}

    GroupBean group = null;
	protected void onAgreeBtnClick()
	{
		// Every action needs the IM connection; when offline, the user is told and an automatic
		// login is started instead.
		if (AotImCom.getInstance().isOnLine())
		{
            if(("apply-group-refuse").equals(type)){
                // Applies to the group again with an empty second parameter. On any reply the
                // agree button hides, so the request goes out once per screen, while an error only
                // shows a toast.
                applyUserJoinGroup.execute(new Subscriber<ApplyGroupResult>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.display(JoinGroupActivity.this, "申请发送失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ApplyGroupResult applyGroupResult) {
                        if(applyGroupResult.getResultCode()==200){
                            ToastUtils.display(JoinGroupActivity.this, R.string.your_request_has_been_sent_to_join_group_is_waiting_for_the_other_party);
                        }else{
                            ToastUtils.display(JoinGroupActivity.this, applyGroupResult.getResultMessage());
                        }
                        mAgreeBtn.setVisibility(View.INVISIBLE);
                    }
                }, ApplyUserJoinGroup.Params.toParams(gsm.groupid,""));


            }else if(("invite-group-refuse").equals(type)){
                // Invites gsm.adminUserid again. The button hides only on result code 200, and
                // errors produce no feedback.
                inviteUserJoinGroup.execute(new Subscriber<InviteGroupResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(InviteGroupResult inviteGroupResult) {
                        if(inviteGroupResult.getResultCode()==200){
                            ToastUtils.display(JoinGroupActivity.this, inviteGroupResult.getResultMessage());
                            mAgreeBtn.setVisibility(View.INVISIBLE);
                        }
                    }
                }, InviteUserJoinGroup.Params.toParams(gsm.groupid,gsm.adminUserid,""));

            }else {

                // Before accepting, the local group table is checked. If a row with the same id
                // exists, the message is stored with status 1, the list is refreshed and the
                // screen closes without a server call.
                GroupTable groupTable  =   PersonDaoManager.getInstance().getSession().getGroupTableDao().load(gsm.groupid);
                if(groupTable!=null) {
                    group = GroupDataMapper.transGroupBean(groupTable);
                    if (group != null && group.gid == gsm.groupid) {
                        ToastUtils.display(this, String.format("已经加入群%s", gsm.groupName));
                        if (gsm != null) {
                            gsm.result = 0;
                            DaoFactory.getInstance().getVerifyMsgDao().update(gsm.id, 1);
                        }
                        EventBus.getDefault().postSticky(new SysMsgEvent());
                        finish();
                        return;
                    }
                }else{
                    // With no local row, a bare GroupBean carrying only the id is built; the name
                    // and creator are filled in just below.
                    group =   new GroupBean();
                    group.gid =  gsm.groupid;
                }

                // The dialog built here is dismissed in both callbacks of the accept call.
                mDialog = new ProgressDialogBuilder(this, getString(R.string.please_wait));
                group.groupName = gsm.groupName;
                group.createUserId = gsm.adminUserid;
                gsm.result = 0;

                // Accepts with the invitation code, the group id and the user number from the
                // InviteGroup detail, narrowed to int. Result code 200 stores status 1 and any
                // other code stores 3. The server message is shown and both buttons hide either
                // way.
                acceptGroupApplyUser.execute(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mDialog.dismiss();
                        ToastUtils.display(JoinGroupActivity.this, "操作失败，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        mDialog.dismiss();
                        if(baseResult.getResultCode()==200){
                            DaoFactory.getInstance().getVerifyMsgDao().update(gsm.id,1);
                        }else {
                            DaoFactory.getInstance().getVerifyMsgDao().update(gsm.id,3);
                        }
                        ToastUtils.display(JoinGroupActivity.this, baseResult.getResultMessage());
                        mAgreeBtn.setVisibility(View.INVISIBLE);
                        mRejuctBtn.setVisibility(View.INVISIBLE);
                    }
                }, AcceptGroupApplyUser.Params.toParams(gsm.getInvitationCode(),gsm.groupid,(int)((InviteGroup)groupMsg).getUserNumber()));
			}

		}
		else
		{
			ToastUtils.display(this, getString(R.string.im_connection_has_been_disconnected));
			UIHelper.autoLogin();
		}
		
	}
	
	
	/**
	 * Only the first call does anything: it generates the guide messages between admin and
	 * receiver, opens the group chat, dismisses any dialog and closes the screen.
	 */
	public void toGroupChatActivity()
	{
		// 第一次收到的被同意消息才进行消息的发送
		if (!isToChat.get())
		{
			isToChat.set(true);
			// 生成群和群管理员双向引导语消息
			SimbaMessageGenerator.generatorGroupGuidMsg(gsm.adminUserid, gsm.receiveUserid, gsm.groupid, gsm.groupName);
			// 跳转到群聊天界面
			OpenChatActivityUtil.openChatActivityByGroup(gsm.groupid, gsm.groupName, this);
			if (mDialog != null)
				mDialog.dismiss();
			finish();
		}
	}
	
	
	
	protected void onRejuctBtnClick()
	{
		if (AotImCom.getInstance().isOnLine())
		{
			// Marks the message as refused before sending; the group id and user number are
			// narrowed to int for the request.
			gsm.result = 1;

			// Runs through the shared RxManager, not a use case. Code 200 stores status 2,
			// refreshes the list and closes the screen. Other codes store 3 and refresh, but keep
			// the screen open with both buttons gone.
			RxManager.getInstance().doSubscribe(new RefuseGroupInviteUserRequest().refuseGroupInviteUser(gsm.getInvitationCode(),(int)gsm.groupid,(int)((InviteGroup)groupMsg).getUserNumber(),false,""), new Subscriber<BaseResult>() {
				@Override
				public void onCompleted() {
					
				}
				
				@Override
				public void onError(Throwable e) {
					ToastUtils.display(JoinGroupActivity.this, "操作失败，请稍后重试");
				}

				@Override
				public void onNext(BaseResult value)  {
					if(value.getResultCode()==200){
						DaoFactory.getInstance().getVerifyMsgDao().update(gsm.id,2);
						ToastUtils.display(JoinGroupActivity.this, value.getResultMessage());
						EventBus.getDefault().postSticky(new SysMsgEvent());
						finish();
					}else {
						DaoFactory.getInstance().getVerifyMsgDao().update(gsm.id,3);
						EventBus.getDefault().postSticky(new SysMsgEvent());
						ToastUtils.display(JoinGroupActivity.this, value.getResultMessage());
						mAgreeBtn.setVisibility(View.GONE);
						mRejuctBtn.setVisibility(View.GONE);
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
	protected void onDestroy() {
		super.onDestroy();
		// Each use case exists only if onCreate found a message, hence the null checks.
		if(acceptGroupApplyUser!=null){
			acceptGroupApplyUser.unsubscribe();
		}
        if(inviteUserJoinGroup!=null){
            inviteUserJoinGroup.unsubscribe();
        }
        if(applyUserJoinGroup!=null){
            applyUserJoinGroup.unsubscribe();
        }
		// Also releases the shared RxManager, through which the refusal request was subscribed.
		RxManager.getInstance().onUnsubscribe();
	}
}

/*
 * Shows one group's details and lets the user change its settings, keyed by a long group id taken
 * from the launching Intent or from saved state. onCreate reads the id, and validate loads the
 * GroupBean from GroupCacheManager, leaving the screen when either is missing. initComponent then
 * sets which rows are visible for the group type (0 to 3) and the user's role, initEvent wires the
 * click and switch listeners, and initComponentValue fills in the texts and switch states. A
 * pull-down, the right header button or a matching RefreshGroupInfoEvent fetches fresh data,
 * writes it to the cache and database, and reruns those two setup steps. The RecyclerView
 * groupinfoUpgradeOrgCyc serves both the organisation picker for upgrading and the
 * join-verification picker, and its visibility decides what the right button and Back do.
 */
package cn.calnotra.activitys.group;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.RoamingMsgActivity;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.ClearContactRecordEvent;
import cn.calnotra.activitys.event.DeleteGroupEvent;
import cn.calnotra.activitys.event.QuitGroupEvent;
import cn.calnotra.activitys.event.RefreshGroupImageEvent;
import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.activitys.event.RefreshGroupReminderEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.CommonAlertDialog;
import cn.calnotra.dialog.CommonTitleAlertDialog;
import cn.calnotra.dialog.SelectPhotoDialog;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.file.upload.UploadFileManager;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.image.DiscussionImageHelper;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.manager.CommonDepartManager;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CapturePhotoHelper;
import cn.calnotra.util.EventBusUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.SimbaClassicDefaultHeader;
import cn.calnotra.view.switchbutton.SwitchButton;

import com.tbruyelle.rxpermissions.RxPermissions;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.data.source.im.mapper.SessionTypeMapper;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.enter.SetMasterEnter;
import pro.simba.domain.interactor.group.CancelReminder;
import pro.simba.domain.interactor.group.DissolveGroup;
import pro.simba.domain.interactor.group.EditGroupAvatar;
import pro.simba.domain.interactor.group.EditGroupIdentityVerification;
import pro.simba.domain.interactor.group.GetGroupMembers;
import pro.simba.domain.interactor.group.QuitGroup;
import pro.simba.domain.interactor.group.SetupReminder;
import pro.simba.domain.interactor.group.UpgradeToInternalGroup;
import pro.simba.domain.interactor.group.subscriber.GetGroupMembersSubscriber;
import pro.simba.domain.manager.message.RecentSessionMaintainManager;
import pro.simba.domain.utils.FilterSameEnterUtil;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GetGroupInfoResult;
import pro.simba.imsdk.request.service.groupservice.CloseGroupIvitationRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupAttributeRequest;
import pro.simba.imsdk.request.service.groupservice.GetGroupInfoRequest;
import pro.simba.imsdk.request.service.groupservice.OpenGroupIvitationRequest;
import pro.simba.imsdk.types.GroupAttribute;
import pro.simba.imsdk.types.GroupInfo;
import pro.simba.presentation.view.adapter.GroupIdentityVerificationAdapter;
import pro.simba.presentation.view.adapter.SelectGroupTypeAdapter;
import pro.simba.utils.entiity.GroupIdentity;
import pro.simba.utils.mapper.EnterMapper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群信息界面
 */
public class GroupInfoActivity extends SimbaHeaderActivity implements
		SwitchButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Released in onDestroy.
	 */
	Unbinder unbinder;
	/**
	 * The same key is used for the Intent extra read in initData and for the Bundle entry written
	 * in onSaveInstanceState.
	 */
	public static final String GROUPID = "groupId";
	/**
	 * Group id. 0 means none was given, and validate then leaves the screen. Several server calls
	 * narrow it to int.
	 */
	long gid;
	/**
	 * Replaced by validate on each resume and by refreshGroupInfo after a successful fetch, so
	 * every handler reads the latest copy.
	 */
	private GroupBean group;
	/**
	 * Organisation chosen for the upgrade to an internal group. 0 means nothing is chosen yet, and
	 * upgradeGroup refuses to run with it.
	 */
	private long enterid;
	@BindView(R.id.groupinfo_layout_upgrade)
	RelativeLayout groupinfoLayoutUpgrade;
	@BindView(R.id.groupinfo_text_exitOrDisband)
	TextView groupinfoTextExitOrDisband;
	@BindView(R.id.groupinfo_text_addmember_label)
	TextView groupinfoTextAddmemberLabel;
	@BindView(R.id.groupinfo_layout_number)
	RelativeLayout groupinfoLayoutNumber;
	@BindView(R.id.groupinfo_layout_name)
	RelativeLayout groupinfoLayoutName;
	@BindView(R.id.layout_bottom)
	LinearLayout layoutBottom;
	@BindView(R.id.layout_group_face)
	LinearLayout layoutGroupFace;
	@BindView(R.id.groupinfo_layout_roamingmessage)
	LinearLayout groupinfoLayoutRoamingmessage;
	@BindView(R.id.groupinfo_layout_sharedspace)
	LinearLayout groupinfoLayoutSharedspace;
	@BindView(R.id.groupinfo_layout_offlinefile)
	LinearLayout groupinfoLayoutOfflinefile;
	/**
	 * Created in onCreate and used in onActivityResult to crop the chosen picture and save the
	 * crop to a file.
	 */
	CapturePhotoHelper capturePhotoHelper;
	/**
	 * Request code passed to startPhotoZoom. onActivityResult uses it to recognise the crop
	 * result.
	 */
	protected final int REQUEST_IMAGE_CAPTURE = 3;
	@BindView(R.id.groupinfo_scrollview)
	ScrollView groupinfoScrollview;
	@BindView(R.id.groupinfo_view)
	View groupinfoView;
	@BindView(R.id.groupinfo_iv_edit_face)
	ImageView groupinfoIvEditFace;
	@BindView(R.id.groupinfo_addmember_empty)
	View groupinfoAddmemberEmpty;
	// 群公告
	@BindView(R.id.groupinfo_layout_notice)
	RelativeLayout groupinfoLayoutNotice;
	// 群简介
	@BindView(R.id.groupinfo_layout_synopsis)
	RelativeLayout groupinfoLayoutSynopsis;
	// 群成员
	@BindView(R.id.groupinfo_layout_member)
	RelativeLayout groupinfoLayoutMember;
	@BindView(R.id.groupinfo_tv_member_label)
	TextView groupinfoTvMemberLabel;
	// 群聊天权限设置
	@BindView(R.id.groupinfo_layout_chat_perms)
	RelativeLayout layoutGroupChatPerms;
	// 群通知设置
	@BindView(R.id.groupinfo_layout_set_notice)
	RelativeLayout layoutGroupSetNotice;
	// 内部群的权限分组
	@BindView(R.id.groupinfo_layout_perms)
	LinearLayout layoutGroupPerms;
	// 群简介
	@BindView(R.id.groupinfo_tv_synopsis_content)
	TextView groupinfoTvSynopsisContent;
	@BindView(R.id.groupinfo_tv_brief_label)
	TextView groupinfoTvBriefLabel;
	// 群公告
	@BindView(R.id.groupinfo_tv_notice_content)
	TextView groupinfoTvNoticeContent;
	@BindView(R.id.groupinfo_tv_post_label)
	TextView groupinfoTvPostLabel;
	// 群成员数量
	@BindView(R.id.groupinfo_tv_member_content)
	TextView groupinfoTvMemberContent;
	@BindView(R.id.groupinfo_img_count_icon)
	ImageView groupinfoImgCountIcon;
	// 群创建人的头像
	@BindView(R.id.groupinfo_img_boss_icon)
	ImageView groupinfoImgBossIcon;
	@BindView(R.id.groupinfo_tv_boss_label)
	TextView groupinfoTvBossLabel;
	// 群创建人的名字
	@BindView(R.id.groupinfo_tv_boss_name)
	TextView groupinfoTvBossName;
	@BindView(R.id.groupinfo_img_post_icon)
	ImageView groupinfoImgPostIcon;
	// 群简介的小图标
	@BindView(R.id.groupinfo_img_brief_icon)
	ImageView groupinfoImgBriefIcon;
	// 群名称
	@BindView(R.id.groupinfo_tv_groupname)
	TextView groupinfoTvGroupname;
	@BindView(R.id.groupinfo_tv_name_label)
	TextView groupinfoTvNameLabel;
	@BindView(R.id.groupinfo_img_name_icon)
	ImageView groupinfoImgNameIcon;
	// 资料表里面的群的名字
	@BindView(R.id.groupinfo_tv_name_content)
	TextView groupinfoTvNameContent;
	@BindView(R.id.groupinfo_tv_number_label)
	TextView groupinfoTvNumberLabel;
	@BindView(R.id.groupinfo_img_number_icon)
	ImageView groupinfoImgNumberIcon;
	// 群号码
	@BindView(R.id.groupinfo_tv_number_content)
	TextView groupinfoTvNumberContent;
	// 群logo
	@BindView(R.id.groupinfo_iv_face)
	ImageView groupinfoIvFace;
	// 邀请成员列表布局
	@BindView(R.id.groupinfo_layout_addmember)
	RelativeLayout groupinfoLayoutAddmember;
	// 离线文件
	@BindView(R.id.groupinfo_btn_offlinefile)
	TextView groupinfoBtnOfflinefile;
	// 共享空间
	@BindView(R.id.groupinfo_btn_sharedspace)
	TextView groupinfoBtnSharedspace;
	// 群漫游消息
	@BindView(R.id.groupinfo_btn_roamingmsg)
	TextView groupinfoBtnRoamingmsg;

	// 公开搜索
	@BindView(R.id.groupinfo_layout_opensearch)
	RelativeLayout groupinfoLayoutOpenSearch;
	/**
	 * On when the group attribute is PUBLIC or INNER, and off otherwise. Toggling it sends
	 * EditGroupAttributeRequest through setGroupOpenSearch.
	 */
	@BindView(R.id.groupinfo_checkbox_opensearch)
	SwitchButton groupinfoCheckboxOpenSearch;

	// 内部群升级标题
	@BindView(R.id.groupinfo_text_upgrade_label)
	TextView groupinfoTextUpgradeLabel;
	@BindView(R.id.groupinfo_tv_upgrade_describe)
	TextView groupinfoTvUpgradeDescribe;

	@BindView(R.id.groupinfo_upgrade_line)
	View groupinfoUpgradeLine;
	@BindView(R.id.groupinfo_upgrade_empty)
	View groupinfoUpgradeEmpty;
	// 群类型标签
	@BindView(R.id.groupinfo_tv_grouptype)
	ImageView groupinfoTvGroupType;
	@BindView(R.id.groupinfo_tv_gid)
	TextView groupinfoTvGid;
	// 群置顶
	@BindView(R.id.groupinfo_layout_setuptop)
	RelativeLayout groupinfoLayoutSetuptop;
	/**
	 * Initial state comes from the chat contact's top flag. A contact of null shows it off.
	 */
	@BindView(R.id.groupinfo_checkbox_setuptop)
	SwitchButton groupinfoCheckboxSetuptop;
	// 群置顶标题
	@BindView(R.id.groupinfo_tv_setuptop_label)
	TextView groupinfoTvSetuptopLabel;
	// 群消息免打扰
	@BindView(R.id.groupinfo_layout_msgprompt)
	RelativeLayout groupinfoLayoutMsgprompt;
	/**
	 * Shown as the inverse of group.isReminder, both in initComponentValue and in
	 * refreshGroupReminder.
	 */
	@BindView(R.id.groupinfo_checkbox_msgprompt)
	SwitchButton groupinfoCheckboxMsgprompt;
	// 群消息免打扰标题
	@BindView(R.id.groupinfo_tv_msgprompt_label)
	TextView groupinfoTvMsgpromptLabel;
	// 部门组群
	@BindView(R.id.groupinfo_layout_commondept)
	RelativeLayout groupinfoLayoutCommondept;
	/**
	 * Reflects whether CommonDepartManager lists this group's department for the current user.
	 */
	@BindView(R.id.groupinfo_checkbox_commondept)
	SwitchButton groupinfoCheckboxCommondept;
	@BindView(R.id.groupinfo_tv_commondept_label)
	TextView groupinfoTvCommondeptLabel;

	// 内部群邀请
	@BindView(R.id.groupinfo_layout_openinvite)
	RelativeLayout groupinfoLayoutOpeninvite;
	/**
	 * Mirrors group.isOpenInvitation(). It is reset to that cached value when the server rejects a
	 * change.
	 */
	@BindView(R.id.groupinfo_checkbox_openinvite)
	SwitchButton groupinfoCheckboxOpeninvite;
	// 内部群邀请标题
	@BindView(R.id.groupinfo_tv_openinvite_label)
	TextView groupinfoTvOpeninviteLabel;
	@BindView(R.id.groupinfo_layout_openinvite_describe)
	LinearLayout groupinfoLayoutOpenInviteDescribe;
	// 内部群允许邀请的内容描述
	@BindView(R.id.groupinfo_tv_openinvite_describe)
	TextView groupinfoTvOpeninviteDescribe;
	// 内部群申请的内容
	@BindView(R.id.groupinfo_tv_apply_content)
	TextView groupinfoTvApplyContent;

	// 内部群组织成员
	@BindView(R.id.groupinfo_layout_org_members)
	RelativeLayout groupinfoLayoutOrgMembers;
	@BindView(R.id.groupinfo_tv_org_members_content)
	TextView groupinfoTvOrgMembersContent;
	// 默认组织
	@BindView(R.id.groupinfo_layout_defaultorg)
	RelativeLayout groupinfoLayoutDefaultorg;
	/**
	 * Turned on when the stored default organisation of the current user equals group.enterId.
	 */
	@BindView(R.id.groupinfo_checkbox_defaultorg)
	SwitchButton groupinfoCheckboxDefaultorg;
	@BindView(R.id.groupinfo_tv_defaultorg_label)
	TextView groupinfoTvDefaultorgLabel;
	// 升级内部群的组织列表
	@BindView(R.id.groupinfo_upgrade_orgcyc)
	RecyclerView groupinfoUpgradeOrgCyc;
	// 群创建人
	@BindView(R.id.groupinfo_layout_boss)
	RelativeLayout groupinfoLayoutBoss;

	// 清空聊天记录
	@BindView(R.id.groupinfo_layout_clear_msgreocrd)
	RelativeLayout groupinfoLayoutClearMsgreocrd;
	@BindView(R.id.groupinfo_iv_clear_msgrecord_icon)
	ImageView groupinfoIvClearMsgrecordIcon;
	@BindView(R.id.groupinfo_tv_clear_msgrecord_content)
	TextView groupinfoTvClearMsgrecordContent;
	@BindView(R.id.groupinfo_tv_clear_msgrecord_label)
	TextView groupinfoTvClearMsgrecordLabel;

	// 内部群申请标题
	@BindView(R.id.groupinfo_layout_apply)
	RelativeLayout groupinfoLayoutApply;
	//内部群开启 投票 相册
	@BindView(R.id.groupinfo_layout_vote)
	RelativeLayout groupinfoLayoutVote;
	@BindView(R.id.groupinfo_layout_album)
	RelativeLayout groupinfoLayoutAlbum;
	@BindView(R.id.groupinfo_layout_homework)
	RelativeLayout groupinfoLayoutHomework;

	@BindView(R.id.header)
	RelativeLayout header;

	@BindView(R.id.header_layout_left)
	LinearLayout headerLayoutLeft;

	@BindView(R.id.header_cancel_btn)
	Button headerCancelBtn;

	@BindView(R.id.header_close_btn)
	Button headerCloseBtn;

	@BindView(R.id.header_text_back)
	TextView headerTextBack;

	@BindView(R.id.header_btn_left)
	ImageView headerBtnLeft;

	@BindView(R.id.header_text_title)
	TextView headerTextTitle;

	@BindView(R.id.header_text_title_detail)
	TextView headerTextTitleDetail;

	@BindView(R.id.header_title_layout)
	LinearLayout headerTitleLayout;

	@BindView(R.id.header_hide_img)
	ImageView headerHideImg;

	@BindView(R.id.header_progressbar)
	ProgressBar headerProgressbar;

	@BindView(R.id.header_layout_right)
	LinearLayout headerLayoutRight;

	@BindView(R.id.header_iv_right_search)
	ImageView headerIvRightSearch;

	@BindView(R.id.header_iv_right_add)
	ImageView headerIvRightAdd;

	@BindView(R.id.header_btn_right)
	Button headerBtnRight;
	/**
	 * The use-case fields below are unsubscribed in onDestroy when they have been created.
	 */
	private QuitGroup mQuitGroup;
	private DissolveGroup mDissolveGroup;
	private SetMasterEnter setMasterEnter;
	private UpgradeToInternalGroup upgradeToInternalGroup;
	/**
	 * Created on the first refresh and reused by every refresh after it.
	 */
	private GetGroupInfoRequest getGroupInfoRequest;
	/**
	 * Holds the most recent confirmation dialog: quit, dissolve or clear records.
	 */
	private Dialog dialog;
	/**
	 * Built from group.identityVerification in initComponentValue and passed to the identity
	 * picker as the current selection.
	 */
	private GroupIdentity selectIdentity;

	/**
	 * Pull-to-refresh container. Its header is rebuilt by initPtrFrame each time initComponent
	 * runs.
	 */
	@BindView(R.id.groupinfo_ptrclassicframelayout)
	PtrClassicFrameLayout groupinfoPtrClassic;
	/**
	 * Replaced on every initPtrFrame call. The old instance is detached first so that only one UI
	 * handler stays registered.
	 */
	SimbaClassicDefaultHeader mPtrClassicHeader;

	@BindView(R.id.image_face_arrow)
	ImageView imageFaceArrow;

	@BindView(R.id.view_bottom_line)
	View viewBottomLine;

	/**
	 * Created only after a new avatar upload succeeds.
	 */
	EditGroupAvatar editGroupAvatar;

	/**
	 * Copied from group.isAdmin() in initComponentValue. It decides whether the bottom bar
	 * dissolves the group or leaves it.
	 */
	private boolean isAdmin = false;

	/**
	 * File holding the cropped avatar. It is read in the delayed preview and in the upload
	 * callback.
	 */
	private File mFile;

	/**
	 * Set by the photo dialog callback and then overwritten in onActivityResult, first by the
	 * picked image URI and then by the crop URI.
	 */
	private Uri mImageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before any of the init steps touch a bound field.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupinfo);
		unbinder = ButterKnife.bind(this);
		// Reads the Intent extra first, so that an id kept in saved state below takes precedence
		// over it.
		initData();
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(GROUPID)) {
				gid = savedInstanceState.getLong(GROUPID);
				// Fetches the member list again only when the activity is being rebuilt from saved
				// state.
				GroupManager.getGroupMember(gid);
			}
		}

		// A false result means onBackPressed has already run. Returning here skips all view setup
		// for a group that is missing.
		if (validate() == false) {
			return;
		}
		initComponent();
		initEvent();
		initComponentValue();

		mQuitGroup = new QuitGroup();
		mDissolveGroup = new DissolveGroup();

		capturePhotoHelper = new CapturePhotoHelper(this);
		// Starts a background member fetch whose result is handled by GetGroupMembersSubscriber,
		// not by this activity.
		refreshGroupMember();

	}

	/**
	 * Returns true only when gid is non-zero and the cache still holds the group. Otherwise it
	 * calls onBackPressed, which finishes because the picker list is hidden at that point.
	 * onResume calls it again, so a group that has dropped out of the cache closes the screen on
	 * return.
	 */
	protected boolean validate() {
		boolean validate = false;

		if (gid == 0) {
			onBackPressed();
		} else {
			group = GroupCacheManager.getInstance().getGroup(gid);
			if (group == null) {
				onBackPressed();
			} else {
				validate = true;
			}
		}

		return validate;
	}

	/**
	 * Runs at creation and again after every refresh, so every step in it has to be safe to
	 * repeat.
	 */
	@Override
	protected void initComponent() {
		super.initComponent();
		mTitleText.setText(getString(R.string.group_info));
		mRightLayout.setVisibility(View.VISIBLE);
		// The right button means refresh here. setTitleInfo relabels it while the organisation
		// picker is shown.
		mRightBtn.setText("更新");
		mRightBtn.setVisibility(View.VISIBLE);
		// Rows hidden on an earlier pass stay hidden unless a branch below sets them visible
		// again.
		if (group != null) {
			showByGroupTypeAndMemberIdentity(group);
		}
		groupinfoUpgradeOrgCyc.setLayoutManager(new LinearLayoutManager(this));
		initPtrFrame();
	}

	/**
	 * Sets row visibility from the group type and the user's role. Type 0 lets admin and manager
	 * edit and hides organisation rows. Types 2 and 3 make the screen mostly read-only. Type 1
	 * shows the internal tag and gives editing to admin and manager.
	 */
	private void showByGroupTypeAndMemberIdentity(GroupBean group) {
		// A null attribute leaves the switch as it is. PUBLIC and INNER both count as searchable.
		if (group.getAttribute() != null) {
			if (group.getAttribute() == GroupAttribute.GROUP_ATTRIBUTE_PUBLIC
					|| group.getAttribute() == GroupAttribute.GROUP_ATTRIBUTE_INNER) {
				groupinfoCheckboxOpenSearch.setCheckedNoAnimate(true);
			} else {
				groupinfoCheckboxOpenSearch.setCheckedNoAnimate(false);
			}
		}

		// Type 0 hides every organisation-specific row and the type tag. INVISIBLE keeps the tag's
		// space in the layout.
		if (group.type == 0) {

			groupinfoTvGid.setVisibility(View.GONE);
			groupinfoLayoutDefaultorg.setVisibility(View.GONE);
			groupinfoLayoutCommondept.setVisibility(View.GONE);
			groupinfoLayoutOrgMembers.setVisibility(View.GONE);
			groupinfoTvGroupType.setVisibility(View.INVISIBLE);

			groupinfoIvEditFace.setVisibility(View.VISIBLE);
			
			
			// Admin: sees the open-search switch and the permissions section. The upgrade
			// separator lines are hidden.
			if (group.isAdmin()) {

				groupinfoLayoutOpenSearch.setVisibility(View.VISIBLE);

				groupinfoUpgradeLine.setVisibility(View.GONE);
				groupinfoUpgradeEmpty.setVisibility(View.GONE);
				//显示群聊天权限分组
				layoutGroupPerms.setVisibility(View.VISIBLE);

			} else if (group.isManager()) {

				groupinfoLayoutOpenSearch.setVisibility(View.GONE);

				groupinfoLayoutUpgrade.setVisibility(View.GONE);
				groupinfoTvUpgradeDescribe.setVisibility(View.GONE);
				//显示群聊天权限分组
				layoutGroupPerms.setVisibility(View.VISIBLE);


			} else {

				// Ordinary member: cannot edit the avatar, notice or synopsis, and sees the
				// add-member row only while the group is open for invitations.
				layoutGroupPerms.setVisibility(View.GONE);

				groupinfoLayoutOpenSearch.setVisibility(View.GONE);

				groupinfoIvEditFace.setVisibility(View.GONE);
				

				groupinfoLayoutUpgrade.setVisibility(View.GONE);
				groupinfoTvUpgradeDescribe.setVisibility(View.GONE);
				groupinfoImgPostIcon.setVisibility(View.GONE);
				groupinfoImgBriefIcon.setVisibility(View.GONE);

				//判断群成员邀请状态
				if (group.isOpenInvitation()) {
					groupinfoLayoutAddmember.setVisibility(View.VISIBLE);
					groupinfoAddmemberEmpty.setVisibility(View.VISIBLE);
				} else {
					groupinfoLayoutAddmember.setVisibility(View.GONE);
					groupinfoAddmemberEmpty.setVisibility(View.GONE);
				}

				groupinfoLayoutApply.setVisibility(View.GONE);
				groupinfoLayoutOpeninvite.setVisibility(View.GONE);
				groupinfoLayoutOpenInviteDescribe.setVisibility(View.GONE);
			}
			// Album, homework and vote rows are switched by boolean resources, only for type 0
			// groups.
			groupinfoLayoutAlbum.setVisibility(getResources().getBoolean(R.bool.show_group_album)?View.VISIBLE:View.GONE);
			groupinfoLayoutHomework.setVisibility(getResources().getBoolean(R.bool.show_group_homework)?View.VISIBLE:View.GONE);
			groupinfoLayoutVote.setVisibility(getResources().getBoolean(R.bool.show_group_vote)?View.VISIBLE:View.GONE);
		} else if (group.type == 3
				|| group.type == 2) {
			// Types 2 and 3 are read-only. The face row is disabled and loses its arrow, and
			// almost every editable row is hidden.
			groupinfoLayoutOpenSearch.setVisibility(View.GONE);

			imageFaceArrow.setVisibility(View.GONE);
			layoutGroupFace.setEnabled(false);

			groupinfoLayoutAlbum.setVisibility(View.GONE);
			groupinfoLayoutHomework.setVisibility(View.GONE);
			groupinfoLayoutVote.setVisibility(View.GONE);
			groupinfoLayoutBoss.setVisibility(View.GONE);
			groupinfoLayoutSynopsis.setVisibility(View.GONE);
			groupinfoLayoutNotice.setVisibility(View.GONE);
			findViewById(R.id.groupinfo_line_synopsis).setVisibility(View.GONE);
			groupinfoTextExitOrDisband.setVisibility(View.GONE);
			groupinfoLayoutUpgrade.setVisibility(View.GONE);
			groupinfoTvUpgradeDescribe.setVisibility(View.GONE);
			groupinfoLayoutMember.setVisibility(View.GONE);
			groupinfoLayoutOpeninvite.setVisibility(View.GONE);
			groupinfoLayoutOpenInviteDescribe.setVisibility(View.GONE);
			groupinfoLayoutAddmember.setVisibility(View.GONE);
			groupinfoAddmemberEmpty.setVisibility(View.GONE);
			groupinfoLayoutName.setVisibility(View.GONE);
			groupinfoUpgradeLine.setVisibility(View.GONE);
			groupinfoUpgradeEmpty.setVisibility(View.GONE);
			groupinfoLayoutApply.setVisibility(View.GONE);
			groupinfoImgBriefIcon.setVisibility(View.GONE);
			groupinfoTvGroupType.setVisibility(View.VISIBLE);
			// Type 2 keeps the default-organisation switch and hides the common-department one.
			// Type 3 does the reverse. Each gets its own tag image.
			if (group.type == 2) {
				groupinfoLayoutCommondept.setVisibility(View.GONE);
				groupinfoTvGroupType
						.setImageResource(R.drawable.tag_org);
			} else {
				groupinfoLayoutDefaultorg.setVisibility(View.GONE);
				groupinfoTvGroupType
						.setImageResource(R.drawable.tag_department);
			}
		} else if (group.type == 1) {
			// Type 1 shows open search and permissions to the admin only. The upgrade row is
			// hidden because the type-1 tag is already shown.
			if (group.isAdmin()) {

				groupinfoLayoutOpenSearch.setVisibility(View.VISIBLE);
				layoutGroupPerms.setVisibility(View.VISIBLE);

			} else {
				groupinfoLayoutOpenSearch.setVisibility(View.GONE);
				layoutGroupPerms.setVisibility(View.GONE);

			}
			groupinfoUpgradeLine.setVisibility(View.VISIBLE);
			groupinfoUpgradeEmpty.setVisibility(View.VISIBLE);

			groupinfoLayoutOrgMembers.setVisibility(View.GONE);
			groupinfoLayoutDefaultorg.setVisibility(View.GONE);
			groupinfoLayoutCommondept.setVisibility(View.GONE);

			groupinfoLayoutUpgrade.setVisibility(View.GONE);
			groupinfoTvUpgradeDescribe.setVisibility(View.GONE);
			groupinfoTvGroupType.setVisibility(View.VISIBLE);
			groupinfoTvGroupType.setImageResource(R.drawable.tag_internal);

			// Members who are neither admin nor manager lose the edit icons and the invitation
			// rows. The else branch gives managers the permissions section too.
			if (!group.isAdmin() && !group.isManager()) {
				groupinfoImgPostIcon.setVisibility(View.GONE);
				groupinfoImgBriefIcon.setVisibility(View.GONE);
				layoutGroupPerms.setVisibility(View.GONE);

				if (group.isOpenInvitation()) {
					groupinfoLayoutAddmember.setVisibility(View.VISIBLE);
					groupinfoAddmemberEmpty.setVisibility(View.VISIBLE);
				} else {
					groupinfoLayoutAddmember.setVisibility(View.GONE);
					groupinfoAddmemberEmpty.setVisibility(View.GONE);
				}
				groupinfoLayoutApply.setVisibility(View.GONE);

				groupinfoLayoutOpeninvite.setVisibility(View.GONE);
				groupinfoLayoutOpenInviteDescribe.setVisibility(View.GONE);
				groupinfoIvEditFace.setVisibility(View.GONE);
			} else {
				groupinfoIvEditFace.setVisibility(View.VISIBLE);
				layoutGroupPerms.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Open only to admin or manager. The dialog stores the chosen URI, and the picture itself
	 * comes back through onActivityResult.
	 */
	@OnClick(R.id.groupinfo_iv_edit_face)
	public void modifyGroupFace() {
		if (group != null && (group.isAdmin() || group.isManager())) {
			SelectPhotoDialog photoDialog = new SelectPhotoDialog(this, Gravity.BOTTOM, new SelectPhotoDialog.SelectCaptureCallBack() {
				@Override
				public void selected(Uri imageUri) {
					mImageUri = imageUri;
				}
			});
			photoDialog.show();
		}
	}

	/**
	 * While the organisation picker is visible the button confirms the upgrade with the selected
	 * enterid. Otherwise it forces a refresh behind a loading dialog.
	 */
	@Override
	protected void onRightBtnClick() {
		super.onRightBtnClick();
		if (groupinfoUpgradeOrgCyc != null && groupinfoUpgradeOrgCyc.getVisibility() == View.VISIBLE) {

			upgradeGroup();
		} else {
			showLoadingDialog();
			refreshGroupInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		validate();
		refreshComplete();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		findViewById(R.id.groupinfo_layout_clear_msgreocrd)
				.setOnClickListener(this);
		layoutGroupFace.setOnClickListener(this);
		groupinfoLayoutAddmember.setOnClickListener(this);
		groupinfoLayoutMember.setOnClickListener(this);
		groupinfoLayoutSynopsis.setOnClickListener(this);
		groupinfoLayoutNotice.setOnClickListener(this);
		groupinfoLayoutRoamingmessage.setOnClickListener(this);
		groupinfoLayoutSharedspace.setOnClickListener(this);
		groupinfoLayoutOfflinefile.setOnClickListener(this);
		groupinfoLayoutBoss.setOnClickListener(this);
		groupinfoLayoutOrgMembers.setOnClickListener(this);
		groupinfoLayoutName.setOnClickListener(this);
		groupinfoLayoutUpgrade.setOnClickListener(this);
		groupinfoLayoutDefaultorg.setOnClickListener(this);
		groupinfoLayoutCommondept.setOnClickListener(this);
		groupinfoLayoutOpeninvite.setOnClickListener(this);
		groupinfoLayoutApply.setOnClickListener(this);
		// 群聊天权限设置
		layoutGroupChatPerms.setOnClickListener(this);
		layoutGroupSetNotice.setOnClickListener(this);

		findViewById(R.id.groupinfo_layout_setuptop).setOnClickListener(this);
		findViewById(R.id.groupinfo_layout_msgprompt).setOnClickListener(this);
		findViewById(R.id.groupinfo_tv_notice_content).setOnClickListener(this);
		findViewById(R.id.groupinfo_tv_synopsis_content)
				.setOnClickListener(this);

		// Lets a long notice or synopsis scroll inside its own TextView.
		groupinfoTvNoticeContent
				.setMovementMethod(new ScrollingMovementMethod());
		groupinfoTvSynopsisContent
				.setMovementMethod(new ScrollingMovementMethod());
		groupinfoCheckboxSetuptop.setOnCheckedChangeListener(this);
		groupinfoCheckboxMsgprompt.setOnCheckedChangeListener(this);
		groupinfoCheckboxOpeninvite.setOnCheckedChangeListener(this);
		groupinfoCheckboxCommondept.setOnCheckedChangeListener(this);
		groupinfoCheckboxDefaultorg.setOnCheckedChangeListener(this);
		groupinfoCheckboxOpenSearch.setOnCheckedChangeListener(this);

		// isAdmin is read when the bar is tapped, so it follows the value from the latest
		// initComponentValue.
		findViewById(R.id.layout_bottom).setOnClickListener(view -> {
			if (isAdmin) {
				deleteGroup();
			} else {
				quitGroup();
			}
		});
	}

	/**
	 * Asks for confirmation, then needs the IM connection to be online. If there is no current
	 * user, the confirm does nothing and shows no message.
	 */
	private void quitGroup() {
		dialog = new CommonAlertDialog(this, getString(R.string.quit_group), () -> {
			if (AotImCom.getInstance().isOnLine()) {
				if (GlobalVarData.getInstance().getCurrentUser() != null) {
					mQuitGroup.execute(new Subscriber<BaseResult>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							ToastUtils.display(GroupInfoActivity.this,
									TextUtil.getResourceStr(GroupInfoActivity.this,
											R.string.note_for_net_commonerror));
						}

						@Override
						public void onNext(BaseResult baseResult) {
							// Code 200 closes the screen and posts QuitGroupEvent with the group
							// id narrowed to int. Any other code shows the server's message, and a
							// null result shows the empty-response text.
							if (baseResult != null) {
								if (baseResult.getResultCode() == 200) {
									finish();
									EventBus.getDefault().post(new QuitGroupEvent((int) group.gid));
								} else {
									ToastUtils.display(GroupInfoActivity.this, baseResult.getResultMessage());
								}
							} else {
								ToastUtils.display(GroupInfoActivity.this, R.string.note_for_net_respnull);
							}
						}
					}, QuitGroup.Params.toParams((int) group.gid));
				}
			} else
				ToastUtils.display(this,
						getString(R.string.im_connection_has_been_disconnected));
		});
		dialog.show();
	}

	/**
	 * 解散群
	 */
	private void deleteGroup() {
		dialog = new CommonAlertDialog(this,
				getString(R.string.dissolution_group), () -> {
					if (NetWorkUtils.isAvailable(getActivity())&&AotImCom.getInstance().isOnLine()) {
						mDissolveGroup
								.execute(new Subscriber<BaseResult>() {
									@Override
									public void onCompleted() {

									}

									@Override
									public void onError(Throwable e) {
										ToastUtils.display(GroupInfoActivity.this,
												TextUtil.getResourceStr(GroupInfoActivity.this,
														R.string.note_for_net_commonerror));
									}

									@Override
									public void onNext(BaseResult baseResult) {
										if (baseResult != null) {
											if (baseResult.getResultCode() == 200) {
												finish();
												EventBus.getDefault()
														.post(new DeleteGroupEvent(
																(int) group.gid));
											} else {
												ToastUtils.display(
														GroupInfoActivity.this,
														baseResult.getResultMessage());
											}
										} else {
											ToastUtils
													.display(GroupInfoActivity.this,
															R.string.note_for_net_respnull);
										}
									}
								},
										DissolveGroup.Params.toParams((int) group.gid));
					} else
						ToastUtils
								.display(this,
										getString(R.string.im_connection_has_been_disconnected));
				});
		dialog.show();
	}

	private void initData() {
		// An absent extra gives 0, which validate rejects.
		gid = getIntent().getLongExtra(GROUPID, 0);

	}

	@Override
	protected void initComponentValue() {
		// Stops here if validate left the screen, so the view code below never sees a null group.
		if (group == null || gid == 0) {
			onBackPressed();
			return;
		}
		if (group != null) {
			isAdmin = group.isAdmin();
		}
		selectIdentity = new GroupIdentity(group.identityVerification);

		// With 0 members both counts are set INVISIBLE, so they keep their space. For example, 12
		// shows the text "12人".
		int memberCount = group.getMemberCount();
		groupinfoTvMemberContent.setText(memberCount + "人");
		groupinfoTvMemberContent.setVisibility(memberCount > 0 ? View.VISIBLE
				: View.INVISIBLE);
		groupinfoTvOrgMembersContent.setText(memberCount + "人");
		groupinfoTvOrgMembersContent
				.setVisibility(memberCount > 0 ? View.VISIBLE : View.INVISIBLE);
		groupinfoTvGroupname.setText(group.groupName);
		groupinfoTvBossName.setText(group.getCreatorName());
		groupinfoTvNameContent.setText(group.groupName);
		groupinfoTvNumberContent.setText("" + group.gid);

		if (group.notice != null) {
			groupinfoTvNoticeContent.setText(group.notice);
			// The line count is known only after layout, so the alignment choice is posted.
			// Multi-line text aligns to the start and a single line to the end.
			groupinfoTvNoticeContent.post(() -> {
				try {
					if (groupinfoTvNoticeContent.getLineCount() > 1) {
						groupinfoTvNoticeContent
								.setGravity(Gravity.START);
					} else {
						groupinfoTvNoticeContent.setGravity(Gravity.END);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
		}
		if (group.synopsis != null) {
			// Only the synopsis is trimmed. The notice is shown exactly as stored.
			groupinfoTvSynopsisContent.setText(group.synopsis.trim());
			groupinfoTvSynopsisContent.post(() -> {
				try {
					if (groupinfoTvSynopsisContent.getLineCount() > 1) {
						groupinfoTvSynopsisContent
								.setGravity(Gravity.START);
					} else {
						groupinfoTvSynopsisContent
								.setGravity(Gravity.END);
					}
				} catch (Exception e) {

				}
			});
		}
		groupinfoTvApplyContent.setText(selectIdentity.getName());
		if (isAdmin) {
			groupinfoTextExitOrDisband.setText(R.string.dissolution_of_the_group);
		} else {
			groupinfoTextExitOrDisband.setText(R.string.quit_of_the_group);
		}
		if (group.getContact() != null) {
			groupinfoCheckboxSetuptop.setCheckedNoAnimate(group.getContact().getIsTop());
		}else{
			groupinfoCheckboxSetuptop.setCheckedNoAnimate(false);
		}

		// The switch is checked when isReminder is false, so "checked" means reminders are on for
		// this group.
		groupinfoCheckboxMsgprompt.setCheckedNoAnimate(!group.isReminder);
		groupinfoCheckboxOpeninvite.setCheckedNoAnimate(group
				.isOpenInvitation());

		// This only turns the switch on. When the stored default differs, the switch keeps its
		// earlier state.
		if (SharePrefs.getDefaultOrg(GlobalVarData.getInstance()
				.getCurrentUserId()) == group.enterId) {
			groupinfoCheckboxDefaultorg.setCheckedNoAnimate(true);
		}

		if (CommonDepartManager.getInstance().isCommonDepart(group.departId,
				GlobalVarData.getInstance().getCurrentUserId(), group.enterId)) {
			groupinfoCheckboxCommondept.setCheckedNoAnimate(true);
		} else {
			groupinfoCheckboxCommondept.setCheckedNoAnimate(false);
		}
		// Draws the composite group icon. For types 2 and 3 with a known organisation name it is
		// replaced below by the organisation or department icon.
		SimbaImageLoader.displayGroupIcon(groupinfoIvFace, group);

		if (group != null) {
			// Non-zero types show an organisation caption and hide the quit or dissolve bar. Type
			// 1 shows the bar again further down.
			if (group.type != 0) {
				groupinfoTvGid.setVisibility(View.VISIBLE);
				layoutBottom.setVisibility(View.GONE);
				EnterTable enterTable = DaoFactory.getInstance().getEnterDao()
						.searchByEnterid(group.enterId);
				// Prefers the organisation's short name, then its full name. When both are empty,
				// or there is no row, the caption is hidden. For example, an empty short name and
				// a full name of "X" give "\"X\"的部门群" for type 3.
				String name = "";
				if (enterTable != null
						&& !TextUtil.isEmpty(enterTable.getShortName())) {
					name = enterTable.getShortName();
				} else if (enterTable != null) {
					name = enterTable.getEnterName();
				}

				if (group.type == 2) {
					if (!TextUtil.isEmpty(name)) {
						// Type 2 also replaces the header title with the organisation name.
						groupinfoTvGroupname.setText(name);
						groupinfoTvGid.setText("\"" + name + "\"" + "的全员群");
						SimbaImageLoader.displayEnterIcon(groupinfoIvFace);
					} else {
						groupinfoTvGid.setVisibility(View.GONE);
					}
				} else if (group.type == 3) {
					if (!TextUtil.isEmpty(name)) {
						groupinfoTvGid.setText("\"" + name + "\"" + "的部门群");
						SimbaImageLoader.displayDepartIcon(groupinfoIvFace);
					} else {
						groupinfoTvGid.setVisibility(View.GONE);
					}
				} else if (group.type == 1) {
					layoutBottom.setVisibility(View.VISIBLE);
					if (!TextUtil.isEmpty(name)) {
						groupinfoTvGid.setText("\"" + name + "\"" + "的内部群");
					} else {
						groupinfoTvGid.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * After confirmation, deletes this group's messages and image items, then clears every place
	 * the chat list reads from: the sticky event, the remote and local contact lists, and the
	 * last-message cache.
	 */
	public void clearChatRecord() {
		dialog = new CommonTitleAlertDialog(this,
				getString(R.string.clear_msg_record), () -> {
					try {
						// A failure while deleting messages is swallowed, so the image and contact
						// cleanup below still runs.
						DaoFactory.getInstance()
								.getMessageItemDao()
								.delete(gid,
										2);

					} catch (Exception e) {
					}
					DaoFactory.getInstance().getMessageImageItemDao()
							.deleteBySession((int) gid,
									SessionTypeMapper.transformSessionType(1));

					// Session type 2 matches the type passed to the message delete above, so the
					// contact built here describes the same group session.
					ChatContactBean contact = new ChatContactBean();
					contact.sessionId = gid;
					contact.type = 2;

					EventBus.getDefault().postSticky(
							ClearContactRecordEvent.createEvent(contact));
					ChatContactData.getInstance().removeRemoteContact(contact);
					ChatContactData.getInstance().removeContact(contact);
					LastMsgCacheManager.getInstance().clear(contact);
					ToastUtils.display(this,
							getString(R.string.clear_msg_record_success));
				});
		dialog.show();
	}

	@OnClick({R.id.groupinfo_layout_album, R.id.groupinfo_layout_homework, R.id.groupinfo_layout_vote})
	public void homeWorkClick(View view) {
		switch (view.getId()) {
			case R.id.groupinfo_layout_album:
				//进入相册界面
				ActivityUtil.toWebViewActivity(this, ActivityUtil.urlAppendGroupParam(SimbaConfiguration.getUrlByKey(AotImUrlConstant.MB_ALBUM_URL), gid));
				break;
			case R.id.groupinfo_layout_homework:
				//进入作业界面
				ActivityUtil.toWebViewActivity(this, ActivityUtil.urlAppendGroupParam(SimbaConfiguration.getUrlByKey(AotImUrlConstant.MB_HOMEWORK_URL), gid));
				break;
			case R.id.groupinfo_layout_vote:
				//进入投票界面
				ActivityUtil.toWebViewActivity(this, ActivityUtil.urlAppendGroupParam(SimbaConfiguration.getUrlByKey(AotImUrlConstant.MB_VOTE_URL), gid));
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps gid so that onCreate and onRestoreInstanceState can rebuild the screen after
		// process death.
		outState.putLong(GROUPID, gid);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate. A restored id of 0 leaves the screen.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState.containsKey(GROUPID)) {
			gid = savedInstanceState.getLong(GROUPID);
			if (gid == 0) {
				onBackPressed();
			}
		}
	}

	@Override
	public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
		int id = buttonView.getId();

		if (group == null) {
			return;
		}
		switch (id) {
			case R.id.groupinfo_checkbox_commondept:
				// Adds or removes the department as a common one for the current user, then
				// rebuilds the contact list in both cases. Only a failed add shows a toast.
				if (isChecked) {
					boolean isAdd = CommonDepartManager.getInstance()
							.addMakeCommon(group.departId,
									GlobalVarData.getInstance().getCurrentUserId(),
									group.enterId);
					if (!isAdd) {
						ToastUtils.display(this,
								R.string.add_department_of_common_used_fail);
					}
				} else {
					CommonDepartManager.getInstance().removeMakeCommon(
							group.departId,
							GlobalVarData.getInstance().getCurrentUserId(),
							group.enterId);
				}

				NewContactItemManager.getInstance().initContacts();
				break;
			case R.id.groupinfo_checkbox_defaultorg:
				// Turning it on calls the server only when this organisation is not already the
				// default. Turning off the current default is refused with a toast.
				if (isChecked) {

					if (SharePrefs.getDefaultOrg(GlobalVarData.getInstance().getCurrentUserId()) != group.enterId) {
						setDefaultOrg(group.enterId);
					}
				} else {

					if (SharePrefs.getDefaultOrg(GlobalVarData.getInstance().getCurrentUserId()) == group.enterId) {
						ToastUtils.display(
								getActivity(),
								TextUtil.getResourceStr(getActivity(),
										R.string.note_for_banedit_default));
						return;
					}

				}
				break;
			case R.id.groupinfo_checkbox_setuptop:
				if (checkNetWork(buttonView, isChecked)) {
					// Toggles the stored top flag rather than setting it from isChecked.
					RecentSessionMaintainManager.toggleSetTopStatus(group.getContact());
				}
				break;
			case R.id.groupinfo_checkbox_msgprompt:
				if (checkNetWork(buttonView, isChecked)) {
					// Off cancels the reminder and on sets it up, matching the inverted mapping
					// used when the switch is filled in.
					if (!isChecked) {
						new CancelReminder().execCancelReminder(group);
					} else {
						new SetupReminder().execSetupReminder(group);
					}
				}
				break;
			case R.id.groupinfo_checkbox_opensearch:
				if (checkNetWork(buttonView,isChecked)){
					setGroupOpenSearch((int) gid,isChecked);
				}
				break;
			case R.id.groupinfo_checkbox_openinvite:
				if (checkNetWork(buttonView, isChecked)) {
					setGroupIvitation((int) gid, isChecked);
				}
				break;
		}
	}

	/**
	 * The event's isReminder maps straight to the switch, while group.isReminder stores its
	 * inverse. The cache is updated so later screens read the new value.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshGroupReminder(RefreshGroupReminderEvent event) {
		if (group != null && group.gid == event.gid) {
			group.isReminder = !event.isReminder;
			GroupCacheManager.getInstance().put(group);
			groupinfoCheckboxMsgprompt.setCheckedNoAnimate(event.isReminder);
		}
	}

	/**
	 * On maps to INNER for type 1 and to PUBLIC for the other types. Off maps to SECRET. This
	 * mirrors how showByGroupTypeAndMemberIdentity reads the attribute back.
	 */
	private void setGroupOpenSearch(int groupNumber, boolean isChecked) {
		GroupAttribute attribute;
		if (isChecked) {
			if (group.type == 1) {
				attribute = GroupAttribute.GROUP_ATTRIBUTE_INNER;
			} else {
				attribute = GroupAttribute.GROUP_ATTRIBUTE_PUBLIC;
			}
		} else {
			attribute = GroupAttribute.GROUP_ATTRIBUTE_SECRET;
		}
		GroupAttribute finalAttribute = attribute;
		addSubscribe(new EditGroupAttributeRequest().editGroupAttribute(groupNumber, attribute).subscribe(new Subscriber<BaseResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// A failure flips the switch back to its state before the tap.
				groupinfoCheckboxOpenSearch.setCheckedNoAnimate(!isChecked);
				ToastUtils.display(SimbaApplication.mContext, "操作失败");
			}

			@Override
			public void onNext(BaseResult baseResult) {
				// On code 200 the database row is updated before the cached bean, so both hold the
				// new attribute.
				if (baseResult.getResultCode() == 200) {
					//1.修改数据库属性值
					GroupTable load = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(groupNumber);
					load.setAttribute(finalAttribute);
					DaoFactory.getInstance().getGroupDao().insert(load);
					//2.修改缓存
					group.setAttribute(finalAttribute);
					GroupCacheManager.getInstance().put(group);
				} else {
					groupinfoCheckboxOpenSearch.setCheckedNoAnimate(!isChecked);
					ToastUtils.display(SimbaApplication.mContext, "操作失败");
				}
			}
		}));
	}

	/**
	 * Closes the screen when a quit is posted for this group, including the one posted by
	 * quitGroup.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QuitGroupEvent event) {
		if (event.getGid() == gid) {
			finish();
		}
	}

	private void refreshGroupInfo() {
		// An unavailable network only shows a toast. The request is still sent.
		if (!NetWorkUtils.isAvailable(this)) {
			ToastUtils.display(this, R.string.network_disconnect);
		}
		if (getGroupInfoRequest == null) {
			getGroupInfoRequest = new GetGroupInfoRequest();
		}
		addSubscribe(getGroupInfoRequest.getGroupInfo(gid).subscribe(new Subscriber<GetGroupInfoResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// On error the screen is redrawn from the group it already holds.
				dismissLoadingDialog();
				refreshComplete();
				mPtrClassicHeader.setRefreshFail();
				initComponent();
				initComponentValue();
			}

			@Override
			public void onNext(GetGroupInfoResult getGroupInfoResult) {
				dismissLoadingDialog();
				if (getGroupInfoResult != null && getGroupInfoResult.getResultCode() == 200) {
					GroupInfo groupInfo = getGroupInfoResult.getGroupInfo();
					// The server's data is used only when it carries a non-zero group number equal
					// to gid. Otherwise the cached group is shown again.
					if (groupInfo == null || groupInfo.getGroupNumber() == 0 || groupInfo.getGroupNumber() != gid) {
						group = GroupCacheManager.getInstance().getGroup(gid);
					} else {
						group = GroupDataMapper.transFormGroup(getGroupInfoResult.getGroupInfo());
						GroupCacheManager.getInstance().put(group);
						GroupTable tranGroupTable = GroupDataMapper.tranGroupTable(getGroupInfoResult.getGroupInfo());
						DaoFactory.getInstance().getGroupDao().insert(tranGroupTable);
					}
					initComponent();
					initComponentValue();
				} else {
					mPtrClassicHeader.setRefreshFail();
					groupinfoPtrClassic.refreshComplete();
				}
				refreshComplete();
			}
		}));
	}

	/**
	 * Saves the update time and tells the header the refresh is done, then closes the frame one
	 * second later.
	 */
	public void refreshComplete() {
		mPtrClassicHeader.saveUpdateTime();
		mPtrClassicHeader.onUIRefreshComplete(groupinfoPtrClassic);
		groupinfoPtrClassic.postDelayed(() -> {
			try {
				if (groupinfoPtrClassic != null) {
					groupinfoPtrClassic.refreshComplete();
				}
			} catch (Exception e) {

			}
		}, 1000);
	}

	protected void initPtrFrame() {

		// initComponent runs again after each refresh, so the previous header is removed before
		// the new one is added.
		if (mPtrClassicHeader != null) {
			groupinfoPtrClassic.removePtrUIHandler(mPtrClassicHeader);
		}
		mPtrClassicHeader = new SimbaClassicDefaultHeader(getActivity());
		mPtrClassicHeader.setDownStr("下拉更新");
		mPtrClassicHeader.setUpStr("松开更新");
		groupinfoPtrClassic.setHeaderView(mPtrClassicHeader);
		groupinfoPtrClassic.addPtrUIHandler(mPtrClassicHeader);
		// A pull past 1.2 times the header height starts the refresh. With pull-to-refresh on, it
		// starts while the finger is still down, and the header stays open while loading.
		groupinfoPtrClassic.setResistance(1f);
		groupinfoPtrClassic.setRatioOfHeaderHeightToRefresh(1.2f);
		groupinfoPtrClassic.setDurationToClose(200);
		groupinfoPtrClassic.setDurationToCloseHeader(1000);
		groupinfoPtrClassic.setPullToRefresh(true);
		groupinfoPtrClassic.setKeepHeaderWhenRefresh(true);
		groupinfoPtrClassic.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
											 View header) {
				// Checks the scroll view rather than the content argument, so a pull starts only
				// when the scroll view is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						groupinfoScrollview, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// With no network the refresh fails at once, and no request is sent.
				if (!NetWorkUtils.isAvailable(getActivity())) {
					ToastUtils.display(getActivity(), R.string.network_disconnect);
					mPtrClassicHeader.setRefreshFail();
					refreshComplete();
					return;
				}

				refreshGroupInfo();
			}
		});

		// The last-update time is stored per user, so each account keeps its own timestamp.
		mPtrClassicHeader
				.setLastUpdateTimeKey(GlobalVarData.getInstance()
						.getCurrentSimbaId()
						+ "groupinfo_update_time");
	}

	@Override
	public void onClick(View v) {
		boolean isChecked;
		switch (v.getId()) {
			case R.id.groupinfo_btn_offlinefile:
			case R.id.groupinfo_layout_offlinefile:
				// Both file screens need storage read and write permission. A denial opens the
				// common permission dialog instead.
				subscription = new RxPermissions(this)
						.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
						.subscribe(aBoolean -> {
							if (aBoolean) {
								ActivityUtil.toGroupOfflineFilesActitivty(GroupInfoActivity.this, group.gid);
							} else {
								PermissionUtil.showCommonPermissionDialog(getActivity());
							}
						}, Throwable::printStackTrace);
				break;
			case R.id.layout_group_face:
			case R.id.groupinfo_layout_name:
				// Opens the data editor in mode 3 for every type except 2 and 3. It also opens
				// when group is null.
				if (group == null || !(group.type == 3 || group.type == 2))
					ActivityUtil.toAlertGroupDataActivity(this,
							gid, 3);
				break;
			case R.id.groupinfo_layout_roamingmessage:
			case R.id.groupinfo_btn_roamingmsg:
				RoamingMsgActivity.toGroupRoamingMessageActivity(this, gid);
				break;
			case R.id.groupinfo_layout_sharedspace:
			case R.id.groupinfo_btn_sharedspace:
				addSubscribe(new RxPermissions(this)
						.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
						.subscribe(aBoolean -> {
							if (aBoolean) {
								ActivityUtil.toShareSpaceActitivty(GroupInfoActivity.this, gid);
							} else {
								PermissionUtil.showCommonPermissionDialog(getActivity());
							}
						}, Throwable::printStackTrace));
				break;
			case R.id.groupinfo_layout_addmember:

				// At or above the limit set in resources no picker opens. A non-zero enterId
				// restricts the picker to that one organisation, and 0 passes null.
				if (group.getMemberCount() >= getResources().getInteger(R.integer.group_members_max)) {
					ToastUtils.displayInMid(getApplicationContext(), "群成员数量已达上限，可联系管理员扩容");
				} else {
					long[] enterIds = null;
					if (group.enterId != 0) {
						enterIds = new long[] { group.enterId };
					}
					ActivityUtil.toAddMemberForGroup(this,
							group.gid,
							enterIds);
				}
				break;

			case R.id.groupinfo_layout_member:
				// Member list in mode 0. The organisation members row below uses mode 3.
				ActivityUtil.toGroupMemberListActivity(this,
						group.gid, 0, group.groupName);
				break;
			case R.id.groupinfo_layout_boss:
				long createPerson = group.getCreatorUserId();
				// Creator ids of 1 or less are ignored. Admins open the user-info page. Others get
				// the contact page only when the user cache holds that same user id.
				if (createPerson > 1) {
					if (isAdmin) {
						ActivityUtil.toUserInfoActivity(this, createPerson);
					}else{// 从用户缓存中获取创建者信息，进行显示
						UserInfoBean userInfoBean =  UserCacheManager.getInstance().getUserInfoByUserId(createPerson);
						if (userInfoBean != null && userInfoBean.userid == createPerson){
							ActivityUtil.toContactDeatailActivity(this,
									"simba",
									userInfoBean.getNickName(),
									userInfoBean.userid + "", "");
						}
					}
				}
				break;
			case R.id.groupinfo_layout_upgrade:
				// First step of the upgrade chain: local members, then filterSameCompany, then
				// showUpgradeGroupDialog, then chooseEnter, then upgradeGroup.
				getGroupMember();// 获取数据库里面的群成员
				break;

			case R.id.groupinfo_layout_commondept:
				// Row taps only flip the matching switch. No request is sent from this method.
				isChecked = !groupinfoCheckboxCommondept.isChecked();
				groupinfoCheckboxCommondept.setChecked(isChecked);
				break;
			case R.id.groupinfo_layout_defaultorg:
				isChecked = !groupinfoCheckboxDefaultorg.isChecked();
				groupinfoCheckboxDefaultorg.setChecked(isChecked);
				break;
			case R.id.groupinfo_layout_setuptop:
				isChecked = !groupinfoCheckboxSetuptop.isChecked();
				groupinfoCheckboxSetuptop.setChecked(isChecked);
				break;
			case R.id.groupinfo_layout_msgprompt:
				isChecked = !groupinfoCheckboxMsgprompt.isChecked();
				groupinfoCheckboxMsgprompt.setChecked(isChecked);
				break;
			case R.id.groupinfo_layout_org_members:
				ActivityUtil.toGroupMemberListActivity(this,
						group.gid, 3, group.groupName);
				break;
			case R.id.groupinfo_layout_synopsis:
			case R.id.groupinfo_tv_synopsis_content:
				// Synopsis and notice can be edited only by manager or admin, in modes 1 and 0
				// respectively.
				if (group != null
						&& (group.isManager() || group.isAdmin())) {
					ActivityUtil.toAlertGroupDataActivity(this,
							group.gid, 1);
				}
				break;
			case R.id.groupinfo_layout_notice:
			case R.id.groupinfo_tv_notice_content:
				if (group != null
						&& (group.isManager() || group.isAdmin())) {
					ActivityUtil.toAlertGroupDataActivity(this,
							group.gid, 0);
				}
				break;
			case R.id.groupinfo_layout_chat_perms:// 群聊天权限设置
				ActivityUtil.toGroupPermsActivity(this, group.gid);
				break;
			case R.id.groupinfo_layout_set_notice:// 群通知设置
				ActivityUtil.toGroupNoticeSetActivity(this,group.gid);
				break;
			case R.id.groupinfo_layout_apply:
				setIdentityVerification(selectIdentity);
				break;
			case R.id.groupinfo_layout_openinvite:
				isChecked = !groupinfoCheckboxOpeninvite.isChecked();
				groupinfoCheckboxOpeninvite.setChecked(isChecked);
				break;
			case R.id.groupinfo_layout_clear_msgreocrd:
				clearChatRecord();
				break;
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshGroupInfoEvent event) {
		// Acts when the event names this group, or when its code is 0 and a group is open. It
		// removes only the events it handled, so other sticky events stay for their own screens.
		if (event != null && (event.gid == gid || (event.code == 0 && gid != 0))) {
			group = GroupCacheManager.getInstance().getGroup(gid);
			refreshGroupInfo();
			EventBus.getDefault().removeStickyEvent(event);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SyncMsgEvent.SyncExitGroupUIEvent event) {
		if (event != null) {
			if (event.groupId == gid) {
				finish();
			}
			EventBus.getDefault().removeStickyEvent(event);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshGroupImageEvent event){
		// Drops the cached group and its composite image, then rebuilds the member list from the
		// database so the icon is drawn again from current members.
		if(event!=null&&event.getGroupId()==gid){
			GroupCacheManager.getInstance().clearByGid(gid);
			DiscussionImageHelper.clearDiscussionImage(gid);
			if(group!=null){
				group.groupMemberList = GroupDataMapper.transformGroupRelationBean(DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumber(gid));
				GroupCacheManager.getInstance().put(group);
				SimbaImageLoader.displayGroupIcon(groupinfoIvFace, group);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While a picker list is shown, Back hides it and restores the title. Otherwise it
		// finishes, which is why validate's call leaves the screen.
		if (groupinfoUpgradeOrgCyc != null && groupinfoUpgradeOrgCyc.getVisibility() == View.VISIBLE) {
			groupinfoUpgradeOrgCyc.setVisibility(View.GONE);
			setTitleInfo();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinds the views and stops every use case this screen started.
		super.onDestroy();

		if (unbinder != null) {
			unbinder.unbind();
		}
		if (mQuitGroup != null) {
			mQuitGroup.unsubscribe();
		}
		if (mDissolveGroup != null) {
			mDissolveGroup.unsubscribe();
		}
		if (setMasterEnter != null) {
			setMasterEnter.unsubscribe();
		}
		if (upgradeToInternalGroup != null) {
			upgradeToInternalGroup.unsubscribe();
		}
		if (editGroupAvatar != null) {
			editGroupAvatar.unsubscribe();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored for all request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					try {
						// Crops the URI that the photo dialog stored earlier.
						capturePhotoHelper.startPhotoZoom(mImageUri, REQUEST_IMAGE_CAPTURE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					if (data != null) {
						try {
							// Resolves the returned content URI to a file path and crops a file
							// URI made from it. If the path cannot be resolved, nothing happens.
							mImageUri = data.getData();
							if (mImageUri != null) {
								String imageAbsolutePath = Bitmaphelper.getImageRealPathFromURI(this, mImageUri);
								if (imageAbsolutePath != null) {
									File imageFile = new File(imageAbsolutePath);
									mImageUri = Uri.fromFile(imageFile);
									capturePhotoHelper.startPhotoZoom(mImageUri, REQUEST_IMAGE_CAPTURE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case REQUEST_IMAGE_CAPTURE:
					try {
						// Starts from the helper's crop URI and switches to the returned data URI
						// when there is one, then saves that image to a file.
						mImageUri =  capturePhotoHelper.getCropImageUri();
						if(data != null && data.getData() != null){
							mImageUri = data.getData();
						}
						mFile = capturePhotoHelper.saveCropPhotoToFilepath(mImageUri);

						if (mFile != null) {
							// The local preview is drawn 500 ms later, separate from the upload.
							new Handler().postDelayed(() -> {
								try {
									SimbaImageLoader.displaySDImage(groupinfoIvFace, mFile.getPath(),
											ImageConfig.headerOptions);
								} catch (Exception e) {
								}
							}, 500);
							UploadFileManager.uploadHeaderImage(mFile,new UploadFileManager.UploadImageListener() {
								@Override
								public void uploadSuccee(String key) {
									group.picUrl = mFile.getPath();
									editGroupAvatar = new EditGroupAvatar();
									editGroupAvatar.execEditGroupAvatar(group, key);
								}

								@Override
								public void uploadFail() {

								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 设置标题
	 */
	private void setTitleInfo() {
		if (groupinfoUpgradeOrgCyc != null
				&& groupinfoUpgradeOrgCyc.getVisibility() == View.VISIBLE) {
			mRightBtn.setText("确定");
			mTitleText.setText("请选择组织");
		} else {
			mRightBtn.setText("更新");
			mTitleText.setText("群资料");
			mRightBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 开启或关闭群成员邀请
	 */
	private void setGroupIvitation(int groupNumber, boolean isChecked) {
		if (isChecked) {
			addSubscribe(new OpenGroupIvitationRequest().openGroupInvitation(groupNumber).subscribe(baseResult -> {
				if (baseResult != null
						&& (baseResult.getResultCode() == 200 || baseResult.getResultCode() == 503)) {
					EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(groupNumber));
				} else {
					groupinfoCheckboxOpeninvite.setCheckedNoAnimate(group.isOpenInvitation());
					ToastUtils.display(SimbaApplication.mContext, "操作失败");
					if (baseResult != null) {
						if (baseResult.getResultCode() == 500) {
							GroupManager.deleteGroup(groupNumber);
						}
					}
				}
			}, throwable -> throwable.printStackTrace()));
		} else {
			addSubscribe(new CloseGroupIvitationRequest().closeGroupInvitation(groupNumber).subscribe(baseResult -> {
				if (baseResult != null
						&& (baseResult.getResultCode() == 200 || baseResult.getResultCode() == 503)) {
					EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(groupNumber));
				} else {
					groupinfoCheckboxOpeninvite.setCheckedNoAnimate(group.isOpenInvitation());
					ToastUtils.display(SimbaApplication.mContext, "操作失败");
					if (baseResult != null) {
						if (baseResult.getResultCode() == 500) {
							GroupManager.deleteGroup(groupNumber);
						}
					}
				}
			}, throwable -> throwable.printStackTrace()));
		}
	}

	/**
	 * 设置默认组织
	 */
	private void setDefaultOrg(final long enterid) {
		final ProgressDialogBuilder mDialog = ProgressDialogBuilder.show(
				getActivity(), false);
		setMasterEnter = new SetMasterEnter();
		setMasterEnter.execute(new Subscriber<BaseResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				mDialog.dismiss();
				// Any failure unchecks the switch, so it matches the default, which has not
				// changed.
				groupinfoCheckboxDefaultorg.setChecked(false);
				ToastUtils
						.display(
								getActivity(),
								TextUtil.getResourceStr(getActivity(),
										R.string.note_for_net_commonerror));
			}

			@Override
			public void onNext(BaseResult baseResult) {
				mDialog.dismiss();
				if (baseResult != null && baseResult.getResultCode() == 200) {

					if (SharePrefs.getDefaultOrg(GlobalVarData.getInstance()
							.getCurrentUserId()) != enterid) {

						EnterTable enterTable = DaoFactory.getInstance()
								.getEnterDao()
								.searchByEnterid(enterid);
						SharePrefs.setDefaultOrgFlag(
								GlobalVarData.getInstance().getCurrentUserId(),
								enterid);
						if (enterTable != null) {
							GlobalVarData.getInstance().setDefaultCompany(
									EnterMapper.enterTable2CompanyBean(enterTable));
						}
						EventBusUtil.postOrgDefaultRefresh();
					}
				} else {
					groupinfoCheckboxDefaultorg.setChecked(false);
					if (baseResult != null) {
						ToastUtils.display(getActivity(),
								baseResult.getResultMessage());
						return;
					} else {
						ToastUtils.display(getActivity(), TextUtil
								.getResourceStr(getActivity(),
										R.string.note_for_net_respnull));
					}
				}
			}
		}, SetMasterEnter.Params.toParams(enterid));
	}

	/**
	 * 获取本地群成员
	 */
	private void getGroupMember() {
		addSubscribe(rx.Observable.create((Observable.OnSubscribe<List<GroupMemberTable>>) subscriber -> {
			List<GroupMemberTable> tables = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder()
					.where(GroupMemberTableDao.Properties.GroupNumber.eq(gid))
					.orderAsc(GroupMemberTableDao.Properties.Indexer).list();
			subscriber.onNext(tables);
			subscriber.onCompleted();

		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<GroupMemberTable>>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(List<GroupMemberTable> groupMemberTables) {
				filterSameCompany(groupMemberTables);
			}
		}));
	}

	/**
	 * 过滤，外部群成员是不是来自不同公司
	 */
	private void filterSameCompany(List<GroupMemberTable> groupMemberTables) {
		// An empty or null member list stops the upgrade with a toast.
		if (groupMemberTables != null && groupMemberTables.size() > 0) {
			addSubscribe(FilterSameEnterUtil.filterEnter(GroupDataMapper.transfromUserInfoBean(groupMemberTables))
					.subscribeOn(Schedulers.computation())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<ArrayList<CompanyBean>>() {
								   @Override
								   public void onCompleted() {

								   }

							  @Override
							  public void onStart() {
								  super.onStart();
								  showLoadingDialog();
							  }

							  @Override
							   public void onError(Throwable e) {
								   dismissLoadingDialog();
							   }

							   @Override
							   public void onNext(ArrayList<CompanyBean> companyBeens) {
								   dismissLoadingDialog();
								   if (companyBeens != null && companyBeens.size() > 0) {
									   showUpgradeGroupDialog(companyBeens);
								   }else{
									   ToastUtils.display(GroupInfoActivity.this,
											   "群成员来自多个组织，不能升级为内部群");
								   }
							   }
						   }
					));
		} else {
			ToastUtils.display(this, "未获取到群成员，请稍后再试");
		}
	}

	/**
	 * 弹出升级框
	 */
	private void showUpgradeGroupDialog(ArrayList<CompanyBean> companyBeen) {
		// Needs both the network and the IM connection, because confirming can start the upgrade
		// request at once.
		if (NetWorkUtils.isAvailable(getActivity())&&AotImCom.getInstance().isOnLine()) {
			TextDialogBuilder textDialogBuilder = new TextDialogBuilder(this);
			textDialogBuilder.withCustomTitleText("确认升级");
			textDialogBuilder.withCustomTitleGravity(Gravity.CENTER);
			textDialogBuilder
					.withMessageText("确认升级为内部群后，将无法降级为非内部群");
			textDialogBuilder.withMessageTextSize(16);
			textDialogBuilder.withMessageTextGravity(Gravity.CENTER);
			textDialogBuilder.withButton1Text("取消");
			textDialogBuilder.setSystemBar(R.color.status_bar_gray);
			textDialogBuilder.withButton2Text("确定");
			textDialogBuilder.withButton2TextColor(getActivity().getResources().getColor(R.color.color_008ce9));
			textDialogBuilder.setButton1Click(view -> textDialogBuilder.dismiss());
			textDialogBuilder.setButton2Click(view -> {
				textDialogBuilder.dismiss();
				chooseEnter(companyBeen);
			});
			textDialogBuilder.show();
		} else {
			ToastUtils.display(getActivity(),
					getString(R.string.im_connection_has_been_disconnected));
		}
	}

	/**
	 * 选择组织
	 */
	private void chooseEnter(ArrayList<CompanyBean> mCheckedList) {
		if (mCheckedList != null && mCheckedList.size() > 0) {
			if (mCheckedList.size() == 1) {
				CompanyBean bean = mCheckedList.get(0);
				if (bean != null) {
					enterid = bean.enterId;
					upgradeGroup();
				}
			} else {
				CompanyBean lastCompany = mCheckedList.get(0);
				SelectGroupTypeAdapter adapter = new SelectGroupTypeAdapter(mCheckedList, lastCompany);
				if(lastCompany!=null){
					enterid = lastCompany.enterId;
				}
				groupinfoUpgradeOrgCyc.setAdapter(adapter);
				groupinfoUpgradeOrgCyc.setVisibility(View.VISIBLE);
				setTitleInfo();
				adapter.setOnRecyclerViewItemClickListener((view, position) -> {
					CompanyBean item = adapter.getItem(position);
					if (item != null) {
						enterid = item.enterId;
						adapter.setSelectCompany(item);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	/**
	 * 刷新群成员数据
	 */
	private void refreshGroupMember() {
		new GetGroupMembers().execute(new GetGroupMembersSubscriber(gid),
				GetGroupMembers.Params.toParams(gid));
	}

	/**
	 * 群升级
	 */
	private void upgradeGroup() {
		//默认显示多个组织，要选择的
		if (enterid == 0) {
			ToastUtils.display(this,
					"请选择组织");
		} else {
			upgradeToInternalGroup = new UpgradeToInternalGroup();
			upgradeToInternalGroup.execUpgradeToInternalGroup(group, enterid);
			groupinfoUpgradeOrgCyc.setVisibility(View.GONE);
			setTitleInfo();
		}
	}

	/**
	 * 设置群认证
	 */
	private void setIdentityVerification(GroupIdentity currentIdentity) {
		if (NetWorkUtils.isAvailable(this)&&AotImCom.getInstance().isOnLine()) {
			mRightBtn.setVisibility(View.GONE);
			mTitleText.setText("申请入群");
			GroupIdentityVerificationAdapter identityAdapter =
					new GroupIdentityVerificationAdapter(GroupIdentity.getGroupIdentityList(), currentIdentity);
			groupinfoUpgradeOrgCyc.setAdapter(identityAdapter);
			groupinfoUpgradeOrgCyc.setVisibility(View.VISIBLE);
			identityAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
				GroupIdentity groupIdentity = identityAdapter.getItem(position);
				if (groupIdentity != null) {
					mTitleText.setText(getString(R.string.group_info));
					mRightBtn.setVisibility(View.VISIBLE);
					groupinfoTvApplyContent.setText(groupIdentity.getName());
					groupinfoUpgradeOrgCyc.setVisibility(View.GONE);
					//修改群身份验证属性
					addSubscribe(new EditGroupIdentityVerification().execEditGroupIdentityVerification(gid, groupIdentity.getId()));
				}
			});
		}else{
			ToastUtils.display(this, R.string.im_connection_has_been_disconnected);
		}
	}

	/**
	 * Returns false when the network is unavailable or the IM connection is offline. In that case,
	 * 500 ms later, it shows a toast and sets the switch back to the opposite of isChecked without
	 * animation. For example, turning prompts on while offline sends nothing and turns the switch
	 * off again.
	 */
	private boolean checkNetWork(final SwitchButton switchButton,
								 final boolean isChecked) {
		boolean isCheck = true;

		if (!NetWorkUtils.isAvailable(getActivity())||!AotImCom.getInstance().isOnLine()) {
			isCheck = false;
			// 避免左滑动画执行过程中，checkbox的状态被打断
			switchButton.postDelayed(() -> {
				try {
					ToastUtils.display(
							getActivity(),
							getString(R.string.im_connection_has_been_disconnected));
					switchButton.setCheckedNoAnimate(!isChecked);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}, 500);
		}

		return isCheck;
	}
}

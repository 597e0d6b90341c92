/*
 * Runs one chat conversation screen: it resolves the current contact from saved state or the
 * launching intent, pages stored messages out of the message database into the MessageAdapter
 * list, and sends text, rich text, image, audio, video, file, link and location messages. Most
 * outgoing messages follow one pattern: obtainMessage stamps a new message for currentContact, the
 * list shows it, the contact's time and summary are updated, the row is inserted through the DAO,
 * LastMsgCacheManager and ChatContactData are refreshed, and the message is sent or its file
 * uploaded. Paging state lives in start, length and list, which are shared by the initial load,
 * pull-to-refresh and the scroll listener. Incoming messages are pulled from MsgQueue when the
 * base class or an EventBus event signals them, and other EventBus events reload, recall, close or
 * refresh the screen. Drafts are saved per contact on pause and back, and restored in onStart.
 */
package cn.calnotra.activitys.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.ChatFontSizeSetActivity;
import cn.calnotra.activitys.ForwardActivity;
import cn.calnotra.activitys.event.AtEvent;
import cn.calnotra.activitys.event.ChatActivityCloseEvent;
import cn.calnotra.activitys.event.ClearContactRecordEvent;
import cn.calnotra.activitys.event.RecallMessageEvent;
import cn.calnotra.activitys.event.RefreshChatMessageListEvent;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.activitys.event.SyncMsgQueryEvent;
import cn.calnotra.activitys.location.LocationOverlayActivity;
import cn.calnotra.activitys.newteleconference.event.HttpRequsetEvent.MeetingStateEvent;
import cn.calnotra.activitys.newteleconference.manager.TmActivityUtil;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.ui.GroupSelectToTmActivity;
import cn.calnotra.activitys.newteleconference.ui.NewConferenceMainActivity;
import cn.calnotra.activitys.video.VideoRecordActivity;
import cn.calnotra.adapter.ChatBottomFunctionAdapter;
import cn.calnotra.adapter.MessageAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.bean.VideoMsgBean;
import cn.calnotra.cache.ATCacheManager;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.cache.SendMessageMsgidCache;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.CurrentChatData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.SelectCameraDialog;
import cn.calnotra.dialog.TalkPopWindow;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.file.upload.FileUpload;
import cn.calnotra.file.upload.FileUploadData;
import cn.calnotra.file.upload.UploadFileManager;
import cn.calnotra.file.upload.listener.SimpleOfflineFileUploadListener;
import cn.calnotra.im.bean.LocationMsgBodyBean;
import cn.calnotra.im.bean.VideoMsgBodyBean;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.im.protocol.LinkMessageBody;
import cn.calnotra.im.protocol.TextMessageBody;
import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.AudioPlayer;
import cn.calnotra.util.CapturePhotoHelper;
import cn.calnotra.util.ChatWaterMarkTextUtil;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.DoubleClickUtils;
import cn.calnotra.util.ImageCompressUtil;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.SaveFile2System;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SmoothScrollUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIHelper;
import cn.calnotra.view.ChatPtrClassicHeader;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.BitmapWidthAndHeightCache;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import hugo.weaving.DebugLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.domain.interactor.group.UserTalkStatusGroup;
import pro.simba.domain.interactor.user.subscribe.GetPublicInfoSubscribe;
import pro.simba.domain.manager.message.MessageManager;
import pro.simba.domain.manager.message.RecentSessionMaintainManager;
import pro.simba.imsdk.handler.result.GroupTalkStatusResult;
import pro.simba.imsdk.request.service.userservice.GetPublicInfoRequest;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener for the send button and the audio/keyboard toggle, both
 * registered in initEvent; the function grid uses the separate SimpleOnItemOnClickListener.
 */
public class ChatActivity extends ChatBaseActivity implements View.OnClickListener{

	/**
	 * Cancels the latest permission-request subscription and the watermark background job. It is
	 * called from onDestroy so that their callbacks do not run against the destroyed screen.
	 */
	public void unSubscription() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		if (setBackground != null && !setBackground.isUnsubscribed()) {
			setBackground.unsubscribe();
		}
	}

	/**
	 * Paging window into the contact's stored messages: start is the offset of the oldest loaded
	 * row and length is the row count of the last query. start == 0 means the oldest stored
	 * message is already loaded, which disables both pull-to-refresh and the scroll-triggered
	 * auto-refresh.
	 */
	protected int start = 0;
	protected int length = 20;
	/**
	 * Rows from the last database query. They are filled on the io thread and read in the
	 * main-thread onNext of getChatRecordByDb.
	 */
	protected List<SimbaChatMessage> list;

	public static final String SEND_VIDEO_FILEPATH = "video_filepath";
	public static final String SEND_VIDEO_FILELENGTH = "video_length";
	public static final String SEND_VIDEO_TIME = "video_time";
	public static final String SEND_VIDEO_IMAGE = "video_image";
	/**
	 * Request codes given to startActivityForResult and dispatched in onActivityResult; the
	 * SEND_VIDEO_* keys above are read from the video recorder's result intent.
	 */
	public static final int REQUEST_VIDEO = 7;
	public static final int REQUEST_CHOOSE_MAN = 8;
	/**
	 * Page size for each older-history load and the minimum size of the first page.
	 */
	private static final int DEFAULTLENGTH = 20;

	public static final String SEND_SCRAWL_FILEPATH = "canvas_filepath";
	/**
	 * Exact text that obtainMessage replaces with connection details when a user sends it to their
	 * own session.
	 */
	private static final String CHECK_SID = "<*#*#*#show>";

	public static final int REQUEST_CLOSE = 255;
	public static final int REQUEST_FILE = 6;
	private static final int REQUEST_PHOTO_LIBRARY = 2; // 选择照片
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	private static final int REQUEST_LOCALMAP = 3;
	private static final int REQUEST_SCRAWL = 5; // 涂鸦

	/**
	 * Intent extras: FIRST_MSG_ID carries a message time that the first load passes to
	 * searchByMsgTime; IS_CLEAR_BADGE false skips the badge clear once.
	 */
	public static final String FIRST_MSG_ID = "first_msg_id";
	public static final String IS_CLEAR_BADGE = "is_clear_badge";
	/**
	 * True from ACTION_DOWN on the talk button until the first endAudioRecord call; a second call
	 * sees false and tears the popup down fully.
	 */
	boolean isStart = true;

	private PauseOnScrollListener mPauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
	
	/**
	 * Consumed once by the background job in getPrePageChatRecordByDB, which resets it to true
	 * after checking it.
	 */
	private boolean isClearBadge = true;
	/**
	 * True between onResume and onPause; the MeetingStateEvent handler acts only while it is true.
	 */
	private boolean isShow = false;

	/**
	 * Zero unless FIRST_MSG_ID was passed. When it is positive, the first load uses
	 * searchByMsgTime and the list is not scrolled to the bottom afterwards.
	 */
	private long firstMsgTime = 0L;

	/**
	 * Set by the adapter's openMultipleChoice callback. Back press, SyncMsgQueryEvent and
	 * RefreshChatMessageListEvent close the mode and restore the input bar.
	 */
	private boolean isOpenMultipleChoice = false;


	public static final String SEND_FILEPATHS = "filepaths";
	public static final String SEND_FILENAMES = "filenames";


	/**
	 * True when onCreate received saved state. transpondMsg then skips, so forward extras still on
	 * the relaunched intent are not sent a second time.
	 */
	private boolean isRestoreInstanceState = false;

	/**
	 * Recording popup, created lazily on ACTION_DOWN and set to null by dismissTalkPop so the next
	 * press builds a fresh one.
	 */
	protected TalkPopWindow mTalkPop;

	/**
	 * Limits watermark generation to the first global-layout callback.
	 */
	private boolean haveSetBackground = false;

	public static final String VIDEOMSG = "videomsg";
	public static final String LOCATIONMSG = "locationmsg";
	public static final String LINKMSG = "linkmsg";
	public static final String RECORDMSG = "recordmsg";
	/**
	 * Result of mTalkPop.audioStart(); endAudioRecord calls audioFinish only when recording
	 * actually started.
	 */
	private boolean bool;

	Subscription setBackground;

	/**
	 * preFirstVisibleItem is never changed from Integer.MAX_VALUE. Copying it into
	 * mFirstVisibleItem after an auto-refresh blocks another trigger until onScroll reports a real
	 * position again.
	 */
	private int preFirstVisibleItem = Integer.MAX_VALUE;
	private int mFirstVisibleItem = -1;

	private CapturePhotoHelper capturePhotoHelper;
	/**
	 * Anchor row captured before older rows are prepended; it is used to restore the scroll
	 * position afterwards.
	 */
	private SimbaChatMessage currentFirstVisibleBean;

	public final boolean DEBUG = false;

	/**
	 * Holds only the most recent permission request; each new request overwrites it.
	 */
	Subscription subscription;

	/**
	 * Push-to-talk: a press opens the recording popup if RECORD_AUDIO is already granted, and
	 * otherwise shows the dialog explaining how to grant it. Releasing the button ends recording
	 * through endAudioRecord. Returning true consumes every event, so the button receives the
	 * whole gesture.
	 */
	private View.OnTouchListener talkOnTouchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch(action){
				case MotionEvent.ACTION_DOWN:
					isStart = true;
					setTalkBtn(getString(R.string.lets_go_to_speech));
					if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
						if(mTalkPop == null){
							mTalkPop = new TalkPopWindow(getActivity());
							mTalkPop.setRecorderFinishListener(mRecorderFinishListener);
						}
						if (mTalkPop != null) {
							mTalkPop.showMenuWindow(v);
							handler.sendEmptyMessage(2);
						}
					}else{
						noHasRecordAudioPermission();
					}
					// The pressed background is set even when permission is missing; ACTION_UP
					// restores it.
					mTalkBtn.setBackgroundResource(R.drawable.btn_audio_pressed);
					break;
				case MotionEvent.ACTION_UP:
					mTalkBtn.setBackgroundResource(R.drawable.btn_audio_normal);
					setTalkBtn(getString(R.string.lold_down_the_speech));
					endAudioRecord();
					break;
			}
			return true;
		}
	};

	/**
	 * Receives the recorded file path and its length from TalkPopWindow and turns them into an
	 * audio message, or reports a recording failure, a missing permission or a timeout.
	 */
	TalkPopWindow.RecorderFinishListener mRecorderFinishListener = new TalkPopWindow.RecorderFinishListener(){

		@Override
		public void recorderFinish(String results, long second) {

			// Offline only warns and starts auto-login. The message is still created, stored and
			// handed to the upload below.
			if(!AotImCom.getInstance().isOnLine())
			{
				ToastUtils.display(ChatActivity.this, R.string.im_connection_has_been_disconnected);
				UIHelper.autoLogin();

			}
			if(!validateSendChatRight()){
				SimbaChatMessage msg = obtainMessage(results, 3);
				// Rounds milliseconds to whole seconds with a bias of 501. For example, 1499 gives
				// (1499 + 501) / 1000 = 2, and 400 gives 0, which the next line raises to 1, so a
				// sent clip shows at least one second.
				int duration = ((int) second + 501) / 1000;
				duration = duration > 0?duration:1;
				msg.setDuration(duration);
				// The message is shown, scrolled to, recorded on the contact and inserted into the
				// database before uploadAudioFile is started with the same message object.
				mAdapter.addFootMessage(msg);


				listView.setSelection(mAdapter.getCount());

				currentContact.time = System.currentTimeMillis();
				currentContact.content = msg.getContent();
				ChatContactData.getInstance().addContact(msg.getContact(true));

				DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));

				//最近会话列表内容更新处理 
				LastMsgCacheManager.getInstance().putCache(currentContact, msg);
				
				UploadFileManager.uploadAudioFile(new File(results), msg);
			}
		}

		@Override
		public void recorderFinishError() {
			ToastUtils.display(ChatActivity.this, R.string.audiorecord_failure);
		}

		@Override
		public void noAllowPermission(){
			noHasRecordAudioPermission();
		}

		@Override
		public void timeout(){
			// The popup's time limit ends recording the same way as releasing the button.
			endAudioRecord();
		}
	};

	/**
	 * Hooks from MessageAdapter: long-press actions can switch the screen into multiple choice or
	 * forward a single message.
	 */
	private MessageAdapter.MessageAdapterListener mMessageAdapterListener = new MessageAdapter.MessageAdapterListener() {

		@Override
		public void openMultipleChoice() {
			// Multiple choice hides the input bar, the function grid and the bottom panel, and
			// shows the forward/delete bar; onBackPressed reverses this.
			isOpenMultipleChoice = true;
			bottomFramelayout.setVisibility(View.GONE);
			dialogForwardDel.setVisibility(View.VISIBLE);
			mBottomFuntionLayout.setVisibility(View.GONE);
			hideBottomContainLayout(false);
		}

		@Override
		public void forwardMsg(SimbaChatMessage simbaChatMessage) {
			// Forwards one message by giving ForwardActivity a one-element list in "mul" mode.
			// isgroup is 1 or 2 depending on the contact type, and it is omitted for any other
			// type.
			List<SimbaChatMessage> messageList = new ArrayList<SimbaChatMessage>();
			messageList.add(simbaChatMessage);
			Intent intent = new Intent();
			intent.setClass(getActivity(), ForwardActivity.class);
			intent.setType("mul");
			if (currentContact.type == 1) {
				intent.putExtra("isgroup", 1);
			} else if (currentContact.type == 2) {
				intent.putExtra("isgroup", 2);
			}
			intent.putExtra("mul", 15);
			intent.putExtra("mulmessage", (Serializable) messageList);
			intent.putExtra("contactTYPE", (Serializable) currentContact);
			intent.putExtra("record", "record");
			getActivity().startActivity(intent);
		}
	};


	/**
	 * The contact comes from saved state when the activity is recreated, or from the CON extra
	 * otherwise, and is stored in CurrentChatData. isRestoreInstanceState records which case
	 * applied.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screenshots and screen recording are blocked with FLAG_SECURE unless the
		// is_can_screen_shot resource is true.
		if(!getResources().getBoolean(R.bool.is_can_screen_shot)){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		// The theme follows the saved chat font size setting, which defaults to 1.
		int styleId = ChatFontSizeSetActivity.getChatStyle(SharePrefs.getInt(this, "chat_fontsize_set", 1));
		setTheme(styleId);
		if (null != savedInstanceState) {
			isRestoreInstanceState = true;
			if (savedInstanceState.containsKey("chatcontact")) {
				currentContact = savedInstanceState.getParcelable("chatcontact");
				CurrentChatData.getInstance().setCurrentChatContact(currentContact);
			}
		} else if (null != getIntent()) {

			if (getIntent().hasExtra("CON")) {
				currentContact = getIntent().getParcelableExtra("CON");
				if (null != currentContact) {
					CurrentChatData.getInstance().setCurrentChatContact(currentContact);
				}
			}
		}

		// IS_CLEAR_BADGE is read from the intent even on recreation; when the extra is absent the
		// field keeps its default of true.
		if (null != getIntent() && getIntent().hasExtra(IS_CLEAR_BADGE))
		{
			isClearBadge = getIntent().getBooleanExtra(IS_CLEAR_BADGE, true);
		}
	}

	/**
	 * Sets up pull-to-refresh for older history. The header stays visible at least 1000 ms, the
	 * list content moves with the header, and a new pull is not started immediately after one
	 * finishes.
	 */
	private void initHeader()
	{
		ChatPtrClassicHeader mPtrClassicHeader = new ChatPtrClassicHeader(this);
		mPtrFrameLayout.setHeaderView(mPtrClassicHeader);
		mPtrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setEnabledNextPtrAtOnce(false);
		mPtrFrameLayout.setPinContent(false);

		// Transcript mode is disabled so that prepending older rows does not make the list jump to
		// the bottom.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// The pull is refused once start is 0, meaning the oldest stored message is
				// already shown.
				return (start == 0) ? false : PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The row after the first visible one becomes the anchor; getChatRecordByDb finds
				// it again after prepending and selects near it.
				int index = listView.getFirstVisiblePosition();
				currentFirstVisibleBean = mAdapter.getItem(index + 1);
				getChatRecordByDb();
			}
		});

	}

	@Override
	protected void initComponent() {
		super.initComponent();
		// FIRST_MSG_ID is read before the header is configured, so the first getChatRecordByDb
		// call sees it.
		if (null != getIntent() && getIntent().hasExtra(FIRST_MSG_ID))
		{
			firstMsgTime = getIntent().getLongExtra(FIRST_MSG_ID, 0);
		}
		initHeader();
		mAdapter.setMessageAdapterListener(mMessageAdapterListener);
	}

	/**
	 * Marks the next getChatRecordByDb as the initial load rather than an older page, then
	 * recalculates the time separators and shows the title bar's right button.
	 */
	protected void initData() {
		initChatMsg = true;

		if (null != mAdapter)
		{
			mAdapter.calculatePreTime();
		}
		showRightBtn();
	}

	/**
	 * Finishes at once if no contact was resolved. Otherwise it prepares data, pulls queued
	 * messages through initComponentValue, optionally paints a watermark and refreshes the peer's
	 * public info.
	 */
	@Override
	protected void initContact(Intent intent) {
		super.initContact(intent);
		//直接关闭页面
		if (null == currentContact) {
			ChatActivity.this.finish();
		} else {
			initData();
			initComponentValue();
			if (getResources().getBoolean(R.bool.is_open_water_mark))
			{
				// The watermark needs the laid-out content size, so it waits for a global layout,
				// and haveSetBackground limits it to the first callback. The bitmap is built on a
				// new thread and applied on the main thread only when it is not null; errors are
				// only printed.
				mContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (!haveSetBackground) {
							haveSetBackground = true;
							setBackground = Observable.create(new Observable.OnSubscribe<BitmapDrawable>() {
								@Override
								public void call(Subscriber<? super BitmapDrawable> subscriber) {
									subscriber.onNext(ChatWaterMarkTextUtil.setWaterMarkTextBg(mContentLayout, getActivity()));
								}
							}).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Action1<BitmapDrawable>() {
								@Override
								public void call(BitmapDrawable bitmapDrawable) {
									if (bitmapDrawable != null) {
										mContentLayout.setBackground(bitmapDrawable);
									}
								}
							}, new Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {
									throwable.printStackTrace();
								}
							});
						}
					}
				});
			}

			// For a one-to-one chat whose peer is in the user cache with a nonzero id, public info
			// is fetched in the background and handled by GetPublicInfoSubscribe.
			if (null != currentContact && currentContact.type == 1)
			{
				UserInfoBean mUserInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(currentContact.sessionId);
				if (null != mUserInfoBean && mUserInfoBean.userid != 0)
				{
					GetPublicInfoRequest publicInfoRequest = new GetPublicInfoRequest();
					publicInfoRequest.getPublicInfoObservableToBackground(currentContact.sessionId).subscribe(new GetPublicInfoSubscribe());
				}
			}
		}
	}
	
	/**
	 * Forces a full reload by resetting initChatMsg, so getChatRecordByDb clears the adapter and
	 * loads the newest page again. Refresh and sync events call this method.
	 */
	@Override
	protected void firstInitMsg() {
		initChatMsg = true;
		if (null == currentContact) 
		{
			return ;
		}
		getChatRecordByDb();
	}

	public void getPrePageChatRecordByDB()
	{
		// Newest page using DEFAULTLENGTH rows.
		getPrePageChatRecordByDB(DEFAULTLENGTH);
	}

	/**
	 * Loads the newest page. length is at least the number of messages still queued for the
	 * contact, and start is the stored count minus that length. Example: 55 stored and 5 queued
	 * with length 20 gives start 35, rows 35 to 54; 30 queued gives length 30 and start 25; 12
	 * stored gives start -8, which is clamped to start 0 and length 12. Returns null without a
	 * contact.
	 */
	@Override
	@DebugLog
	public List<SimbaChatMessage> getPrePageChatRecordByDB(int length)
	{
		if (null == currentContact)
		{
			return null;
		}
		// Captured into a final local for the background badge clear.
		final ChatContactBean contact = currentContact;
		int totalMessageSize = (int) DaoFactory.getInstance().getMessageItemDao().searchCount(contact.getSessionId(), contact.type);
		int msgQueueCount = MsgQueue.getInstance().getMsgCount(contact);
		this.length = length;
		if (msgQueueCount > length)
		{
			this.length = msgQueueCount;
		}
		this.start = totalMessageSize - this.length;

		if (start < 0)
		{
			start = 0;
			this.length = totalMessageSize; // 查询条数超过总条数时，只取数据库内的条数
		}
		this.list = MessageItemMapper.transformMessageItems(DaoFactory.getInstance().getMessageItemDao().search(contact.getSessionId(), contact.type, this.start, this.length));
		List<SimbaChatMessage> tempArrays = new ArrayList<SimbaChatMessage>();
		// For text rows (type 1) the @-user info in the content is prepared. For each image item
		// (item type 2) the size is looked up through BitmapWidthAndHeightCache, and the returned
		// value is not used here.
		for (SimbaChatMessage tempBean : this.list) {
			if (tempBean.mMsgType == 1)
			{
				ChatContentTextUtil.initAtUserInfo(tempBean.getContent());
			}
			if (null != tempBean.getMsgItems())
			{
				for (MsgItem item : tempBean.getMsgItems())
				{
					if (item.itemType == 2)
					{
						BitmapWidthAndHeightCache.getInstance().getImageSize(item.itemData);
					}
				}
			}
			if (tempBean.mMsgSendStatus == 2 && !SendMessageMsgidCache.getInstance().hasReqid(tempBean.msgid))
			{
			}
		}


		if (null != tempArrays && tempArrays.size() > 0)
		{
			//断层消息批量存库
			DaoFactory.getInstance().getMessageItemDao().inserts(MessageItemMapper.transformSimbaChatMessage(tempArrays));
		}

		// Badge clearing and marking rows as shown run on the app thread pool. When IS_CLEAR_BADGE
		// was false, only this one clear is skipped, because the flag goes back to true right
		// after the check.
		SimbaApplication.simbaThreadpool.execute(new Runnable() {
			@Override
			public void run() {
				if (isClearBadge)
				{
					RecentSessionMaintainManager.clearBadgeContact(contact);
				}
				isClearBadge = true;
				DaoFactory.getInstance().getMessageItemDao().updateMsgIsShow(currentContact.getSessionId(), currentContact.type);
			}
		});

		return this.list;
	}

	/**
	 * Central history loader. The database work runs inside Observable.defer on the io scheduler,
	 * and the results are applied on the main thread. It has three modes: the initial newest page,
	 * an initial load from firstMsgTime, or prepending the page before start. The subscription is
	 * registered through addSubscribe.
	 */
	public void getChatRecordByDb() {
		Subscription subscription = Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
				if (null == currentContact)
				{
					// Emitting 0 makes onNext only finish the refresh indicator.
					return Observable.just(0);
				}
				if (!initChatMsg) {
					// Older page: start moves back by DEFAULTLENGTH, or the remaining rows are
					// taken when fewer are left. Example: start 35 gives start 15 and length 20;
					// start 15 gives length 15 and start 0; start 20 also takes the else branch
					// and gives length 20 and start 0.
					ChatActivity.this.length = DEFAULTLENGTH;
					if (start - length > 0) {
						start = start - length;
					} else {
						length = start;
						start = 0;
					}
					list = MessageItemMapper.transformMessageItems(DaoFactory.getInstance().getMessageItemDao().search(currentContact.getSessionId(), currentContact.type, start, length));
				} else if (firstMsgTime > 0) {
					// start is set so that the rows returned by searchByMsgTime count as the last
					// list.size() stored rows, and later pulls page back from there. Example: 100
					// stored and 30 returned gives start 70.
					int searchCount = (int) DaoFactory.getInstance().getMessageItemDao().searchCount(currentContact.getSessionId(), currentContact.type);

					list = MessageItemMapper.transformMessageItems(DaoFactory.getInstance().getMessageItemDao().searchByMsgTime(firstMsgTime, currentContact.getSessionId(), -1));

					if (null != list) {
						start = searchCount - list.size();
					}
				} else {

					// Fills list, start and length through the page computation, and clears the
					// badge in the background.
					getPrePageChatRecordByDB();
				}
				return Observable.just(1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				mPtrFrameLayout.refreshComplete();
			}

			@Override
			public void onNext(Integer result) {
				if (null != result && result > 0) {
					// Initial load: it replaces the adapter contents, cancels the chat
					// notification and scrolls to the bottom unless firstMsgTime was given.
					// Pending forwards and the @ and unread prompts run only after the list holds
					// the messages.
					if (initChatMsg) {
						initChatMsg = false;
						NotificationMsg.getInstance().cancelChatNotify();
						mAdapter.clearList();
						mAdapter.addFootMessage(list);
						if (firstMsgTime > 0) {

						} else {
							listView.setSelection(mAdapter.getCount());
						}
						transpondMsg();    // 消息转发
						showAtCachePrompt();
						if (null != list && !list.isEmpty()) {
							showUnReadMsgPrompt(list.get(list.size() - 1)); // 以最后一条消息显示未读提示
						}
					} else {
						// Older page: the new rows go to the head of the adapter, and the refresh
						// indicator is finished before the position is restored.
						mPtrFrameLayout.refreshComplete();
						if (null != list && list.size() > 0) {
							mAdapter.addHeadList(list);
						}
						if (currentFirstVisibleBean != null) {
							// The anchor's new index is reduced by one when it is positive, so the
							// row before it ends up at the top; an anchor no longer in the list
							// (-1) leaves the position alone.
							int index = mAdapter.getIndex(currentFirstVisibleBean);
							if (index > 0) {
								index = index - 1;
							}
							if (index != -1) {
								// Above SDK 21 setSelectionFromTop is used, with list.size() - 1
								// as the pixel offset from the top; older versions only select the
								// row.
								if (Build.VERSION.SDK_INT > 21) {
									listView.setSelectionFromTop(index, list.size() - 1);
								} else {
									listView.setSelection(index);
								}
							}

						}
					}
				} else {
					mPtrFrameLayout.refreshComplete();
				}
			}
		});
        addSubscribe(subscription);
	}

	/**
	 * Decides whether a forwarded message may go into the group. With no group, or when the user
	 * is a group admin, forwardMsg runs directly. Otherwise UserTalkStatusGroup is queried for
	 * groupId and the current user, and the callback gets onForbid only when the result has code
	 * 200 and forbidTalk equal to 1; a null result, any other code or an error lead to onTalk.
	 */
	private void getUserTalkStatus(final Intent intent, final int send, final onTalkStatusResult result)
	{
		if (null != group)
		{
			if (!group.isAdmin())
			{
				mTalkStatusGroup = new UserTalkStatusGroup();
				mTalkStatusGroup.execute(new Subscriber<GroupTalkStatusResult>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable throwable) {
						if (null != result)
						{
							result.onTalk();
						}
					}

					@Override
					public void onNext(GroupTalkStatusResult groupTalkStatusResult) {
						boolean isForbid = (null == groupTalkStatusResult) ? false :((groupTalkStatusResult.getResultCode() == 200) ? groupTalkStatusResult.getResult().getForbidTalk() == 1 ? true : false : false) ;
						if (isForbid)
						{
							if (null != result)
							{
								result.onForbid();
							}
						} else {
							if (null != result) {
								result.onTalk();
							}
						}
					}
				}, UserTalkStatusGroup.Params.toParams(groupId, GlobalVarData.getInstance().getCurrentUserId()));
			} else {
				forwardMsg(intent, send);
			}
		} else {
			forwardMsg(intent, send);
		}
	}

	public void transpondMsg() {
		// Sends content handed over in the launching intent; a nonzero sendMsg extra selects the
		// kind in forwardMsg. It runs after the initial load, is skipped on recreated instances,
		// and does nothing when validateSendChatRight blocks sending.
		if (!isRestoreInstanceState) {
			Intent intent = getIntent();
			if (null != intent) {
				final int send = intent.getIntExtra("sendMsg", 0);
				if (send != 0) {
					//处理转发消息- 需要验证该用户是否被禁言或者开启全员禁言
					if (!validateSendChatRight()) {
						getUserTalkStatus(intent, send, new onTalkStatusResult() {
							@Override
							public void onTalk() {
								forwardMsg(intent, send);
							}

							@Override
							public void onForbid() {
								ToastUtils.display(ChatActivity.this, R.string.im_msg_txt_forward_tip);
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Callback for getUserTalkStatus: onTalk when sending is allowed and onForbid when the user is
	 * muted in the group.
	 */
	interface onTalkStatusResult {
		void onTalk();
		void onForbid();
	}

	/**
	 * Dispatches on the sendMsg kind. Each case reads its own intent extra and calls the matching
	 * sender; kinds not listed are ignored.
	 */
	final void forwardMsg(Intent intent, int send) {
		//处理转发消息

		String text = intent.getStringExtra("sendText");
		switch (send) {
			// Kinds 1 and 9 need a non-empty sendText, but what they send is the textMessageBody
			// parcelable, not the text.
			case 1:
			case 9:
				if (!TextUtil.isEmpty(text)) {
					TextMessageBody imageMessageBody = intent.getParcelableExtra("textMessageBody");
					if (imageMessageBody != null) {
						sendImageSpanMsg(imageMessageBody);
					}
				}
				break;
			case 2:
			case 3:
				// sendText holds an image location here. An http or https URL is sent as a remote
				// image with no upload; anything else is treated as a local file path for
				// sendImageMessage.
				if (!TextUtil.isEmpty(text)) {
					if (!AotImCom.getInstance().isOnLine())
					{
						ToastUtils.display(ChatActivity.this, R.string.im_connection_has_been_disconnected);
					}
					if (null != text && (text.startsWith("http://") || text.startsWith("https://"))) {//网络图片
						if (!validateSendChatRight()) {
							// The URL becomes both the content and the single image item. Offline,
							// the message gets status 11 and is stored without sending. The break
							// below leaves the switch, so the local-path send is skipped.
							SimbaChatMessage message = obtainMessage(text, 2);
							MsgItem msgItem = new MsgItem(text, 2);
							message.addItem(msgItem);

							currentContact.time = System.currentTimeMillis();
							currentContact.content = message.getContent();
							LastMsgCacheManager.getInstance().putCache(currentContact, message);

							MessageManager.buildMessageContent(message);
							mList.add(message);
							mAdapter.calculatePreTime();

							SendMessageMsgidCache.getInstance().append(message.msgid);

							if (!AotImCom.getInstance().isOnLine())
							{
								message.mMsgSendStatus = 11;
							}
							else
							{
								MessageManager.sendChatMessage(message);
							}
							MessageManager.saveImageUrl(message);

							ChatContactData.getInstance().addContact(message.getContact(true));

							DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(message));
							// As with local images, the list is updated through mList and
							// calculatePreTime, and handler message 10 is posted after 400 ms.
							handler.sendEmptyMessageDelayed(10, 400);
						}
						break;
					}
					sendImageMessage(text, false);
				}
				break;
			case 5://多图
				// Each shared URI is resolved to a file path through Bitmaphelper, and its own
				// path is used when that returns nothing. sendImageMessage drops paths whose file
				// does not exist.
				List<Uri> datas = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				if (datas != null && datas.size() != 0) {
					if (!AotImCom.getInstance().isOnLine())
					{
						ToastUtils.display(ChatActivity.this, R.string.im_connection_has_been_disconnected);
					}
					for (Uri uri : datas) {
						String path = Bitmaphelper.getImageRealPathFromURI(this, uri);
						if (TextUtil.isEmpty(path)) {
							path = uri.getPath();
						}
						sendImageMessage(path, false);
					}
				}
				break;
			case 6: //分享
				LinkMessageBody linkMessageBody = intent.getParcelableExtra(LINKMSG);
				if (linkMessageBody != null) {
					// The shared link is copied into a new body with linktype 1 and an empty from
					// field before sending.
					LinkMessageBody linkMsg = new LinkMessageBody.Builder()
                            .setMessageUrl(linkMessageBody.getMessageUrl())
                            .setTitle(linkMessageBody.getTitle())
                            .setPicUrl(linkMessageBody.getPicUrl())
                            .setLinktype(1)
                            .setText(linkMessageBody.getText())
                            .setFrom("")
                            .build();
					sendLinkMsg(linkMsg);
				}
				break;
			case 7: //视频
				VideoMsgBodyBean videoBody = intent.getParcelableExtra(VIDEOMSG);
				if (videoBody != null) {
					// A video body without an id gets a generated one. sendVideMessage serializes
					// the body to JSON before replacing id with the new msgid, so the JSON carries
					// this id.
					if (TextUtil.isEmpty(videoBody.id)) {
						videoBody.id = GeneratorMsgIdUtil.generator();
					}
					sendVideMessage(videoBody);
				}
				break;
			case 8: //位置
				LocationMsgBodyBean locationBody = intent.getParcelableExtra(LOCATIONMSG);
				if (locationBody != null) {
					sendLocation(locationBody);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true only when a link message was created and sent. Offline it warns, starts
	 * auto-login and returns false without creating anything. The summary text is "[分享]" followed
	 * by the link title.
	 */
	protected boolean sendLinkMsg(LinkMessageBody linkMessageBody) {
		boolean isSendSuccess = false;
		if (!validateSendChatRight()) {
			if (!AotImCom.getInstance().isOnLine()) {
				ToastUtils.display(this, R.string.im_connection_has_been_disconnected);
				UIHelper.autoLogin();
				return isSendSuccess;
			}
			SimbaChatMessage chatMsg = obtainMessage("", 13);
			chatMsg.setLinkMessageBody(linkMessageBody);
			chatMsg.mContent = String.format("[分享]%s", linkMessageBody.getTitle());
			mAdapter.addFootMessage(chatMsg);
			listView.setSelection(mAdapter.getCount());
			currentContact.time = System.currentTimeMillis();
			currentContact.content = chatMsg.getContent();
			MessageManager.buildMessageContent(chatMsg);
			// The database row is written before sendChatMessage, the same order the text sender
			// uses.
			DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(chatMsg));
			ChatContactData.getInstance().addContact(chatMsg.getContact(true));
			MessageManager.sendChatMessage(chatMsg);

			LastMsgCacheManager.getInstance().putCache(currentContact, chatMsg);

			isSendSuccess = true;
		}

		return isSendSuccess;
	}

	/**
	 * Tears down a recording popup left over from before the pause, marks the screen as shown and
	 * redraws the adapter on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (null != mTalkPop)
		{
			dismissTalkPop();
		}
		isShow = true;
		if(printTiem){
			printTiem = false;
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Stops any recording, hides the popup and drops it; it does nothing when there is no popup.
	 */
	public void dismissTalkPop()
	{
		if (mTalkPop != null)
		{
			mTalkPop.setSendStatus(false);
			mTalkPop.audioFinish();
			mTalkPop.hideWindow();
			mTalkPop = null;
		}
	}

	/**
	 * Moves queued incoming messages for the open contact into the list. It does nothing while the
	 * initial load is pending, because that load replaces the list anyway. isLastMsg true forces a
	 * redraw even when the queue is empty.
	 */
	public void receiveChatMsg(boolean isLastMsg) {
		// Calls the base class's no-argument method, not the override below, so there is no
		// recursion.
		super.receiveChatMsg();
		List<SimbaChatMessage> tempList = null;
		if (initChatMsg || currentContact == null) 
		{
			return;
		}
		// Type 1 reads the per-user queue and type 2 the group queue; any other type leaves
		// tempList null and only the isLastMsg redraw can happen.
		switch (currentContact.type) {
		case 1: {
			tempList = MsgQueue.getInstance().getUserMsgList(currentContact.getSessionId());
			break;
		}
		case 2: {
			tempList = MsgQueue.getInstance().getGroupMsgs(currentContact.getSessionId());
			break;
		}
		default:
			break;
		}
		
		if(tempList != null && tempList.size() > 0){
			// Rows are marked shown and the badge is cleared before the messages are appended and
			// the list scrolls to the end.
			DaoFactory.getInstance().getMessageItemDao().updateMsgIsShow(currentContact.getSessionId(), currentContact.type);
			RecentSessionMaintainManager.clearBadgeContact(currentContact);
			mAdapter.addFootMessage(tempList);

			SmoothScrollUtil.smoothScrollToPositionFromTop(listView, mAdapter.getCount());
			NotificationMsg.getInstance().cancelChatNotify();

		}else if(isLastMsg){
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Base-class entry point: it appends queued messages with a forced redraw, then clears the
	 * contact's queue badge.
	 */
	@Override
	public void receiveChatMsg() {
		receiveChatMsg(true);
		MsgQueue.getInstance().clearBadge(currentContact, false);
	}

	/**
	 * Passes false so that an empty queue does not force a redraw during setup.
	 */
	@Override
	protected void initComponentValue() {
		super.initComponentValue();
		receiveChatMsg(false);
	}

	/**
	 * Wires the send and audio buttons, list touch and scroll handling, the function grid listener
	 * and the push-to-talk button.
	 */
	@Override
	protected void initEvent() {
		super.initEvent();
		mSendBtn.setOnClickListener(this);
		mAudioImg.setOnClickListener(this);
		// Any touch on the list hides the keyboard and the bottom panel; returning false lets the
		// list still scroll and handle clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyBoardUtil.hideSoftInput(mContentEdit);
				if (mBottomContainLayout.getVisibility() == View.VISIBLE) {
					mBottomContainLayout.setVisibility(View.GONE);
				}
				return false;
			}
		});
		// Item types from the function grid are dispatched in SimpleOnItemOnClickListener.
		onItemOnClickListener = new SimpleOnItemOnClickListener();
		if (onItemOnClickListener == null && null != mFunctionsAdapter) {
			mFunctionsAdapter.setOnItemOnClickListener(
					onItemOnClickListener);
		}
		mTalkBtn.setOnTouchListener(talkOnTouchListener);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mPauseOnScrollListener.onScrollStateChanged(view, scrollState);
				// Auto-loads older history when scrolling stops with the first row at the very
				// top, more history remains (start != 0) and no auto-refresh is already running.
				if (start != 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (mFirstVisibleItem < preFirstVisibleItem
							&& mFirstVisibleItem == 0 && listView.getScrollY() == 0 && !mPtrFrameLayout.isAutoRefresh()) {
						mPtrFrameLayout.autoRefresh();
						mFirstVisibleItem = preFirstVisibleItem;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mPauseOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// Kept for onScrollStateChanged; the @ helper is updated with the visible range.
				mFirstVisibleItem = firstVisibleItem;
				atViewDisplayHelper.onScroll(firstVisibleItem, visibleItemCount);
				if (null != unReadViewDisplayHelper && unReadViewDisplayHelper.getCount() > 0
						&& null != unReadViewDisplayHelper.getLastMsg() && null != mAdapter.getList())
				{
					// The unread indicator works from the position of its last message in the
					// adapter list; if that message is not in the list, the indicator is not
					// updated.
					int lastMsgIndex = mAdapter.getList().indexOf(unReadViewDisplayHelper.getLastMsg());
					if (lastMsgIndex != -1)
					{
						unReadViewDisplayHelper.onScroll(lastMsgIndex, firstVisibleItem, visibleItemCount, totalItemCount);
					}

				}
			}
		});
	}

	/**
	 * Explains how to grant the camera permission, with the app name inserted into the text;
	 * dismissing it sets the activity result to 0.
	 */
	private void noHasCamearPermission()
	{
		final TextDialogBuilder builder = new TextDialogBuilder(this);
		builder.withTitle(R.string.chat_prompt);
		builder.withMessageText(getActivity().getString(R.string.chat_unable_to_get_camera_data_please_open_in_mobile_app_permission_management)+getString(pro.simba.imsdk.R.string.app_name)+getActivity().getString(R.string.chat_camera_permission));
		builder.withButton1Text(R.string.chat_i_got_it);
		builder.setButton1Click(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
				ChatActivity.this.setResult(0);
			}
		});
		builder.show();
	}

	/**
	 * Explains how to grant the microphone permission, with the app name inserted; shown when the
	 * talk button is pressed without that permission or when the popup reports it missing.
	 */
	private void noHasRecordAudioPermission()
	{
		final TextDialogBuilder builder = new TextDialogBuilder(this);
		builder.withTitle(R.string.chat_open_recording_permission);
		builder.withMessageText(getActivity().getString(R.string.chat_recording_failed_please_try_to_open_the_recording_permission_by_the_following_path)+getActivity().getString(R.string.chat_method_mobile_butler_permission_management_applications) + getString(pro.simba.imsdk.R.string.app_name)+ getActivity().getString(R.string.chat_recording_permit));
		builder.withButton1Text(R.string.chat_i_got_it);
		builder.setButton1Click(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * After ACTION_DOWN, the first call hides the popup, finishes the recording only if audioStart
	 * succeeded and resets the button. A later call, for example ACTION_UP after a timeout already
	 * ended recording, finds isStart false and dismisses the popup fully.
	 */
	final void endAudioRecord(){
		if(isStart){
			isStart = false;
			if(null != mTalkPop){
				mTalkPop.hideWindow();
				if (bool) {
					mTalkPop.audioFinish();
				}
			}
			mTalkBtn.setBackgroundResource(R.drawable.btn_audio_normal);
			setTalkBtn(getString(R.string.lold_down_the_speech));
		} else {
			dismissTalkPop();
		}
	}

	/**
	 * Base-class hook; it stores whether recording started for endAudioRecord.
	 */
	@Override
	protected void onStartRecordAudio()
	{
		if (null != mTalkPop)
		{
			bool = mTalkPop.audioStart();
		}
	}

	/**
	 * Back first leaves multiple choice. Otherwise the emoji panel state is read before
	 * doBackPressed changes it, and the activity closes only when no panel was open.
	 */
	@Override
	public void onBackPressed() {
		if (isOpenMultipleChoice) {
			mAdapter.initCloseMultipleChoice();
			bottomFramelayout.setVisibility(View.VISIBLE);
			dialogForwardDel.setVisibility(View.GONE);
			isOpenMultipleChoice = false;
		} else {
			boolean isPanelOpen = mSmileyLayout.getVisibility() == View.VISIBLE && mBottomContainLayout.getVisibility() == View.VISIBLE;
			doBackPressed();
			if (!isPanelOpen) {
				super.onBackPressed();
			}
		}
	}

	/**
	 * With the emoji panel open, it only closes the panel. Otherwise the draft is saved under the
	 * contact's toString key, the current chat is cleared, and jump type 1 opens the main activity
	 * before finishing.
	 */
	private void doBackPressed()
	{
		dismissTalkPop();
		if (mSmileyLayout.getVisibility() == View.VISIBLE && mBottomContainLayout.getVisibility() == View.VISIBLE) {
			mSmileyLayout.setVisibility(View.GONE);
			hideBottomContainLayout(false);
		} else {
			if (null != currentContact)
			{
				SharePrefs.commit(this, currentContact.toString(), mContentEdit.getText().toString());
			}
			CurrentChatData.getInstance().clearCurrentChatContact();
			if (mJumpType == 1) {
				ActivityUtil.toMainActivity(this);
				super.finish();
				return;
			}
		}
	}

	private void openRecordVideoActivity(){
		Intent intent = new Intent (this, VideoRecordActivity.class);
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	/**
	 * The capture helper is created once and reused, because onActivityResult reads the photo from
	 * it; any exception while launching is only printed.
	 */
	public void openImageCapture() {
		try{
		if (capturePhotoHelper == null) {
			capturePhotoHelper = new CapturePhotoHelper(this);
		}
		capturePhotoHelper.capture(REQUEST_IMAGE_CAPTURE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only RESULT_OK results with a contact reach the senders, and the bottom panel is hidden
	 * first. Result code 1 for REQUEST_VIDEO shows the camera permission dialog, and result code 3
	 * closes multiple choice for any request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			hideBottomContainLayout(false);

			if (currentContact != null){
				switch (requestCode) {
				case REQUEST_CLOSE:
					//关闭页面
					ChatActivity.this.finish();
					break;
				case REQUEST_IMAGE_CAPTURE:
					//获取拍照图片的path
					if (capturePhotoHelper == null) {
						// After recreation the helper can be null, so a new one is made before
						// getPhoto is read.
						capturePhotoHelper = new CapturePhotoHelper(this);
					}

					File photoPath = capturePhotoHelper.getPhoto();
					sendImageMessage(photoPath, false);
					break;
				case REQUEST_PHOTO_LIBRARY://相册
					sendMuliteImages(data);
					break;
				case REQUEST_LOCALMAP://地图
					getLocation(data);
					break;
				case REQUEST_SCRAWL://涂鸦
					sendScrawlImage(data);
					break;
				case REQUEST_FILE:// 本地档案离线档案
					sendFiles(data);
					break;
				case REQUEST_VIDEO://视频
					sendVideoMessage(data);
					break;
				case REQUEST_CHOOSE_MAN: // 回调@
					setSelectAtContact(data);
				}
			}
		} else if(resultCode == 1){
			switch(requestCode){
				case REQUEST_VIDEO:{
					noHasCamearPermission();
				}
			}
		} else if (resultCode == 3) {
			mAdapter.initCloseMultipleChoice();
		}
	}

	/**
	 * Puts the cursor back just after the @ that opened the chooser (the draft restored in onStart
	 * moved it), removes that @, then inserts the mention span. A missing user id gives -1.
	 */
	private void setSelectAtContact(Intent data)
	{
		if (null != data)
		{
			long userId = data.getLongExtra("userid", -1);
			//删除上一次的@字符
			mContentEdit.setSelection(atSelectMemberHelper.mLastSelection);
			int index = mContentEdit.getSelectionStart();
			// The guard skips the deletion when the cursor is at the very start and no character
			// precedes it.
			if (index > 0)
			{
				mContentEdit.getText().delete(index - 1, index);
			}

			ChatContentTextUtil.insertAtSpannable(mContentEdit, userId, currentContact);
			KeyBoardUtil.showKeyBoard(mContentEdit);
			mContentEdit.requestFocus();
		}
	}

	/**
	 * Sends a video message from an existing video body, so no upload happens. obtainMessage fills
	 * the VideoMsgBean itself, so message and vvBody are the same object. The JSON body is built
	 * before videoMsg.id takes the new msgid.
	 */
	private void sendVideMessage(VideoMsgBodyBean videoMsg)
	{
		VideoMsgBean vvBody = new VideoMsgBean();
		SimbaChatMessage message = obtainMessage(vvBody, videoMsg.imageUrl, 9);
		vvBody.mMsgSendStatus = 2;
		message.mContent = videoMsg.downfileUrl;
		message.bodyContent = new Gson().toJson(videoMsg);
		videoMsg.id = message.msgid;
		vvBody.setVideoMsgBody(videoMsg);
		mAdapter.addFootMessage(vvBody);


		currentContact.time = System.currentTimeMillis();
		currentContact.content = videoMsg.downfileUrl;
		ChatContactData.getInstance().addContact(vvBody.getContact(true));
		DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(vvBody));
		
		LastMsgCacheManager.getInstance().putCache(currentContact, vvBody);
		
		listView.setSelection(mAdapter.getCount());

		MessageManager.sendChatMessage(vvBody);
	}

	/**
	 * Sends a freshly recorded video from the recorder's result extras: it is shown, stored and
	 * then uploaded by UploadFileManager. It returns early when external storage is not mounted,
	 * while offline it only warns and continues.
	 */
	private void sendVideoMessage(Intent data) {
		if(null != data){
			if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))  {
				Toast.makeText(this, R.string.SD_card_is_not_available, Toast.LENGTH_SHORT).show();
				return;
			}  
			if(!AotImCom.getInstance().isOnLine())
			{
				ToastUtils.display(this, R.string.im_connection_has_been_disconnected);
			}

			String path = data.getStringExtra(SEND_VIDEO_FILEPATH);
			long length = data.getLongExtra(SEND_VIDEO_FILELENGTH, 0);
			long time = data.getLongExtra(SEND_VIDEO_TIME, 0);
			String image = data.getStringExtra(SEND_VIDEO_IMAGE);

			SimbaChatMessage message = new SimbaChatMessage();
			obtainMessage(message, path, 9);
			message.mMsgSendStatus = 2;

			mAdapter.addFootMessage(message);

			VideoMsgBodyBean body = new VideoMsgBodyBean();
			body.duration = time;
			body.fileSize = length;

			body.videoUrl = path;
			body.id = message.msgid;
			body.imageUrl = image;

			message.setVideoMsgBody(body);

			MessageManager.buildMessageContent(message);
			SendMessageMsgidCache.getInstance().append(message.msgid);


			currentContact.time = System.currentTimeMillis();
			currentContact.content = message.getContent();
			ChatContactData.getInstance().addContact(message.getContact(true));
			DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(message));
			
			LastMsgCacheManager.getInstance().putCache(currentContact, message);

			UploadFileManager.uploadVideoFile(message);

			SmoothScrollUtil.smoothScrollToPositionFromTop(listView, mAdapter.getCount());

			//拷贝文件到系统数据库路径
			SaveFile2System.copyFile2SystemDir(path, path.split("video/")[1]);
			// Both calls use the part of the path after "video/" as the file name; for example
			// "/storage/app/video/a.mp4" gives "a.mp4".
			SaveFile2System.saveContentValue(path.split("video/")[1]);

		}
	}

	/**
	 * Sends each picked file as an offline-file message. Display names are used only when the
	 * names array has the same length as the paths; otherwise null is passed. A row appears in the
	 * list when the listener reports the upload prepared and holds a msg.
	 */
	protected void sendFiles(Intent data) {
		if (null != data) {
			String[] filePaths = data.getStringArrayExtra(SEND_FILEPATHS);
			String[] fileNames = data.getStringArrayExtra(SEND_FILENAMES);
			if (null != filePaths) {
				int index = 0;
				boolean hasFileName = false;
				String fileName = null;
				if (null != fileNames && filePaths.length == fileNames.length) {
					hasFileName = true;
				}
				if (!AotImCom.getInstance().isOnLine())
				{
					ToastUtils.display(ChatActivity.this, R.string.im_connection_has_been_disconnected);
				}
				for (String filePath : filePaths) {
					if (hasFileName) {
						fileName = fileNames[index++];
					}
					FileUpload.getInstance().sendLocalOfflineFileMsg("", filePath, fileName, currentContact, new SimpleOfflineFileUploadListener() {
						@Override
						public void onPepareFileUpload(FileUploadData fileUpload) {
							super.onPepareFileUpload(fileUpload);
							if (null != msg) {
								mAdapter.addFootMessage(msg);
								listView.setSelection(mAdapter.getCount());
							}
						}
					});
				}
			}
		}
	}

	/** 发送多张图片 */
	public void sendMuliteImages(Intent datas){
		// Picked images arrive as select_result, and select_original requests original-quality
		// upload. The offline warning is shown once, then each path goes through sendImageMessage,
		// which skips missing files.
		List<String> imgs = datas.getStringArrayListExtra("select_result");
		String[] imgUrls = imgs.toArray(new String[imgs.size()]);
		boolean isOriginal = datas.getBooleanExtra("select_original", false);
		if(null != imgUrls && imgUrls.length > 0){
			if(imgUrls.length == 1){
				if(!AotImCom.getInstance().isOnLine())
				{
					ToastUtils.display(ChatActivity.this, R.string.im_connection_has_been_disconnected);
				}
				sendImageMessage(imgUrls[0], isOriginal);
			} else{
				int length = imgUrls.length;
				if(!AotImCom.getInstance().isOnLine())
				{
					ToastUtils.display(ChatActivity.this, R.string.im_connection_has_been_disconnected);
				}
				for (int i=0;i<length;i++) {
					sendImageMessage(imgUrls[i], isOriginal);
				}
			}
		}
	}

	/** send scrawl bitmap */
	protected void sendScrawlImage(Intent data){
		// Sends the drawing saved by the scrawl screen as an image; an unmounted external storage
		// or an empty path sends nothing.
		if(null != data){
			if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))  {
				Toast.makeText(this, R.string.SD_card_is_not_available, Toast.LENGTH_SHORT).show();
				return;
			}

			String filePath = data.getStringExtra(SEND_SCRAWL_FILEPATH);
			if(!TextUtils.isEmpty(filePath)){
				if(!AotImCom.getInstance().isOnLine())
				{
					ToastUtils.display(ChatActivity.this, R.string.im_connection_has_been_disconnected);
				}
				sendImageMessage(filePath, false);
			}
		}
	}

	/**
	 * Builds a location message from the map picker's extras, with the address name as content;
	 * missing coordinates default to 0. Offline, the message is stored with status 1 and the
	 * contact's send status is updated instead of sending; handler message 10 follows after 150
	 * ms.
	 */
	protected void getLocation(Intent intenet) {
		if (null != intenet) {
			double mLatitude = intenet.getDoubleExtra("lat", 0);
			double mLongitude = intenet.getDoubleExtra("lng", 0);
			String mAddressName = intenet.getStringExtra("addressname");
			String title = intenet.getStringExtra("title");
			SimbaChatMessage chatMsg = obtainMessage(mAddressName, 4);

			LocationMsgBodyBean locationMsgBodyBean = new LocationMsgBodyBean();
			locationMsgBodyBean.lat = mLatitude;
			locationMsgBodyBean.lng = mLongitude;
			locationMsgBodyBean.title = title;
			chatMsg.setLocationMsgBody(locationMsgBodyBean);

			mAdapter.addFootMessage(chatMsg);
			currentContact.time = System.currentTimeMillis();
			currentContact.content = chatMsg.getContent();
			ChatContactData.getInstance().addContact(chatMsg.getContact(true));
			MessageManager.buildMessageContent(chatMsg);
			if (AotImCom.getInstance().isOnLine())
			{
				MessageManager.sendChatMessage(chatMsg);
			}
			else
			{
				chatMsg.mMsgSendStatus = 1;
				ChatContactData.getInstance().updateContactMsgSendStatus(chatMsg.getContact(true));
				ToastUtils.display(ChatActivity.this, R.string.im_connection_has_been_disconnected);
			}
			DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(chatMsg));
			
			LastMsgCacheManager.getInstance().putCache(currentContact, chatMsg);
			handler.sendEmptyMessageDelayed(10, 150);
		}
	}

	/**
	 * Forwarded variant that takes a ready body, with the body's address as content; it handles
	 * offline the same way as getLocation.
	 */
	protected void sendLocation(LocationMsgBodyBean locationMsgBodyBean)
	{
		SimbaChatMessage chatMsg = obtainMessage(locationMsgBodyBean.address, 4);
		chatMsg.setLocationMsgBody(locationMsgBodyBean);

		mAdapter.addFootMessage(chatMsg);

		currentContact.time = System.currentTimeMillis();
		currentContact.content = chatMsg.getContent();
		MessageManager.buildMessageContent(chatMsg);
		ChatContactData.getInstance().addContact(chatMsg.getContact(true));

		if (AotImCom.getInstance().isOnLine())
		{
			MessageManager.sendChatMessage(chatMsg);
		}
		else
		{
			chatMsg.mMsgSendStatus = 1;
			ChatContactData.getInstance().updateContactMsgSendStatus(chatMsg.getContact(true));
			ToastUtils.display(ChatActivity.this, R.string.im_connection_has_been_disconnected);
		}

		DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(chatMsg));
		
		LastMsgCacheManager.getInstance().putCache(currentContact, chatMsg);
		handler.sendEmptyMessageDelayed(10, 150);
	}

	public void openLocationActivity(){
		Intent intent = new Intent(this, LocationOverlayActivity.class);
		startActivityForResult(intent, REQUEST_LOCALMAP);
	}

	/**
	 * Handles the audio/keyboard toggle and the send button; other ids are ignored.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.chat_btn_switch_audio:
			// 语音，切换
			mBottomFuntionLayout.setVisibility(View.GONE);
			hideBottomContainLayout(false);
			// Switching to text shows the keyboard; switching to voice hides it and the bottom
			// panel.
			if (mTalkBtn.getVisibility() == View.VISIBLE) {
				mTalkBtn.setVisibility(View.GONE);
				mContentEdit.setVisibility(View.VISIBLE);
				mAudioImg.setImageResource(R.drawable.icon_audio_bg);
				KeyBoardUtil.showKeyBoard(mContentEdit);
			} else {
				KeyBoardUtil.hideSoftInput(mContentEdit);
				mAudioImg.setImageResource(R.drawable.icon_keyboard_bg);
				mTalkBtn.setVisibility(View.VISIBLE);
				mContentEdit.setVisibility(View.GONE);
				hideBottomContainLayout(false);
			}
			break;
			case R.id.chat_btn_send: {
				mBottomFuntionLayout.setVisibility(View.GONE);
				sendContectText();
				break;
			}
		default:
			break;
		}
	}

	/**
	 * Maps function-grid item types to actions. Most entries first check validateSendChatRight and
	 * request runtime permissions through RxPermissions, opening the target screen only when all
	 * are granted and showing the shared permission dialog otherwise.
	 */
	class SimpleOnItemOnClickListener implements ChatBottomFunctionAdapter.OnItemOnClickListener {

		@Override
		public void onClick(int itemtype) {
			switch (itemtype) {
			case 1:
				//相册
				if (!DoubleClickUtils.isDoubleClick(itemtype))
				{
					// Skipped when DoubleClickUtils reports a repeated tap of this item type, so
					// the gallery is not opened twice.
					openImageLib();
				}

				break;
			case 3:
				//拍照
				openImageCaptureOrRecordVideo();
				break;
			case 8://文件
				openFileLib();
				break;
			case 4://语音通话
				// Voice and video calls pass the contact name and the session id as a string,
				// without the send-right check.
				OptToMainServiceTool.voipCall(currentContact.getContactName(), currentContact.getSessionId() + "");
				break;
			case 5://视频通话
				openVideoTalk();
				break;
			case 6://位置
				openLocation();
				break;
			case 7://涂鸦
				openScrawll();
				break;
			case 9: //会议
				if (null != currentContact)
				{
					TmActivityUtil.isMeeting(false);
				}
				break;
			default:
				break;
			}
		}

		private void openScrawll() {
			if (!validateSendChatRight()) {
				// Both storage read and write are requested before the scrawl screen opens; errors
				// are only printed.
				subscription = new RxPermissions(ChatActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						if (aBoolean) {
							ActivityUtil.toScrawlActivity(ChatActivity.this, REQUEST_SCRAWL);
						} else {
							PermissionUtil.showCommonPermissionDialog(ChatActivity.this);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
			}
		}

		private void openFileLib() {
			if (!validateSendChatRight()) {
				subscription = new RxPermissions(ChatActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						if (aBoolean) {
							ActivityUtil.toFileCatalogActivity(ChatActivity.this, REQUEST_FILE); //文件
						} else {
							PermissionUtil.showCommonPermissionDialog(ChatActivity.this);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
			}
		}

		private void openVideoTalk() {
			OptToMainServiceTool.callVideo(currentContact.getContactName(), currentContact.getSessionId()+"", ChatActivity.this);
		}

		private void openLocation() {
			if (!validateSendChatRight()) {
				subscription = new RxPermissions(ChatActivity.this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						if (aBoolean) {
							openLocationActivity();
						} else {
							PermissionUtil.showCommonPermissionDialog(getActivity());
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
				addSubscribe(subscription);
			}
		}

		private void openImageCaptureOrRecordVideo() {
			if (!validateSendChatRight()) {
				// Index 0 takes a photo and needs CAMERA; index 1 records video and needs storage,
				// camera and microphone.
				SelectCameraDialog selectCameraDialog = new SelectCameraDialog(ChatActivity.this, index -> {
					switch (index) {
						case 0: {
							subscription = new RxPermissions(ChatActivity.this).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
								@Override
								public void call(Boolean aBoolean) {
									if (aBoolean) {
										openImageCapture();
									} else {
										PermissionUtil.showCommonPermissionDialog(getActivity());
									}
								}
							}, new Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {
									throwable.printStackTrace();
								}
							});
							addSubscribe(subscription);
							break;
						}
						case 1: {
							subscription = new RxPermissions(ChatActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
								@Override
								public void call(Boolean aBoolean) {
									if (aBoolean) {
										openRecordVideoActivity();
									} else {
										PermissionUtil.showCommonPermissionDialog(getActivity());
									}
								}
							}, new Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {
									throwable.printStackTrace();
								}
							});
							addSubscribe(subscription);
							break;
						}
					}
				});
				selectCameraDialog.show();
			}
		}

		private void openImageLib() {
			if (!validateSendChatRight()) {
				subscription = new RxPermissions(ChatActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						if (aBoolean) {
							// The same helper serves gallery picks and camera capture.
							if (null == capturePhotoHelper)
							{
								capturePhotoHelper = new CapturePhotoHelper(ChatActivity.this);
							}
							capturePhotoHelper.openPhotoLibrary(REQUEST_PHOTO_LIBRARY);
						} else {
							PermissionUtil.showCommonPermissionDialog(ChatActivity.this);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});
			}
		}
	}

	/**
	 * Returns true when sending to the contact is blocked; each sender here proceeds only on
	 * false.
	 */
	public boolean validateSendChatRight() {
		return CurrentChatData.getInstance().validateSendChatRight(ChatActivity.this, currentContact);
	}

	/**
	 * Sends rich text from a TextMessageBody: the body content becomes bodyContent, the plain
	 * content becomes the display text, and initMessageBody builds the body. Offline it warns,
	 * starts auto-login and returns false.
	 */
	protected boolean sendImageSpanMsg(TextMessageBody textMessageBody) {
		boolean isSendSuccess = false;
		if (!validateSendChatRight()) {
			if (!AotImCom.getInstance().isOnLine())
			{
				ToastUtils.display(ChatActivity.this, R.string.im_connection_has_been_disconnected);
				UIHelper.autoLogin();
				return isSendSuccess;
			}
			SimbaChatMessage message = obtainMessage(textMessageBody.bodyContent, 1);
			message.bodyContent = textMessageBody.bodyContent;
			message.mContent = textMessageBody.content;
			message.initMessageBody();

			mAdapter.addFootMessage(message);
			listView.setSelection(mAdapter.getCount());
			currentContact.time = message.mTime;
			currentContact.content = textMessageBody.content;
			DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(message));
			ChatContactData.getInstance().addContact(message.getContact(true));

			MessageManager.sendChatMessage(message);
			MessageManager.saveImageUrl(message);

			LastMsgCacheManager.getInstance().putCache(currentContact, message);

			isSendSuccess = true;
		}
		return isSendSuccess;
	}

	/**
	 * Returns true only when the message was sent. Blocked sending, no IM connection, no network,
	 * or text over MessageManager's length limit return false, and the caller keeps the draft.
	 */
	protected boolean sendTextMsg(String text) {
		boolean isSendSuccess = false;
		if (!validateSendChatRight()) {
			if (!AotImCom.getInstance().isOnLine()||!NetWorkUtils.isAvailable(ChatActivity.this)) {
				ToastUtils.display(ChatActivity.this, R.string.im_connection_has_been_disconnected);
				UIHelper.autoLogin();
				return isSendSuccess;
			}
			if (!MessageManager.validateMsgLength(text)) {
				ToastUtils.display(ChatActivity.this, R.string.chat_the_content_of_message_is_over_limit_please_send_slitting);
				return isSendSuccess;
			}
			SimbaChatMessage message = obtainMessage(text, 1);

			message.bodyContent = MessageManager.buildMessageContent(message);
			message.initMessageBody();
			mAdapter.addFootMessage(message);

			listView.setSelection(mAdapter.getCount());
			currentContact.time = message.mTime;
			currentContact.content = message.getContent();
			DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(message));

			ChatContactData.getInstance().addContact(message.getContact(true));
			
			LastMsgCacheManager.getInstance().putCache(currentContact, message);
			MessageManager.sendChatMessage(message);

			isSendSuccess = true;
		}
		return isSendSuccess;
	}

	/**
	 * Whitespace-only input is rejected with a toast. Otherwise the untrimmed text is sent, and
	 * the box is cleared only on success.
	 */
	protected void sendContectText() {
		String text = mContentEdit.getText().toString();
		boolean isSendSuccess = false;
		if (null != text && !"".equals(text.trim())) {
			isSendSuccess = sendTextMsg(text);
			if (isSendSuccess) {
				mContentEdit.setText("");
			}

		} else {
			ToastUtils.display(ChatActivity.this, getString(R.string.chat_cant_send_blank_message));
		}
	}

	/**
	 * Does nothing when the path is empty or the file is missing.
	 */
	protected void sendImageMessage(final String path, final boolean isorigial) {
		//判断当前类型是否可以发送消息
		LogUtils.i("sendImageMessage ： path=%s", path);
		if (!validateSendChatRight()) {
			if (!TextUtil.isEmpty(path)) {
				File file = new File(path);
				if (file != null && file.exists()) {
					sendImageMessage(file, isorigial);
				}
			}
		}
	}

	/**
	 * Image messages go into mList directly with calculatePreTime instead of addFootMessage, and
	 * handler message 10 follows after 400 ms. Width and height are set on the item only when the
	 * helper returns a two-element array. Offline, the message gets status 11 and no upload
	 * starts; online, the upload carries the message.
	 */
	protected void sendImageMessage(File imagePath, boolean isorigial) {
		if (!validateSendChatRight()) {
			if(null != imagePath && imagePath.exists()){
				SimbaChatMessage message = obtainMessage(imagePath.getPath(), 2);
				int [] width = Bitmaphelper.getImageSize(imagePath.getPath());
				MsgItem msgItem = new MsgItem(imagePath.getPath(), 2);
				if (width != null && width.length == 2) {
					msgItem.width = width[0];
					msgItem.height = width[1];
				}
				message.addItem(msgItem);

				// Compression runs on the file before the upload below.
				ImageCompressUtil.process(imagePath.getPath()); //图片压缩

				mList.add(message);
				mAdapter.calculatePreTime();

				currentContact.time = System.currentTimeMillis();
				currentContact.content = getString(R.string.chat_message_image_tag);
				LastMsgCacheManager.getInstance().putCache(currentContact, message);
				
				MessageManager.buildMessageContent(message);
				SendMessageMsgidCache.getInstance().append(message.msgid);
				
				DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(message));
				MessageManager.saveImageUrl(message);

				if (!AotImCom.getInstance().isOnLine())
				{
					message.mMsgSendStatus = 11;
				}
				else
				{
					UploadFileManager.getInstance().uploadImage(imagePath, isorigial, message);
				}
				ChatContactData.getInstance().addContact(message.getContact(true));
				handler.sendEmptyMessageDelayed(10, 400);
			}
		}
	}

	public SimbaChatMessage obtainMessage(String content, int msgType) {
		SimbaChatMessage message = new SimbaChatMessage();
		return obtainMessage(message, content, msgType);
	}

	/**
	 * Stamps a new outgoing message for currentContact: SDK time, sender, a fresh msgid, session,
	 * shown flag 1 and send status 2. Type 1 contacts also get mSimbaid, and other types copy the
	 * contact type. Returns null when there is no contact; the caller's object is filled and
	 * returned, not copied.
	 */
	public SimbaChatMessage obtainMessage(SimbaChatMessage message, String content, int msgType) {
		message.mTime = GeneratorMsgIdUtil.getSDKNoewTime();
		message.mContent = content;
		if (null == currentContact) {
			message = null;
		} else {
			switch (currentContact.type) {
				case 1: {
					message.mContactType = 1;
					message.mSimbaid = currentContact.getSessionId();
					break;
				}
				case 2: {
					message.mContactType = 2;
					break;
				}
				default: {
					message.mContactType = currentContact.type;
					break;
				}
			}
			message.mMsgType = msgType;
			message.mFromId = GlobalVarData.getInstance().getCurrentUserId();

			message.msgid = GeneratorMsgIdUtil.generator();

			message.mSessionid = currentContact.getSessionId();
			message.mShow = 1;
			message.mMsgSendStatus = 2;
			//隐藏功能：用于输出登陆使用的域名
			if(message.mFromId == message.mSessionid && CHECK_SID.equals(message.mContent)){
				message.mContent = "SID:" + CustomVersionUtil.str_client_sid() + "\nserver:"
						+ SharePrefs.voipGet(SimbaApplication.mContext, "login_addr", CustomVersionUtil.str_imserverUrl()).trim()
						+ "\nim:" + SharePrefs.voipGet(SimbaApplication.mContext, "im_addr", CustomVersionUtil.str_imserverUrl()).trim()
						+ "\nvoip:" + SharePrefs.voipGet(SimbaApplication.mContext, "voip_addr", CustomVersionUtil.str_imserverUrl()).trim()
						+"\nstun:" + SharePrefs.voipGet(SimbaApplication.mContext, "voip_addr", CustomVersionUtil.str_imserverUrl()).trim() + "\n";
			}

		}
		return message;
	}

	/**
	 * Leaving the screen drops the @ cache, stops playback, saves the draft, clears
	 * CurrentChatData and tears down the recording popup.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isShow = false;
		ATCacheManager.getInstance().remove(currentContact);
		AudioPlayer.getInstance().stopPlay();
		if (null != currentContact) {
			SharePrefs.commit(this, currentContact.toString(), mContentEdit.getText().toString());
		}
		CurrentChatData.getInstance().setCurrentChatContact(null); //退出到后台时清除值
		dismissTalkPop();
	}

	/**
	 * Announces this instance with its toString, so any other chat screen on the same contact
	 * finishes itself. It then restores the saved draft with @ spans rebuilt.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (null != currentContact) {
			EventBus.getDefault().post(new ChatActivityCloseEvent(currentContact, this.toString()));
			String contactCache = SharePrefs.get(this, currentContact.toString(), "");
			mContentEdit.setText(ChatContentTextUtil.getChatEditSpan(contactCache, currentContact, mContentEdit, mContentEdit.getTextColors()));
		}
	}

	/**
	 * Saves the contact under the key that onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (null != currentContact) {
			outState.putParcelable("chatcontact", currentContact);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * As a sticky subscriber it also receives the latest event already posted when it registers;
	 * only a clear for the open contact empties the list.
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClearContactRecordEvent event)
	{
		if (null != event && null != event.contact && null != currentContact && currentContact.equals(event.contact))
		{
			if (null != mList)
			{
				mList.clear();
			}
			if (null != mAdapter)
			{
				mAdapter.clearList();
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * An incoming message for this contact is appended with a forced redraw, and then the
	 * contact's queue is cleared.
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SimbaChatMessage msg)
	{
		if (null != msg && null != msg.getContact() && null != currentContact && currentContact.equals(msg.getContact()))
		{
			receiveChatMsg(true);
			MsgQueue.getInstance().clearContactMsg(currentContact);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRecallMsg(RecallMessageEvent event)
	{
		if (null != event && event.getSessionid() == currentContact.getSessionId() && null != mList && null != event.getMsg())
		{
			// Status -1 reports a failed recall. Statuses 0 and 1 replace the matching list entry
			// in place with the event's message and redraw; an entry not in the list is ignored.
			switch (event.getStatus())
			{
				case -1:
					ToastUtils.display(getActivity(), getString(R.string.chat_revoke_failed_please_check_the_network_setting));
					break;
				case 0:
				case 1:
				{
					int index = mList.indexOf(event.getMsg());
					if (index != -1)
					{
						mList.remove(index);
						mList.add(index, event.getMsg());
						mAdapter.calculatePreTime();
						mAdapter.notifyDataSetChanged();
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Any sync query closes multiple choice; only a query for the open contact reloads it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSyncMsgQueryEvent(SyncMsgQueryEvent event)
	{
		//同步消息，取消多选
		if (isOpenMultipleChoice && null != mAdapter)
		{
			mAdapter.initCloseMultipleChoice();
			bottomFramelayout.setVisibility(View.VISIBLE);
			dialogForwardDel.setVisibility(View.GONE);
			isOpenMultipleChoice = false;
		}

		if (null != event && null != event.contact && null != currentContact && currentContact.equals(event.contact))
		{
			firstInitMsg();
		}
	}

	/**
	 * Finishes this instance when another instance announced the same contact. Its own
	 * announcement is ignored by comparing toString values, and a null activityStr matches any
	 * instance.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ChatActivityCloseEvent event)
	{
		if (null != event && null != event.contact && null != currentContact && (event.activityStr == null || !event.activityStr.equals(this.toString())) && currentContact.equals(event.contact))
		{
			super.finish();
		}
	}

	/**
	 * Event with no data; receiving it reloads the conversation.
	 */
	public static class RefreshChatUI {

	}

	/**
	 * Event naming one message by msgid in a session; the handler loads that row and appends it.
	 */
	public static class JustRefreshChatUI {

		String msgId;
		long sessionId;

		public JustRefreshChatUI(String msgId, long sessionId) {
			this.msgId = msgId;
			this.sessionId = sessionId;
		}

		public String getMsgId() {
			return msgId;
		}

		public long getSessionId() {
			return sessionId;
		}
	}

	/**
	 * Reloads without checking the contact, then closes multiple choice if it is open.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshChatMessageListEvent event)
	{
		firstInitMsg();
		if (isOpenMultipleChoice && null != mAdapter)
		{
			mAdapter.initCloseMultipleChoice();
			bottomFramelayout.setVisibility(View.VISIBLE);
			dialogForwardDel.setVisibility(View.GONE);
			isOpenMultipleChoice = false;
		}
	}

	/**
	 * Code 1 inserts an @ span for a positive user id or for -1, and other ids are ignored. Code 2
	 * hides the @ indicator when it concerns this contact.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AtEvent atEvent) {
		if(null == atEvent) return ;
		switch (atEvent.code) {
			case 1: {
				if (atEvent.userid > 0) {
					ChatContentTextUtil.insertAtSpannable(mContentEdit, atEvent.userid, currentContact);
				} else if (atEvent.userid == -1) {
					ChatContentTextUtil.insertAtSpannable(mContentEdit, atEvent.userid, currentContact);
				}
				break;
			}
			case 2: {
				if (null != currentContact && currentContact.equals(atEvent.chatContactBean)) {
					atViewDisplayHelper.hide();
				}
				break;
			}
		}
	}

	/**
	 * Acts only while the screen is shown. With a meeting in progress, it opens the conference
	 * screen in mode 4 with the meeting id. Otherwise a one-to-one chat opens it in mode 2 with
	 * the peer preselected, and a group chat opens group member selection.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MeetingStateEvent event){
		if(isShow) {
			Intent intent = new Intent(getActivity(), NewConferenceMainActivity.class);
			if (event.isMeeting()){
				Toast toast = Toast.makeText(getActivity(), R.string.chat_you_have_an_ongoing_meeting_and_are_entering,Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				intent.putExtra("MODE", 4);
				intent.putExtra("TMID",""+event.getConfID());
			}else{
				switch (currentContact.type) {
					case 1: {
						intent = new Intent(getActivity(), NewConferenceMainActivity.class);
						intent.putExtra("MODE", 2);
						TmCache.clearAllBean();
						UserInfoBean contentUserinfo = UserCacheManager.getInstance().getUserInfoByUserId(currentContact.sessionId);
						if (null != contentUserinfo)
						{
							List<UserInfoBean> userList = new ArrayList<UserInfoBean>();
							userList.add(contentUserinfo);
							TmCache.getFromSelect(userList);
						}

						break;
					}
					case 2: {
						intent = new Intent(getActivity(), GroupSelectToTmActivity.class);
						intent.putExtra("GOCLOUD", false);
						intent.putExtra("GID", currentContact.getSessionId());
						break;
					}
				}

			}
			startActivity(intent);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshChatUI refreshChatUI) {
		if (null != refreshChatUI) {
			firstInitMsg();
		}
	}

	/**
	 * Only events for the open session are handled. The row is read on the io thread and appended
	 * on the main thread; a missing row only ends the refresh indicator, and errors are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final JustRefreshChatUI justRefreshChatUI) {
		if (currentContact.getSessionId() == justRefreshChatUI.sessionId)
		{
			Subscription subscription = Observable.defer(new Func0<Observable<SimbaChatMessage>>() {
				@Override
				public Observable<SimbaChatMessage> call() {
					if (null == currentContact)
					{
						return Observable.just(null);
					}
					SimbaChatMessage data = MessageItemMapper.transformMessageItem(DaoFactory.getInstance().getMessageItemDao().searchByMsgid(justRefreshChatUI.getMsgId()));
					return Observable.just(data);
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SimbaChatMessage>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onNext(SimbaChatMessage data) {
					if (data != null) {
						mAdapter.addFootMessage(data);
						mAdapter.notifyDataSetChanged();
						SmoothScrollUtil.smoothScrollToPositionFromTop(listView, mAdapter.getCount());
					} else {
						mPtrFrameLayout.refreshComplete();
					}
				}
			});
			addSubscribe(subscription);
		}

	}

	/**
	 * Sticky: it finishes when the session matches and then removes the sticky event so it is not
	 * delivered again; with no contact, the event is left in place.
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SyncMsgEvent.SyncExitChatUIEvent exitChatUIEvent)
	{
		if (null != exitChatUIEvent && null != currentContact)
		{
			if (exitChatUIEvent.sessionId == currentContact.sessionId) {
				finish();
			}
			EventBus.getDefault().removeStickyEvent(exitChatUIEvent);
		}
	}

	/**
	 * Re-runs initComponentValue for the open session, which pulls queued messages without a
	 * forced redraw.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SyncMsgEvent.SyncRefreshChatUIEvent refreshChatUIEvent) {
		if (null != refreshChatUIEvent && refreshChatUIEvent.sessionId == currentContact.sessionId)
		{
			initComponentValue();
		}
	}

	/**
	 * Cancels the watermark job and the last permission request after the base class tears down.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unSubscription();
	}
}

/*
 * Runs the meeting screen from open to close. onCreate builds the panels, the video view and the
 * stats layer, routes every button to one click listener, starts audio control and a once-a-second
 * tick, and only then asks MeetingManager to connect. Clicks go through onControlClick, and posted
 * messages go through onMeetingMessage, which updates the lists, opens or closes the shared page
 * and ends the meeting. At most one ContentShareView exists at a time; openContent and
 * closeContent keep it, video slot 1 and the content layer in step. onDestroy takes this apart
 * again.
 */
package com.BriteTor.tommsframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.BriteTor.tommsframework.socket.BaseSocket;

import java.util.HashMap;

/**
 * The meeting screen: the users' video, the shared content with its whiteboard tools, the
 * toolbars, the document and user lists, and the answers to permission requests. It joins the
 * session MeetingManager holds when it opens and leaves it when it closes; what MeetingManager
 * and the framework's classes post arrives in handleMessage.
 */
public class MeetingActivity extends Activity {
	private static final String TAG = "Ta.MeetingActivity";
	private static final int REQUEST_IMAGE = 1;

	private MeetingManager meeting;
	private ToolbarManager toolbar;
	private UserListPanel userList;
	private DocList docList;
	private UserVideoView videoView;
	private ContentShareView contentView;
	private StatInfoView statView;
	private AudioController audioController;
	private Dialog permissionDialog;
	private CallPermissionDialog permissionList;
	private boolean cameraOn = false;
	private boolean showStats = false;

	/**
	 * Both callbacks below store their levels in MediaManager's gains, so a volume set here is
	 * kept in preferences for later meetings.
	 */
	private final MediaManager.Gain speakerGain = MediaManager.getInstance().getSpeakerGain();
	private final MediaManager.Gain micGain = MediaManager.getInstance().getMicGain();

	/** Speaker gain and mute, applied to what is played. */
	private final AudioController.AudioCallback speaker = new AudioController.AudioCallback() {
		@Override
		public void onPause() {
			videoView.pauseAudioDecoding2();
		}

		@Override
		public void onResume() {
			videoView.resumeAudioDecoding2();
		}

		@Override
		public float getVolume() {
			return speakerGain.getVolume();
		}

		@Override
		public void setVolume(float volume) {
			speakerGain.setVolume(volume);
			// The video view gets the value read back from the gain, which clamps to 0..1, so a
			// request of 1.4 is stored and applied as 1.0.
			videoView.setGain(speakerGain.getVolume());
		}

		@Override
		public void setMuted(boolean muted) {
			speakerGain.setMuted(muted);
			// Mute is applied to playback directly while the stored gain is left alone, so
			// unmuting plays at the old level again.
			videoView.setMute(muted);
		}

		@Override
		public boolean isMuted() {
			return speakerGain.isMuted();
		}
	};

	/** Microphone gain and mute; a muted microphone blinks its icon over the video. */
	private final AudioController.AudioCallback mic = new AudioController.AudioCallback() {
		@Override
		public void onPause() {
			videoView.pauseAudioCapture2();
		}

		@Override
		public void onResume() {
			videoView.resumeAudioCapture2();
		}

		@Override
		public float getVolume() {
			return micGain.getVolume();
		}

		@Override
		public void setVolume(float volume) {
			micGain.setVolume(volume);
		}

		@Override
		public void setMuted(boolean muted) {
			micGain.setMuted(muted);
			// The mute icon keeps blinking over the video until an unmute stops it.
			if (muted) {
				videoView.startShowMicMute2();
			} else {
				videoView.stopShowMicMute();
			}
		}

		@Override
		public boolean isMuted() {
			return micGain.isMuted();
		}
	};

	/**
	 * Built on the main looper, so messages posted from any thread are handled on the UI thread,
	 * where the views may be changed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onMeetingMessage(msg);
		}
	};

	/** Once a second: the toolbar's auto-hide count and the traffic figures. */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			toolbar.tickAutoHide();
			// Traffic figures are fetched only while the stats layer is on; a null result shows
			// "-". Otherwise the text reads, for example, "recv 12 / 3400 B", then "send 5 / 800
			// B", then "queued 0" on three lines.
			if (showStats) {
				BaseSocket.Stats stats = meeting.takeSocketStats();
				statView.setStatInfo(stats == null ? "-" : "recv " + stats.getRecvCount() + " / " + stats.getRecvBytes()
						+ " B\nsend " + stats.getSendCount() + " / " + stats.getSendBytes() + " B\nqueued " + stats.getQueued());
				statView.invalidate();
			}
			// The tick posts itself again each run, so it keeps going until onDestroy removes the
			// handler's callbacks.
			handler.postDelayed(this, 1000);
		}
	};

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onControlClick(v.getId());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main_meeting);

		meeting = MeetingManager.getInstance();
		// Set before connectConference at the end of onCreate, so messages about the connection
		// reach this screen's handler.
		meeting.setMessageHandler(handler);

		toolbar = new ToolbarManager(this, clickListener);
		toolbar.setMicGainController(mic);
		toolbar.setSpeakerGainController(speaker);
		userList = new UserListPanel(this, clickListener);
		docList = new DocList(this, clickListener);
		docList.setupList();

		videoView = new UserVideoView(this);
		((FrameLayout) findViewById(R.id.meeting_video_layer)).addView(videoView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		videoView.initCameraPreview(this);
		// The new video view starts with the stored speaker level and mute, so playback matches
		// the last settings.
		videoView.setGain(speakerGain.getVolume());
		videoView.setMute(speakerGain.isMuted());

		statView = new StatInfoView(this);
		((FrameLayout) findViewById(R.id.meeting_stat_layer)).addView(statView);

		findViewById(R.id.btn_toolbar_show).setOnClickListener(clickListener);
		int[] drawButtons = { R.id.btn_draw_menu_pen, R.id.btn_draw_menu_hand, R.id.btn_draw_menu_color_red,
				R.id.btn_draw_menu_color_orange, R.id.btn_draw_menu_color_green, R.id.btn_draw_menu_color_purple,
				R.id.btn_draw_menu_thick_1, R.id.btn_draw_menu_thick_3, R.id.btn_draw_menu_thick_5,
				R.id.btn_draw_menu_thick_9, R.id.btn_draw_menu_delete_all, R.id.btn_draw_menu_finish };
		// The whiteboard buttons share the click listener; in onControlClick they fall through to
		// the last branch and reach the page view only while one is open.
		for (int id : drawButtons) {
			findViewById(id).setOnClickListener(clickListener);
		}

		// The controller gets both callbacks, and its pause and resume calls reach the video
		// view's audio decoding and capture through them.
		audioController = new AudioController(this, speaker, mic);
		audioController.start();

		toolbar.showToolbar();
		handler.postDelayed(tick, 1000);
		// Connecting comes last because the messages it leads to update the toolbar, the user list
		// and the video view, which must exist by then.
		meeting.connectConference();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.onSessionChanged();
	}

	@Override
	protected void onPause() {
		videoView.pauseAll();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removing pending messages and the tick, and unhooking the handler, comes first so that
		// nothing reaches the views while they are torn down. The page is closed before the
		// conference is left.
		handler.removeCallbacksAndMessages(null);
		meeting.setMessageHandler(null);
		closeContent();
		meeting.leaveConference();
		videoView.release();
		audioController.stop();
		if (permissionDialog != null) {
			permissionDialog.dismiss();
		}
		super.onDestroy();
	}

	/** Ends this user's part in the meeting and tells the host app. */
	private void finishMeeting() {
		// The isFinishing guard makes finish and the host notification happen once, even when the
		// leave dialog and a session-end message both arrive.
		if (!isFinishing()) {
			finish();
			TommsClient.getInstance().notifyConferenceFinished();
		}
	}

	@Override
	public void onBackPressed() {
		confirmLeave();
	}

	private void confirmLeave() {
		// Only OK leaves the meeting; Cancel just closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage(R.string.conference_ended_the_meeting)
				.setPositiveButton(R.string.ids_app_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishMeeting();
					}
				})
				.setNegativeButton(R.string.ids_app_cancel, null)
				.show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The page on show gets the touches first, for drawing or for panning and zooming.
		if (contentView != null && !docList.isOpened() && !userList.isVisible()
				&& findViewById(R.id.meeting_content_layer).getVisibility() == View.VISIBLE
				&& event.getY() > findViewById(R.id.upper_group_toolbar).getBottom()
				&& contentView.handleTouch(event)) {
			// The touch is consumed only when the page view handles it. Touches at or above the
			// upper toolbar's bottom, or made while a side list is open or the page layer is
			// hidden, go through normal dispatch.
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	private int menuWidth() {
		return findViewById(R.id.meeting_root).getWidth();
	}

	private void sizeSideMenu(int id) {
		View menu = findViewById(id);
		ViewGroup.LayoutParams lp = menu.getLayoutParams();
		// A side menu takes 45% of the root's width. A root 1280 px wide gives a menu 576 px wide.
		lp.width = (int) (menuWidth() * 0.45);
		menu.setLayoutParams(lp);
	}

	private void showDocList() {
		// The document list and the user list are never open together; opening one hides the other
		// first.
		userList.hidePanel();
		sizeSideMenu(R.id.right_menu_doc_list_layout);
		docList.showMenu(menuWidth(), false, R.id.content_view_layer);
	}

	private void showUserList() {
		docList.hideMenu();
		sizeSideMenu(R.id.right_menu_user_list_layout);
		userList.showPanel(menuWidth(), false, R.id.content_view_layer);
	}

	private void onControlClick(int id) {
		if (id == R.id.btn_toolbar_show) {
			toolbar.showToolbar();
		} else if (id == R.id.btn_toolbar_menu) {
			// The menu button works as a toggle: it closes whichever list is open, and opens the
			// document list only when both are closed.
			if (docList.isOpened() || userList.isVisible()) {
				docList.hideMenu();
				userList.hidePanel();
			} else {
				showDocList();
			}
		} else if (id == R.id.btn_toolbar_close || id == R.id.btn_toolbar_logout) {
			confirmLeave();
		} else if (id == R.id.btn_toolbar_cam_on_off) {
			cameraOn = !cameraOn;
			// The camera choice is kept here; the stream also depends on meeting.canSpeak(0), and
			// MSG_CONNECTED applies both again.
			videoView.enableStream(cameraOn, meeting.canSpeak(0));
			toolbar.updateCamIcon(cameraOn);
		} else if (id == R.id.btn_toolbar_video_on_off) {
			toolbar.toggleVideoSend();
			// The camera follows the video-send flag as MediaManager holds it after the toolbar
			// has toggled it.
			videoView.setCameraEnabled(MediaManager.getInstance().isVideoSendEnabled());
		} else if (id == R.id.btn_toolbar_mic_volume) {
			toolbar.toggleMicVolume();
		} else if (id == R.id.btn_toolbar_speaker_volume) {
			toolbar.toggleSpeakerVolume();
		} else if (id == R.id.btn_toolbar_volume_mute) {
			toolbar.toggleMute();
		} else if (id == R.id.btn_toolbar_setting) {
			// The settings button switches the stats layer; its text is filled in by the tick.
			showStats = !showStats;
			statView.setDrawStats(showStats);
			statView.invalidate();
		} else if (id == R.id.main_doclist_add) {
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The chosen image comes back in onActivityResult under REQUEST_IMAGE.
			startActivityForResult(pick, REQUEST_IMAGE);
		} else if (id == R.id.main_doclist_whboard) {
			docList.appendWhiteBoard2(255, 255, 255);
		} else if (id == R.id.main_doclist_web) {
			docList.promptWebUrl();
		} else if (id == R.id.main_doclist_close) {
			docList.hideMenu();
			docList.switchToMainView();
		} else if (id == R.id.btnDocListClose) {
			docList.hideMenu();
		} else if (id == R.id.main_doclist_change_to_user) {
			showUserList();
		} else if (id == R.id.main_userlist_change_to_doc) {
			showDocList();
		} else if (id == R.id.btnUserListClose) {
			userList.hidePanel();
		} else if (id == R.id.main_userlist_btn_moderator) {
			userList.onRoleRequest((byte) 1);
		} else if (id == R.id.main_userlist_btn_share) {
			userList.onRoleRequest((byte) 2);
		} else if (contentView != null) {
			// the whiteboard tools
			contentView.onDrawMenuClick(id);
			// Every id that reaches this branch is passed to the page view first. Only pen and
			// hand also turn drawing on, and finish hides the draw menu.
			if (id == R.id.btn_draw_menu_pen || id == R.id.btn_draw_menu_hand) {
				contentView.setEnableDrawing(true);
			} else if (id == R.id.btn_draw_menu_finish) {
				findViewById(R.id.meeting_draw_menu).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no data or no URI, adds nothing.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// imagePath may return null when the URI cannot be resolved to a path.
			docList.appendImageFromGallery(imagePath(data.getData()));
		}
	}

	private String imagePath(Uri uri) {
		// File URIs carry the path themselves; any other URI is looked up through the media DATA
		// column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = null;
		try {
			c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (c != null && c.moveToFirst()) {
				// Only the first row is used. No row or a failed query gives null, and the cursor
				// is closed in every case by the finally block.
				return c.getString(0);
			}
		} catch (Exception e) {
			Logger2.error(TAG, "image path of " + uri, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	/** Shows a file of a shared content on the page view, with the tools last chosen. */
	private void openContent(long contentId, long fileId) {
		// Nothing changes unless both the content and its file are known to the content list; the
		// page on show stays open otherwise.
		ContentInfo ci = meeting.getContentList().findContent(contentId);
		if (ci == null || ci.findFile(fileId) == null) {
			return;
		}
		// The old page is stopped and removed first, so only one page view exists. closeContent
		// resets slot 1 and the view mode, which the lines after it set again.
		closeContent();
		// Slot 1 records the content and file on show; messages 60 and 61 compare against it to
		// reopen or close the page.
		meeting.setVideoSlot(1, new MeetingManager.ContentKey(contentId, fileId));
		contentView = new ContentShareView(this);
		contentView.initializeView(contentId, fileId);
		FrameLayout layer = (FrameLayout) findViewById(R.id.meeting_content_layer);
		layer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layer.setVisibility(View.VISIBLE);
		// viewMode is 2 while a page is shown and 1 after closeContent, matching the arg1 check of
		// MSG_VIEW_MODE.
		meeting.sessionInfo.viewMode = 2;

		MeetingManager.DrawSettings settings = meeting.sessionInfo.drawSettings;
		contentView.setTool(settings.getDrawMode());
		contentView.setThickness(settings.getPenWidth());
		// A color of 0 leaves the page view's own color in place.
		if (meeting.sessionInfo.myColor != 0) {
			contentView.setColor(meeting.sessionInfo.myColor);
		}
		// The draw menu appears only for a page that can be drawn on, and only when
		// meeting.isShareControlEnabled(0) holds.
		boolean tools = contentView.isDrawingView() && meeting.isShareControlEnabled(0);
		findViewById(R.id.meeting_draw_menu).setVisibility(tools ? View.VISIBLE : View.GONE);
	}

	/** Saves what the page view holds and goes back to the video. */
	private void closeContent() {
		if (contentView != null) {
			contentView.stopContent();
			((FrameLayout) findViewById(R.id.meeting_content_layer)).removeView(contentView);
			contentView = null;
		}
		meeting.setEventListener(null);
		meeting.setVideoSlot(1, null);
		findViewById(R.id.meeting_content_layer).setVisibility(View.GONE);
		findViewById(R.id.meeting_draw_menu).setVisibility(View.GONE);
		meeting.sessionInfo.viewMode = 1;
	}

	private void showPermissionRequests() {
		// The dialog and its list are built once and reused. Each request refreshes the list, and
		// the dialog is shown only if it is not already showing.
		if (permissionDialog == null) {
			permissionDialog = new Dialog(this);
			permissionDialog.setContentView(R.layout.call_permission_dialog);
			permissionList = new CallPermissionDialog(this, permissionDialog);
			permissionList.setupView();
		}
		permissionList.refresh();
		if (!permissionDialog.isShowing()) {
			permissionDialog.show();
		}
	}

	private void refreshDocList(ContentInfo ci) {
		// A null content, for example an unknown id looked up for message 44, is ignored.
		if (ci != null) {
			docList.addContent(ci);
			docList.sortAndRefresh();
		}
	}

	@SuppressWarnings("unchecked")
	private void onMeetingMessage(Message msg) {
		switch (msg.what) {
			case MeetingManager.MSG_STATUS_TEXT:
				Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case MeetingManager.MSG_CONNECTED:
				toolbar.refresh();
				userList.updateHeaderText();
				videoView.onSessionChanged();
				// After connecting, the camera choice made before is applied again together with
				// the current right to speak.
				videoView.enableStream(cameraOn, meeting.canSpeak(0));
				break;
			case MeetingManager.MSG_DISCONNECTED:
				// On disconnect the page is closed and the document list emptied; the user list is
				// redrawn from whatever it holds.
				closeContent();
				docList.clear();
				docList.sortAndRefresh();
				userList.refreshList();
				break;
			case MeetingManager.MSG_USER_JOINED:
				userList.addUser((UserInfo2) msg.obj);
				break;
			case MeetingManager.MSG_USER_LEFT:
				userList.removeUser((UserInfo2) msg.obj);
				break;
			case 42:
				userList.refreshList();
				break;
			case MeetingManager.MSG_ROLES_CHANGED:
				userList.updateHeaderText();
				toolbar.refreshMicMuteState();
				break;
			case MeetingManager.MSG_PERMISSION_REQUEST:
				showPermissionRequests();
				break;
			case MeetingManager.MSG_DRAW_DATA:
				if (contentView != null) {
					contentView.onReceiveDrawData(msg.obj);
				}
				break;
			case MeetingManager.MSG_VIEW_MODE:
				findViewById(R.id.meeting_content_layer).setVisibility(
						msg.arg1 == 2 && contentView != null ? View.VISIBLE : View.GONE);
				break;
			case MeetingManager.MSG_MIC_STATE:
				toolbar.refreshMicMuteState();
				break;
			case 10:
				toolbar.hideToolbar();
				break;
			case 11:
				toolbar.refresh();
				break;
			case 35: {
				// a shared content closed from the document list
				ContentInfo ci = (ContentInfo) msg.obj;
				if (ci != null) {
					meeting.sendContentRemove(ci.getContentId(), ci.getContentType());
					meeting.getContentList().removeContentItem(ci);
				}
				break;
			}
			case 36: {
				// a file chosen in the document list (or just uploaded) is shown to everyone
				ContentFile cf = (ContentFile) msg.obj;
				if (cf != null) {
					docList.hideMenu();
					// The file is opened here first and then announced to the other users.
					openContent(cf.getSessionId(), cf.getContentId());
					meeting.sendContentOpen(cf.getSessionId(), cf.getContentId());
				}
				break;
			}
			case 37: {
				HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
				// Both keys must be present and hold Long values, because they are unboxed to long
				// for openContent.
				openContent((Long) params.get("contentID"), (Long) params.get("fileID"));
				break;
			}
			case 38:
				if (contentView != null) {
					findViewById(R.id.meeting_content_layer).setVisibility(View.VISIBLE);
				}
				break;
			case 44:
				refreshDocList(meeting.getContentList().findContent((Long) msg.obj));
				break;
			case 60: {
				ContentInfo ci = (ContentInfo) msg.obj;
				refreshDocList(ci);
				MeetingManager.ContentKey key = meeting.getVideoSlot(1);
				// A content that matches slot 1 while no page view exists is opened at the slot's
				// file, so a page whose content is listed after its slot was set still appears.
				if (ci != null && contentView == null && key != null && key.getContentId() == ci.getContentId()) {
					openContent(key.getContentId(), key.getFileId());
				}
				break;
			}
			case 61: {
				ContentInfo ci = (ContentInfo) msg.obj;
				docList.removeContent(ci);
				docList.sortAndRefresh();
				MeetingManager.ContentKey key = meeting.getVideoSlot(1);
				// ci is used without a null check here, so this message must carry a ContentInfo.
				if (key != null && key.getContentId() == ci.getContentId()) {
					closeContent();
				}
				break;
			}
			case 85:
			// Both messages show the same notice and leave through finishMeeting, whose guard
			// keeps a second one from finishing twice.
			case MeetingManager.MSG_SESSION_END:
				Toast.makeText(this, R.string.conference_the_meeting_has_ended_and_is_exiting_now, Toast.LENGTH_SHORT).show();
				finishMeeting();
				break;
			default:
				break;
		}
	}
}

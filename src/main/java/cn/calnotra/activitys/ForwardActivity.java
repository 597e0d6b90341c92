/*
 * Receives content shared from other apps or forwarded from inside the app, lets the user pick a
 * contact or group, and hands the chosen message to ChatActivity or to the file uploader. onCreate
 * first makes sure the IM client is online: it logs in again from the last saved account or
 * redirects to LoginActivity, and shows the contact picker only once login succeeds.
 * initIntentData turns the launch intent into shared state that the later steps read: msgType,
 * mMsgContent, share, and one of the message bodies or file lists. When a contact is picked, group
 * mute status is checked first. forwarMessage then opens a confirmation dialog whose callback
 * builds the ChatActivity intent and finishes this screen. Text shares are also parsed in the
 * background for a link preview, which can turn the message into a link message.
 */
package cn.calnotra.activitys;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.event.ChatActivityCloseEvent;
import cn.calnotra.activitys.event.RefreshChatMessageListEvent;
import cn.calnotra.activitys.event.SyncMsgQueryEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.ImLoginTimeoutEvent;
import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UploadFileInfo;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.ForwardToFriendsDialog;
import cn.calnotra.dialog.SendLinkMsgDialog;
import cn.calnotra.dialog.SendMsgDialog;
import cn.calnotra.dialog.custom.NiftyDialogBuilder;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.file.upload.FileUpload;
import cn.calnotra.im.bean.LocationMsgBodyBean;
import cn.calnotra.im.bean.VideoMsgBodyBean;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.protocol.LinkMessageBody;
import cn.calnotra.im.protocol.TextMessageBody;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.manager.AccountManager;
import cn.calnotra.selectmember.SelectContactActivity;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.example.networm.patternContent.LinkMessage;
import com.example.networm.patternContent.NetWorm;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.interactor.group.UserTalkStatusGroup;
import pro.simba.imsdk.handler.result.GroupTalkStatusResult;
import pro.simba.imsdk.types.GroupTalkStatus;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

//转发页面
public class ForwardActivity extends SelectContactActivity {
    /**
     * Values for msgType, which forwarMessage and the confirm callback branch on. The mul in-app
     * forward reads its value straight from an int extra, and it reaches forwardMulMessage only
     * when that value is 15, 16 or 17.
     */
    public static final int SEND_TEXT_TYPE = 1;
    public static final int SEND_SHARE_IMAGE_TYPE = 2;
    public static final int SEND_IMAGE_TYPE = 3;
    public static final int SEND_FILE_TYPE = 4;
    public static final int SEND_MULTI_IMAGE_TYPE = 5;
    public static final int SEND_LINKMSG_TYPE = 6;
    public static final int SEND_VIDEO_TYPE = 7;
    public static final int SEND_LOCATION_TYPE = 8;//发送位置类型
    public static final int SEND_RECORD_TYPE = 9;
    public static final int SEND_STEP_TYPE = 15; // 发送步数类型
    public static final int SEND_COMBINE_GROUP_TYPE = 16; // 发送组合群
    public static final int SEND_COMBINE_TYPE = 17; // 发送多条类型
    /**
     * Text shown in the confirmation dialog or carried to the chat. Depending on msgType it is the
     * shared text, a local image path or cache key, or a summary such as a file count.
     */
    private String mMsgContent;
    /**
     * Stays 0 when the intent matches no branch, and forwarMessage reports 0 as an unsupported
     * share.
     */
    private int msgType = 0;
    /**
     * 0 for content shared from other apps (single image, files, text) and 1 for in-app forwards
     * and for multiple images. It is passed to the send dialog and as the module extra of
     * ChatActivity.
     */
    private int share = 0;//判断来源
    /**
     * Progress dialog created while an automatic re-login runs. Whichever login callback arrives
     * first dismisses it and sets it to null.
     */
    ProgressDialogBuilder pDialog = null;
    /**
     * Guards against showing the contact picker twice, since both userStatusChange and
     * ImSdkLoginEvent can trigger it after a re-login.
     */
    boolean initFragment = false;
    /**
     * Set only for ACTION_SEND_MULTIPLE images and handed unchanged to ChatActivity.
     */
    private ArrayList<Uri> imageUris;//多图片发送
    TextMessageBody textMessageBody;
    /**
     * uploadFileInfo is the last file entry built; uploadFileInfos is the full list passed to
     * FileUpload when the user confirms a file send.
     */
    public UploadFileInfo uploadFileInfo;
    public ArrayList<UploadFileInfo> uploadFileInfos;
    public static final String CONTACT_NAME = "contactname";

    public static final String CONTACT_TYPE = "contactTYPE";
    /**
     * Intent extra keys, followed by the type strings that initIntentData matches against
     * intent.getType() for in-app forwards.
     */
    public static final String COMMON_MSG_CONTENT = "msg";
    public static final String FORWARD_TEXT_MSG_TYPE = "text";
    public static final String FORWARD_IMAGE_MSG_TYPE = "image";
    public static final String FORWARD_FILE_MSG_TYPE = "file";
    public static final String FORWARD_VIDEO_MSG_TYPE = "video";
    public static final String FORWARD_LINK_MSG_TYPE = "link";
    public static final String FILE_PARAM = "file_param";
    public static final String FILE_PARAMS = "file_params";
    public static final String VIDEO_PARAM = "video_param";
    public static final String MULMESSAGE = "mulmessage";
    public static final String LINKMESSAGE = "linkmessage";
    VideoMsgBodyBean videoMsgBody;
    public static final String LOCATIONMSG = "locationmsg";
    public static final int IS_GROUP_TYPE = 1;
    public static final int IS_USER_TYPE = 2;
    public static final String FORWARD_RECORD_MSG_TYPE = "record";
    public static final String FORWARD_IS_GROUP_TYPE = "isgroup";
    LinkMessageBody linkMessageBody;
    public static final String FORWARD_LOCAL_MSG_TYPE = "locationBody";
    public static final String FORWARD_MUL_MSG_TYPE = "mul";
    /**
     * 位置信息
     */
    LocationMsgBodyBean locationBody;
    private GroupBean group;
    String contactName;
    /**
     * Messages for a multi-message forward, read from the MULMESSAGE extra and passed to
     * ForwardToFriendsDialog.
     */
    private List<SimbaChatMessage> chatMessageList;
    /**
     * Kept so onDestroy can unsubscribe a pending group talk-status query; each new query replaces
     * the previous reference.
     */
    private UserTalkStatusGroup mTalkStatusGroup;
    /**
     * Only one link dialog exists at a time, because showLinkMessageDialog dismisses the old one
     * before building a new one.
     */
    NiftyDialogBuilder sendLinkMsgDialog;
    Subscription subscription;

    /**
     * Clears the saved auto-login flag. onCreate's re-login branch and the successful-login
     * handler set it to true again.
     */
    @Override
    protected void setIsAutoLogin() {
        SharePrefs.setAutoLogin(this, false);
    }

    /**
     * Has three outcomes. If the IM client is already online, the picker is shown at once. If it
     * is offline and the saved account has a nonzero user id and auto-login set, a login starts
     * and the screen waits for a login event. In any other case the same intent, with its extras
     * kept, is re-targeted to LoginActivity with param 3 and this screen closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountTable mAccount = AccountManager.searchByLastLoginTime();
        if (!AotImCom.getInstance().isOnLine()) {
            if (mAccount != null && mAccount.getUserId() != 0 && mAccount.isAutoLogin() == true) {
                SharePrefs.setAutoLogin(this, true);

                // Reuses a dialog that is already showing rather than stacking a second one. It
                // cannot be cancelled by the user, so the screen waits for a login result.
                if (pDialog == null || !pDialog.isShowing()) {
                    pDialog = new ProgressDialogBuilder(getActivity(), R.color.status_bar_gray);
                    pDialog.isCancelable(false).isCancelableOnTouchOutside(false);
                }

                // 开始自动重连
                if (mAccount != null && !TextUtil.isEmpty(mAccount.getUsername()) && !TextUtil.isEmpty(mAccount.getPassword())) {
                    ImLoginStatusManager.getInstance().reSetStatus();//重置一次

                    // A login is attempted only when both username and password are stored;
                    // without them no login call is made here.
                    LoginProxy.getInstance().login(mAccount);
                }
            } else {
                Intent flash = getIntent().setClass(ForwardActivity.this, LoginActivity.class);
                flash.putExtra("param", 3);
                startActivity(flash);
                ForwardActivity.this.finish();
            }
        } else {
            super.switchSelectContactFragment();
            initFragment = true;
        }
    }


    /**
     * 标题设置为联系人
     */
    @Override
    public void switchSelectContactFragment() {
        // Only sets the title; the actual fragment switch happens through
        // super.switchSelectContactFragment once the client is online.
        mTitleText.setText("联系人");
    }


    /**
     * Reacts only to a status change of the current user. The first time it fires, it shows the
     * picker and closes the login progress dialog.
     */
    @Override
    public void userStatusChange(int userid) {
        super.userStatusChange(userid);
        if (userid == GlobalVarData.getInstance().getCurrentUserId()) {
            if (!initFragment) {
                super.switchSelectContactFragment();
                initFragment = true;
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                    pDialog = null;
                }
            }
        }
    }

    /**
     * On login timeout, closes the progress dialog, shows a network-unavailable toast and ends the
     * screen, even if the picker is already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImLoginTimeoutEvent loginEvent) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
        ToastUtils.display(this, "当前网络不可用");
        finish();
    }

    /**
     * Code 200 shows the picker once and restores the auto-login flag. A failed login ends the
     * screen only if the picker was never shown, so a failure while the picker is open is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImSdkLoginEvent loginEvent) {

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
        if (loginEvent != null && loginEvent.code == 200) {
            if (!initFragment) {
                super.switchSelectContactFragment();
                initFragment = true;
                SharePrefs.setAutoLogin(this, true);
            }
        } else if (!initFragment) {//登录失败
            ToastUtils.display(this, "当前网络不可用");
            finish();
        }
    }

    /**
     * Cancels a pending talk-status query so its Subscriber gets no further callbacks after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (mTalkStatusGroup != null) {
            mTalkStatusGroup.unsubscribe();
        }
        super.onDestroy();

    }

    /**
     * Sorts the launch intent into one of four cases: ACTION_SEND with a stream (image or other
     * file), ACTION_SEND with plain or mail text, ACTION_SEND_MULTIPLE streams, or an in-app
     * forward whose type field holds one of the FORWARD_*_MSG_TYPE strings. An intent without a
     * type sets nothing, so msgType stays 0. Any Exception or Error, such as one from absent
     * extras, is printed and swallowed, leaving whatever fields were set before it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void initIntentData() {
        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            String action = intent.getAction();
            String type = intent.getType();
            // Both are read up front for every intent and are null unless an in-app caller
            // supplied them.
            chatMessageList = (List<SimbaChatMessage>) intent.getSerializableExtra(MULMESSAGE);
            textMessageBody = (TextMessageBody) intent.getParcelableExtra(COMMON_MSG_CONTENT);
            // 文本消息和图片
            if (!TextUtil.isEmpty(type)) {
                if (Intent.ACTION_SEND.equals(action)) {
                    if (extras.containsKey(Intent.EXTRA_STREAM)) {
                        // 图片
                        if (type.startsWith("image/")) {
                            handleSendImage(intent); // Handle single image being sent
                            //文件
                        } else {
                            handleSendExtraFile(intent);
                        }
                    } else if ("text/plain".equals(type) || "message/rfc822".equals(type)) {
                        handleSendText(intent); // Handle text being sent
                    }
                    // 多图片或多文件
                } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                    if (extras.containsKey(Intent.EXTRA_STREAM)) {
                        if (type.startsWith("image/")) {
                            handleSendMultipleImages(intent);
                        } else {
                            handleSendExtraMulitFile(intent);
                        }
                    }
                } else {
                    // 应用内转发
                    switch (type) {
                        // In-app forwards reuse the type field as a message kind; an unknown
                        // string matches no case and leaves msgType at 0.
                        case FORWARD_TEXT_MSG_TYPE:
                            msgType = SEND_TEXT_TYPE;
                            // Depends on the COMMON_MSG_CONTENT body; if it is absent the access
                            // throws and the catch below ends parsing.
                            mMsgContent = textMessageBody.content;
                            share = 1;
                            break;
                        case FORWARD_IMAGE_MSG_TYPE:
                            // For images the content string is the image location, later used as
                            // an ImageLoader disk-cache key.
                            mMsgContent = textMessageBody.content;
                            share = 1;
                            msgType = SEND_IMAGE_TYPE;
                            break;
                        case FORWARD_FILE_MSG_TYPE:

                            handleSendMultiFile(intent);

                            break;
                        case FORWARD_VIDEO_MSG_TYPE:
                            msgType = SEND_VIDEO_TYPE;
                            videoMsgBody = (VideoMsgBodyBean) getIntent().getParcelableExtra(VIDEO_PARAM);
                            mMsgContent = "视频转发";
                            break;
                        case FORWARD_LINK_MSG_TYPE:
                            msgType = SEND_LINKMSG_TYPE;
                            linkMessageBody = (LinkMessageBody) getIntent().getParcelableExtra(LINKMESSAGE);
                            // Marks link data as already present, so forwarMessage goes straight
                            // to the link dialog when the body has a title.
                            mAnlysisUrlResult = 2;
                            break;
                        case FORWARD_LOCAL_MSG_TYPE:
                            msgType = SEND_LOCATION_TYPE;
                            locationBody = (LocationMsgBodyBean) getIntent().getParcelableExtra(LOCATIONMSG);
                            mMsgContent = "消息转发";
                            break;
                        case FORWARD_MUL_MSG_TYPE:
                            // The concrete kind comes from an int extra, defaulting to 0 when
                            // absent, which forwarMessage treats as unsupported.
                            msgType = intent.getIntExtra(FORWARD_MUL_MSG_TYPE, 0);
                            mMsgContent = "多条转发";
                            break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * Collects the files for an in-app forward: the FILE_PARAMS list, with the single FILE_PARAM
     * entry appended to it. It then builds the dialog text. Example: a list of two plus one single
     * entry gives three items and the text 即将转发3份文件, while a lone item shows its file name
     * instead.
     */
    private void handleSendMultiFile(Intent intent){


        share = 1;
        msgType = SEND_FILE_TYPE;
        uploadFileInfos = intent.getParcelableArrayListExtra(FILE_PARAMS);
        uploadFileInfo = intent.getParcelableExtra(FILE_PARAM);

        if (uploadFileInfo != null) {

            if (uploadFileInfos == null) {
                uploadFileInfos = new ArrayList<>();
            }

            uploadFileInfos.add(uploadFileInfo);
        }

        if (uploadFileInfos != null && uploadFileInfos.size() != 0)

        {

            if (uploadFileInfos.size() == 1) {
                mMsgContent = "即将转发\"" + uploadFileInfos.get(0).fileName + "\"文件";
            } else {
                mMsgContent = "即将转发" + uploadFileInfos.size() + "份文件";
            }
        } else

        {
            // When there are no files at all, a generic string resource is shown, but msgType
            // still stays SEND_FILE_TYPE.
            mMsgContent = this.getString(R.string.transpond_filename);
        }

    }

    /**
     * Turns one shared stream into an UploadFileInfo. A content URI is copied into the external
     * cache directory under the name taken from its resolved path, and that copy is what gets
     * uploaded. Any copy failure abandons the share with nothing added. Other URIs are used in
     * place unless they resolve inside this app's data directory, in which case they are dropped.
     */
    private void handleSendExtraFile(Intent intent) {
        share = 0;
        msgType = SEND_FILE_TYPE;
        Uri u = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (u != null) {
            String realPath = Bitmaphelper.getImageRealPathFromURI(ForwardActivity.this, u);
            File file = new File(realPath);
            String scheme = u.getScheme();
            if (scheme.contains(ContentResolver.SCHEME_CONTENT)) {
                // 将内容复制到缓存目录
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(u, "r");
                    in = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
                    // Keeps the resolved file name, so sharing two files with the same name
                    // overwrites the earlier copy in the cache.
                    String savePath = getExternalCacheDir() + "//" + file.getName();
                    file = new File(savePath);
                    out = new FileOutputStream(file);
                    // Uses a 5 KB buffer; each read is written out for exactly the number of bytes
                    // it returned.
                    byte[] b = new byte[5 * 1024];
                    int len;
                    while ((len = in.read(b)) != -1) {
                        // 读取的字符写到输出流
                        out.write(b, 0, len);
                    }
                    // 刷新此缓冲的输出流
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    try { if (in != null) in.close(); } catch (IOException ignored) { }
                    try { if (out != null) out.close(); } catch (IOException ignored) { }
                }
            } else if (isInAppDataDir(file)) {
                // Only non-content URIs reach this check; content URIs have already been copied
                // out to the cache.
                return;
            }
            if (uploadFileInfos == null) {
                uploadFileInfos = new ArrayList<>();
            }

            // Reuses an existing entry object if one was set earlier; its fields are overwritten
            // and that object is appended.
            if (uploadFileInfo == null) {
                uploadFileInfo = new UploadFileInfo();
            }

            uploadFileInfo.fileName = file.getName();
            uploadFileInfo.filePath = file.getPath();
            uploadFileInfo.fileSize = file.length();

            uploadFileInfos.add(uploadFileInfo);

            if (uploadFileInfos != null && uploadFileInfos.size() != 0)

            {
                if (uploadFileInfos.size() == 1) {
                    mMsgContent = "即将发送\"" + uploadFileInfos.get(0).fileName + "\"文件";
                } else {
                    mMsgContent = "即将发送" + uploadFileInfos.size() + "份文件";
                }
            } else

            {
                mMsgContent = this.getString(R.string.transpond_filename);
            }
        }
    }


    /**
     * Builds one UploadFileInfo per shared URI, skipping null URIs and files inside the app's data
     * directory, then sets the dialog text by count. If every URI is skipped, the generic string
     * resource is shown while msgType stays SEND_FILE_TYPE. Unlike the single-file path, content
     * URIs are not copied; each is used at its resolved path.
     */
    private void handleSendExtraMulitFile(Intent intent) {
        share = 0;
        msgType = SEND_FILE_TYPE;
        List<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (uris != null && uris.size() > 0) {
            if (uploadFileInfos == null) {
                uploadFileInfos = new ArrayList<>();
            }
            for (Uri u : uris) {
                if (u != null) {
                    String realPath = Bitmaphelper.getImageRealPathFromURI(ForwardActivity.this, u);
                    final File file = new File(realPath);
                    if (isInAppDataDir(file)) {
                        continue;
                    }
                    // Creates a fresh object per file so list entries do not share state; the
                    // field ends up holding the last one.
                    uploadFileInfo = new UploadFileInfo();
                    uploadFileInfo.fileName = file.getName();
                    uploadFileInfo.filePath = file.getPath();
                    uploadFileInfo.fileSize = file.length();

                    uploadFileInfos.add(uploadFileInfo);

                }
            }
        }


        if (uploadFileInfos != null && uploadFileInfos.size() != 0)

        {
            if (uploadFileInfos.size() == 1) {
                mMsgContent = "即将发送\"" + uploadFileInfos.get(0).fileName + "\"文件";
            } else {
                mMsgContent = "即将发送" + uploadFileInfos.size() + "份文件";
            }
        } else

        {
            mMsgContent = this.getString(R.string.transpond_filename);
        }
    }

    /**
     * Compares canonical paths, so symlinks and .. segments are resolved before the prefix test.
     * The trailing separator keeps a sibling such as /d/app2/f from matching a data dir of /d/app.
     * If either path cannot be resolved, the file is treated as inside, so callers drop it.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dataDir);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Callback for getUserTalkStatus: onForbid when the group has muted the current user, onTalk
     * when sending may go ahead.
     */
    interface onTalkStatusResult {
        void onForbid();

        void onTalk();
    }

    /**
     * 获取用户禁言状态
     */

    private void getUserTalkStatus(final int type, final long sessionid, final String contactName, final onTalkStatusResult result) {
        // Uses only the cached group. If it is missing or the user is an admin, the message is
        // forwarded directly and result is never called. Otherwise the mute status is fetched
        // asynchronously and result decides.
        group = GroupCacheManager.getInstance().getGroup(sessionid);
        //先从缓存中取，看判断当前用户是否为管理员，为管理员不需要判断禁言条件，获取组信息失败也发送成功
        if (group != null) {


            if (!group.isAdmin()) {

                // A failed request, a non-200 code and a null result all count as not muted and
                // call onTalk.
                mTalkStatusGroup = new UserTalkStatusGroup();
                mTalkStatusGroup.execute(new Subscriber<GroupTalkStatusResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (result != null) {
                            result.onTalk();
                        }

                    }

                    @Override
                    public void onNext(GroupTalkStatusResult baseResult) {
                        boolean forbid = true;

                        if (baseResult != null && baseResult.getResultCode() == 200) {
                            GroupTalkStatus talkStatus = baseResult.getResult();

                            // Only forbidTalk == 1 means muted; any other value lets the message
                            // through.
                            if (talkStatus.getForbidTalk() == 1) {
                                forbid = true;
                            } else {
                                forbid = false;
                            }

                            if (forbid) {
                                if (result != null) {
                                    result.onForbid();
                                }
                            } else {

                                if (result != null) {

                                    result.onTalk();
                                }
                            }

                        } else {
                            //请求异常当做不禁言处理
                            if (result != null) {
                                result.onTalk();
                            }
                        }
                    }
                }, UserTalkStatusGroup.Params.toParams(sessionid, GlobalVarData.getInstance().getCurrentUserId()));
            } else {
                forwarMessage(type, sessionid, contactName);
            }
        } else {
            forwarMessage(type, sessionid, contactName);
        }
    }

    /**
     * 按消息类型转发
     */

    final void forwarMessage(int type, long sessionid, String contactName) {
        // Link handling comes first. An analysis still in state 1 is run again and its result
        // awaited, and existing link data with a title opens the link dialog. Otherwise msgType
        // picks the dialog. Values not listed, such as SEND_RECORD_TYPE, 0, or SEND_LINKMSG_TYPE
        // without a titled body, show the unsupported toast.
        ChatContactBean contact = new ChatContactBean();
        contact.sessionId = sessionid;
        contact.type = type;
        contact.contactName = contactName;

        if (isLinkMsg() || mAnlysisUrlResult == 1) {
            if (mAnlysisUrlResult == 1) {
                forwardLinkMessage(contact);
            } else {
                this.showLinkMessageDialog(contact, linkMessageBody);
            }
            return;
        }
        switch (msgType) {
            case SEND_TEXT_TYPE:
                forwardTextMessageDialog(contact);
                break;
            case SEND_SHARE_IMAGE_TYPE:
            case SEND_FILE_TYPE:
            case SEND_MULTI_IMAGE_TYPE:
            case SEND_VIDEO_TYPE:
            case SEND_LOCATION_TYPE:
                forwardCommonMessage(contact);
                break;
            case SEND_IMAGE_TYPE:
                forwardImageMessage(contact);
                break;
            case SEND_STEP_TYPE:
            case SEND_COMBINE_GROUP_TYPE:
            case SEND_COMBINE_TYPE:

                forwardMulMessage(contact);
                break;
            default:
                ToastUtils.display(getActivity(), "暂不支持此类型分享");
        }
    }

    /**
     * Entry point when the user picks a contact. The pick goes through the mute check before any
     * send dialog opens, and a muted user sees only an information dialog.
     */
    @Override
    protected void onSelectContact(int type, long sessionid, String contactName) {

        getUserTalkStatus(type, sessionid, contactName, new onTalkStatusResult() {
            @Override
            public void onForbid() {
                // Dialog errors are printed and ignored, so the picker stays open and usable.
                try {

                    TextDialogBuilder builder = new TextDialogBuilder(ForwardActivity.this);
                    builder.withMessageTextGravity(Gravity.CENTER_HORIZONTAL).
                            withMessageText(getString(R.string.send_msg_forid_tip))
                            .withButton1Text(getString(R.string.ok))
                            .setButton1Click(view -> builder.dismiss())
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTalk() {
                forwarMessage(type, sessionid, contactName);
            }
        });
    }

    /**
     * 功能描述：转发普通信息（包括图片，文件）
     */
    private void forwardCommonMessage(ChatContactBean contact) {
        // Shared by single shared images, files, multiple images, video and location. The dialog
        // shows mMsgContent with an empty body, and the sure listener does the type-specific send.
        SendMsgDialog.createCheckReceiveDialog(this, contact, mMsgContent, "", msgType, share, createOnSureClickListener());
    }

    /**
     * Needs the source chat as a CONTACT_TYPE extra; without it nothing is shown and the picker
     * stays open. The record type string and the message list go to ForwardToFriendsDialog, which
     * reports back through createOnReturnClickListener.
     */
    private void forwardMulMessage(ChatContactBean contact) {

        ChatContactBean chatContactBean = (ChatContactBean) getIntent().getSerializableExtra(CONTACT_TYPE);
        String type = getIntent().getStringExtra(FORWARD_RECORD_MSG_TYPE);
        if (chatContactBean != null) {
            new ForwardToFriendsDialog(this, chatMessageList, contact, msgType, chatContactBean, type, createOnReturnClickListener()).show();
        }

    }

    /**
     * 功能描述：转发图片信息
     */
    private void forwardImageMessage(ChatContactBean contact) {
        // RxPermissions emits one Boolean, true only when both storage permissions are granted.
        // Only then is the image sent; otherwise a permission dialog is shown.
        subscription = new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)

                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {

                            sendMsg(contact, msgType, mMsgContent, share);
                        } else {

                            PermissionUtil.showCommonPermissionDialog(ForwardActivity.this);
                        }
                    }
                }, throwable -> {

                    throwable.printStackTrace();
                });
        addSubscribe(subscription);
    }

    /**
     * Re-runs link parsing on mMsgContent behind a loading dialog when the background analysis has
     * not finished. A parse error sets the state to -1 and falls back to the text dialog. If the
     * resulting body has a title, the link dialog opens; otherwise the text dialog does. Unlike
     * anlysisUrl, an empty title is not replaced with the shared text.
     */
    private void forwardLinkMessage(ChatContactBean contact) {
        showLoadingDialog();
        addSubscribe(new NetWorm().anliysis(mMsgContent).subscribe(new Subscriber<LinkMessage>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mAnlysisUrlResult = -1;
                forwardTextMessageDialog(contact);
                dismissLoadingDialog();
            }

            @Override
            public void onNext(LinkMessage anlysisResult) {

                dismissLoadingDialog();
                if (!(anlysisResult == null)) {

                    mAnlysisUrlResult = 2;
                    linkMessageBody = new LinkMessageBody();
                    linkMessageBody.setTitle(anlysisResult.title);
                    linkMessageBody.setText(anlysisResult.description);
                    linkMessageBody.setMessageUrl(anlysisResult.url);
                    linkMessageBody.setPicUrl(anlysisResult.imgsrc);
                    msgType = SEND_LINKMSG_TYPE;
                }

                if (isLinkMsg()) {
                    showLinkMessageDialog(contact, linkMessageBody);
                } else {
                    forwardTextMessageDialog(contact);
                }
            }
        }));
    }

    /**
     * 功能描述：转发文本信息
     */
    private void forwardTextMessageDialog(ChatContactBean contact) {
        // Used for text shares, in-app text forwards and link fallbacks. Without non-empty content
        // it shows the unsupported toast instead of a dialog.
        if (textMessageBody != null && !TextUtil.isEmpty(textMessageBody.content)) {
            SendMsgDialog.createCheckReceiveDialog(this, contact, textMessageBody.content, textMessageBody.bodyContent, msgType, share, createOnSureClickListener());
        } else {
            ToastUtils.display(getActivity(), "暂不支持此类型分享");
        }
    }

    /**
     * The dialog is built from the linkMessageBody field, while the intent carries the linkMessage
     * argument; both callers pass that field, so they are the same object. Confirming closes any
     * open chat for the contact and opens ChatActivity with sendMsg set to SEND_LINKMSG_TYPE.
     */
    private void showLinkMessageDialog(ChatContactBean contact, LinkMessageBody linkMessage) {

        if (sendLinkMsgDialog != null) {
            sendLinkMsgDialog.dismiss();
            sendLinkMsgDialog = null;
        }

        sendLinkMsgDialog = new SendLinkMsgDialog(this, contact, linkMessageBody).setButton2Click(view -> {
            if (sendLinkMsgDialog != null) {
                sendLinkMsgDialog.dismiss();
            }
            if (contact != null) {
                msgType = SEND_LINKMSG_TYPE;
                EventBus.getDefault().post(new ChatActivityCloseEvent(contact));
                Intent intent = new Intent(ForwardActivity.this, ChatActivity.class);
                // 控制跳转页面
                boolean initFlag = initContactParam(intent, contact);
                if (initFlag) {
                    intent.putExtra("sendMsg", msgType);
                    intent.putExtra("linkmsg", linkMessage);
                    startActivity(intent);
                    ForwardActivity.this.finish();
                }
            }
        });
        sendLinkMsgDialog.show();
    }

    /**
     * Type 1 carries userid, and type 2 carries groupid plus the display name; any other type gets
     * only contacttype. It always returns true, so the callers' checks always pass.
     */
    private boolean initContactParam(Intent intent, ChatContactBean contact) {
        intent.putExtra("contacttype", contact.type);
        switch (contact.type) {
            // 选中的是朋友时
            case 1:
                intent.putExtra("userid", contact.sessionId);
                break;
            case 2: // 选中的是群

                intent.putExtra("groupid", contact.sessionId);
                intent.putExtra("contactname", contact.contactName);
                break;
        }
        return true;
    }

    /**
     * 功能描述：创建确认事件
     */
    private SendMsgDialog.OnSureClickListener createOnSureClickListener() {
        // On confirm, posts ChatActivityCloseEvent for the contact, then fills a ChatActivity
        // intent by the msgType field and finishes this screen. msgType is read at click time, so
        // a link analysis that finishes while the dialog is open moves the send to the default
        // branch. Empty content for text or record messages shows a toast and returns, keeping
        // this screen open.
        SendMsgDialog.OnSureClickListener listener = (contact, content, msgBody) -> {
            if (contact != null) {
                EventBus.getDefault().post(new ChatActivityCloseEvent(contact));
                Intent intent = new Intent(ForwardActivity.this, ChatActivity.class);
                // 控制跳转页面
                boolean initFlag = initContactParam(intent, contact);
                if (initFlag) {
                    switch (msgType) {
                        case SEND_TEXT_TYPE:
                            if (TextUtil.isEmpty(content)) {
                                ToastUtils.display(ForwardActivity.this, R.string.transpond_is_not_null);
                                return;
                            }
                            intent.putExtra("sendText", msgBody);
                            intent.putExtra("content", content);
                            // For contact type 1, mention tokens in the body are rewritten into
                            // plain names. This rewrites the textMessageBody field itself.
                            if (contact.type == 1) {
                                textMessageBody.bodyContent = getAtBodyContent(textMessageBody.bodyContent);
                            }
                            intent.putExtra("textMessageBody", textMessageBody);
                            intent.putExtra("sendMsg", msgType);
                            break;
                        case SEND_IMAGE_TYPE:
                            // The image location is looked up as an ImageLoader disk-cache key;
                            // when nothing is cached, ChatActivity gets no sendText extra.
                            File file = ImageLoader.getInstance().getDiskCache().get(mMsgContent);
                            if (file != null) {
                                intent.putExtra("sendText", file.getPath());
                            }
                            intent.putExtra("sendMsg", msgType);
                            break;
                        case SEND_FILE_TYPE:

                            // Files are handed to FileUpload here rather than to ChatActivity; the
                            // chat is still opened, but without a sendMsg extra.
                            FileUpload.getInstance().sendLocalFileMsgs(uploadFileInfos, contact);
                            setResult(RESULT_OK);
                            break;
                        case SEND_MULTI_IMAGE_TYPE:
                            intent.putExtra("sendMsg", msgType);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                            break;
                        case SEND_VIDEO_TYPE:
                            intent.putExtra("sendMsg", msgType);
                            intent.putExtra("videomsg", videoMsgBody);
                            break;
                        case SEND_LOCATION_TYPE:
                            intent.putExtra("sendMsg", msgType);
                            intent.putExtra("locationmsg", locationBody);
                            break;
                        case SEND_RECORD_TYPE:
                            if (TextUtil.isEmpty(content)) {
                                ToastUtils.display(ForwardActivity.this, R.string.transpond_is_not_null);
                                return;
                            }
                            intent.putExtra("sendText", getApplicationContext().getResources().getString(R.string.chat_record));
                            intent.putExtra("content", content);
                            intent.putExtra("textMessageBody", textMessageBody);
                            intent.putExtra("sendMsg", msgType);
                            break;
                        default:
                            // Covers SEND_SHARE_IMAGE_TYPE, which carries its local path, and any
                            // other unlisted type. SEND_LINKMSG_TYPE is mapped to 1, so
                            // mMsgContent is sent as plain text rather than as a link card.
                            intent.putExtra("sendText", mMsgContent);
                            if (msgType == SEND_LINKMSG_TYPE) {
                                intent.putExtra("sendMsg", 1);
                            } else {
                                intent.putExtra("sendMsg", msgType);
                            }
                            break;
                    }

                    intent.putExtra("module", share);
                    startActivity(intent);
                    ForwardActivity.this.finish();
                }
            }
        };
        return listener;
    }

    //点击转发成功后回调
    private ForwardToFriendsDialog.OnReturnClickListener createOnReturnClickListener() {
        // Runs after ForwardToFriendsDialog has forwarded. It posts a refresh for chat message
        // lists, posts SyncMsgQueryEvent(null, 0) when the target is the same session as the
        // source, then closes this screen. Nothing happens if the source contact is null.
        ForwardToFriendsDialog.OnReturnClickListener listener = (recordContact, selectContact) -> {
            if (recordContact != null) {
                //刷新列表
                RefreshChatMessageListEvent refreshChatMessageListEvent = new RefreshChatMessageListEvent();
                EventBus.getDefault().post(refreshChatMessageListEvent);

                if (selectContact.sessionId == recordContact.sessionId) {
                    EventBus.getDefault().post(new SyncMsgQueryEvent(null, 0));
                }
                ForwardActivity.this.finish();
            }
        };
        return listener;
    }

    /**
     * 功能描述：文本内容处理
     */

    private void handleSendText(Intent intent) {
        // EXTRA_TEXT is preferred. If it is null and clip data exists on API 16 or higher, the
        // first clip item's text is used, falling back to EXTRA_SUBJECT when empty. Only the
        // EXTRA_TEXT path starts background link analysis, and with neither source the screen
        // finishes. The text is then wrapped in a TextMessageBody whose bodyContent for the text
        // hi is {"content":["hi"]}.
        mMsgContent = intent.getStringExtra(Intent.EXTRA_TEXT);

        if (mMsgContent == null && Build.VERSION.SDK_INT >= 16
                && intent.getClipData() != null && intent.getClipData().getItemCount() > 0) {
            mMsgContent = intent.getClipData().getItemAt(0).getText().toString();
            if (TextUtil.isEmpty(mMsgContent)) {

                mMsgContent = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            }
            share = 0;
            msgType = SEND_TEXT_TYPE;

        } else if (mMsgContent != null) {
            share = 0;
            msgType = SEND_TEXT_TYPE;
            anlysisUrl(mMsgContent);
        } else {
            finish();
            return;
        }
        textMessageBody = new TextMessageBody();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(mMsgContent);
            jsonObject.put("content", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        textMessageBody.bodyContent = jsonObject.toString();
        textMessageBody.content = mMsgContent;
    }


    /**
     * Link analysis state, using the values listed at anlysisUrl; an in-app link forward sets it
     * straight to 2.
     */
    int mAnlysisUrlResult = 0;

    /**
     * 0 没有启动解析网络
     * 1 正在解析网络的文本链接
     * 2 已经有解析数据了
     * -1 解析过了，但是没有数据
     *
     * @param mMsgContent
     */

    public void anlysisUrl(String mMsgContent) {

        // Set before the network check. With no network it stays 1, so forwarMessage later runs
        // the analysis again through forwardLinkMessage.
        mAnlysisUrlResult = 1;
        if (NetWorkUtils.isAvailable(SimbaApplication.mContext)) {

            addSubscribe(new NetWorm(mMsgContent).anliysis(mMsgContent).subscribe(new Subscriber<LinkMessage>() {

                @Override
                public void onCompleted() {


                }

                @Override
                public void onError(Throwable e) {
                    mAnlysisUrlResult = -1;
                }

                @Override
                public void onNext(LinkMessage anlysisResult) {
                    // A null result still moves the state to 2 but builds no link body, so
                    // isLinkMsg stays false and the text path is used.
                    mAnlysisUrlResult = 2;
                    if (!(anlysisResult == null)) {
                        mAnlysisUrlResult = 2;
                        linkMessageBody = new LinkMessageBody();
                        linkMessageBody.setTitle(anlysisResult.title);
                        // An empty page title is replaced by the shared text, so isLinkMsg still
                        // treats the body as a link.
                        if (TextUtil.isEmpty(anlysisResult.title)) {

                            linkMessageBody.setTitle(mMsgContent);
                        }
                        linkMessageBody.setText(anlysisResult.description);
                        linkMessageBody.setMessageUrl(anlysisResult.url);
                        linkMessageBody.setPicUrl(anlysisResult.imgsrc);
                        // Also changes the msgType the confirm callback reads, which maps
                        // SEND_LINKMSG_TYPE to text type 1.
                        msgType = SEND_LINKMSG_TYPE;
                    }
                }
            }));
        }
    }


    private boolean isLinkMsg() {


        // A link body counts only when it has a non-empty title; a body without one is handled as
        // plain text.
        return !(linkMessageBody == null) && !TextUtil.isEmpty(linkMessageBody.getTitle());
    }

    /**
     * 功能描述：单图片内容处理
     */
    private void handleSendImage(Intent intent) {
        // Resolves the shared image to a local path, falling back to the URI's own path. The
        // screen finishes if the stream is missing or the image resolves inside the app's data
        // directory. The path later reaches ChatActivity through the default branch of the confirm
        // callback.
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            share = 0;
            //取出本地路径
            mMsgContent = Bitmaphelper.getImageRealPathFromURI(ForwardActivity.this, imageUri);
            if (TextUtil.isEmpty(mMsgContent)) {
                mMsgContent = imageUri.getPath();
            }
            if (mMsgContent != null && isInAppDataDir(new File(mMsgContent))) {
                mMsgContent = null;
                finish();
                return;
            }
            msgType = SEND_SHARE_IMAGE_TYPE;
        } else {
            finish();
        }
    }

    /**
     * 功能描述：多图片处理
     */
    private void handleSendMultipleImages(Intent intent) {
        // The URI list is forwarded as is, and unlike the other external shares, share is 1 here.
        // An empty or missing list finishes the screen.
        imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

        if (imageUris != null && imageUris.size() > 0) {

            msgType = SEND_MULTI_IMAGE_TYPE;
            share = 1;
            mMsgContent = "是否发送给同事";
        } else {
            finish();
        }
    }

    /**
     * 功能描述：发送消息
     *
     * @param contact  contact
     * @param msgType  msgType
     * @param string   string
     * @param mModule mModule
     */
    protected void sendMsg(ChatContactBean contact, int msgType, String string, int mModule) {

        // Acts only for SEND_IMAGE_TYPE with a nonzero session; any other call does nothing. http
        // and https locations pass through unchanged, while other strings are tried as ImageLoader
        // disk-cache keys and replaced by the cached file path when one is found. The sendMsg
        // extra uses the field this.msgType, but the one caller passes that field, so the two
        // match.
        if (msgType == SEND_IMAGE_TYPE && contact != null && contact.sessionId != 0) {
            EventBus.getDefault().post(new ChatActivityCloseEvent(contact));
            Intent intent = new Intent(ForwardActivity.this, ChatActivity.class);
            initContactParam(intent, contact);
            if (string == null || !string.startsWith("http://") && !string.startsWith("https://")) {
                File file = ImageLoader.getInstance().getDiskCache().get(string);
                if (file != null) {
                    string = file.getPath();
                }
            }
            intent.putExtra("sendText", string);
            intent.putExtra("sendMsg", this.msgType);
            intent.putExtra("module", mModule);
            startActivity(intent);
            ForwardActivity.this.finish();
        }
    }

    /**
     * @Description 处理@单个人得问题
     */
    public String getAtBodyContent(String bodyContent) {
        // Matches mention tokens such as ["at","12345678"]: one or more quotes, then exactly eight
        // digits. For each match, the id is cut out by skipping the 7 characters ["at"," and
        // dropping the trailing "]. Its nickname is looked up, and every copy of that token
        // becomes "@nickname". The matcher is rebuilt after each replacement because the string
        // changed. A parse or lookup failure stops the loop but keeps the replacements made so
        // far.
        String pattern = "\\[" + "\"at\"" + ",\"+" + "\\d{8}+" + "\"\\]";
        String content = bodyContent;
        try {
            Pattern p = Pattern.compile(pattern);
            Matcher matches = p.matcher(content);
            int count = 0;
            while (matches.find()) {
                ++count;
                String foundString = content.substring(matches.start(), matches.end());
                String foundUserid = content.substring(matches.start() + 7, matches.end() - 2);
                if (foundUserid != null) {
                    String name = UserCacheManager.getInstance().getNickName(Long.parseLong(foundUserid));
                    content = content.replace(foundString, "\"@" + name + "\"");
                }
                matches = p.matcher(content);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return getAtAllContent(content);
    }

    /**
     * @Description 处理@全体得问题
     */
    public String getAtAllContent(String bodyContent) {
        // Replaces every token such as ["at","-1"] (a minus followed by one or more 1s) with
        // "@全体成员", rebuilding the matcher after each replacement. A null input throws inside the
        // try, is caught, and null is returned.
        String pattern = "\\[" + "\"at\"" + ",\"+" + "-1+" + "\"\\]";
        String content = bodyContent;
        try {
            Pattern p = Pattern.compile(pattern);
            Matcher matches = p.matcher(content);
            int count = 0;
            while (matches.find()) {
                ++count;
                String foundString = content.substring(matches.start(), matches.end());
                content = content.replace(foundString, "\"@全体成员\"");
                matches = p.matcher(content);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return content;
    }

}

/*
 * Opens the app's screens by building explicit Intents with the extra names each target screen
 * reads. Most launches go through start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not
 * an Activity. The web helpers URL-encode and append token, accNbr and optionally enterId or
 * groupId before opening BrowserActivity or an outside viewer. The download helper opens a file
 * already on disk, or queues it with FileLoader and opens it when loading completes. The
 * conference helper fills TmCache's start list before launching, so that list must be ready before
 * the screen starts. All members are static and keep no state of their own.
 */
package cn.calnotra.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.BrowserActivity;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.MobileAuthenticationActivity;
import cn.calnotra.activitys.NewContactDetailActivity;
import cn.calnotra.activitys.contactdetail.LocalContactDetailActivity;
import cn.calnotra.activitys.NewRecordTimesActivity;
import cn.calnotra.activitys.SysMsgActivity;
import cn.calnotra.activitys.UserAccountUnityActivity;
import cn.calnotra.activitys.UserInfoActivity;
import cn.calnotra.activitys.WhiteBoardActivity;
import cn.calnotra.activitys.AlertDataValueActivity;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.fileexplorer.LocaleFileGallery;
import cn.calnotra.activitys.group.AlertGroupDataActivity;
import cn.calnotra.activitys.group.GroupInfoActivity;
import cn.calnotra.activitys.group.GroupMemberListActivity;
import cn.calnotra.activitys.group.GroupNoticeSetActivity;
import cn.calnotra.activitys.group.GroupPermsActivity;
import cn.calnotra.activitys.group.ModifyGroupImageActivity;
import cn.calnotra.activitys.minefile.MineFileCatalogActivity;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.ui.NewConferenceMainActivity;
import cn.calnotra.activitys.notice.BusiMsgListActivity;
import cn.calnotra.activitys.notice.BusiMessageActivity;
import cn.calnotra.activitys.offlinefile.DownLoadFilesActitivty;
import cn.calnotra.activitys.offlinefile.FriendOfflineFilesActitivty;
import cn.calnotra.activitys.org.AddDepartmentActivity;
import cn.calnotra.activitys.org.AddMemberByContactActivity;
import cn.calnotra.activitys.org.EditDepartActivity;
import cn.calnotra.activitys.org.EditDepartMemberActivity;
import cn.calnotra.activitys.org.EnterInfoActivity;
import cn.calnotra.activitys.org.OrganizationActivity;
import cn.calnotra.activitys.org.OrganizationManagerActivity;
import cn.calnotra.activitys.search.SearchActivity;
import cn.calnotra.activitys.sharespace.AllShareSpaceActivity;
import cn.calnotra.activitys.sharespace.ShareSpaceActivity;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.UploadFileInfo;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.activitys.ForwardActivity;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.FileLoaderOptions;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.file.loader.listener.SimpleFileLoadingListener;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.lib.httpinterface.sharespace.Clanroom;
import cn.calnotra.selectmember.SelectDepartsActivity;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.brigeutil.ShareUtilImp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import pro.simba.presentation.view.activity.group.CreateGroupActivity;

/**
 * 打开各个界面，并按目标界面读取的参数名传参；context 不是 Activity 时加 NEW_TASK。
 */
public class ActivityUtil {

    /**
     * Android throws when startActivity is called from a non-Activity context (such as the
     * application or a service) without NEW_TASK. An Activity context keeps the new screen in its
     * own task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    /**
     * 打开机构相关界面，带企业号（参数名 enterid）。
     */
    public static void toActivityWithEnterid(Context context, Class<?> cls, long enterId) {
        Intent intent = new Intent(context, cls);
        // The key comes from OrganizationManagerActivity.NAME_enterid, so every class passed here
        // receives the id under that same name.
        intent.putExtra(OrganizationManagerActivity.NAME_enterid, enterId);
        start(context, intent);
    }

    public static void toMainActivity(Context context) {
        // With no source intent, no extras are copied.
        toMainActivity(context, null);
    }

    /** Opens the main screen, passing on the extras of the intent that started the caller (e.g. a notification's). */
    public static void toMainActivity(Context context, Intent from) {
        Intent intent = new Intent(context, MainActivity.class);
        // getExtras returns null when the intent has no extras, which this check guards. All
        // extras are copied as they are.
        if (from != null && from.getExtras() != null) {
            intent.putExtras(from.getExtras());
        }
        // With CLEAR_TOP and SINGLE_TOP together, a MainActivity already in the task has the
        // screens above it finished and gets the intent through onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    // ---------------------------------------------------------------- 网页

    /**
     * 地址后加上当前用户的令牌和号码（token、accNbr）。
     */
    public static String urlAppendParam(String url) {
        // An empty or null URL is returned unchanged, so no bare "?token=" string is built.
        if (TextUtil.isEmpty(url)) {
            return url;
        }
        return appendParam(appendParam(url, "token", AotImCom.getInstance().getToken()),
                "accNbr", GlobalVarData.getInstance().getCurrentSimbaIdStr());
    }

    /**
     * 再加上企业号（enterId）。
     */
    public static String urlAppendParam(String url, long enterId) {
        // enterId is appended after token and accNbr. An empty URL stays empty through both steps.
        return appendParam(urlAppendParam(url), "enterId", String.valueOf(enterId));
    }

    /**
     * 再加上群号（groupId）。
     */
    public static String urlAppendGroupParam(String url, long gid) {
        return appendParam(urlAppendParam(url), "groupId", String.valueOf(gid));
    }

    /**
     * The separator is "?" unless the URL already contains "?" anywhere, and "&" otherwise. A null
     * value is encoded as "", giving "key=". Example: ("a?x=1", "k", "a b") gives "a?x=1&k=a+b",
     * since URLEncoder turns a space into "+". UTF-8 is a charset every Java platform must
     * support, so the catch branch is not reached for it.
     */
    private static String appendParam(String url, String key, String value) {
        if (TextUtil.isEmpty(url)) {
            return url;
        }
        String encoded;
        try {
            encoded = URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = value;
        }
        return url + (url.contains("?") ? "&" : "?") + key + "=" + encoded;
    }

    public static void toWebViewActivity(Context context, String url) {
        // Opens the URL in the in-app browser as it is, with the header shown and no parameters
        // added.
        toWebViewActivityNoAppend(context, url, null, true);
    }

    public static void toWebViewActivityAppendToken(Context context, String url) {
        toWebViewActivityNoAppend(context, urlAppendParam(url), null, true);
    }

    public static void toWebViewActivityAppendToken(Context context, String url, String title) {
        toWebViewActivityNoAppend(context, urlAppendParam(url), title, true);
    }

    /**
     * isExplorer 为 true 时用系统浏览器打开。
     */
    public static void toWebViewActivityAppendToken(Context context, String url, boolean isExplorer) {
        if (isExplorer) {
            try {
                // Params are added before parsing, so the outside browser gets the same token and
                // accNbr as the in-app one.
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(urlAppendParam(url))));
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Reached when isExplorer is false or no app handles ACTION_VIEW for the URL. The fallback
        // adds the params itself, so the raw url is passed here.
        toWebViewActivityAppendToken(context, url);
    }

    /**
     * 在应用内网页打开，不加参数；showHeader 为 false 时不显示标题栏。
     */
    public static void toWebViewActivityNoAppend(Context context, String url, String title, boolean showHeader) {
        // Shows a toast instead of opening a blank page when no address is configured.
        if (TextUtil.isEmpty(url)) {
            ToastUtils.display(context, "地址未配置");
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // When false, BrowserActivity gets the flag under IS_SHOW_BROWSER_HEADER to hide its title
        // bar.
        intent.putExtra(BrowserActivity.IS_SHOW_BROWSER_HEADER, showHeader);
        start(context, intent);
    }

    // ---------------------------------------------------------------- 分享

    /**
     * 推荐本应用给微信好友（0）或朋友圈（1）。
     */
    public static void toWX(Context context, int scene) {
        // Shares the app name as the title and the sms_content string as the description, with an
        // empty URL.
        ShareUtilImp.toWX(context, scene, context.getString(R.string.app_name), context.getString(R.string.sms_content), "", null);
    }

    /**
     * 分享网页到微信好友（0）或朋友圈（1）。
     */
    public static void toWX(Context context, int scene, String title, String description, String url) {
        ShareUtilImp.toWX(context, scene, title, description, url, null);
    }

    /**
     * 分享网页到微信群（发给好友）。
     */
    public static void shareWebToWXgroup(Context context, String url, String title, String description) {
        // Uses scene 0, which the toWX comment gives as sending to a friend.
        toWX(context, 0, title, description, url);
    }

    public static void sendEmail(Activity activity, String address) {
        // A null address becomes "mailto:", so the composer opens with no recipient. SENDTO with a
        // mailto URI only matches email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no email app is installed, so the user sees a toast instead of a crash.
            ToastUtils.display(activity, "没有可用的邮件应用");
        }
    }

    // ---------------------------------------------------------------- 用户、联系人

    public static void toUserInfoActivity(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        // The user id goes in as a long under UserInfoActivity.USERID.
        intent.putExtra(UserInfoActivity.USERID, userId);
        start(context, intent);
    }

    /**
     * 修改用户资料的一项（type 见 AlertDataValueActivity 的 ALERT_* 常量）。
     */
    public static void toAlertDataActivity(Context context, long userId, String value, String title, int type) {
        Intent intent = new Intent(context, AlertDataValueActivity.class);
        intent.putExtra(AlertDataValueActivity.USERID, userId);
        intent.putExtra(AlertDataValueActivity.ALERTVALUE, value);
        intent.putExtra(AlertDataValueActivity.TITLE, title);
        intent.putExtra(AlertDataValueActivity.TYPE, type);
        start(context, intent);
    }

    /**
     * 联系人详情：from 为来源（"simba" 为用户，"contact" 为手机通讯录的联系人），number 为号码，contactId 为手机通讯录的联系人id。
     */
    public static void toContactDeatailActivity(Context context, String from, String name, String number, String contactId) {
        // Only from equal to "contact" picks LocalContactDetailActivity. Any other value, null
        // included, picks NewContactDetailActivity. Both targets get their extras under
        // NewContactDetailActivity's key names.
        Intent intent = new Intent(context, "contact".equals(from) ? LocalContactDetailActivity.class : NewContactDetailActivity.class);
        intent.putExtra(NewContactDetailActivity.NAME_FROM, from);
        intent.putExtra(NewContactDetailActivity.NAME_NAME, name);
        intent.putExtra(NewContactDetailActivity.NAME_NUM, number);
        intent.putExtra(NewContactDetailActivity.NAME_CONTACT_ID, contactId);
        start(context, intent);
    }

    /**
     * Unlike toContactDeatailActivity, this always opens NewContactDetailActivity, even for
     * "contact", and always adds NEW_TASK instead of going through start.
     */
    public static void toContactDeatailActivityNewTask(Context context, String from, String name, String number, String contactId) {
        Intent intent = new Intent(context, NewContactDetailActivity.class);
        intent.putExtra(NewContactDetailActivity.NAME_FROM, from);
        intent.putExtra(NewContactDetailActivity.NAME_NAME, name);
        intent.putExtra(NewContactDetailActivity.NAME_NUM, number);
        intent.putExtra(NewContactDetailActivity.NAME_CONTACT_ID, contactId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 添加好友：按号码、手机号或名字查找用户，key 不为空时立即查找。
     */
    public static void toAddFriendActivity(Context context, String key) {
        // Passes the key straight to SearchActivity's own starter with TYPE_USER.
        SearchActivity.startSearchActivity(context, SearchActivity.TYPE_USER, key);
    }

    public static void toMobileAuthenticationActivity(Context context, String commitKey) {
        Intent intent = new Intent(context, MobileAuthenticationActivity.class);
        intent.putExtra(MobileAuthenticationActivity.COMMIT_STRING, commitKey);
        start(context, intent);
    }

    /**
     * 短信登录、找回密码等（opType 为 sms_login、forgot_pwd）。
     */
    public static void toUserAccountUnityActivity(Context context, String phoneNumber, String opType) {
        Intent intent = new Intent(context, UserAccountUnityActivity.class);
        // The keys are plain strings here, so the target must read exactly "phone_number" and
        // "user_opType".
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("user_opType", opType);
        start(context, intent);
    }

    // ---------------------------------------------------------------- 群

    public static void toGroupInfoActivity(Context context, long gid) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra(GroupInfoActivity.GROUPID, gid);
        start(context, intent);
    }

    /**
     * 群成员列表（type 见 GroupMemberListActivity 的 TYPE_*）。
     */
    public static void toGroupMemberListActivity(Context context, long gid, int type, String groupName) {
        Intent intent = new Intent(context, GroupMemberListActivity.class);
        intent.putExtra(GroupMemberListActivity.GROUPID, gid);
        intent.putExtra(GroupMemberListActivity.MEMBERTYPE, type);
        intent.putExtra(GroupMemberListActivity.GROUPNAME, groupName);
        start(context, intent);
    }

    public static void toGroupNoticeSetActivity(Context context, long gid) {
        Intent intent = new Intent(context, GroupNoticeSetActivity.class);
        intent.putExtra(GroupNoticeSetActivity.GROUPID, gid);
        start(context, intent);
    }

    public static void toGroupPermsActivity(Context context, long gid) {
        Intent intent = new Intent(context, GroupPermsActivity.class);
        intent.putExtra(GroupPermsActivity.GROUPID, gid);
        start(context, intent);
    }

    /**
     * 修改群资料：type 0 群公告、1 群简介（AlertGroupDataActivity），3 群头像、名称。
     */
    public static void toAlertGroupDataActivity(Context context, long gid, int type) {
        // Type 3 goes to ModifyGroupImageActivity through its own starter and returns before any
        // intent is built here. Every other type is passed through to AlertGroupDataActivity as it
        // is.
        if (type == 3) {
            ModifyGroupImageActivity.startGroupActivity(context, gid);
            return;
        }
        Intent intent = new Intent(context, AlertGroupDataActivity.class);
        intent.putExtra(AlertGroupDataActivity.GID, gid);
        intent.putExtra(AlertGroupDataActivity.TYPE, type);
        start(context, intent);
    }

    /**
     * 发起群聊；user 不为空时为与该用户发起。
     */
    public static void toCreateGroupActivity(Context context, UserInfoBean user) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        if (user != null) {
            // The one user's id is wrapped in a one-element array under SelectUserActivity's
            // USERIDS key. With no user, the screen opens with no preselection.
            intent.putExtra(SelectUserActivity.USERIDS, new long[]{user.userid});
        }
        start(context, intent);
    }

    /**
     * 给群添加成员（在创建群的界面里选人）。
     */
    public static void toAddMemberForGroup(Context context, long gid, long[] enterIds) {
        // Opens the same screen as toCreateGroupActivity. The group id extra, which is not set
        // there, is what marks this launch as adding to an existing group.
        Intent intent = new Intent(context, CreateGroupActivity.class);
        intent.putExtra("CREATE_ACTIVITY_GID", (int) gid);
        start(context, intent);
    }

    // ---------------------------------------------------------------- 机构

    /**
     * 组织架构；departId 为空时为机构的第一级。
     */
    public static void toOrganizationActivity(Context context, String departId, long enterId, String startName) {
        Intent intent = new Intent(context, OrganizationActivity.class);
        intent.putExtra(OrganizationActivity.DEPART, departId);
        intent.putExtra(OrganizationActivity.ENTER, enterId);
        intent.putExtra(OrganizationActivity.STARTNAME, startName);
        // Always opens in COMMON_MODE. departId may be null, which the doc comment gives as the
        // top level of the organization.
        intent.putExtra(OrganizationActivity.MODE, OrganizationActivity.COMMON_MODE);
        start(context, intent);
    }

    /**
     * 机构或部门资料。
     */
    public static void toDepartInfoActivity(Context context, long enterId, String departId, String departName) {
        Intent intent = new Intent(context, EnterInfoActivity.class);
        intent.putExtra(EnterInfoActivity.ENTERID, enterId);
        intent.putExtra(EnterInfoActivity.DEPARTID, departId);
        intent.putExtra(EnterInfoActivity.DEPARTNAME, departName);
        start(context, intent);
    }

    public static void toOrgManagerActivity(Context context, long enterId) {
        toActivityWithEnterid(context, OrganizationManagerActivity.class, enterId);
    }

    /**
     * 选择一个部门，结果由 onActivityResult 返回。
     */
    public static void toChooseDepartmentActivityForResult(Activity activity, int requestCode, String departId, long enterId) {
        Intent intent = new Intent(activity, SelectDepartsActivity.class);
        // The target gets show_type 2 and the organization id as a one-element array under
        // "enterid". It must be started from an Activity so the result returns through
        // onActivityResult with requestCode.
        intent.putExtra("show_type", 2);
        intent.putExtra("enterid", new long[]{enterId});
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 在该部门下新建子部门。
     */
    public static void toAddDepartmentActivity(Context context, String parentDepartId, long enterId) {
        Intent intent = new Intent(context, AddDepartmentActivity.class);
        // The parent department id is sent under AddDepartmentActivity.NAME_bundle.
        intent.putExtra(AddDepartmentActivity.NAME_bundle, parentDepartId);
        intent.putExtra(AddDepartmentActivity.NAME_ENTERID, enterId);
        start(context, intent);
    }

    /**
     * 修改部门名称和上级。
     */
    public static void toModifyDepNameActivity(Context context, String departId, String departName, long enterId) {
        Intent intent = new Intent(context, EditDepartActivity.class);
        intent.putExtra(EditDepartActivity.NAME_EXTRA_DEPID, departId);
        intent.putExtra(EditDepartActivity.NAME_EXTRA_DEPNAME, departName);
        intent.putExtra(EditDepartActivity.NAME_EXTRA_ENTERID, enterId);
        start(context, intent);
    }

    /**
     * 手工添加部门成员。
     */
    public static void toAddDepartMemberActivity(Context context, String departId, long enterId) {
        Intent intent = new Intent(context, EditDepartMemberActivity.class);
        intent.putExtra(EditDepartMemberActivity.NAME_DEPID, departId);
        intent.putExtra(EditDepartMemberActivity.NAME_ENTERID, enterId);
        start(context, intent);
    }

    /**
     * 从手机通讯录添加部门成员。
     */
    public static void toAddmemberByContactActivity(Context context, String departId, long enterId) {
        Intent intent = new Intent(context, AddMemberByContactActivity.class);
        intent.putExtra(AddMemberByContactActivity.NAME_DEPTID, departId);
        intent.putExtra(AddMemberByContactActivity.NAME_ENTERID, enterId);
        start(context, intent);
    }

    // ---------------------------------------------------------------- 消息

    /**
     * 系统消息；可带业务类型。
     */
    public static void toSysMsgActivity(Context context) {
        // Opens the message list with no type extras. The overload below narrows it to one
        // business type.
        toActivity(context, SysMsgActivity.class);
    }

    public static void toSysMsgActivity(Context context, String typeCode, String typeName) {
        Intent intent = new Intent(context, SysMsgActivity.class);
        intent.putExtra(SysMsgActivity.TYPE_CODE, typeCode);
        intent.putExtra(SysMsgActivity.TYPE_NAME, typeName);
        start(context, intent);
    }

    /**
     * 公众号（推送）消息列表。
     */
    public static void toBusiMsgListActivity(Context context, ChatContactBean contact) {
        Intent intent = new Intent(context, BusiMsgListActivity.class);
        // The cast needs ChatContactBean to implement Parcelable, or a ClassCastException is
        // thrown at runtime.
        intent.putExtra(BusiMsgListActivity.BUSICONTACT, (Parcelable) contact);
        start(context, intent);
    }

    /**
     * 某一业务类型的通知列表（BusiMessageActivity，布局 activity_notice_merge）。
     */
    public static void toNoticeMergeActivity(Context context, String bizGroupCode, String typeCode, String typeName) {
        Intent intent = new Intent(context, BusiMessageActivity.class);
        // Literal keys, so BusiMessageActivity must read "busiMsgType", "busiMsgName" and
        // "bizGroupCode".
        intent.putExtra("busiMsgType", typeCode);
        intent.putExtra("busiMsgName", typeName);
        intent.putExtra("bizGroupCode", bizGroupCode);
        start(context, intent);
    }

    // ---------------------------------------------------------------- 文件

    /**
     * 我的文件。
     */
    public static void toCompanyOfflineFileActivity(Context context) {
        toActivity(context, MineFileCatalogActivity.class);
    }

    /**
     * 离线文件（type 见 FriendOfflineFilesActitivty 的 FILE_TYPE_*，好友文件带好友号）。
     */
    public static void toFriendOfflineFilesActitivty(Context context, int simbaId, int type) {
        Intent intent = new Intent(context, FriendOfflineFilesActitivty.class);
        // The friend id goes in as an int under SIMBA_ID, next to the file type chosen by the
        // caller.
        intent.putExtra(FriendOfflineFilesActitivty.SIMBA_ID, simbaId);
        intent.putExtra(FriendOfflineFilesActitivty.NAME_FILE_TYPE, type);
        start(context, intent);
    }

    public static void toGroupOfflineFilesActitivty(Context context, long gid) {
        Intent intent = new Intent(context, FriendOfflineFilesActitivty.class);
        // Group files use FILE_TYPE_GROUP with the group id, and no SIMBA_ID is set.
        intent.putExtra(FriendOfflineFilesActitivty.NAME_FILE_TYPE, FriendOfflineFilesActitivty.FILE_TYPE_GROUP);
        intent.putExtra(FriendOfflineFilesActitivty.NAME_GROUP_ID, gid);
        start(context, intent);
    }

    /**
     * 选择要发送的文件，结果（ChatActivity.SEND_FILEPATHS、SEND_FILENAMES）由 onActivityResult 返回。
     */
    public static void toFileCatalogActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FriendOfflineFilesActitivty.class);
        // Opens the same files screen with FILE_TYPE_ALL for a result. The chosen files come back
        // through fileCatalogActivitySetResult.
        intent.putExtra(FriendOfflineFilesActitivty.NAME_FILE_TYPE, FriendOfflineFilesActitivty.FILE_TYPE_ALL);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 文件选择界面选定文件后，把路径和文件名返回给聊天界面并关闭。
     */
    public static void fileCatalogActivitySetResult(Activity activity, String[] filePaths, String[] fileNames) {
        Intent data = new Intent();
        // Keyed with ChatActivity's constants, so the caller's onActivityResult reads them with
        // the same names.
        data.putExtra(ChatActivity.SEND_FILEPATHS, filePaths);
        data.putExtra(ChatActivity.SEND_FILENAMES, fileNames);
        // setResult has to come before finish so the result reaches the caller.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * 选择本地文件上传到共享空间的文件夹。
     */
    public static void toFileExplorer(long clanId, long folderId, Activity activity) {
        Intent intent = new Intent(activity, LocaleFileGallery.class);
        // The space id and folder id go under "clan_id" and "f_id". This uses
        // activity.startActivity directly, not start.
        intent.putExtra("clan_id", clanId);
        intent.putExtra("f_id", folderId);
        intent.putExtra("title", activity.getString(R.string.upload_file));
        activity.startActivity(intent);
    }

    /**
     * 网页里选择本地文件上传。
     */
    public static void toFileExplorerForUploadFileForH5(Context context, String uploadUrl) {
        Intent intent = new Intent(context, LocaleFileGallery.class);
        // Web uploads pass only the upload URL, with no space or folder ids.
        intent.putExtra("uploadUrl", uploadUrl);
        intent.putExtra("title", context.getString(R.string.upload_file));
        start(context, intent);
    }

    /**
     * 共享空间；可带文件夹。
     */
    public static void toShareSpaceActitivty(Context context, long clanId) {
        // Passes folder 0 and a null folder name.
        toShareSpaceActitivty(context, clanId, 0, null);
    }

    public static void toShareSpaceActitivty(Context context, long clanId, int folderId, String folderName) {
        Intent intent = new Intent(context, ShareSpaceActivity.class);
        intent.putExtra(ShareSpaceActivity.NAME_CLANID, clanId);
        // The int folder id is widened and stored as a long extra. A reader using getIntExtra
        // would not find it under NAME_FID.
        intent.putExtra(ShareSpaceActivity.NAME_FID, (long) folderId);
        intent.putExtra(ShareSpaceActivity.NAME_FNAME, folderName);
        start(context, intent);
    }

    /**
     * 全部共享空间（clanType 1 部门，2 群）。
     */
    public static void toAllShareSpaceActivity(Context context, int folderId, String folderName, int clanType) {
        Intent intent = new Intent(context, AllShareSpaceActivity.class);
        intent.putExtra(AllShareSpaceActivity.NAME_FID, (long) folderId);
        intent.putExtra(AllShareSpaceActivity.NAME_FNAME, folderName);
        intent.putExtra(AllShareSpaceActivity.NAME_CLAN_TYPE, clanType);
        start(context, intent);
    }

    /**
     * 下载文件（type 1 离线文件，2 共享空间文件）并在下载完后打开；已下载的直接打开。下载进度在下载列表里显示。
     */
    public static void toDownLoadFileActivity(final Context context, final String url, final String fileName, long fileSize,
                                              int type) {
        // Type 2 picks the share-space options, and every other value picks the offline-file
        // options. The choice sets both the disk folder checked and the one loaded into.
        final FileLoaderOptions options = type == 2 ? FileLoaderConfig.shareSpaceOptions : FileLoaderConfig.offlineOptions;
        File file = DiscUtil.getDiscFile(options.filePath, url, fileName);
        // A file already on disk under the chosen folder is opened at once, with no download and
        // no download list.
        if (file != null && file.exists()) {
            FileLoader.openFile(context, options, url, fileName);
            return;
        }
        // The listener captures context, url and fileName, which is why they are final. The file
        // opens only when loading completes.
        FileLoader.getInstance().loadFile(url, fileName, fileSize, new SimpleFileLoadingListener() {
            @Override
            public void onLoadingComplete(String fileUrl, String filePath) {
                FileLoader.openFile(context, options, url, fileName);
            }
        }, options);
        // The download list opens right after the load is queued, without waiting for it to
        // finish.
        toActivity(context, DownLoadFilesActitivty.class);
    }

    /**
     * 共享空间里的文件，下载并打开。
     */
    public static void toDownLoadFileActivity(Context context, String url, String fileName, long fileSize, int type,
                                              long clanId, int clanType, Clanroom clanroom) {
        // Forwards url, name, size and type to the five-argument version.
        toDownLoadFileActivity(context, url, fileName, fileSize, type);
    }

    /**
     * 转发文件。
     */
    public static void toForwardFileActivity(Context context, UploadFileInfo info) {
        Intent intent = new Intent(context, ForwardActivity.class);
        // The MIME type FORWARD_FILE_MSG_TYPE marks this as a file forward. A single file goes
        // under FILE_PARAM, and the list overload uses FILE_PARAMS.
        intent.setType(ForwardActivity.FORWARD_FILE_MSG_TYPE);
        intent.putExtra(ForwardActivity.FILE_PARAM, info);
        start(context, intent);
    }

    public static void toForwardFileActivity(Context context, ArrayList<UploadFileInfo> infos) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.setType(ForwardActivity.FORWARD_FILE_MSG_TYPE);
        // putParcelableArrayListExtra needs UploadFileInfo to be Parcelable.
        intent.putParcelableArrayListExtra(ForwardActivity.FILE_PARAMS, infos);
        start(context, intent);
    }

    // ---------------------------------------------------------------- 其他

    /**
     * 涂鸦，画好的图片由 onActivityResult 返回。
     */
    public static void toScrawlActivity(Activity activity, int requestCode) {
        // Needs an Activity so the drawing comes back through onActivityResult with requestCode.
        activity.startActivityForResult(new Intent(activity, WhiteBoardActivity.class), requestCode);
    }

    /**
     * 录音，录好的文件由 onActivityResult 返回。
     */
    public static void toAudioRecordActivity(Activity activity, int requestCode) {
        // Same as the drawing screen: the recording returns through the caller's onActivityResult.
        activity.startActivityForResult(new Intent(activity, NewRecordTimesActivity.class), requestCode);
    }

    /**
     * 电话会议。
     */
    public static void toConferenceMainActivity(Context context) {
        Intent intent = new Intent(context, NewConferenceMainActivity.class);
        // FROMNORMAL opens the conference screen with no preset members. The overload below uses
        // FROMHISTORY with a prefilled list.
        intent.putExtra("MODE", NewConferenceMainActivity.FROMNORMAL);
        start(context, intent);
    }

    /**
     * 与这些人召开电话会议（ids 为用户号，names 为名字）。
     */
    public static void toConferenceMainActivity(Context context, long[] ids, String[] names) {
        // Runs before the loop so the list the loop appends to is set up first.
        TmCache.initContactBeansForStartTm(true);
        // A null ids array skips the loop. Example: ids {0, 1001, 1002} with names {"", "A"} and
        // current user 1001 skips index 0 for the zero and index 1 for the self. Index 2 is past
        // the end of names, so it adds "1002" as both name and id.
        for (int i = 0; ids != null && i < ids.length; i++) {
            // 0 是调用方留空的位置；自己已在列表首位
            if (ids[i] == 0 || ids[i] == GlobalVarData.getInstance().getCurrentSimbaId()) {
                continue;
            }
            String name = names != null && i < names.length ? names[i] : String.valueOf(ids[i]);
            TmCache.getListBeanForStartTm().add(new MemberStateBean(name, String.valueOf(ids[i]), 2));
        }
        Intent intent = new Intent(context, NewConferenceMainActivity.class);
        intent.putExtra("MODE", NewConferenceMainActivity.FROMHISTORY);
        // The extras are set only after TmCache holds the members, so the screen finds them when
        // it starts.
        intent.putExtra("hadChoose", true);
        start(context, intent);
    }
}

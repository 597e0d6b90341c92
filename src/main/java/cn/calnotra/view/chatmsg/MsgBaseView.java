/*
 * Renders the shared parts of one chat-message row and carries out the actions a user can take on
 * that message. getView inflates a row when none is recycled, stores the message and position in
 * fields that every listener and action reads later, fills in the time header, and then lets the
 * subclass wire its own events. A long press opens a popup menu at the last recorded touch point,
 * and displayFunDialog builds an action dialog from the message type, online state and send
 * status. Both routes reach the same forward and recall helpers. Deletion, record forwarding and
 * multiple choice are reported to a host-supplied MessageOperationListener, while recall goes to
 * RecallMessageManager. The static helpers open image viewers from a message.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.ForwardActivity;
import cn.calnotra.activitys.chat.chatrecord.ChatRecordActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ForwardMsgs;
import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UploadFileInfo;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.StringArrayDailogBuilder;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.protocol.TextMessageBody;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.multimediaimage.ImageActivity;
import cn.calnotra.multimediaimage.ImageViewPagerActivity;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.FileMd5Digest;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PopupList;
import cn.calnotra.util.SaveFile2System;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SimbaChatMessageUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;
import cn.calnotra.view.widget.emojitextview.Smileyhelper;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.data.source.im.mapper.SessionTypeMapper;
import pro.simba.db.message.bean.MessageImageItemTable;
import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.db.message.manager.MessageDaoManager;
import pro.simba.domain.manager.message.RecallMessageManager;
import pro.simba.imsdk.types.SessionType;

/**
 * Subclasses supply inflateView and initEvent. One instance holds a single msg/pos pair, set by
 * the latest getView call that had a message, and its inner listeners read those fields when they
 * fire rather than values captured per row.
 */
public abstract class MsgBaseView {
    protected static final String TAG = MsgBaseView.class.getSimpleName();

    /** 消息可撤回的时间范围 */
    public static final long INTERVAL = 1000 * 60 * 10;
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Rebuilt from the message on every long press and read back by popupListClick, which indexes
     * it by the clicked menu position, so it must stay unchanged while the popup is open.
     */
    protected List<String> stringList;
    protected MyOnClickListener myOnClickListener;
    protected MyOnTouchListener mOnTouchListener;
    protected MyOnLongClickListener mLongClickListener;
    protected MessageOperationListener mMessageOperationListener;
    /**
     * Raw screen coordinates written by MyOnTouchListener on each touch event and used as the
     * popup anchor when the long press fires.
     */
    protected float rawX;
    protected float rawY;
    /**
     * Null until getView receives a non-null message. displayPopupList and displayChoiceList
     * attach nothing while it is null, but the popup and dialog handlers read it again when they
     * are clicked.
     */
    protected SimbaChatMessage msg;
    protected int pos;
    protected View convertView;
    /** 与上一条消息间隔小于此值时不显示时间 */
    final long TIME = 3 * 60 * 1000;
    protected RelativeLayout mTimeLayout;
    protected TextView mTimeText;

    /**
     * Listeners are created once and shared by every view this instance binds. l may be null, and
     * each use of it is null-checked, so a null listener drops delete, record-forward and choice
     * callbacks without failing.
     */
    @SuppressWarnings("deprecation")
    public MsgBaseView(Context context, MessageOperationListener l) {
        this.mContext = context;

        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myOnClickListener = new MyOnClickListener();
        mOnTouchListener = new MyOnTouchListener();
        mLongClickListener = new MyOnLongClickListener();
        mMessageOperationListener = l;
    }

    /**
     * Called only when getView gets no recycled view. The layout should contain the time header
     * ids, or the header logic is skipped.
     */
    protected abstract View inflateView();

    /**
     * Runs last in getView, after msg, pos and the header are set, so a subclass can read them
     * when it attaches listeners.
     */
    protected abstract void initEvent();

    /**
     * findViewById returns null for an id the layout lacks, and displayMsgTime then does nothing.
     * An override that skips super leaves these two fields pointing at the previously bound view.
     */
    protected void initView(View view) {
        if (view != null) {
            mTimeText = (TextView) view.findViewById(R.id.chatmessage_text_time);
            mTimeLayout = (RelativeLayout) view.findViewById(R.id.chatmessage_layout_time);
        }
    }

    /**
     * With a null msg the view is still returned, inflated if needed, but no field is updated, and
     * the listeners keep acting on the earlier message. The order is fixed: initView must find the
     * header views before initComponentValue shows or hides them.
     */
    public View getView(int position, View convertView, ViewGroup parent, SimbaChatMessage msg) {
        if (convertView == null) {
            convertView = inflateView();
        }

        if (msg != null) {
            this.convertView = convertView;

            this.msg = msg;
            this.pos = position;

            initView(convertView);

            initComponentValue(position, msg);
            initEvent();
        }

        return convertView;
    }

    /**
     * Also sets msg and pos, so a caller can rebind values without going through getView.
     * Overrides that need the time header must call this.
     */
    public void initComponentValue(int position, SimbaChatMessage msg) {
        this.msg = msg;
        this.pos = position;

        displayMsgTime(position, msg);
    }

    /**
     * The first row always shows its time. Other rows compare the message's own mTime and mPretime
     * instead of reading the previous row. Example: mTime 1000000 and mPretime 850000 give 150000,
     * which is not above TIME, so both header views are hidden.
     */
    protected void displayMsgTime(int position, SimbaChatMessage msg) {
        if(mTimeLayout != null && mTimeText != null){
            if (position == 0) {
                mTimeText.setVisibility(View.VISIBLE);
                mTimeLayout.setVisibility(View.VISIBLE);
                mTimeText.setText(TextUtil.getFliteStr(TimeUtils.getMsgTime(msg.getDate())));
            } else {
                // Both views are also hidden explicitly on this path, because a recycled row may
                // still be showing a header from its last message.
                if (msg.mTime - msg.mPretime > TIME) {
                    mTimeText.setText(TextUtil.getFliteStr(TimeUtils.getMsgTime(msg.getDate())));
                    mTimeText.setVisibility(View.VISIBLE);
                    mTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    mTimeText.setVisibility(View.GONE);
                    mTimeLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Attaches nothing before a message is bound. The touch listener records coordinates, and the
     * long-click listener then uses them to place the popup.
     */
    public void displayPopupList(View view) {
        if (msg != null) {
            view.setOnTouchListener(mOnTouchListener);
            view.setOnLongClickListener(mLongClickListener);
        }
    }

    /**
     * 清理TOUCH事件
     * @param view
     */
    protected void unTouchAndLongClickListener(View view) {
        // A null view is ignored. Both listeners are removed together, because the long-click
        // popup relies on coordinates the touch listener records.
        if (view != null) {
            view.setOnTouchListener(null);
            view.setOnLongClickListener(null);
        }
    }

    /**
     * Returns true from onLongClick, so the long press is consumed and no click follows it. The
     * menu labels come from SimbaChatMessageUtils for the current msg.
     */
    class MyOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(final View view) {
            stringList = SimbaChatMessageUtils.getMemuStringList(msg);

            PopupList pl = new PopupList(mContext);
            // Anchored at rawX and rawY, which come from the touch event just before the long
            // press.
            pl.showPopupListWindow(view, 0, rawX, rawY, stringList,
                    new PopupList.PopupListListener() {
                        @Override
                        public boolean showPopupList(View adapterView,
                                                     View contextView, int contextPosition) {

                            return true;
                        }

                        @Override
                        public void onPopupListClick(View contextView,
                                                     int contextPosition, int position) {
                            // The clicked position indexes the stringList field, and the message
                            // type picks the type-specific branch.
                            popupListClick(msg.mMsgType, stringList, position);
                        }


                    });

            return true;
        }

    }

    /**
     * Actions are matched by comparing the clicked label with string resources, so menu labels
     * must equal those resources exactly. Recall, delete and multiple choice are checked for every
     * type first. Only other labels fall through to the switch on type. position must be a valid
     * index into stringList, and an empty or null list returns at once.
     */
    private void popupListClick(int type, List<String> stringList,
                                int position) {
        if (stringList == null || stringList.size() == 0) {
            return;
        }
        String memuString = stringList.get(position);

        if (memuString != null) {
            if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_recall_str))) {
                // The "recallmessage" preference defaults to true. The first recall shows a notice
                // dialog and recalls only when its button is pressed. Later recalls run at once.
                // addRecallMsgItem shares the same key, so seeing the notice on either path
                // suppresses it on both.
                if (SharePrefs.get(mContext, "recallmessage", true)) {

                    // The flag is cleared before the dialog appears, so the notice will not show
                    // again even if the button is never pressed.
                    SharePrefs.set(mContext, "recallmessage", false);

                    final TextDialogBuilder builder = new TextDialogBuilder(mContext);
                    builder.withTitle("提示");
                    builder.isCancelable(false).isCancelableOnTouchOutside(false);
                    builder.withMessageText("你可以撤回10分钟内发送的消息").withButton1Text("确定").setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recallMessage(msg);
                            builder.dismiss();
                        }
                    }).setSystemBar(R.color.status_bar_gray)
                    .show();
                } else {
                    recallMessage(msg);
                }


            } else if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_delete_str))) {
                if(msg != null){
                    // The host is told first so it can drop the row from its list, and then the
                    // stored rows are removed.
                    if (mMessageOperationListener != null)
                        mMessageOperationListener.deleteMsg(msg);
                    // DAO failures here are caught and printed, and the cache clear, last-message
                    // refresh and toast are then skipped. addDeleteItem runs the same steps
                    // without a catch.
                    try {
                        DaoFactory.getInstance().getMessageItemDao().delete(msg.msgid);
                        DaoFactory.getInstance().getMessageImageItemDao().deleteByMsgid(msg.msgid);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // After the row is removed, the contact's cached last message is cleared and
                    // rebuilt from the newest stored message of that session, read behind the
                    // delete queued on the message database. When nothing remains, the contact
                    // entry is left untouched.
                    LastMsgCacheManager.getInstance().clear(msg.getContact());

                    showNewestMessage(msg.getContact());

                    ToastUtils.display(mContext, "删除成功");

                }
            } else if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_multiple_choice_str))) {
                openMultipleChoice(position);
            } else {
                // The numeric type codes select which label-specific actions apply. Labels that do
                // not match a branch under their type do nothing.
                switch (type) {
                    case 1:

                        if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_copy_str))) {
                            ClipboardManager cmb = (ClipboardManager) mContext
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            // At-tags are converted first, then smiley codes are filtered, so the
                            // clipboard gets the readable form of mContent for this message's
                            // contact.
                            String content = Smileyhelper.getInstance().filterSmileyText(ChatContentTextUtil
                                    .convertAtTag(msg.mContent, msg.getContact()));
                            cmb.setText(content);
                            ToastUtils.display(mContext, mContext.getResources().getString(R.string.chatmsg_copy_success_str));

                        } else if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_transpond_str))) {

                            // Forwarded as an image only when there is exactly one item and it has
                            // itemType 2. Example: items [2] go to forwardImageMessage, while [1,
                            // 2] or no items go to forwardTextMessage.
                            if (msg.getMsgItems() != null && msg.getMsgItems().size() == 1 && msg.getMsgItems().get(0) != null && msg.getMsgItems().get(0).itemType == 2) {
                                forwardImageMessage();
                            } else {
                                forwardTextMessage();
                            }
                        }
                        break;

                    case 9:

                        if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_transpond_str))) {
                            forwardVideoMessage();
                        }
                        // A separate if, not else-if, since the transpond and save labels are
                        // distinct and only one can match.
                        if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_save_str))) {

                            SaveFile2System.saveVideoFile(msg.getVideoBody().videoUrl, msg.getVideoBody().fileName);

                            // The confirmation toast goes to the application context, not
                            // mContext.
                            ToastUtils.displayInMid(SimbaApplication.mContext, "保存成功");
                        }


                        break;

                    case 2:
                        if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_transpond_str))) {
                            forwardImageMessage();

                        }

                        break;
                    case 13:
                        if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_transpond_str))) {
                            forwardLinkMessage();
                        }

                        break;

                    case 7:
                        if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_transpond_str))) {
                            forwardFileMessage();
                        }

                        break;
                    case 4:
                        if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_transpond_str))) {
                            forwardPositionMessage();
                        }

                        break;

                    // Type 17 is forwarded through the host listener instead of opening
                    // ForwardActivity directly.
                    case 17:
                        if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_transpond_str))) {
                            forwardRecordMessage();
                        }

                        break;
                }
            }
        }
    }

    /**
     * 开启多选
     *
     * @param position
     */
    private void openMultipleChoice(int position) {
        // Passes the popup menu position, not the row position pos, to the host.
        if (mMessageOperationListener != null)
            mMessageOperationListener.openMultipleChoice(position);
    }

    /**
     * 关闭多选
     */
    private void closeMultipleChoice() {
        if (mMessageOperationListener != null)
            mMessageOperationListener.closeMultipleChoice();
    }

    /**
     * 设置选中状态
     */
    private void setItemChoice(int position, Boolean b) {
        // b is unboxed into setChoice's primitive parameter, so it must not be null.
        if (mMessageOperationListener != null)
            mMessageOperationListener.setChoice(position, b);
    }


    /**
     * Items are added in order: type-specific actions first, then recall and delete. The dialog is
     * shown only if at least one item was added. Example: a roaming type 6 message gets no type
     * items, no recall and no delete, so nothing appears.
     */
    public void displayFunDialog() {

        if (msg != null) {
            final StringArrayDailogBuilder mDialog = new StringArrayDailogBuilder(mContext);
            mDialog.isCancelable(true);
            mDialog.isCancelableOnTouchOutside(true);

            switch (msg.mMsgType) {


                case 1:
                    // The copy action is offered only when at least one item has itemType 1.
                    if(hasTextItem(msg.getMsgItems())){
                        mDialog.withItems(new StringArrayDailogBuilder.StringItem("复制文字", new StringArrayDailogBuilder.ItemListener() {
                            @Override
                            public void onClick() {
                                ClipboardManager cmb = (ClipboardManager) mContext
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                String content = Smileyhelper.getInstance().filterSmileyText(ChatContentTextUtil
                                        .convertAtTag(msg.mContent, msg.getContact()));
                                cmb.setText(content);
                                ToastUtils.display(mContext, "复制成功");
                            }
                        }));
                    }
                    // Forward items in this dialog are offered only while AotImCom reports the
                    // client online.
                    if (AotImCom.getInstance().isOnLine()) {
                        mDialog.withItems(new StringArrayDailogBuilder.StringItem("转发", new StringArrayDailogBuilder.ItemListener() {
                            @Override
                            public void onClick() {

                                if (msg.getMsgItems() != null && msg.getMsgItems().size() == 1 && msg.getMsgItems().get(0) != null && msg.getMsgItems().get(0).itemType == 2) {
                                    forwardImageMessage();
                                } else {
                                    forwardTextMessage();
                                }
                            }
                        }));
                    }
                    break;

                case 2:

                    if (AotImCom.getInstance().isOnLine()) {
                        mDialog.withItems(new StringArrayDailogBuilder.StringItem("转发", new StringArrayDailogBuilder.ItemListener() {
                            @Override
                            public void onClick() {
                                forwardImageMessage();
                            }
                        }));
                    }

                    // Save appears only if the image for mContent is already in the Universal
                    // Image Loader disk cache. saveImageFile looks it up again at click time, so
                    // an entry evicted in between leads to no save.
                    java.io.File file = ImageLoader.getInstance().getDiskCache().get(msg.mContent);
                    if (file != null && file.exists()) {
                        mDialog.withItems(new StringArrayDailogBuilder.StringItem("保存", new StringArrayDailogBuilder.ItemListener() {
                            @Override
                            public void onClick() {
                                saveImageFile();
                            }
                        }));
                    }
                    break;

                case 13:
                    if (AotImCom.getInstance().isOnLine()) {
                        mDialog.withItems(new StringArrayDailogBuilder.StringItem("转发", new StringArrayDailogBuilder.ItemListener() {
                            @Override
                            public void onClick() {
                                forwardLinkMessage();
                            }
                        }));
                    }

                    break;

                case 7:
                    LogUtils.d(msg);
                    // File messages are forwardable only when online and when the send status is
                    // neither 1 nor 2.
                    if (msg.mMsgSendStatus != 1 &&
                            AotImCom.getInstance().isOnLine() &&
                            msg.mMsgSendStatus != 2) {
                        mDialog.withItems(new StringArrayDailogBuilder.StringItem("转发", new StringArrayDailogBuilder.ItemListener() {
                            @Override
                            public void onClick() {
                                forwardFileMessage();
                            }
                        }));
                    }


                    break;
                case 4:
                    if (AotImCom.getInstance().isOnLine()) {
                        mDialog.withItems(new StringArrayDailogBuilder.StringItem("转发", new StringArrayDailogBuilder.ItemListener() {
                            @Override
                            public void onClick() {
                                forwardPositionMessage();
                            }
                        }));
                    }

                    break;

                case 9:
                    // Both video items need the client online and a non-null video body, because
                    // their handlers dereference getVideoBody().
                    if (AotImCom.getInstance().isOnLine() && msg.getVideoBody() != null) {
                        mDialog.withItems(new StringArrayDailogBuilder.StringItem("转发", new StringArrayDailogBuilder.ItemListener() {
                            @Override
                            public void onClick() {
                                forwardVideoMessage();
                            }
                        }));
                    }
                    if (AotImCom.getInstance().isOnLine() && msg.getVideoBody() != null) {
                        mDialog.withItems(new StringArrayDailogBuilder.StringItem("保存", new StringArrayDailogBuilder.ItemListener() {
                            @Override
                            public void onClick() {
                                SaveFile2System.saveVideoFile(msg.getVideoBody().videoUrl, msg.getVideoBody().fileName);
                                ToastUtils.displayInMid(SimbaApplication.mContext, "保存成功");
                            }
                        }));
                    }
                    break;


                default:
                    break;
            }

            // Roaming messages get neither recall nor delete. Others still pass the separate
            // checks inside each helper.
            if (!msg.isRoaming()) {
                addRecallMsgItem(mDialog);
                addDeleteItem(mDialog);
            }

            if (mDialog.getItemSize() > 0)
                mDialog.show();
        }
    }

    /**
     * Returns true at the first item with itemType 1, and false for a null or empty list. Elements
     * must be non-null, since each one's itemType is read directly.
     */
    private boolean hasTextItem(List<MsgItem> itemList) {
        if(itemList == null || itemList.size() == 0){
            return false;
        }

        for(MsgItem item : itemList){
            if(item.itemType == 1){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false, so the view still handles the event itself and long-press detection goes on.
     * Only the coordinates are recorded.
     */
    class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            return false;
        }
    }

    /**
     * Each forward helper pairs an Intent type string with an extra key: here
     * locationBody/locationmsg, link/linkmessage for links, video/video_param for video, and text
     * or image with a TextMessageBody under msg.
     */
    private void forwardPositionMessage() {
        Intent intent = new Intent();
        intent.setClass(mContext, ForwardActivity.class);
        intent.setType("locationBody");
        intent.putExtra("locationmsg", msg.getLocationMsgBody());
        mContext.startActivity(intent);
    }

    private void forwardRecordMessage() {
        // Forwarding of type 17 is left to the host, which gets the whole message object.
        if (mMessageOperationListener != null)
            mMessageOperationListener.forwardMsg(msg);
    }

    private void forwardLinkMessage() {
        Intent intent = new Intent();
        intent.setClass(mContext, ForwardActivity.class);
        intent.setType("link");
        intent.putExtra("linkmessage", msg.getLinkMessageBody());
        mContext.startActivity(intent);
    }

    /**
     * Chooses between forwarding a local copy and forwarding the server path. The server flag is
     * the last path segment up to its first dot, and the local flag is the MD5 of the local file.
     * Example: filepath "dir/abc.txt" gives serverFlag "abc". If the local MD5 exists and differs
     * from it, the local path and size are sent. Otherwise the original filepath and stored
     * filesize are sent.
     */
    private void forwardFileMessage() {
        if (msg.getOfflineFile() != null) {

            String serverFlag = null;
            String localFlag = null;
            java.io.File localFile = null;
            try {
                // With no "/" in the path, split returns the whole path as its only element, and
                // that element becomes the file name.
                String[] sArr = msg.getOfflineFile().filepath.split("/");
                String fileName = sArr[sArr.length - 1];
                // The dot is escaped because String.split takes a regular expression, in which a
                // bare "." matches any character.
                String[] ssArts = fileName.split("\\.");
                serverFlag = ssArts[0];

                // The cached disc copy is preferred. If there is none, the filepath is tried as a
                // local path, so fileName and the MD5 refer to the same stored file.
                localFile = DiscUtil.getDiscFile("offline file", msg.getOfflineFile().filepath, msg.getOfflineFile().filename);
                if (localFile == null || !localFile.exists()) {
                    localFile = new java.io.File(msg.getOfflineFile().filepath);
                }
                localFlag = FileMd5Digest.getFileMD5(localFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

            UploadFileInfo info = new UploadFileInfo();
            if (localFile != null && localFlag != null && serverFlag != null && !localFlag.equals(serverFlag)) {
                info.filePath = localFile.getPath();
                info.fileSize = localFile.length();
            } else {
                info.fileUrl = msg.getOfflineFile().filepath;
                info.fileSize = msg.getOfflineFile().filesize;
            }
            info.fileName = msg.getOfflineFile().filename;

            ActivityUtil.toForwardFileActivity(mContext, info);
        }
    }

    /**
     * The file name defaults to currentTimeMillis plus ".jpg". When getBitmapMimeType returns a
     * non-empty value, that value becomes the extension. Otherwise the URL's last segment is used,
     * keeping its leading "/". Example: ".../p/x.png" gives "/x.png", which new File(dir,
     * "/x.png") resolves to dir/x.png on Android.
     */
    private void saveImageFile() {
        if (msg.mContent != null) {
            java.io.File file = ImageLoader.getInstance().getDiskCache().get(msg.mContent);
            if (file != null && file.exists()) {
                try {
                    String fileName = System.currentTimeMillis() + ".jpg";
                    String mimeType = Bitmaphelper.getBitmapMimeType(file.getPath());
                    if (!TextUtil.isEmpty(mimeType)) {
                        fileName = System.currentTimeMillis() + "." + mimeType;
                    } else {
                        int index = msg.mContent.lastIndexOf("/");
                        if (index != -1) {
                            fileName = msg.mContent.substring(index);
                        }
                    }


                    // A .nomedia file in the directory makes Android's media scanner skip it, so
                    // it is deleted before the copy. scanMediaFile then registers the saved image.
                    File nomedia = new File(FileHelper.getCurrentUserFilePath("image"), ".nomedia");
                    if (nomedia != null && nomedia.exists()) {
                        nomedia.delete();
                    }

                    File tarFile = new File(FileHelper.getCurrentUserFilePath("image"), fileName);
                    FileUtils.copyFile(file, tarFile);
                    ToastUtils.display(mContext, "图片保存成功:" + tarFile.getPath());

                    FileUtils.scanMediaFile(tarFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.display(mContext, "图片保存失败");
                }
            }
        }
    }

    /**
     * Writes mContent into the downfileUrl field of the object returned by getVideoBody before
     * putting that object into the Intent. The body must be non-null.
     */
    private void forwardVideoMessage() {
        Intent intent = new Intent();
        intent.setClass(mContext, ForwardActivity.class);
        intent.setType("video");
        msg.getVideoBody().downfileUrl = msg.mContent;
        intent.putExtra("video_param", msg.getVideoBody());
        mContext.startActivity(intent);
    }

    /**
     * Copies only bodyContent and mContent into a new TextMessageBody, so no other message field
     * reaches ForwardActivity.
     */
    private void forwardTextMessage() {
        Intent intent = new Intent();
        intent.setClass(mContext, ForwardActivity.class);
        intent.setType("text");
        TextMessageBody m = new TextMessageBody();
        m.bodyContent = msg.bodyContent;
        m.content = msg.mContent;
        intent.putExtra("msg", m);
        mContext.startActivity(intent);
    }

    /**
     * The first item's itemData is sent as the content with type "image". With no items or empty
     * item data, nothing is started and no message is shown.
     */
    private void forwardImageMessage() {
        if (msg.getMsgItems() != null && msg.getMsgItems().size() >= 1 && !TextUtil.isEmpty(msg.getMsgItems().get(0).itemData)) {
            String imageUrl = msg.getMsgItems().get(0).itemData;
            Intent intent = new Intent();
            intent.setClass(mContext, ForwardActivity.class);
            intent.setType("image");
            TextMessageBody m = new TextMessageBody();
            m.bodyContent = msg.bodyContent;
            m.content = imageUrl;
            intent.putExtra("msg", m);
            mContext.startActivity(intent);
        }
    }

    /**
     * Recall is offered only when all of these hold: the message is the user's own, the time
     * difference is within INTERVAL, the type is 1, 2, 3, 4, 7, 9 or 13, the send status is 0, and
     * the contact type is 1 or 2. Math.abs also accepts a message time ahead of the client clock.
     * Example: a difference of -5000 becomes 5000 and passes.
     */
    private void addRecallMsgItem(final StringArrayDailogBuilder mDialog) {
        if(msg.isMyTalk()){
            long a = AotImClient.getInstance().getNowTimeSeconds() - msg.mTime;
            if(Math.abs(a) <= INTERVAL){
                if(msg.mMsgType == 1 || msg.mMsgType == 2
                        || msg.mMsgType == 3 || msg.mMsgType == 4 || msg.mMsgType == 7|| msg.mMsgType == 9
                        || msg.mMsgType == 13 )    {

                    // The stored row is consulted as well, so a status of 0 saved in the database
                    // enables recall even when the in-memory message still holds another status.
                    MessageItemTable messageItemTable = DaoFactory.getInstance().getMessageItemDao().searchByMsgid(msg.msgid);
                    if ((msg.mMsgSendStatus == 0
                            || (messageItemTable != null && messageItemTable.getMsgSendStatus() == 0))
                            && (msg.mContactType == 1 || msg.mContactType == 2)) {
                        mDialog.withItems(new StringArrayDailogBuilder.StringItem("撤回", new StringArrayDailogBuilder.ItemListener() {
                            @Override
                            public void onClick() {

                                // Same first-use notice flow as the popup path, using the shared
                                // "recallmessage" preference.
                                if(SharePrefs.get(mContext, "recallmessage", true)){

                                    SharePrefs.set(mContext, "recallmessage", false);

                                    final TextDialogBuilder builder = new TextDialogBuilder(mContext);
                                    builder.withTitle("提示");
                                    builder.isCancelable(false).isCancelableOnTouchOutside(false);
                                    builder.withMessageText("你可以撤回10分钟内发送的消息").withButton1Text("确定").setButton1Click(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            recallMessage(msg);
                                            builder.dismiss();
                                        }
                                    }).setSystemBar(R.color.status_bar_gray)
                                            .show();
                                } else {
                                    recallMessage(msg);
                                }

                            }
                        }));
                    }
                }
            }
        }
    }

    private void recallMessage(SimbaChatMessage msg){
        // Both the IM connection and general network availability must be up. Otherwise only the
        // disconnect toast is shown and nothing is sent.
        if(!AotImCom.getInstance().isOnLine() || !NetWorkUtils.isAvailable(SimbaApplication.mContext)){
            ToastUtils.display(SimbaApplication.mContext, R.string.network_disconnect);
        } else {

            // Defaults to the user session type. Contact type 2 maps to group, and any other value
            // keeps the user type.
            SessionType type = SessionType.SESSION_TYPE_USER;
            switch(msg.mContactType){
                case 1:
                    type = SessionType.SESSION_TYPE_USER;
                    break;
                case 2:
                    type = SessionType.SESSION_TYPE_GROUP;
                    break;

            }

            RecallMessageManager.getInstance().recallMessage(msg.msgid, (int)msg.mSessionid, type, mContext);
        }
    }

    /**
     * The session's row takes the newest message left, read behind the delete queued on the
     * message database.
     */
    private static void showNewestMessage(ChatContactBean contact) {
        // runInTx on the async session queues the work, so this method returns before the lookup
        // runs. The contact is captured by the lambda, and nothing is replaced when mapping yields
        // no message or no contact.
        MessageDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            MessageItemTable messageItemTable = DaoFactory.getInstance().getMessageItemDao()
                    .searchLastSingleMsg(contact.getSessionId(), contact.type);
            SimbaChatMessage lastMsg = MessageItemMapper.transformMessageItem(messageItemTable);

            if (lastMsg != null && lastMsg.getContact() != null) {
                ChatContactData.getInstance().replaceContact(
                        lastMsg.getContact(true));
            }
        });
    }

    /**
     * Type 6 messages get no delete item. The click runs the same steps as the popup delete, with
     * the host told first so its list updates before the database rows go.
     */
    private void addDeleteItem(final StringArrayDailogBuilder mDialog) {
        if (msg.mMsgType != 6) {
            mDialog.withItems(new StringArrayDailogBuilder.StringItem("删除", new StringArrayDailogBuilder.ItemListener() {
                @Override
                public void onClick() {
                    if (msg != null) {
                        if (mMessageOperationListener != null)
                            mMessageOperationListener.deleteMsg(msg);
                        // Here a failing DAO call propagates out of onClick, because there is no
                        // catch.
                        DaoFactory.getInstance().getMessageItemDao().delete(msg.msgid);
                        DaoFactory.getInstance().getMessageImageItemDao().deleteByMsgid(msg.msgid);
                        LastMsgCacheManager.getInstance().clear(msg.getContact());

                        showNewestMessage(msg.getContact());

                        ToastUtils.display(mContext, "删除成功");
                    }
                }
            }));
        }
    }

    /**
     * Toggles the choice flag stored on the message object and reports the new state with pos.
     * Both come from the latest bind, not from the view that was clicked.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (msg.isChoice()) {
                msg.setChoice(false);
                setItemChoice(pos, false);
            } else {
                msg.setChoice(true);
                setItemChoice(pos, true);
            }
        }
    }

    /**
     * A null view is ignored. Removing the click listener turns off choice toggling for that view.
     */
    protected void unChoiceClickListener(View view){
        if(view != null){
            view.setOnClickListener(null);
        }
    }

    /**
     * Attaches the toggle only once a message is bound. Every view shares the same listener
     * instance.
     */
    public void displayChoiceList(View view) {
        if (msg != null) {
            view.setOnClickListener(myOnClickListener);

        }
    }

    /**
     * Loads every stored image row for the session, with the contact type mapped to a session type
     * and the session id narrowed to int. If any rows exist, a pager gets all their URLs in DAO
     * order. Otherwise a single-image screen opens. The selected image is the first item's
     * itemData, falling back to mContent. Example: three stored rows give an imgUrlS array of
     * length 3.
     */
    public static void openImageActivity(SimbaChatMessage msg, Context context) {
        Intent mIntent = null;
        List<MessageImageItemTable> imageItemS = DaoFactory.getInstance().getMessageImageItemDao().search(SessionTypeMapper.transformSessionType(msg.mContactType), (int) msg.mSessionid);
        if (imageItemS != null && imageItemS.size() > 0) {
            String[] imgUrlS = new String[imageItemS.size()];
            int n = 0;
            for (MessageImageItemTable messageImg : imageItemS) {
                imgUrlS[n++] = messageImg.getUrl();
            }
            mIntent = new Intent(context, ImageViewPagerActivity.class);
            mIntent.putExtra("imgUrlS", imgUrlS);
        } else {
            mIntent = new Intent(context, ImageActivity.class);
        }
        if (msg.getMsgItems() != null && msg.getMsgItems().size() > 0 && msg.getMsgItems().get(0) != null) {
            mIntent.putExtra("imgUrl", msg.getMsgItems().get(0).itemData);
        } else {
            mIntent.putExtra("imgUrl", msg.mContent);
        }


        context.startActivity(mIntent);
    }

    /**
     * Like the two-argument version, but passes the given imgUrl only when the message has a
     * non-null first item. Otherwise the Intent carries no imgUrl extra.
     */
    public static void openImageActivity(SimbaChatMessage msg, Context context, String imgUrl) {
        Intent mIntent = null;
        List<MessageImageItemTable> imageItemS = DaoFactory.getInstance().getMessageImageItemDao().search(SessionTypeMapper.transformSessionType(msg.mContactType), (int) msg.mSessionid);
        if (imageItemS != null && imageItemS.size() > 0) {
            String[] imgUrlS = new String[imageItemS.size()];
            int n = 0;
            for (MessageImageItemTable messageImg : imageItemS) {
                imgUrlS[n++] = messageImg.getUrl();
            }
            mIntent = new Intent(context, ImageViewPagerActivity.class);
            mIntent.putExtra("imgUrlS", imgUrlS);
        } else {
            mIntent = new Intent(context, ImageActivity.class);
        }
        if (msg.getMsgItems() != null && msg.getMsgItems().size() > 0 && msg.getMsgItems().get(0) != null) {
            mIntent.putExtra("imgUrl", imgUrl);
        }

        context.startActivity(mIntent);
    }

    public void openRecordActivity(SimbaChatMessage msg, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChatRecordActivity.class);

        intent.putExtra("message", (Parcelable) msg);

        GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
        Gson gson = builder.create();

        ForwardMsgs forward = null;
        try {
            // A JsonSyntaxException from bodyContent is caught below, so the record screen is then
            // not started at all.
            forward = gson.fromJson(msg.bodyContent, ForwardMsgs.class);
            intent.putExtra("forward", forward);


            if (forward != null && forward.getContents() != null) {
                // The contents are serialized again on their own, which gives the record screen
                // both the parsed forward object and a JSON string of its contents.
                String contentStr = gson.toJson(forward.getContents());
                intent.putExtra("content", contentStr);
            }
            context.startActivity(intent);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 聊天MSG操作事件回调方法
     */
    public interface MessageOperationListener {

        /**
         * 删除消息项
         *
         * @param msg
         */
        void deleteMsg(SimbaChatMessage msg);

        /**
         * 转发消息项
         *
         * @param message
         */
        void forwardMsg(SimbaChatMessage message);

        /**
         * 选中
         *
         * @param flag
         */
        void setChoice(int position, boolean flag);

        /**
         * 开启多选
         *
         * @param position
         */
        void openMultipleChoice(int position);

        /**
         * 关闭多选
         */
        void closeMultipleChoice();

        /**
         * 刷新聊天页面
         */
        void refreshData();

    }
}

/*
 * Shows a list of forwarded chat messages passed in through the Intent. onCreate optionally blocks
 * screenshots and applies a theme chosen by the saved font-size preference. It then runs
 * initComponent, initEvent and initContact in order. initContact parses the JSON content extra
 * into items, converts each with getSimbaChatMessage and getLocationMessageType, and hands them to
 * a RecordMessageAdapter; it also fills the title and a date range. When watermarking is enabled,
 * setBackGroup builds a background bitmap on a worker thread after the first layout, and
 * unSubscribe cancels that work through the setBackground subscription.
 */
package cn.calnotra.activitys.chat.chatrecord;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.ChatFontSizeSetActivity;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.bean.ForwardMsgs;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.im.bean.LocationMsgBodyBean;
import cn.calnotra.im.bean.VideoMsgBodyBean;
import cn.calnotra.im.protocol.LinkMessageBody;
import cn.calnotra.im.protocol.OfflineFileMsgBodyBean;
import cn.calnotra.util.ChatWaterMarkTextUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.view.PoskeepListView;

import com.apkfuns.logutils.LogUtils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatRecordActivity extends SimbaBaseActivity {

    public static final String MESSAGE = "message";
    public static final String FORWARD = "forward";
    public static final String CONTENT = "content";
    protected PtrClassicFrameLayout mPtrFrameLayout;
    protected ImageView mHeadLleftImg;
    protected PoskeepListView listView;
    /**
     * Backs the adapter; items are only appended during initContact.
     */
    protected List<SimbaChatMessage> mList = new CopyOnWriteArrayList<>();
    protected RecordMessageAdapter mAdapter;
    protected SimbaChatMessage simbaChatMessage;
    protected ForwardMsgs forwardMsgs;
    private TextView mTitleText;
    private TextView tvRecordTime;
    private RelativeLayout chatLayoutContent;
    /**
     * Kept so unSubscribe can cancel the watermark job if it is still running.
     */
    Subscription setBackground;
    /**
     * The global layout listener fires on every layout pass; this flag lets only the first pass
     * start the watermark job.
     */
    private boolean haveSetBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window when the resource
        // disallows them.
        if (!getResources().getBoolean(R.bool.is_can_screen_shot)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The saved font-size setting defaults to 1 and is mapped to a theme id; setTheme must run
        // before setContentView so the inflated views pick up that style.
        int isChatStyleId = ChatFontSizeSetActivity.getChatStyle(SharePrefs.getInt(this, "chat_fontsize_set", 1));
        setTheme(isChatStyleId);
        adaptTheme(true);
        setContentView(R.layout.activity_chat_record);
        initComponent();
        initEvent();
        // Runs last because it writes into listView, mTitleText and tvRecordTime, which
        // initComponent looks up.
        initContact();

    }

    @TargetApi(19)
    private void adaptTheme(boolean isTranslucentStatusFitSystemWindowTrue) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
        if (isTranslucentStatusFitSystemWindowTrue && Build.VERSION.SDK_INT >= 19) {
            // Translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        listView = (PoskeepListView) findViewById(R.id.chat_list);
        mTitleText = (TextView) findViewById(R.id.header_text_title);
        mHeadLleftImg = (ImageView) findViewById(R.id.header_btn_left);
        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        chatLayoutContent = (RelativeLayout) findViewById(R.id.chat_layout_content);
        // Needs chatLayoutContent to be found first, since the layout listener is attached to it.
        setBackGroup();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mHeadLleftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means a pull gesture never starts a refresh, so onRefreshBegin
                // stays empty.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
    }

    private void initContact() {
        this.simbaChatMessage = getIntent().getParcelableExtra(MESSAGE);
        this.forwardMsgs = getIntent().getParcelableExtra(FORWARD);
        String contentStr = getIntent().getStringExtra(CONTENT);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Type listType = new TypeToken<List<ForwardMsgs.Content>>() {
        }.getType();
        // Gson returns null for a null JSON string, which sends a missing content extra to the
        // fallback branch below.
        List<ForwardMsgs.Content> list = gson.fromJson(contentStr, listType);
        // Both the message extra and the parsed list must be present; otherwise the title and time
        // fall back to fixed strings.
        if (simbaChatMessage != null && list != null) {
            for (ForwardMsgs.Content c : list
                    ) {
                try {
                    // A content item whose getContent() is null throws here; the catch below skips
                    // only that item and the loop goes on.
                    LogUtils.e("getContent" + c.getContent().toString());
                    mList.add(getSimbaChatMessage(c));
                    // The adapter is rebuilt and reattached after every added item, so the last
                    // one created holds the whole list.
                    if (mList != null && mList.size() > 0) {
                        mAdapter = new RecordMessageAdapter(this, mList);
                        listView.setAdapter(mAdapter);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            mTitleText.setText(getTitleText(forwardMsgs));
            // Shows the earliest and latest message day across all forwarded items.
            tvRecordTime.setText(getMsgData(list));
        } else {
            mTitleText.setText(getResources().getString(R.string.chat_record1));
            tvRecordTime.setText(getResources().getString(R.string.chat_record_null));
        }
    }

    @Override
    protected void unSubscribe() {
        // Cancels only a subscription that exists and is still active.
        if (setBackground != null && !setBackground.isUnsubscribed()) {
            setBackground.unsubscribe();
        }
    }

    /**
     * @Method: setBackGroup
     * @Description: 设置chatlayoutContent背景图
     */
    private void setBackGroup() {
        if (getResources().getBoolean(R.bool.is_open_water_mark)) {
            chatLayoutContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!haveSetBackground) {
                        haveSetBackground = true;
                        // subscribeOn runs the watermark bitmap build on a new thread. observeOn
                        // delivers the result on the main thread, where the view background may be
                        // changed. Starting from the layout callback means chatLayoutContent
                        // already has its size.
                        setBackground = Observable.create(new Observable.OnSubscribe<BitmapDrawable>() {
                            @Override
                            public void call(Subscriber<? super BitmapDrawable> subscriber) {
                                subscriber.onNext(ChatWaterMarkTextUtil.setWaterMarkTextBg(chatLayoutContent, getActivity()));
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(new Action1<BitmapDrawable>() {
                                    @Override
                                    public void call(BitmapDrawable bitmapDrawable) {
                                        // A null bitmap leaves the existing background unchanged.
                                        if (bitmapDrawable != null) {
                                            chatLayoutContent.setBackgroundDrawable(bitmapDrawable);
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Failures are only printed; the background stays as it
                                        // was.
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * For session type 1 the sender and session names come from the user cache. If they are "A"
     * and "B" and differ, the title is A + and-string + B + chat_record2. If B is null or equal to
     * A, it is A + chat_record2. A null A gives chat_record1. Type 2 gives chat_record3, and any
     * other type gives chat_record1.
     */
    private String getTitleText(ForwardMsgs simbaChatMessage) {
        String nickName = "";
        if (simbaChatMessage.getSession_type() == 1) {
            String ANmae = UserCacheManager.getInstance().getNickName(simbaChatMessage.getSender_id());
            String BNmae = UserCacheManager.getInstance().getNickName(simbaChatMessage.getSession_id());
            if (ANmae != null) {
                if (BNmae != null) {
                    if (!ANmae.equals(BNmae)) {
                        nickName = ANmae + getResources().getString(R.string.and) + BNmae + getResources().getString(R.string.chat_record2);
                    } else {
                        nickName = ANmae + getResources().getString(R.string.chat_record2);
                    }
                } else {
                    nickName = ANmae + getResources().getString(R.string.chat_record2);
                }

            } else {
                nickName = getResources().getString(R.string.chat_record1);
            }
        } else if (simbaChatMessage.getSession_type() == 2) {
            nickName = getResources().getString(R.string.chat_record3);
        } else {
            nickName = getResources().getString(R.string.chat_record1);
        }
        return nickName;
    }

    /**
     * Finds the smallest and largest msg_time, each value above 100000000000 first divided by
     * 1000. For instance, 200000000000 becomes 200000000. Times 5, 3 and 8 give start 3 and end 8.
     * The else-if is enough because end never falls below start.
     */
    private String getMsgData(List<ForwardMsgs.Content> list) {
        long start = list.get(0).msg_time;
        if (start > 100000000000l) {
            start = start / 1000;
        }
        long end = start;
        for (int i = 1; i < list.size(); i++) {
            long tag = list.get(i).msg_time;
            if (tag > 100000000000l) {
                tag = tag / 1000;
            }
            if (tag < start) {
                start = tag;
            } else if (tag > end) {
                end = tag;
            }
        }
        // SimpleDateFormat uses the device's default locale and time zone, so the shown days
        // depend on them.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date(start)) + " - " + sdf.format(new Date(end));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds a local chat message from one forwarded item. The item's content string is parsed
     * into a type-specific body for file (7), location (4), link (13) and video (9) types. Every
     * other mapped type, including 0 for unknown SDK types, becomes type 1 with the raw content as
     * bodyContent. A NullPointerException anywhere returns null instead of a half-filled message.
     */
    public SimbaChatMessage getSimbaChatMessage(ForwardMsgs.Content c) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        SimbaChatMessage simbaChatMessage = new SimbaChatMessage();
        try {
            simbaChatMessage.mFromId = c.sender_id;
            simbaChatMessage.msgid = c.msg_id;
            simbaChatMessage.mMsgType = getLocationMessageType(c.msg_type);
            // Divides by 1000 unconditionally, unlike getMsgData, which does so only above its
            // threshold.
            simbaChatMessage.mTime = c.msg_time / 1000;
            simbaChatMessage.mContent = c.getContent().toString();
            if (simbaChatMessage.mMsgType == 7) {
                OfflineFileMsgBodyBean offlineFileMsgBodyBean = gson.fromJson(c.getContent().toString(), OfflineFileMsgBodyBean.class);
                simbaChatMessage.setOfflineFileBody(offlineFileMsgBodyBean);
            } else if (simbaChatMessage.mMsgType == 4) {
                LocationMsgBodyBean locationMsgBodyBean = gson.fromJson(c.getContent().toString(), LocationMsgBodyBean.class);
                simbaChatMessage.setLocationMsgBody(locationMsgBodyBean);
                // For locations the displayed content becomes the parsed address instead of the
                // raw JSON.
                simbaChatMessage.mContent = locationMsgBodyBean.address;
            } else if (simbaChatMessage.mMsgType == 13) {
                LinkMessageBody linkMessageBody = gson.fromJson(c.getContent().toString(), LinkMessageBody.class);
                simbaChatMessage.setLinkMessageBody(linkMessageBody);
            } else if (simbaChatMessage.mMsgType == 9) {
                VideoMsgBodyBean videoMsgBodyBean = gson.fromJson(c.getContent().toString(), VideoMsgBodyBean.class);
                simbaChatMessage.setVideoMsgBody(videoMsgBodyBean);
            } else {
                // Forces text type so any unhandled type is still rendered, as its raw content
                // string.
                simbaChatMessage.mMsgType = 1;
                simbaChatMessage.bodyContent = c.getContent().toString();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            simbaChatMessage = null;
        }
        return simbaChatMessage;
    }

    /**
     * Maps the message type of the forwarded record to the local chat message type.
     */
    private int getLocationMessageType(int sdkType) {
        // SDK types not listed, such as 4, 7 or 8, stay 0 and later become text in
        // getSimbaChatMessage. For example, 10 maps to 7 and gets an offline-file body, and 5 maps
        // to 9 and gets a video body.
        int chatMessageType = 0;
        switch (sdkType) {
            case 1:
                chatMessageType = 1;
                break;
            case 2:
                chatMessageType = 1;
                break;
            case 3:
                chatMessageType = 1;
                break;
            case 5:
                chatMessageType = 9;
                break;
            case 6:
                chatMessageType = 4;
                break;
            case 9:
            case 10:
                chatMessageType = 7;
                break;
            case 13:
                chatMessageType = 13;
                break;
            case 17:
                chatMessageType = 1;
                break;
        }
        return chatMessageType;
    }
}

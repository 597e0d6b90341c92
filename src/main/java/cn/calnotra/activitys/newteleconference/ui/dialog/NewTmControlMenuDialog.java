/*
 * Shows a per-member action menu for a teleconference. The menu entries are chosen from the
 * member's role and subscriber state and shown in a list. Tapping one either sends the matching
 * command over the long-lived web socket or changes the meeting subject through an HTTP request,
 * and then the dialog closes. onCreate must build the adapter in initData before initEvent
 * attaches the click listener. The click switch depends on the exact label strings that initData
 * adds.
 */
package cn.calnotra.activitys.newteleconference.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.adapter.MemberControlAdapter;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.MemberStateEvent;
import cn.calnotra.activitys.newteleconference.manager.TmCurrnetStateNew;
import cn.calnotra.activitys.newteleconference.net.httpRequest.ConfHttpRequest;
import cn.calnotra.activitys.newteleconference.net.webSocket.LongWebSocket;
import cn.calnotra.dialog.SupportDialog;
import cn.calnotra.dialog.SyLinearLayoutManager;
import cn.calnotra.util.DialogUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议成员操作菜单dialog
 */
public class NewTmControlMenuDialog extends SupportDialog {

    private Button showNum;
    private Button cancelBtn;
    private RecyclerView lv;
    private MemberStateBean bean;
    private MemberControlAdapter adapter;
    private List<String> states;
    private Context mContext;

    public NewTmControlMenuDialog(Context context,MemberStateBean memberStateBean) {
        super(context);
        this.mContext = context;
        this.bean = memberStateBean;
        states = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_dialog_choose_control);
        initComponent();
        // initData creates the adapter and initEvent dereferences it, so swapping these two calls
        // would throw a NullPointerException.
        initData();
        initEvent();
    }

    private void initComponent() {
        showNum = (Button) findViewById(R.id.tm_just_show_num);
        cancelBtn = (Button) findViewById(R.id.tm_dialogChooseNum_btn_cancel);
        lv = (RecyclerView) findViewById(R.id.tm_dialogChooseControl_lv_controls);
        lv.setLayoutManager(new SyLinearLayoutManager(mContext));
    }

    private void initEvent() {
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String content = adapter.getItem(position);
                // Matches on the exact labels added in initData. A label changed in only one place
                // falls through with no action, though the dialog still closes.
                switch (content) {
                    case "修改会议主题":
                        DialogUtil.showEditDialog(mContext, TmCurrnetStateNew.getInstance().getSubject(), new DialogUtil.OnSureEditContentListener() {
                            @Override
                            public void onSureEditContent(String content) {
                                // Caps the subject at 20 UTF-16 chars, so a 25-character entry
                                // keeps its first 20. The trimmed text is both sent to the server
                                // and stored in the shared conference state.
                                if(content.length()>20){
                                    content = content.substring(0,20);
                                }
                                ConfHttpRequest.getInstance().changeTheme(TmCurrnetStateNew.getInstance().getCurrentTmId(),content);
                                TmCurrnetStateNew.getInstance().setSubject(content);
                            }
                        });
                        break;
                    case "禁止发言":
                        // Posts a local status message on the event bus before sending the
                        // command, built as name[phone] followed by a result suffix.
                        EventBus.getDefault().post(new MemberStateEvent(new MemberStateBean(bean.getMemberName() + "[" + bean.getConfPhoneNum() + "]已禁言", "", 3, 0)));
                        // Flag 1 sets the speaking ban and 0, in the cancel case below, clears it.
                        // mutePhones uses the same 1/0 pairing.
                        LongWebSocket.getInstance().forbiddenSpeak(1, bean.getConfPhoneNum());
                        break;
                    case "取消禁止发言":
                        EventBus.getDefault().post(new MemberStateEvent(new MemberStateBean(bean.getMemberName() + "[" + bean.getConfPhoneNum() + "]已取消禁言", "", 3, 0)));
                        LongWebSocket.getInstance().forbiddenSpeak(0, bean.getConfPhoneNum());
                        break;
                    case "静音":
                        EventBus.getDefault().post(new MemberStateEvent(new MemberStateBean(bean.getMemberName() + "[" + bean.getConfPhoneNum() + "]已静音", "", 3, 0)));
                        LongWebSocket.getInstance().mutePhones(1, bean.getConfPhoneNum());
                        break;
                    case "取消静音":
                        EventBus.getDefault().post(new MemberStateEvent(new MemberStateBean(bean.getMemberName() + "[" + bean.getConfPhoneNum() + "]已取消静音", "", 3, 0)));
                        LongWebSocket.getInstance().mutePhones(0, bean.getConfPhoneNum());
                        break;
                    case "请出会议":
                        // Removing a member and hanging up both send closePhones with the member's
                        // number.
                        LongWebSocket.getInstance().closePhones(bean.getConfPhoneNum());
                        break;
                    case "邀请加入会议":
                        LongWebSocket.getInstance().callPhones(bean.getConfPhoneNum());
                        break;
                    case "挂断":
                        LongWebSocket.getInstance().closePhones(bean.getConfPhoneNum());
                        break;
                }
                // Runs after every item, so the menu closes as soon as any action is chosen. The
                // subject edit dialog opened above is shown separately.
                NewTmControlMenuDialog.this.dismiss();
            }
        });
    }

    private void initData() {
        // Role 1 gets only the subject option, and every other role gets options by subscriber
        // state. State 2 gives hang up. State 6 gives cancel of both the speaking ban and the
        // mute. State 3 or 7 gives invite. Any other state offers each toggle as set or cancel.
        // Role 2 can also remove members, but only in state 6 and in the default branch.
        if (bean.getMemberRole() == 1) {
            states.add("修改会议主题");
        } else {
            if (bean.getSubscriberState() == 2) {
                states.add("挂断");
            } else if(bean.getSubscriberState() == 6){
                states.add("取消禁止发言");
                states.add("取消静音");
                if (bean.getMemberRole() == 2)
                    states.add("请出会议");
            }else if(bean.getSubscriberState() == 3
                    ||bean.getSubscriberState() == 7){
                states.add("邀请加入会议");
            }else {
                // For example, state 4 yields cancel speaking ban plus mute, and state 5 yields
                // ban speaking plus cancel mute. Any other state here yields both set options.
                if(bean.getSubscriberState() == 4){
                    states.add("取消禁止发言");
                }else {
                    states.add("禁止发言");
                }
                if(bean.getSubscriberState() == 5){
                    states.add("取消静音");
                }else {
                    states.add("静音");
                }
                if (bean.getMemberRole() == 2)
                    states.add("请出会议");
            }
        }

        adapter = new MemberControlAdapter(states);
        lv.setAdapter(adapter);

        // Role 1 is labelled with a fixed "me (host)" prefix instead of the member name.
        if (bean.getMemberRole() == 1) showNum.setText("我(主持)[" + bean.getConfPhoneNum() + "]");
        else
            showNum.setText(bean.getMemberName() + "[" + bean.getConfPhoneNum() + "]");
        // The single-argument setTextSize takes scaled pixels.
        showNum.setTextSize(13);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTmControlMenuDialog.this.dismiss();
            }
        });
    }
}

/*
 * Each time the screen resumes, initData reads the stored verification records, of typeCode alone
 * or of all types, maps them to SysMsgBean rows for the adapter and switches between the list and
 * the empty text. It then marks those records shown and clears the system contact's unread count
 * in MsgQueue. A tap on a group notice opens the matching group screen with the parsed message and
 * its raw fields as extras.
 */
package cn.calnotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.group.JoinGroupActivity;
import cn.calnotra.activitys.group.RequestGroupActivity;
import cn.calnotra.adapter.SysMsgAdapter;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ContactType;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.util.TextUtil;

import java.util.List;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.group.GroupMsgParser;
import pro.simba.utils.mapper.VerifyInfoMapper;

/**
 * The message box: verification and system messages (friend requests, group and organization
 * invitations), of one biz type when TYPE_CODE is given (its name in TYPE_NAME titles the screen),
 * else of every type, newest first. Answering them is SysMsgAdapter's; opening the list marks
 * them seen and clears the count on the message tab's system row.
 */
public class SysMsgActivity extends SimbaHeaderActivity {

    public static final String TYPE_CODE = "typeCode";
    public static final String TYPE_NAME = "typeName";

    private ListView listView;
    private TextView emptyText;
    private SysMsgAdapter adapter;
    private String typeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysmsg);
        // Kept for initData, which runs on every onResume; a missing extra means all types.
        typeCode = getIntent().getStringExtra(TYPE_CODE);
        initComponent();
        initEvent();
        String typeName = getIntent().getStringExtra(TYPE_NAME);
        // A missing or empty type name falls back to the default title.
        setTitle(TextUtil.isEmpty(typeName) ? "验证消息" : typeName);
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        listView = (ListView) findViewById(R.id.sysmsg_listview);
        emptyText = (TextView) findViewById(R.id.sysmsg_text_empty);
        adapter = new SysMsgAdapter(this);
        listView.setAdapter(adapter);
        // A group notice opens its screen: an application or a dissolve notice the manager's
        // (RequestGroupActivity), an invitation, refusal or removal the invited user's (JoinGroupActivity).
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SysMsgBean msg = (SysMsgBean) adapter.getItem(position);
            // A null row gives an empty code, which matches no case and opens nothing; so does any
            // event code not listed below.
            String code = msg == null ? "" : msg.getEventCode();
            Class<?> screen = "apply-group".equals(code) || "dissolve-group".equals(code) ? RequestGroupActivity.class
                    : "invite-group".equals(code) || "apply-group-refuse".equals(code) || "invite-group-refuse".equals(code)
                    || "remove-group".equals(code) ? JoinGroupActivity.class : null;
            if (screen != null) {
                // typeName passes the current header title on to the group screen.
                startActivity(new Intent(this, screen)
                        .putExtra("msg", GroupMsgParser.parseHaveCode(msg.getMsgContent(), msg.getSenderTime()))
                        .putExtra("id", msg.msgid).putExtra("type", code).putExtra("sys", msg.getMsgContent())
                        .putExtra("content", msg.getContent()).putExtra("typeName", mTitleText.getText().toString()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only once in onCreate refreshes the list each time the screen
        // comes back to the front.
        initData();
    }

    private void initData() {
        List<VerifyInfoTable> tables = TextUtil.isEmpty(typeCode)
                ? DaoFactory.getInstance().getVerifyMsgDao().search()
                : DaoFactory.getInstance().getVerifyMsgDao().searchByType(typeCode);
        List<SysMsgBean> list = VerifyInfoMapper.verifyInfo2SysMsgBean(tables);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        // A null result from the mapper counts as empty, the same as an empty list.
        boolean empty = list == null || list.isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Marks shown the same scope that was loaded: all records, or only those of typeCode.
        if (TextUtil.isEmpty(typeCode)) {
            DaoFactory.getInstance().getVerifyMsgDao().updeateAllShow();
        } else {
            DaoFactory.getInstance().getVerifyMsgDao().updeateShow(typeCode);
        }
        MsgQueue.getInstance().clearContactMsg(new ChatContactBean(ContactType.SYSTEMMSGTYPE));
    }
}

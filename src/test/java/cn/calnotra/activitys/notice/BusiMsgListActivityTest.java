package cn.calnotra.activitys.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.BrowserActivity;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pro.simba.db.person.ChatContactRecordTableDao;
import pro.simba.db.person.manager.PersonDaoManager;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * A business notice from the server shows as a merged notice session; its
 * group lists the notice's type, the type lists its notices, and a notice opens its link; the
 * session's detail clears its history.
 */
@RunWith(RobolectricTestRunner.class)
public class BusiMsgListActivityTest {

    static void sendNotice(String msgid, String subject, String link) {
        String body = "{\"msgType\":1,\"noticeType\":1,\"bizTypeCode\":\"netdisk\",\"businessId\":\"" + msgid
                + "\",\"subject\":\"" + subject + "\",\"summary\":\"" + subject + "\",\"content\":\"" + subject
                + "\",\"enterId\":3001,\"enterName\":\"Example Technology Co.\",\"linkUrl\":\"" + link
                + "\",\"version\":\"1-1\",\"sendTime\":" + System.currentTimeMillis() / 1000 + "}";
        ImServer.get().sendFrom(msgid, Signed.SYSTEM, Signed.ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_SYSTEM_NOTIFY, body);
    }

    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Signed.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Alice, signed in, gets a notice and opens its merged session from the session list. */
    static Signed openMergedSession() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        ActivityUtil.toMainActivity(s.app);
        s.opened(MainActivity.class);
        s.host.click("main_rbt_msg");
        // The notice types and groups come with the login; the session is named after the group.
        s.until(() -> PersonDaoManager.getInstance().getSession().getBizGroupTableDao().load("system"));
        // Lets the reloads of the session list that the start asked for end first.
        s.host.run(1500);
        sendNotice("biz-1", "Q3 report shared", "http://127.0.0.1:18099/doc/q3");
        s.until(() -> DaoFactory.getInstance().getBusinessMsgDao().load("biz-1"));

        ListView sessions = (ListView) s.host.view("message_listview");
        s.tapRow(sessions, "System notices");
        s.opened(BusiMsgListActivity.class);
        return s;
    }

    @Test
    public void aNoticeIsFoundThroughItsSessionAndTypeAndOpensItsLink() throws Exception {
        Signed s = openMergedSession();
        ListView types = (ListView) s.host.view("busi_msg_list");
        s.tapRow(types, "Files");

        s.opened(BusiMessageActivity.class);
        RecyclerView list = (RecyclerView) s.host.view("notice_rv_temp");
        View notice = s.until(() -> rowWith(list, "Q3 report shared"));
        notice.performClick();
        BrowserActivity browser = s.opened(BrowserActivity.class);
        String url = browser.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:18099/doc/q3?token="));
        s.close();
    }

    @Test
    public void theDetailOfTheMergedSessionClearsItsHistory() throws Exception {
        Signed s = openMergedSession();
        s.host.click("header_btn_right");
        NoticeMergeDetailActivity detail = s.opened(NoticeMergeDetailActivity.class);
        ChatContactBean contact = detail.getIntent().getParcelableExtra("notice_detail");
        assertEquals("system", contact.bizGroupCode);

        s.tap("清空消息记录");
        Dialog confirm = s.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        confirm.findViewById(R.id.base_dialog_button2).performClick();
        s.until(() -> DaoFactory.getInstance().getBusinessMsgDao().searchByBizType("netdisk").isEmpty());
        // The merged session's row goes too.
        s.until(() -> PersonDaoManager.getInstance().getSession().getChatContactRecordTableDao().queryBuilder()
                .where(ChatContactRecordTableDao.Properties.BizGroupCode.eq("system")).count() == 0);
        s.close();
    }
}

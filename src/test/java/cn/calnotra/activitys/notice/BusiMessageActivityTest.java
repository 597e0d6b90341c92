package cn.calnotra.activitys.notice;

import static cn.calnotra.activitys.notice.BusiMsgListActivityTest.rowWith;
import static cn.calnotra.activitys.notice.BusiMsgListActivityTest.sendNotice;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.util.ActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pro.simba.db.person.manager.PersonDaoManager;

/** The notices of one business type; a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class BusiMessageActivityTest {

    @Test
    public void aNoticeIsDeletedFromItsTypeList() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.until(() -> PersonDaoManager.getInstance().getSession().getBizGroupTableDao().load("system"));
        sendNotice("biz-2", "Old file removed", "http://127.0.0.1:18099/doc/old");
        sendNotice("biz-3", "New file added", "http://127.0.0.1:18099/doc/new");
        // Both notices are in and announced (the open screen takes announced ones into its list).
        s.until(() -> MsgQueue.getInstance().getPushMessages("system").size() == 2);
        s.host.run(300);
        ActivityUtil.toNoticeMergeActivity(s.app, "system", "netdisk", "Files");
        s.opened(BusiMessageActivity.class);
        RecyclerView list = (RecyclerView) s.host.view("notice_rv_temp");
        View old = s.until(() -> rowWith(list, "Old file removed"));
        old.performLongClick();
        View delete = Signed.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除");
        while (!delete.hasOnClickListeners()) {
            delete = (View) delete.getParent();
        }
        delete.performClick();
        s.until(() -> DaoFactory.getInstance().getBusinessMsgDao().load("biz-2") == null);
        s.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("biz-3", DaoFactory.getInstance().getBusinessMsgDao().load("biz-3").getMsgId());
        s.close();
    }
}

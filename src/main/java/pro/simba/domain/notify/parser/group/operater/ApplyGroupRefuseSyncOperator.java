/*
 * Applies a synced notice that a join request was refused. It marks the local verification message
 * found by business id with status 2 and posts a SysMsgEvent. There is no first-login check here,
 * so this runs on every sync.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.db.DaoFactory;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;

public class ApplyGroupRefuseSyncOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        VerifyInfoTable locVerify = DaoFactory.getInstance().getVerifyMsgDao().searchByBusinessId(verifyInfoTable.getBusinessId());//根据业务id来取的
        if (locVerify != null) {
            DaoFactory.getInstance().getVerifyMsgDao().update(locVerify.getMsgId(), 2);//将同步到的消息标为已处理
            EventBus.getDefault().post(new SysMsgEvent());
        }
    }
}

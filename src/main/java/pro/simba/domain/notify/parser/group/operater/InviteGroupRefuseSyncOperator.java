/*
 * Applies a synced notice that a group invitation was refused. Unless this is the first sync after
 * first login, it marks the local verification message found by business id with status 2 and
 * posts a SysMsgEvent.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;

public class InviteGroupRefuseSyncOperator implements SyncOperator{
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            return;
        }

        VerifyInfoTable locVerify = DaoFactory.getInstance().getVerifyMsgDao().searchByBusinessId(verifyInfoTable.getBusinessId());
        // If no local message has this business id, nothing is marked and no event is posted.
        if (locVerify != null) {
            DaoFactory.getInstance().getVerifyMsgDao().update(locVerify.getMsgId(), 2);
            EventBus.getDefault().post(new SysMsgEvent());
        }
    }
}

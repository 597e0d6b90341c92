/*
 * Applies a notice that a user left an enterprise by walking every group membership of that user.
 * Only non-normal groups that belong to the same enterprise are affected. If the leaver is the
 * current account, those groups, their members and contacts are removed in bulk. For any other
 * user, a group message is generated and only that member's row and contact are removed. An
 * integer event is posted at the end.
 */
package pro.simba.domain.notify.parser.enter.operater;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.util.SimbaMessageGenerator;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.enter.sync.EnterBuddyLeave;
import pro.simba.imsdk.types.GroupType;

public class EnterBuddyLeaveOperator implements SyncOperator {
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        if (!GlobalVarData.getInstance().isFristLogin || !isSync) {
            Gson gson = new Gson();
            EnterBuddyLeave sys = gson.fromJson(table.getData(), EnterBuddyLeave.class);
            // Covers memberships in all groups, which is why each group's type and enterprise are
            // checked below.
            List<GroupMemberTable> tables = DaoFactory.getInstance().getGroupMemberDao().searchByUserNumber(sys.getUserNumber());
            List<Long> groupNumbers = new ArrayList<>();
            for (GroupMemberTable groupMember : tables) {
                GroupTable groupTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(groupMember.getGroupNumber());
                // Groups missing locally and normal-type groups are skipped, so a leaver stays in
                // ordinary groups.
                if (groupTable != null&&groupTable.getGroupType()!= GroupType.GROUP_TYPE_NORMAL) {
                    if (groupTable.getEnterId() == sys.getEnterId()) {
                        // For the current account, groups are only collected here; the deletes
                        // happen once after the loop.
                        if(sys.getUserNumber()==GlobalVarData.getInstance().getAccount().getUserId()){
                            groupNumbers.add(Long.valueOf(groupTable.getGroupNumber()));
                            MsgQueue.getInstance().clearContactMsg(new ChatContactBean(groupTable.getGroupNumber(), 2));
                        }else{
                            // For another member, a message built from this notice's id, content
                            // and send time is added to the group before that member's row is
                            // deleted.
                            SimbaMessageGenerator.generatorGroupMsg(groupMember.getGroupNumber(), table.getMsgId(), table.getContent(), table.getSendTime(), isSync, false);
                            DaoFactory.getInstance().getGroupMemberDao().deleteMemberByKey(groupMember.getId());
                            ChatContactData.getInstance().removeContact(new ChatContactBean(groupMember.getUserMember(), 1));
                            MsgQueue.getInstance().clearContactMsg(new ChatContactBean(groupMember.getUserMember(), 1));
                        }
                    }
                }
            }
            // When only other members left, groupNumbers is empty and these three bulk calls
            // receive an empty list.
            DaoFactory.getInstance().getGroupDao().deleteByGroupNumbers(groupNumbers);
            ChatContactData.getInstance().removeGroupContacts(groupNumbers);
            DaoFactory.getInstance().getGroupMemberDao().deleteByGroupNumbers(groupNumbers);
            // Posted whether or not any group matched.
            EventBus.getDefault().post(17);
        }
    }
}

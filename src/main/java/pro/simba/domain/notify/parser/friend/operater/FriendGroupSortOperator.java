/*
 * Reorders friend groups from a synced payload that lists group ids with their sort numbers. Each
 * listed group is loaded and, if stored locally, updated with its new sortNo.
 */
package pro.simba.domain.notify.parser.friend.operater;

import com.google.gson.Gson;

import pro.simba.db.person.bean.FriendGroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.friend.sync.FriendGroupSort;

public class FriendGroupSortOperator implements SyncOperator{
    @Override
    public void execute(VerifyInfoTable table, boolean isSync) {
        Gson gson = new Gson();
        FriendGroupSort sys = gson.fromJson(table.getData(), FriendGroupSort.class);
        // Each group is loaded and updated separately and synchronously, with no shared
        // transaction, and getGroups() must be non-null for the loop to start.
        for(FriendGroupSort.GroupsBean bean : sys.getGroups()){
            // Groups that are not stored locally load as null and are skipped without error.
            FriendGroupTable friendGroupTable = PersonDaoManager.getInstance().getSession().getFriendGroupTableDao().load(bean.getGroupId());
            // Sets sortNo on the loaded entity and writes it back through the dao.
            if(friendGroupTable!=null) {
                friendGroupTable.setSortNo(bean.getSortNo());
                PersonDaoManager.getInstance().getSession().getFriendGroupTableDao().update(friendGroupTable);
            }
        }
    }
}

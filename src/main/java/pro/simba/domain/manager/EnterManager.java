/*
 * Keeps an in-memory record of enterprises in which the current user has the founder identity, for
 * isManager checks. initEnterManager loads the user's enterprise rows off the main thread and
 * records each founder entry. It then posts a RefreshNewContactEvent. The static clear() empties
 * the record.
 */
package pro.simba.domain.manager;

import cn.calnotra.activitys.event.RefreshNewContactEvent;
import cn.calnotra.data.GlobalVarData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.enter.EnterUserTableDao;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.imsdk.types.BuddyIdentity;

import rx.Observable;
import rx.schedulers.Schedulers;

public class EnterManager {

    private static EnterManager ourInstance = new EnterManager();

    /**
     * The map is keyed by enterprise id and holds the identity's int value. initEnterManager
     * writes it on a computation-scheduler thread.
     */
    private Map<Long,Integer> managerMaps = new HashMap<Long, Integer>();

    public static EnterManager getInstance() {
        return ourInstance;
    }

    private EnterManager() {
    }

    public void initEnterManager(){
        // defer runs the query only at subscription, on the computation scheduler, so this method
        // returns at once. isManager answers false until the load finishes.
        Observable.defer(() -> {
            List<EnterUserTable> userList = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder().
                    where(EnterUserTableDao.Properties.UserNumber.eq(GlobalVarData.getInstance().getCurrentUserId())).list();
            // A null list yields 0 and skips the refresh event. An empty list still posts it.
            if(userList == null){
                return Observable.just(0);
            }
            for (EnterUserTable table: userList) {
                // Only founder rows are recorded; rows with other identities or a null identity
                // leave the map unchanged.
                if(table.getIdentity() != null &&  table.getIdentity() == BuddyIdentity.BUDDY_IDENTITY_FOUNDER){
                    putEnterManager(table.getEnterId(), BuddyIdentity.BUDDY_IDENTITY_FOUNDER.getValue());
                }
            }
            EventBus.getDefault().post(new RefreshNewContactEvent(1));
            return Observable.just(1);
        }).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe(integer -> {

        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    public void putEnterManager(long enterID, int identify) {
        managerMaps.put(enterID, identify);
    }

    public boolean isManager(long enterID){
        // The key is checked and the value tested for null before unboxing, so an unknown
        // enterprise returns false instead of throwing.
        if(managerMaps.containsKey(enterID) && managerMaps.get(enterID) != null){
            int identify = managerMaps.get(enterID);
            if(identify == BuddyIdentity.BUDDY_IDENTITY_FOUNDER.getValue()){
                return true;
            }
        }

        return false;
    }

    /**
     * clear() is static and works on the singleton, so calling it needs no getInstance.
     */
    public static void clear(){
        if(ourInstance != null){
            ourInstance.managerMaps.clear();
        }
    }
}

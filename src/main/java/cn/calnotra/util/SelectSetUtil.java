/*
 * Updates a shared selection of members and departments on an RxJava io thread and returns to the
 * main thread for follow-up work. The add, remove and filter methods expand a department through
 * DepartSubNodeConstructor. They add or remove user items (type 2), and on removal also department
 * items (type 1). Three of them then call setAllSelectedList. That method rebuilds the adapter's
 * all-selected list from the direct selection plus users fetched per enterprise in batches of 100
 * department ids, then posts a SelectUserActivity event. The static subscription keeps only the
 * latest rebuild subscribed. isAllSelected is a separate check over a checkbox map.
 */
package cn.calnotra.util;

import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.activitys.org.constructor.DepartSubNodeConstructor;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.selectmember.SelectUserActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectSetUtil {

    /**
     * Subscription of the most recent setAllSelectedList run, shared by every caller because it is
     * static; a new run unsubscribes the previous one.
     */
    private static Subscription subscription;

    /**
     * 添加部门成员到选中（id）
     */
    public static void addUserByDepartId(String departid, long enterid, AdapterSelectSet<SelectMemberItem> adapterSelectSet) {
        // The body runs on an io thread, so the adapter set is mutated off the main thread here
        // and in the other expansion methods.
        Observable.create((Observable.OnSubscribe<List<NewDepartSubNodeItem>>) subscriber -> {
            // Every expansion in this class resets the constructor before calling
            // getDepartAllSubNodes, so each department is gathered from a fresh start.
            DepartSubNodeConstructor.clearList();
            List<NewDepartSubNodeItem> mList = DepartSubNodeConstructor.getDepartAllSubNodes(departid, enterid);
            for (NewDepartSubNodeItem item : mList) {
                // Only type 2 nodes are turned into user items; other node types are skipped when
                // adding.
                if (item.type == 2) {// add user to select list
                    adapterSelectSet.addAll(SelectMemberItem.createUserMember(item.userid));
                }
            }
            subscriber.onNext(mList);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NewDepartSubNodeItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are swallowed, so on failure neither the rebuild nor any event
                    // follows.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<NewDepartSubNodeItem> nodeItems) {
                        // Runs on the main thread after the set changed; setAllSelectedList then
                        // moves its own work back to io.
                        setAllSelectedList(adapterSelectSet);
                    }
                });
    }

    /**
     * 删除部门成员到选中(id)
     */
    public static void removeUserByDepartId(String departid, long enterid, AdapterSelectSet<SelectMemberItem> adapterSelectSet) {
        Observable.create((Observable.OnSubscribe<List<NewDepartSubNodeItem>>) subscriber -> {
            DepartSubNodeConstructor.clearList();
            List<NewDepartSubNodeItem> mList = DepartSubNodeConstructor.getDepartAllSubNodes(departid, enterid);

            for (NewDepartSubNodeItem item : mList) {
                if (item.type == 2) {// remove user from select list
                    adapterSelectSet.remove(SelectMemberItem.createUserMember(item.userid));
                } else if (item.type == 1) {
                    // Type 1 nodes are removed as department items, so no nested department
                    // selection is left under the removed department.
                    adapterSelectSet.remove(SelectMemberItem.createDepartItem(item.departid, item.enterid));
                }
            }
            subscriber.onNext(mList);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NewDepartSubNodeItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<NewDepartSubNodeItem> userInfoBeen) {
                        setAllSelectedList(adapterSelectSet);
                    }
                });
    }

    /**
     * 设置所用选中成员
     * <p>
     * 解析departList 列表，并保存在成allSelectedList中
     */
    public static void setAllSelectedList(AdapterSelectSet<SelectMemberItem> adapterSelectSet) {
        // Cancels delivery of a previous rebuild so it does not post a second event; a body
        // already running still finishes, which is why the rebuild below is synchronized.
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        subscription = Observable.create((Observable.OnSubscribe<List<SelectMemberItem>>) subscriber -> {
            // The adapter's all-selected list is cleared and refilled in place below, and the same
            // list is emitted through onNext.
            List<SelectMemberItem> list = adapterSelectSet.getAllSelectUserList();
            // Class-level lock so two overlapping rebuilds cannot interleave their clear and add
            // steps on the shared list.
            synchronized (SelectSetUtil.class) {
            list.clear();
            list.addAll(adapterSelectSet.getSelectList());
            List<String> deptIds = new ArrayList<>();
            List<Long> enterIds = new ArrayList<>();
            // Collects every selected department id and each distinct enterprise id. For example,
            // A in e1, B in e1 and C in e2 give deptIds [A,B,C] and enterIds [e1,e2].
            for (SelectMemberItem item : adapterSelectSet.getmDepartSelectSet()) {
                deptIds.add(item.departid);
                if (!enterIds.contains(item.enterid)) {
                    enterIds.add(item.enterid);
                }
            }
            // 请求该部门下的成员
            DepartCacheManager.getInstance().clearUserInfoList();
            List<UserInfoBean> mList = new ArrayList<>();
            // Department ids are sent in slices of at most 100. With 250 ids the slices are
            // [0,100), [100,200) and [200,250).
            int step = 100;
            int j;
            // Every department id is queried once for each enterprise, not only for the enterprise
            // it came from.
            for (Long enterId : enterIds) {
                for (int i = 0; i < deptIds.size(); i = j) {
                    // When i + step equals the size exactly, the else branch also yields j = size,
                    // so the last slice is never empty.
                    if (i + step < deptIds.size()) {
                        j = i + step;
                    } else {
                        j = deptIds.size();
                    }
                    mList.addAll(DepartCacheManager.getInstance().getDepartRelation(enterId, deptIds.subList(i, j)));
                }
            }

            //将所有选择成员添加
            for (UserInfoBean user : mList) {
                // Department members go in through allSelectedListAdd, not the addAll used by the
                // expansion methods.
                adapterSelectSet.allSelectedListAdd(SelectMemberItem.createUserMember(user.userid));
            }
            }
            subscriber.onNext(list);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SelectMemberItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Even on failure the same event is posted, so the waiting screen still
                        // gets its signal.
                        EventBus.getDefault().post(SelectUserActivity.SureSelectedEvent.SURE_CHOOSE_EVENT);
                    }

                    @Override
                    public void onNext(List<SelectMemberItem> userInfoBeen) {
                        EventBus.getDefault().post(SelectUserActivity.SureSelectedEvent.SURE_CHOOSE_EVENT);
                    }
                });

    }

    /**
     * True only when no value is false; an empty map gives true. A null value would throw when
     * unboxed.
     */
    public static boolean isAllSelected(Map<String, Boolean> isCheckedMap) {
        Set<String> set = isCheckedMap.keySet();
        Iterator<String> iterator = set.iterator();
        boolean isAllSelected = true;
        while (iterator.hasNext()) {
            String keyId = iterator.next();
            if (!isCheckedMap.get(keyId)) {
                isAllSelected = false;
                break;
            }
        }
        return isAllSelected;
    }

    /**
     * 过滤用户：从选中列表中过滤掉已选部门下的用户
     */
    public static void filterUser(AdapterSelectSet<SelectMemberItem> adapterSelectSet) {
        // For every selected department, removes its users from the selection, so users already
        // covered by a chosen department are dropped.
        Observable.create((Observable.OnSubscribe<List<NewDepartSubNodeItem>>) subscriber -> {
            for (SelectMemberItem depart : adapterSelectSet.getmDepartSelectSet()) {
                DepartSubNodeConstructor.clearList();
                List<NewDepartSubNodeItem> mList = DepartSubNodeConstructor.getDepartAllSubNodes(depart.departid, depart.enterid);
                for (NewDepartSubNodeItem item : mList) {
                    if (item.type == 2) {// remove user from select list
                        adapterSelectSet.remove(SelectMemberItem.createUserMember(item.userid));
                    }
                }
            }
            // The null value only signals completion; the subscriber ignores it.
            subscriber.onNext(null);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NewDepartSubNodeItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<NewDepartSubNodeItem> nodeItems) {
                        // Posts SureSelected directly instead of rebuilding the all-selected list.
                        EventBus.getDefault().post(SelectUserActivity.SureSelectedEvent.SureSelected);
                    }
                });
    }

    /**
     * 遍历部门列表，获取其所有的成员userId
     */
    public static void addUserByDepartList(AdapterSelectSet<SelectMemberItem> adapterSelectSet) {
        // Same expansion as addUserByDepartId, but over every currently selected department.
        Observable.create((Observable.OnSubscribe<List<NewDepartSubNodeItem>>) subscriber -> {
            for (SelectMemberItem depart : adapterSelectSet.getmDepartSelectSet()) {
                // clear all
                DepartSubNodeConstructor.clearList();
                List<NewDepartSubNodeItem> mList = DepartSubNodeConstructor.getDepartAllSubNodes(depart.departid, depart.enterid);
                for (NewDepartSubNodeItem item : mList) {
                    if (item.type == 2) {// add user to select list
                        adapterSelectSet.addAll(SelectMemberItem.createUserMember(item.userid));
                    }
                }
            }
            subscriber.onNext(null);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NewDepartSubNodeItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<NewDepartSubNodeItem> nodeItems) {
                        setAllSelectedList(adapterSelectSet);
                    }
                });
    }
}

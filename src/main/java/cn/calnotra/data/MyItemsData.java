/*
 * Builds a list of MyFragmentItem entries once, off the main thread, and caches it in a
 * process-wide singleton. getList returns the cached list. On the first call it returns null
 * instead and starts parseXml on the application thread pool. parseXml reads items through
 * MyItemParseHelper and falls back to initDefaultData's hardcoded entries when that yields
 * nothing. When a resource flag is off it drops the type 11 and type 3 entries, then stores the
 * result and posts an empty MyFragmentItem on EventBus so listeners can call getList again. clear
 * discards the singleton and both lists.
 */
package cn.calnotra.data;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.MyFragmentItem;
import cn.calnotra.util.MyItemParseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class MyItemsData {

    /**
     * Hardcoded fallback entries, refilled in place by initDefaultData rather than reallocated.
     */
    private List<MyFragmentItem> defaultList;

    /**
     * Result of the last finished parse; stays null until the background task completes, and may
     * be the very same object as defaultList.
     */
    private List<MyFragmentItem> mList;

    /**
     * Set once a parse finishes, so getList schedules no further parse on this instance.
     */
    private boolean isInit = false;

    private static MyItemsData instance;

    /**
     * Keeps repeated getList calls from queuing another parse while one is in flight.
     */
    AtomicBoolean isRunning = new AtomicBoolean(false);

    private MyItemsData(){

    }

    public static MyItemsData getInstance(){
        if (instance == null){
            instance = new MyItemsData();
        }
        return instance;
    }

    /**
     * Non-blocking: a null result means the list is not ready yet, and the caller has to wait for
     * the EventBus post and then ask again.
     */
    public List<MyFragmentItem> getList() {
        if (mList != null){
            return mList;
        }else{
            if (!isInit){
                parseXml();
            }
        }

        return null;
    }

    private void parseXml(){
        if (isRunning.get()){
            return;
        }
        isRunning.set(true);
        SimbaApplication.simbaThreadpool.execute(()->{
            List<MyFragmentItem> list = MyItemParseHelper.parseItemsDefaultXml();
            // Null or empty parser output falls back to the default entries.
            if (list == null || list.size() == 0) {
                initDefaultData();
                list = defaultList;
            }

            //根据配置这里要移除某些item
            if (!SimbaApplication.mContext.getResources().getBoolean(R.bool.is_show_teleconference)) {
                int index = -1;
                int index_his = -1;
                // Keeps the last index found for each of the two types.
                for (int i = 0, size = list.size(); i<size; i++) {
                    if (list.get(i).itemType == 11) {
                        index = i;
                    }
                    if (list.get(i).itemType == 3) {
                        index_his = i;
                    }
                }

                if (index != -1) {
                    list.remove(index);
                }

                //前面已移除一项，索引前移一位
                if (index_his > 1) {
                    // Example: type 11 at index 4 and type 3 at index 5; removing index 4 shifts
                    // type 3 to index 4, which 5 - 1 then removes. With the default list and the
                    // flag off, neither type was added, so both indexes stay -1 and nothing is
                    // removed.
                    list.remove(index_his - 1);
                }
            }
            mList = list;
            // The posted item carries no data; it only signals that mList is now set.
            EventBus.getDefault().post(new MyFragmentItem());
            isInit = true;
            // Cleared last, after mList and isInit are set, so a new parse cannot start before the
            // result is stored.
            isRunning.set(false);
        });

    }

    /**
     * Static so it can drop the singleton itself; the next getInstance builds a fresh object with
     * isInit false, which parses again.
     */
    public static void clear(){
        if(null!=instance){
            instance.defaultList=null;
            instance.mList=null;
            instance=null;
        }
    }

    /**
     * Entries built from a single int, such as new MyFragmentItem(0), sit between groups of
     * entries that carry a title, an icon and a type number. Types 11 and 3 are added only when
     * the same resource flag that parseXml checks is on.
     */
    public void initDefaultData(){
        if (null == defaultList){
            defaultList = new ArrayList<>(); // 做缓存不必每次都要new对象
        }else{
            defaultList.clear();
        }

        defaultList.add(new MyFragmentItem(0));//-----------------------------------1

        defaultList.add(new MyFragmentItem(1));//---------------------------------------2

        defaultList.add(new MyFragmentItem(0));//-----------------------------------3

        defaultList.add(new MyFragmentItem("我的文件", R.drawable.icon_menu_myfile, 2));
        //电话会议
        if (SimbaApplication.mContext.getResources().getBoolean(R.bool.is_show_teleconference)) {
            defaultList.add(new MyFragmentItem("电话会议", R.drawable.me_metting, 11));
            defaultList.add(new MyFragmentItem("会议记录", R.drawable.icon_menu_telephonemetting, 3));
        }

        defaultList.add(new MyFragmentItem(0));//-----------------------------------4
        defaultList.add(new MyFragmentItem("同事圈", R.drawable.me_circle, 13));
        defaultList.add(new MyFragmentItem("话题", R.drawable.me_theme, 14));
        defaultList.add(new MyFragmentItem(0));//-----------------------------------5
        defaultList.add(new MyFragmentItem("设置", R.drawable.icon_menu_sysconfig, 4));
        defaultList.add(new MyFragmentItem("关于", R.drawable.icon_menu_about, 5));
        defaultList.add(new MyFragmentItem("推荐给好友", R.drawable.icon_menu_recommend, 6));
        defaultList.add(new MyFragmentItem(0));//-----------------------------------6
        defaultList.add(new MyFragmentItem("问题反馈", R.drawable.icon_menu_bugfeedback, 7));
        defaultList.add(new MyFragmentItem("开发者", R.drawable.icon_menu_discover, 8));

    }

}

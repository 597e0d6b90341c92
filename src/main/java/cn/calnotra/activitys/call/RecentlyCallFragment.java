/*
 * Shows the call history as two swipe-menu lists, one for all calls and one for missed calls, with
 * a segment control choosing which one is visible. One second after the view is created, a loading
 * dialog is built and refreshLv reads both lists from CallRecordCacheManager, merging same-day
 * calls to the same number into one row before handing them to the adapters. Tapping a row places
 * a VoIP call through OptToMainServiceTool and stores the number as "lastCall". Swiping exposes a
 * remove item that, once WRITE_CALL_LOG is granted, deletes every record merged into the row from
 * the phone's call log or the app database. A CALLS_RECORD_CHANGE event reloads the lists, and
 * onDestroy cancels pending work.
 */
package cn.calnotra.activitys.call;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.activitys.newteleconference.manager.GetIdForHeadPhoto;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.adapter.CallRecordAdapter;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CallRecordBean;
import cn.calnotra.cache.CallRecordCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.SystemContactDBHelper;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.UIUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RecentlyCallFragment extends SimbaBaseFragment {
    /**
     * Values of showType; the "showtype" fragment argument uses them, so a caller picks the first
     * visible list by passing one of these.
     */
    public static final int TYPE_MISS = 0;
    public static final int TYPE_ALL = 1;

    private ImageView dial_iv_back;
    SegmentView ascv;
    RelativeLayout null_view;
    private SwipeMenuListView listView_all;
    private SwipeMenuListView listView_miss;
    private CallRecordAdapter mCallRecordAdapter_miss;
    private CallRecordAdapter mCallRecordAdapter_all;

    /**
     * Holds the list setCallRecord last showed; refreshLv reapplies it after reloading, so a
     * reload keeps the user's segment choice.
     */
    private int showType = TYPE_ALL;
    View rootView;
    private View scrollLayout;
    /**
     * Held only between showDialog and onLoadFinishLoacalAllContact, which dismisses it and sets
     * it back to null.
     */
    protected LoadingProgressDialogBuilder dialogBuilder;


    /**
     * Shared by all three permission requests; each new request replaces the reference, so
     * unSubscription can only cancel the most recent one.
     */
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recentlycall, null);

        // Without arguments, or without the key, showType stays TYPE_ALL.
        if (getArguments() != null) {
            showType = getArguments().getInt("showtype", TYPE_ALL);
        }
        // Order matters: adapters must exist before initView binds them to the list views, and
        // initView must find the views before initData registers listeners on them and calls
        // setCallRecord.
        initAdapter();
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        initEvent();
        // The load is delayed by one second and delivered on the main thread, so the dialog and
        // the adapter updates happen on the UI thread.
        addSubscribe(Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long number) {

                        showDialog();
                        refreshLv();
                    }
                }));

        // Runs at once, before the delayed load, so the first visibility state reflects whatever
        // the new adapters hold; refreshLv calls it again once data arrives.
        setCallRecord(showType);
    }

    public void initAdapter() {
        mCallRecordAdapter_miss = new CallRecordAdapter(getActivity());
        mCallRecordAdapter_all = new CallRecordAdapter(getActivity());
    }

    private void initView(View rootView) {
        null_view = (RelativeLayout) rootView.findViewById(R.id.null_view);
        scrollLayout = rootView.findViewById(R.id.call_log_scroll);
        dial_iv_back = (ImageView) rootView.findViewById(R.id.dial_iv_showKeyboard);
        ascv = (SegmentView) rootView.findViewById(R.id.svc);
        ascv.setSegmentText("全部通话", 0);
        ascv.setSegmentText("未接来电", 1);
        // Position 0 maps to TYPE_ALL and any other position to TYPE_MISS, matching the order of
        // the segment texts set above.
        ascv.setOnSegmentViewClickListener((view, position) -> {

            if (position == 0) {
                setCallRecord(RecentlyCallFragment.TYPE_ALL);
            } else {
                setCallRecord(RecentlyCallFragment.TYPE_MISS);
            }
        });

        listView_miss = (SwipeMenuListView) rootView.findViewById(R.id.call_log_listmiss);
        listView_all = (SwipeMenuListView) rootView.findViewById(R.id.call_log_listall);

        initSwipeListView(listView_miss, mCallRecordAdapter_miss);
        initSwipeListView(listView_all, mCallRecordAdapter_all);
    }

    @Override
    protected void initEvent() {
        // The keyboard icon finishes the whole host activity, not just this fragment.
        dial_iv_back.setOnClickListener(v -> getActivity().finish());
        // One creator serves both lists, giving every row a single remove item 70 dp wide.
        SwipeMenuCreator creator = menu -> {
            // create "remove" item
            SwipeMenuItem removeItem = new SwipeMenuItem(
                    getActivity());
            // set item background
            removeItem.setBackground(new ColorDrawable(getActivity().getResources().getColor(R.color.dial_word_bottomtv_check)));
            // set item width
            removeItem.setWidth(UIUtils.dp2px(getActivity(), 70));
            // set item title
            removeItem.setTitle(R.string.remove);
            // set item title color and font size
            removeItem.setTitleColor(Color.WHITE);
            removeItem.setTitleSize(14);
            // add to menu
            menu.addMenuItem(removeItem);
        };
        // set creator
        listView_miss.setMenuCreator(creator);
        listView_all.setMenuCreator(creator);

        listView_all.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Object obj = mCallRecordAdapter_all.getItem(position);
            if (obj != null) {
                CallRecordBean mCallRecordBean = (CallRecordBean) obj;
                // The display name comes from the contact lookup first, then from the record's
                // nickname when the lookup yields null or an empty string.
                String name = GetIdForHeadPhoto.findNameByNumber(mCallRecordBean.phone_number);
                if (name == null || name.equals("")) {
                    name = mCallRecordBean.nickname;
                }


                // A name identical to the number and at least eight characters long is treated as
                // an id and replaced with the user name cached for it; for example, a nickname
                // equal to its own number "12345678" is resolved through UserCacheManager.
                if (name != null && name.equals(mCallRecordBean.phone_number) && name.length() >= 8) {
                    name = UserCacheManager.getInstance().getUserNameBySimbaId(mCallRecordBean.phone_number);
                }
                OptToMainServiceTool.voipCall(name, mCallRecordBean.phone_number);
                SharePrefs.set(getActivity(), "lastCall", mCallRecordBean.phone_number);

            }
        });

        listView_all.setOnMenuItemClickListener((position, menu, index) -> {
            // The row is read from the adapter's backing list, so position refers to a merged row
            // produced by comAll.
            CallRecordBean item = mCallRecordAdapter_all.getMlist().get(position);
            subscription = new RxPermissions(getActivity())
                    .request(Manifest.permission.WRITE_CALL_LOG)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // The row is looked up by position when the menu is clicked, before
                            // the permission request. Every record merged into it is deleted from the system
                            // call log or the app database, and then it is removed from both
                            // cached lists.
                            CallRecordBean tmp = item;
                            // localRecord holds ids in the system call log and simbaRecord holds
                            // ids in the app's call record table; comAll fills both.
                            if (tmp.localRecord.size() > 0) {
                                for (Integer i : tmp.localRecord) {
                                    SystemContactDBHelper.deletePhoneCallRecord(i);
                                }
                            }
                            if (tmp.simbaRecord.size() > 0) {
                                for (Integer i : tmp.simbaRecord) {
                                    DaoFactory.getInstance().getCallRecordDao().deleteById(i);
                                }
                            }
                            // The row is removed from the all-calls cache and, through removeMiss,
                            // from the missed cache too, so after refreshLv rebuilds the adapters
                            // neither list shows it.
                            CallRecordCacheManager.getInstance().getAllList().remove(tmp);
                            CallRecordCacheManager.getInstance().removeMiss(tmp);
                            refreshLv();
                        } else {
                            PermissionUtil.showCommonPermissionDialog(getActivity());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
            return false;
        });
        /**
         * miss
         */

        listView_miss.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // Unlike the all-calls list, the missed list dials with the record's nickname as it
            // is, without the contact or cache lookup.
            Object obj = mCallRecordAdapter_miss.getItem(position);
            if (obj != null) {
                CallRecordBean mCallRecordBean = (CallRecordBean) obj;
                OptToMainServiceTool.voipCall(mCallRecordBean.nickname, mCallRecordBean.phone_number);

                SharePrefs.set(getActivity(), "lastCall", mCallRecordBean.phone_number);
            }
        });

        listView_miss.setOnMenuItemClickListener((position, menu, index) -> {
            // Rows here come from comMiss, which has already put the row's own id into localRecord
            // or simbaRecord.
            CallRecordBean item = mCallRecordAdapter_miss.getMlist().get(position);
            subscription = new RxPermissions(getActivity())
                    .request(Manifest.permission.WRITE_CALL_LOG)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            CallRecordBean tmp = item;

                            // The id lists of both sources are deleted here.
                            // The row's own id is appended before the loops.
                            if (tmp.source == 1) {
                                tmp.localRecord.add(tmp._ID);
                            } else {
                                tmp.simbaRecord.add(tmp.id);
                            }
                            for (Integer i : tmp.localRecord) {
                                SystemContactDBHelper.deletePhoneCallRecord(i);
                            }
                            for (Integer i : tmp.simbaRecord) {
                                DaoFactory.getInstance().getCallRecordDao().deleteById(i);
                            }

                            // Mirrors the all-calls handler: the row is removed from the missed
                            // cache, then from the all cache.
                            CallRecordCacheManager.getInstance().getMissList().remove(tmp);
                            CallRecordCacheManager.getInstance().removefromAll(tmp);
                            refreshLv();

                        } else {
                            PermissionUtil.showCommonPermissionDialog(getActivity());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
            return false;
        });
    }

    /**
     * Shows either null_view or the matching list, and always hides the other list; for example,
     * switching to TYPE_MISS with zero missed rows hides both lists and shows null_view. Any value
     * other than the two constants only updates showType.
     */
    private void setCallRecord(int type) {
        showType = type;
        switch (type) {
            case TYPE_MISS:
                scrollLayout.setVisibility(View.VISIBLE);

                listView_all.setVisibility(View.GONE);
                listView_miss.setVisibility(View.VISIBLE);
                if (mCallRecordAdapter_miss.getCount() == 0) {
                    null_view.setVisibility(View.VISIBLE);
                    listView_miss.setVisibility(View.GONE);
                } else {
                    null_view.setVisibility(View.GONE);
                }
                break;
            case TYPE_ALL:
                scrollLayout.setVisibility(View.VISIBLE);

                listView_miss.setVisibility(View.GONE);
                listView_all.setVisibility(View.VISIBLE);
                if (mCallRecordAdapter_all.getCount() == 0) {
                    null_view.setVisibility(View.VISIBLE);
                    listView_all.setVisibility(View.GONE);
                } else {
                    null_view.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shared setup for both lists: a null divider removes row separators, and a cache color hint
     * of 0 makes the scroll cache transparent.
     */
    private void initSwipeListView(SwipeMenuListView listView, CallRecordAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setCacheColorHint(0);
    }

    /**
     * Loads the call records into both lists, reading the phone's call log first when enabled.
     */
    private void refreshLv() {
        // A boolean resource decides whether the phone's call log is read; READ_CALL_LOG is
        // requested only in that case.
        if (SimbaApplication.mContext.getResources().getBoolean(R.bool.is_load_phone_contact)) {
            subscription = new RxPermissions(getActivity())
                    .request(Manifest.permission.READ_CALL_LOG)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // Adapters are refilled only when initCallRecordData returns 2; any
                            // other result, or a denied permission, leaves the lists and the
                            // loading dialog as they are.
                            if (CallRecordCacheManager.getInstance().initCallRecordData() == 2) {
                                // comMiss and comAll change the cached beans in place (callCount,
                                // the id lists and isHave) while they build new row lists.
                                mCallRecordAdapter_miss.setList(comMiss(CallRecordCacheManager.getInstance().getMissList()));
                                mCallRecordAdapter_all.setList(comAll(CallRecordCacheManager.getInstance().getAllList()));
                                mCallRecordAdapter_miss.notifyDataSetChanged();
                                mCallRecordAdapter_all.notifyDataSetChanged();

                                setCallRecord(showType);
                                // initEvent runs again after each reload, setting the click and
                                // menu listeners on both lists afresh.
                                initEvent();
                                onLoadFinishLoacalAllContact();
                            }
                        } else {
                            PermissionUtil.showCommonPermissionDialog(getActivity());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        } else {
            // Without the phone log, the cached lists are used directly and no permission is
            // requested.
            mCallRecordAdapter_miss.setList(comMiss(CallRecordCacheManager.getInstance().getMissList()));
            mCallRecordAdapter_all.setList(comAll(CallRecordCacheManager.getInstance().getAllList()));
            mCallRecordAdapter_miss.notifyDataSetChanged();
            mCallRecordAdapter_all.notifyDataSetChanged();

            setCallRecord(showType);
            initEvent();
            onLoadFinishLoacalAllContact();
        }
    }

    /**
     * Groups records of the same calendar day and number into one row. The outer loop skips
     * records already absorbed; the inner loop scans forward only while the day string matches, so
     * it relies on each day's records being adjacent. Example: [A "138-0000" day D, B "1380000"
     * day D, C day E] gives A with callCount 2 and B's id added to A's list, B.isHave set true,
     * then C as its own row, two rows in all.
     */
    private List<CallRecordBean> comAll(List<CallRecordBean> temp) {
        List<CallRecordBean> tt = new ArrayList<CallRecordBean>();
        SimpleDateFormat sdf_yyMMdd = new SimpleDateFormat("yyyy.MM.dd");
        int size = temp.size();
        for (int i = 0; i < size; i++) {
            CallRecordBean tmp = temp.get(i);
            // callCount is reset for every record, including ones then skipped as already
            // absorbed.
            tmp.callCount = 1;
            if (tmp.isHave) {
                continue;
            } else {

                // A source of 1 marks a system call log entry keyed by _ID; any other value marks
                // a record keyed by id.
                if (tmp.source == 1) {
                    tmp.localRecord.add(tmp._ID);
                } else {
                    tmp.simbaRecord.add(tmp.id);
                }

                Date date1 = new Date(tmp.system_time);
                String time1 = sdf_yyMMdd.format(date1);
                for (int j = i + 1; j < size; j++) {

                    Date date2 = new Date(temp.get(j).system_time);
                    String time2 = sdf_yyMMdd.format(date2);
                    if (!time1.equals(time2)) {
                        break;
                    } else {
                        // Hyphens are stripped before comparing, so the formatted and plain forms
                        // of one number match.
                        if (tmp.phone_number.replaceAll("-", "").equals(temp.get(j).phone_number.replaceAll("-", ""))) {
                            tmp.callCount = tmp.callCount + 1;
                            // When a system-log row absorbs an app record (source 0), the row
                            // takes that record's nickname.
                            if (tmp.source == 1 && temp.get(j).source == 0) {
                                tmp.nickname = temp.get(j).nickname;
                            }

                            if (temp.get(j).source == 1) {
                                tmp.localRecord.add(temp.get(j)._ID);
                            } else {
                                tmp.simbaRecord.add(temp.get(j).id);
                            }

                            temp.get(j).isHave = true;
                        }
                    }
                }
                tt.add(tmp);
            }
        }

        return tt;
    }

    /**
     * Uses the same grouping as comAll, but for the missed list, and never copies a nickname from
     * absorbed records; its loops read temp.size() on every pass instead of caching it.
     */
    private List<CallRecordBean> comMiss(List<CallRecordBean> temp) {
        List<CallRecordBean> tt = new ArrayList<CallRecordBean>();
        SimpleDateFormat sdf_yyMMdd = new SimpleDateFormat("yyyy.MM.dd");
        for (int i = 0; i < temp.size(); i++) {
            CallRecordBean tmp = temp.get(i);
            tmp.callCount = 1;
            if (tmp.isHave) {
                continue;
            } else {
                if (tmp.source == 1) {
                    tmp.localRecord.add(tmp._ID);
                } else {
                    tmp.simbaRecord.add(tmp.id);
                }

                Date date1 = new Date(tmp.system_time);
                String time1 = sdf_yyMMdd.format(date1);
                for (int j = i + 1; j < temp.size(); j++) {
                    Date date2 = new Date(temp.get(j).system_time);
                    String time2 = sdf_yyMMdd.format(date2);
                    if (!time1.equals(time2)) {
                        break;
                    } else {
                        if (tmp.phone_number.replaceAll("-", "").equals(temp.get(j).phone_number.replaceAll("-", ""))) {
                            tmp.callCount = tmp.callCount + 1;

                            if (temp.get(j).source == 1) {
                                tmp.localRecord.add(temp.get(j)._ID);
                            } else {
                                tmp.simbaRecord.add(temp.get(j).id);
                            }

                            temp.get(j).isHave = true;
                        }
                    }
                }
                tt.add(tmp);
            }

        }

        return tt;
    }

    /**
     * EventBus calls this on the main thread; only CALLS_RECORD_CHANGE reloads, but every event
     * dismisses the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.EventPhoneDB type) {
        if (type == EventConstant.EventPhoneDB.CALLS_RECORD_CHANGE) {
            refreshLv();
        }
        onLoadFinishLoacalAllContact();
    }


    @Override
    public void showDialog() {
        // Only builds the dialog and keeps it; dismissing it is left to
        // onLoadFinishLoacalAllContact.
        dialogBuilder = new LoadingProgressDialogBuilder(getActivity());
    }

    public void onLoadFinishLoacalAllContact() {
        // A repeated call does nothing, since finally clears the reference even when dismiss
        // throws.
        try {
            if (dialogBuilder != null) {
                dialogBuilder.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dialogBuilder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels RxManager's subscriptions first, then the last permission request.
        RxManager.getInstance().onUnsubscribe();
        unSubscription();
    }

    public void unSubscription() {
        // The guard skips unsubscribing when no request was made or when it has already finished.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}

/*
 * Shows a selectable list of contact sources: organization rows with department rows under each,
 * and, depending on the mode, friend, group, phone-contact, meeting-history, manual-input and
 * recent-contact rows. onViewCreated reads the arguments, initComponent binds the views, initEvent
 * wires the listeners, and initChatContact creates the adapter and fills it. The list is filled
 * either asynchronously by initList on an io thread or synchronously by initListByArea from an
 * area bitmask. The selection state lives in an AdapterSelectSet shared with the adapter, and
 * EventBus events either redraw the rows or rebuild the list.
 */
package cn.calnotra.selectmember.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.UserStatusEvent;
import cn.calnotra.activitys.group.SelectUserCreateGroupActivity;
import cn.calnotra.adapter.SelectContactAdapter;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.NewContactItem;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.SelectUserTitle;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.selectmember.adapter.SelectTmMemberActivity;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.CommonUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.utils.mapper.ChatContactMapper;
import pro.simba.utils.mapper.EnterMapper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectContactFragment extends BaseSelectUserFragment {

    /**
     * Created in initChatContact, so it is null until onViewCreated has run; every setter except
     * setAdapterSelectSet checks for that.
     */
    private SelectContactAdapter mAdapter = null;
    private ListView mListView;
    ImageView leftBackImage;
    /**
     * Filled only by initListByArea, which reuses and clears this CopyOnWriteArrayList. initList
     * builds a separate local list instead. The search click handler reads rows from this field by
     * position.
     */
    private List<NewContactItem> mList;
    /**
     * Bitmask from the "choose_area" argument, where each set bit makes initListByArea add a group
     * of rows. For example, area 0x0A (2 | 8) gives the organization rows followed by the friend
     * row.
     */
    private int area;
    /**
     * Enterprise ids from the "enter_id" argument; when non-empty, both list builders show only
     * these organizations and skip every other section.
     */
    private long[] enterids;
    /**
     * The pending load started by initList; each call unsubscribes the previous one first, so only
     * the newest result reaches the adapter.
     */
    Subscription subscription;

    /**
     * Empty constructor the framework uses when it recreates the fragment; no selection set is
     * assigned here.
     */
    public SelectContactFragment() {

    }

    /**
     * mAdapter is always null while the constructor runs, so the set reaches it later, when
     * initChatContact builds the adapter from mSelectSet.
     */
    @SuppressLint("ValidFragment")
    public SelectContactFragment(AdapterSelectSet<SelectMemberItem> mSelectSet) {
        this.mSelectSet = mSelectSet;
        if (mAdapter != null) {
            mAdapter.setAdpaterSelectSet(this.mSelectSet);
        }
        if (mSearchAdapter != null) {
            mSearchAdapter.setAdpaterSelectSet(this.mSelectSet);
        }
    }

    /**
     * The listener is kept in the base field so that initChatContact can hand it to adapters
     * created later; any adapters that already exist get it immediately.
     */
    @Override
    public void setSingleClickListener(SingleClickListener mSingleClickListener) {
        this.mSingleClickListener = mSingleClickListener;
        if (mSearchAdapter != null) {
            mSearchAdapter.setSingleClickListener(mSingleClickListener);
        }
        if (mAdapter != null) {
            mAdapter.setSingleClickListener(mSingleClickListener);
        }
    }

    /**
     * The base class keeps the flag, which initChatContact copies onto a new adapter; an existing
     * adapter is updated here.
     */
    @Override
    public void setIsCheckModule(boolean isCheckModule) {
        super.setIsCheckModule(isCheckModule);
        if (mAdapter != null) {
            mAdapter.setIsCheckModule(isCheckModule);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newselectcontact, container, false);
        return view;
    }

    /**
     * The arguments must be read before initChatContact, because enterids and area decide which
     * rows get built. initComponent must also run first, because initEvent and initChatContact
     * both use the mListView it looks up.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("enter_id")) {
                enterids = getArguments().getLongArray("enter_id");
            }
            if (getArguments().containsKey("choose_area")) {
                this.area = getArguments().getInt("choose_area");
            }

        }

        initComponent(view);
        initEvent();
        initChatContact();
    }

    /**
     * Only valid after onViewCreated has created mAdapter. It rebinds the set and redraws the rows
     * so their check marks reflect the new set.
     */
    @Override
    public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> mSelectSet) {
        super.setAdapterSelectSet(mSelectSet);
        mAdapter.setAdpaterSelectSet(this.mSelectSet);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Builds a fresh adapter on each call and copies the listener, check mode and selection set
     * onto it before any rows are loaded.
     */
    public void initChatContact() {
        mAdapter = new SelectContactAdapter(getActivity());
        if (mSearchAdapter != null) {
            mSearchAdapter.setSingleClickListener(mSingleClickListener);
        }
        mAdapter.setSingleClickListener(mSingleClickListener);
        mAdapter.setIsCheckModule(isCheckModule);
        mListView.setAdapter(mAdapter);
        mAdapter.setAdpaterSelectSet(this.mSelectSet);

        // type 5 builds the list from the "choose_area" flags
        if (showContactType == 5) {
            initListByArea();
        } else {
            initList();
        }

    }

    @Override
    public void onDestroy() {
        /**
         * 如果用户闪退界面，必须将之前的订阅取消
         */
        if(subscription != null) {
            // Unsubscribing drops the pending main-thread callback, so setList is never called on
            // this fragment's adapter after it is destroyed.
            subscription.unsubscribe();
        }


        super.onDestroy();
    }

    /**
     * defer runs the builder lambda only at subscription time on the io scheduler, database
     * queries included, and the finished list is delivered to the adapter on the main thread.
     */
    protected void initList() {

        // Cancels an earlier load so that a slower, older query cannot overwrite a newer list, for
        // example when event 16 triggers a rebuild.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.defer(() -> {
            // This local list shadows the mList field, which this method never touches.
            List<NewContactItem> mList = new ArrayList<NewContactItem>();
            // When explicit ids are given, only those organizations are listed and the
            // showContactType sections are not added.
            if (enterids != null && enterids.length >= 1) {
                mList.add(NewContactItem.genertTitle("组织通讯录"));
                for (long enter_id : enterids) {
                    CompanyBean companyBean = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchByEnterid(enter_id));
                    // An id whose mapping yields null adds no rows.
                    if (companyBean != null) {
                        NewContactItem item = new NewContactItem(2, R.drawable.chooser_org, companyBean.getName(), getString(R.string.organization_title));
                        item.setEnterid(companyBean.enterId);
                        mList.add(item);

                        // The department rows from NewContactItemManager are appended straight
                        // after their organization row, so each organization's rows stay together.
                        NewContactItemManager.addCommanDepart(mList, companyBean.enterId);
                        NewContactItemManager.addMyDepart(mList, companyBean.enterId);
                    }
                }
            } else {
                // Without ids, every stored enterprise is listed in the order produced by
                // CommonUtil.sortOrgContact.
                List<CompanyBean> companyBeans = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchAll());
                if (companyBeans != null) {
                    mList.add(NewContactItem.genertTitle("组织通讯录"));
                    CommonUtil.sortOrgContact(companyBeans);
                    for (int i = 0; i < companyBeans.size(); i++) {
                        CompanyBean bean = companyBeans.get(i);
                        NewContactItem item = new NewContactItem(2, R.drawable.chooser_org, bean.getName(),
                                getString(R.string.organization_title));
                        item.setEnterid(bean.enterId);
                        mList.add(item);

                        NewContactItemManager.addCommanDepart(mList, bean.enterId);
                        NewContactItemManager.addMyDepart(mList, bean.enterId);

                        // Separators go between organizations only, so three organizations get two
                        // empty rows and nothing trails the last one.
                        if (i != companyBeans.size() - 1) {
                            mList.add(NewContactItem.genertEmpty());
                        }
                    }
                }
                List<ChatContactBean> mRecentContactList;
                // showContactType picks the trailing sections; any value other than 1 to 4 adds
                // nothing after the organizations.
                switch (showContactType) {
                    // Adds friend and group rows, then a recent-contacts section that always
                    // starts with the current user's own entry.
                    case 1: {
                        mList.add(NewContactItem.genertEmpty());
                        mList.add(new NewContactItem(4, R.drawable.chooser_friend, "我的好友", ""));
                        mList.add(NewContactItem.genertEmpty());
                        mList.add(new NewContactItem(5, R.drawable.icon_contact_group, "我的群组", ""));

                        mList.add(NewContactItem.genertEmpty());
                        mList.add(NewContactItem.genertTitle("最近联系人"));
                        // 显示最近联系人
                        mRecentContactList = ChatContactMapper.chatContactTable2ChatContactBean(DaoFactory.getInstance()
                                .getChatContactDao().searchChatContact());

                        // 当前用户自己的联系人放在第一个显示
                        ChatContactBean buddyContact = new ChatContactBean(1);
                        buddyContact.sessionId = GlobalVarData.getInstance().getCurrentSimbaId();
                        mList.add(new NewContactItem(buddyContact));

                        if (mRecentContactList != null && mRecentContactList.size() > 0) {
                            for (ChatContactBean chatContact : mRecentContactList) {
                                if (chatContact.sessionId != GlobalVarData.getInstance().getCurrentSimbaId()) {
                                    mList.add(new NewContactItem(chatContact));
                                }
                            }
                        }
                        break;
                    }
                    // Types 2 and 4 produce identical rows.
                    case 2:
                    case 4:
                        mList.add(NewContactItem.genertEmpty());
                        mList.add(new NewContactItem(4, R.drawable.chooser_friend, "我的好友", ""));
                        mRecentContactList = ChatContactMapper.chatContactTable2ChatContactBean(DaoFactory.getInstance()
                                .getChatContactDao().searchContactByContactType(1));
                        if (mRecentContactList != null && mRecentContactList.size() > 0) {
                            // Removes at most one entry, the first whose session id equals the
                            // current user's; the break stops the index loop right after the
                            // removal.
                            for (int i = 0; i < mRecentContactList.size(); i++) {
                                if (mRecentContactList.get(i) != null && mRecentContactList.get(i).getSessionId() == GlobalVarData.getInstance().getCurrentSimbaId()) {
                                    mRecentContactList.remove(i);
                                    break;
                                }
                            }
                            // The recent header is added only if something remains; when the only
                            // recent contact was the user, no header appears.
                            if (mRecentContactList.size() > 0) {
                                mList.add(NewContactItem.genertEmpty());
                                mList.add(NewContactItem.genertTitle("最近联系人"));
                                for (ChatContactBean chatContact : mRecentContactList) {
                                    mList.add(new NewContactItem(chatContact));
                                }
                            }
                        }


                        break;
                    // Same recent-contacts handling as types 2 and 4, with rows of types 7, 11 and
                    // 10 added after the friend row.
                    case 3:
                        mList.add(NewContactItem.genertEmpty());
                        mList.add(new NewContactItem(4, R.drawable.chooser_friend, "我的好友", ""));
                        mList.add(new NewContactItem(7, R.drawable.chooser_contacts, "手机通讯录", ""));

                        mList.add(NewContactItem.genertEmpty());
                        mList.add(new NewContactItem(11, R.drawable.contact_history, "历史会议", ""));
                        mList.add(new NewContactItem(10, R.drawable.contact_add, "手工输入", ""));

                        mRecentContactList = ChatContactMapper.chatContactTable2ChatContactBean(DaoFactory.getInstance()
                                .getChatContactDao().searchContactByContactType(1));
                        if (mRecentContactList != null && mRecentContactList.size() > 0) {
                            for (int i = 0; i < mRecentContactList.size(); i++) {
                                if (mRecentContactList.get(i) != null && mRecentContactList.get(i).getSessionId() == GlobalVarData.getInstance().getCurrentSimbaId()) {
                                    mRecentContactList.remove(i);
                                    break;
                                }
                            }
                            if (mRecentContactList.size() > 0) {
                                mList.add(NewContactItem.genertEmpty());
                                mList.add(NewContactItem.genertTitle("最近联系人"));
                                for (ChatContactBean chatContact : mRecentContactList) {
                                    mList.add(new NewContactItem(chatContact));
                                }
                            }
                        }

                        break;
                    default:
                        break;
                }

            }
            return Observable.just(mList);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newContactItems -> {
                    // Runs on the main thread and replaces the adapter's rows wholesale.
                    mAdapter.setList(newContactItems);
                    mAdapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                });


    }

    /**
     * Used when showContactType is 5. It runs its database queries on the calling thread, which is
     * the main thread when called from onViewCreated, and writes into the mList field.
     */
    private void initListByArea() {

        // Clearing instead of appending keeps repeated calls from duplicating rows, and keeps the
        // same instance the search click handler indexes.
        if (mList == null) {
            mList = new CopyOnWriteArrayList<NewContactItem>();
        } else {
            mList.clear();
        }
        // Explicit enterprise ids override the area bits entirely.
        if (enterids != null && enterids.length >= 1) {
            mList.add(NewContactItem.genertTitle("组织通讯录"));
            for (long enter_id : enterids) {
                CompanyBean companyBean = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchByEnterid(enter_id));
                if (companyBean != null) {
                    NewContactItem item = new NewContactItem(2, R.drawable.chooser_org, companyBean.getName(),
                            getString(R.string.organization_title));
                    item.setEnterid(companyBean.enterId);
                    mList.add(item);

                    NewContactItemManager.addCommanDepart(mList, companyBean.enterId);
                    NewContactItemManager.addMyDepart(mList, companyBean.enterId);
                }
            }
        } else {
            // Rows follow the order of these checks, not the bit values: 2, 8, 0x10, 4, 1. For
            // example, area 0x1F gives organizations, friend, phone contacts, groups, then recent
            // contacts.
            if ((area & 2) != 0) {
                List<CompanyBean> companyBeans = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchAll());
                if (companyBeans != null) {
                    mList.add(NewContactItem.genertTitle("组织通讯录"));
                    CommonUtil.sortOrgContact(companyBeans);
                    for (int i = 0; i < companyBeans.size(); i++) {
                        CompanyBean bean = companyBeans.get(i);
                        NewContactItem item = new NewContactItem(2, R.drawable.chooser_org, bean.getName(),
                                getString(R.string.organization_title));
                        item.setEnterid(bean.enterId);
                        mList.add(item);

                        NewContactItemManager.addCommanDepart(mList, bean.enterId);
                        NewContactItemManager.addMyDepart(mList, bean.enterId);
                        if (i != companyBeans.size() - 1) {
                            mList.add(NewContactItem.genertEmpty());
                        }
                    }
                }
            }
            if ((area & 8) != 0) {
                mList.add(NewContactItem.genertEmpty());
                mList.add(new NewContactItem(4, R.drawable.chooser_friend, "我的好友", ""));
            }
            if ((area & 0x10) != 0) {
                // No separator is added before this row, so with bit 8 also set it sits directly
                // under the friend row.
                mList.add(new NewContactItem(7, R.drawable.chooser_contacts, "手机通讯录", ""));
            }
            if ((area & 4) != 0) {
                mList.add(NewContactItem.genertEmpty());
                mList.add(new NewContactItem(5, R.drawable.icon_contact_group, "我的群组", ""));
            }
            // Recent contacts are filtered as in initList types 2 to 4, and no own entry is added.
            if ((area & 1) != 0) {
                List<ChatContactBean> mRecentContactList = ChatContactMapper.chatContactTable2ChatContactBean(DaoFactory.getInstance()
                        .getChatContactDao().searchContactByContactType(1));
                if (mRecentContactList != null && mRecentContactList.size() > 0) {
                    for (int i = 0; i < mRecentContactList.size(); i++) {
                        if (mRecentContactList.get(i) != null && mRecentContactList.get(i).getSessionId() == GlobalVarData.getInstance().getCurrentSimbaId()) {
                            mRecentContactList.remove(i);
                            break;
                        }
                    }
                    if (mRecentContactList.size() > 0) {
                        mList.add(NewContactItem.genertEmpty());
                        mList.add(NewContactItem.genertTitle("最近联系人"));
                        for (ChatContactBean chatContact : mRecentContactList) {
                            mList.add(new NewContactItem(chatContact));
                        }
                    }

                }
            }
        }
        // No subscription is involved, so the cancel in onDestroy does not affect this path.
        mAdapter.setList(mList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initComponent(View contentView) {
        super.initComponent(contentView);
        leftBackImage = (ImageView) contentView.findViewById(R.id.header_btn_left);
        mListView = (ListView) contentView.findViewById(R.id.selectcontact_listview);
        // mCancel gets a new label and acts as the confirm button, and its click is routed through
        // cancelBtnClick.
        mCancel.setText("确定");
        leftBackImage.setVisibility(View.VISIBLE);
        // Posted each time the view is built so that subscribers can switch to the
        // contact-selection title.
        EventBus.getDefault().post(SelectUserTitle.SELECT_CONTACT_TITLE);
    }

    @Override
    protected void cancelBtnClick() {
        // Forwards to onSureBtnClick on the host activity; two specific activity types are
        // checked, and any other host is cast to SelectUserActivity.
        if (getActivity() != null && getActivity() instanceof SelectUserCreateGroupActivity) {
            ((SelectUserCreateGroupActivity) getActivity()).onSureBtnClick();
        } else if (getActivity() != null && getActivity() instanceof SelectTmMemberActivity) {
            ((SelectTmMemberActivity) getActivity()).onSureBtnClick();
        } else {
            ((SelectUserActivity) getActivity()).onSureBtnClick();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The back image clears the search text and closes the search layout rather than leaving
        // the screen.
        leftBackImage.setOnClickListener(v -> {
            mSearchBar.setText("");
            dismissSearchLayout();
        });
        // Pauses image loading from ImageLoader while the list scrolls or flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Acts only when a single-click listener is set. The position indexes the mList field, and
        // only type-8 rows that carry a chat contact forward its type, session id and name.
        mSearchAdapter.setOnRecyclerViewItemClickListener((view, i) -> {
            if (mSingleClickListener != null) {
                NewContactItem item = mList.get(i);
                switch (item.type) {
                    case 8:
                        if (item.type == 8) {
                            ChatContactBean chatBean = null;
                            chatBean = item.mChatContact;
                            if (chatBean != null) {
                                mSingleClickListener.onSingleClick(chatBean.type, chatBean.sessionId, chatBean.getContactName());
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        });

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectUserActivity.ToggleContactEvent event) {
        super.onEventMainThread(event);
        // A null event still redraws; only REMOVE_EVENT_NO_NOTIFY skips the redraw. The mAdapter
        // check covers events that arrive before initChatContact has run.
        if ((event == null || !event.equals(SelectUserActivity.ToggleContactEvent.REMOVE_EVENT_NO_NOTIFY)) && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserStatusEvent event) {
        super.onEventMainThread(event);
        // Redraws the rows so that status changes show without rebuilding the list.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer event) {
        // Only the value 16 triggers a rebuild, and it always goes through initList whatever
        // showContactType is.
        switch (event) {
            case 16:
                initList();
                break;
            default:
                break;
        }
    }


}

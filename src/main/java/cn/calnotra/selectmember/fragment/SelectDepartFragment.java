/*
 * Shows one department's sub-departments and members in a list and lets the user walk down and
 * back up the tree while picking members. mPath is a stack of department ids whose last entry is
 * the one shown. openDepart pushes an id, setParentTreeNode pops one, and
 * initDepartViewByEnterClanid resets the stack to a single root. Each change calls load, which
 * builds the node list on an io thread and hands it to DepartAdapter on the main thread. Member
 * rows either toggle entries in the shared mSelectSet and post refresh events, or report a single
 * pick to mSingleClickListener.
 */
package cn.calnotra.selectmember.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.activitys.org.constructor.DepartSubNodeConstructor;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.AdapterSelectSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The member picker's organisation page: the sub-departments and members of one department
 * (arguments "enterId" and "depart"). A department row opens it; a member row is picked (a box in
 * check mode, otherwise the SingleClickListener). setParentTreeNode goes back up the path.
 */
public class SelectDepartFragment extends SupportSelectFragment {

    private ListView mListView;
    private TextView mPathText;
    private final DepartAdapter mAdapter = new DepartAdapter();
    /**
     * Department ids from the opened root down to the shown department; setParentTreeNode never
     * pops the last entry, so the root stays reachable.
     */
    private final List<String> mPath = new ArrayList<>();
    /**
     * Passed with every name and node lookup; it is set only when a new root is opened, so
     * openDepart and going back stay within that enterprise.
     */
    private long enterId;

    public SelectDepartFragment() {
    }

    /**
     * The only place in this file where mSelectSet is assigned; without it, member rows keep their
     * boxes hidden even in check mode.
     */
    @SuppressLint("ValidFragment")
    public SelectDepartFragment(AdapterSelectSet<SelectMemberItem> selectSet) {
        this.mSelectSet = selectSet;
    }

    public void setShowContactType(int showContactType) {
        this.showContactType = showContactType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_depart, container, false);
        mListView = (ListView) view.findViewById(R.id.select_depart_listview);
        mPathText = (TextView) view.findViewById(R.id.select_depart_tv_path);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments nothing loads until a caller opens a root. Bundle.getString gives null
        // for a missing "depart" key, and getLong gives 0 for a missing "enterId".
        Bundle args = getArguments();
        if (args != null) {
            initDepartViewByEnterClanid(args.getString("depart"), args.getLong("enterId"));
        }
    }

    /**
     * Opens departid of enterprise enterId, starting a new path there.
     */
    public void initDepartViewByEnterClanid(String departid, long enterId) {
        this.enterId = enterId;
        // Clearing first drops any deeper path from an earlier root, so going back can never leave
        // the new root.
        mPath.clear();
        mPath.add(departid);
        load();
    }

    /**
     * Opens departid of enterprise enterId, the same as initDepartViewByEnterClanid.
     */
    public void refreshDepartid(String departid, long enterId) {
        initDepartViewByEnterClanid(departid, enterId);
    }

    /**
     * Goes back to the department above the one shown; false when already at the top.
     */
    public boolean setParentTreeNode() {
        // With path [root, A, B] one call shows A and returns true; from [root] it returns false
        // and leaves the list as it is, so the caller handles back itself.
        if (mPath.size() > 1) {
            mPath.remove(mPath.size() - 1);
            load();
            return true;
        }
        return false;
    }

    private void openDepart(String departid) {
        mPath.add(departid);
        load();
    }

    private void load() {
        // Before onCreateView there is no list to fill, so the path is kept but nothing loads
        // until load is called again.
        if (mListView == null || mPath.isEmpty()) {
            return;
        }
        // The shown department is always the last entry of the path.
        final String departid = mPath.get(mPath.size() - 1);
        mPathText.setText(DepartCacheManager.getInstance().getDepartName(departid, enterId));
        // defer makes buildDepartSubNodes run at subscription time on the io scheduler rather than
        // on the calling thread. The result is applied on the main thread. An error is only
        // printed, so the previous list stays on screen.
        addSubscribe(Observable.defer(() -> Observable.just(DepartSubNodeConstructor.buildDepartSubNodes(departid, enterId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    mAdapter.setList(items);
                    mAdapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    /**
     * A selection change made on any page redraws the rows so their boxes match mSelectSet again.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectUserActivity.ToggleContactEvent toggleContactEvent) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps its own filtered copy of the nodes; check state is read from mSelectSet on every
     * getView, never stored here.
     */
    private class DepartAdapter extends BaseAdapter {

        private final List<NewDepartSubNodeItem> mList = new ArrayList<>();

        void setList(List<NewDepartSubNodeItem> list) {
            mList.clear();
            if (list != null) {
                for (NewDepartSubNodeItem item : list) {
                    // Only department and member nodes are kept and null items are dropped, so
                    // positions index the filtered list, not the input list.
                    if (item != null && (item.type == NewDepartSubNodeItem.DEPART_TYPE || item.type == NewDepartSubNodeItem.MEMBER_TYPE)) {
                        mList.add(item);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; this adapter does not override hasStableIds, so they are not
            // relied on as stable.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view keeps text, visibility and listeners from its last row, so each
            // branch below sets them again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_selectcontact_item, parent, false);
            }
            final NewDepartSubNodeItem item = mList.get(position);
            final CheckBox check = (CheckBox) convertView.findViewById(R.id.selectcontact_check);
            ImageView head = (ImageView) convertView.findViewById(R.id.selectcontact_image_header);
            TextView title = (TextView) convertView.findViewById(R.id.selectcontact_text_title);
            ((TextView) convertView.findViewById(R.id.selectcontact_text_name)).setText(item.getNodeTitle());
            View row = convertView.findViewById(R.id.layout);
            // Department rows hide the box, show a member count such as "12人", and open that
            // department on a tap instead of selecting it.
            if (item.type == NewDepartSubNodeItem.DEPART_TYPE) {
                check.setVisibility(View.GONE);
                head.setImageResource(android.R.drawable.ic_menu_sort_by_size);
                title.setText(item.getMemberCount() + "人");
                title.setVisibility(View.VISIBLE);
                row.setOnClickListener(v -> openDepart(item.departid));
                return convertView;
            }
            title.setText(item.duty);
            // A null duty hides the title line.
            title.setVisibility(item.duty == null ? View.GONE : View.VISIBLE);
            SimbaImageLoader.displayUnGrayImage(head, item.userid, item.name);
            // A fresh member object is built on each bind from the user id with 0L as the second
            // argument; hasSelect and isDisableItem are asked about this object.
            final SelectMemberItem member = SelectMemberItem.createUserMember(item.userid, 0L);
            if (isCheckModule && mSelectSet != null) {
                check.setVisibility(View.VISIBLE);
                // A disabled member is shown checked but cannot be changed.
                boolean disabled = mSelectSet.isDisableItem(member);
                check.setChecked(disabled || mSelectSet.hasSelect(member));
                check.setEnabled(!disabled);
            } else {
                check.setVisibility(View.GONE);
            }
            // One listener serves both the row and the box, so a tap on either does the same
            // thing.
            View.OnClickListener listener = v -> {
                if (isCheckModule && mSelectSet != null) {
                    // Events are posted only when the set accepts the toggle. The box is then
                    // re-read from the set either way, which reverts the box's own checked change
                    // when the toggle was refused.
                    if (!mSelectSet.isDisableItem(member) && mSelectSet.toggle(member)) {
                        EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT);
                        EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
                    }
                    check.setChecked(mSelectSet.hasSelect(member));
                } else if (mSingleClickListener != null) {
                    // Outside check mode a tap passes type 1, the user id and the name to the
                    // listener.
                    mSingleClickListener.onSingleClick(1, item.userid, item.name);
                }
            };
            row.setOnClickListener(listener);
            check.setOnClickListener(listener);
            return convertView;
        }
    }
}

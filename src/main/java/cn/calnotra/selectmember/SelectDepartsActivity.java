/*
 * Keeps a stack of opened departments (mPath) and a selection map (mSelected). The map outlives
 * navigation, so picks made at different levels come back together. showOrganizations and
 * openDepart both fill the one DepartAdapter, whose setList keeps only department-type nodes. Back
 * pops the stack and rebuilds the level now on top, or leaves the screen once the stack is empty.
 * The right button turns the map into SelectedDepart entries in the order they were first picked.
 */
package cn.calnotra.selectmember;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.activitys.org.constructor.DepartSubNodeConstructor;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.SelectedDepart;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pro.simba.utils.mapper.EnterMapper;

/**
 * Department picker for web pages: the organisations ("enterid", all when absent), then their
 * departments level by level. A box picks a department, a tap on the name opens it; with
 * "show_type" 2 only one department can be picked. "确定" returns the picks as "departids"
 * (SelectedDepart), with an empty "userids" and the number of people in them as
 * "selected_user_count"; a single pick also as "name_checkid" (its department id).
 */
public class SelectDepartsActivity extends SimbaHeaderActivity {

    private ListView mListView;
    private final DepartAdapter mAdapter = new DepartAdapter();
    /** Departments opened, as {enterId, departId}; empty while the organisations show. */
    private final List<Object[]> mPath = new ArrayList<>();
    /**
     * Keyed by key(); the insertion order of LinkedHashMap fixes the order of the returned
     * departs.
     */
    private final Map<String, NewDepartSubNodeItem> mSelected = new LinkedHashMap<>();
    private boolean singleSelect;
    private long[] enterIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_departs);
        // Any value other than 2, including a missing extra (default 1), allows several picks.
        singleSelect = getIntent().getIntExtra("show_type", 1) == 2;
        enterIds = getIntent().getLongArrayExtra("enterid");
        initComponent();
        initEvent();
        showOrganizations();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        mTitleText.setText("选择部门");
        mRightBtn.setText("确定");
        mRightBtn.setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.select_departs_listview);
        mListView.setAdapter(mAdapter);
    }

    private void showOrganizations() {
        List<NewDepartSubNodeItem> list = new ArrayList<>();
        // Organisations come from the local database.
        List<CompanyBean> companies = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchAll());
        if (companies != null) {
            for (CompanyBean company : companies) {
                // The filter applies only when ids were passed; a null or empty array keeps every
                // organisation.
                if (enterIds != null && enterIds.length > 0 && !contains(enterIds, company.enterId)) {
                    continue;
                }
                NewDepartSubNodeItem item = new NewDepartSubNodeItem();
                // Organisation rows are made department-type so the adapter keeps them, and their
                // departid is the enterprise id as text. Example: enterId 12 gives departid "12",
                // so opening it builds the sub-nodes of "12" under enterprise 12.
                item.type = NewDepartSubNodeItem.DEPART_TYPE;
                item.enterid = company.enterId;
                item.departid = company.enterId + "";
                item.name = company.getName();
                list.add(item);
            }
        }
        mAdapter.setList(list);
    }

    private static boolean contains(long[] ids, long id) {
        for (long value : ids) {
            if (value == id) {
                return true;
            }
        }
        return false;
    }

    private void openDepart(long enterId, String departId) {
        // Pushed before the list is rebuilt so back can return to the level below this one.
        mPath.add(new Object[]{enterId, departId});
        mAdapter.setList(DepartSubNodeConstructor.buildDepartSubNodes(departId, enterId));
    }

    @Override
    public void onBackPressed() {
        if (mPath.isEmpty()) {
            super.onBackPressed();
            return;
        }
        // Example: with path [org, A, B], back drops B and rebuilds A's sub-nodes; from [org] it
        // returns to the organisation list.
        mPath.remove(mPath.size() - 1);
        if (mPath.isEmpty()) {
            showOrganizations();
        } else {
            Object[] top = mPath.get(mPath.size() - 1);
            mAdapter.setList(DepartSubNodeConstructor.buildDepartSubNodes((String) top[1], (Long) top[0]));
        }
    }

    @Override
    protected void onRightBtnClick() {
        // An empty selection does not finish the screen.
        if (mSelected.isEmpty()) {
            ToastUtils.display(this, "请选择部门");
            return;
        }
        ArrayList<SelectedDepart> departs = new ArrayList<>();
        int userCount = 0;
        for (NewDepartSubNodeItem item : mSelected.values()) {
            SelectedDepart depart = new SelectedDepart();
            depart.setDepartId(item.departid);
            depart.setEnterId(item.enterid);
            depart.setDepartName(item.name);
            departs.add(depart);
            // The count is the sum of each picked department's member count.
            userCount += item.getMemberCount();
        }
        Intent data = new Intent();
        // An empty user id array is sent, as callers of this screen read it alongside the
        // departments.
        data.putExtra("userids", new long[0]);
        data.putParcelableArrayListExtra("departids", departs);
        data.putExtra("selected_user_count", userCount);
        if (singleSelect) {
            // Safe because the selection was checked non-empty, and single mode keeps at most one
            // entry.
            data.putExtra("name_checkid", departs.get(0).getDepartId());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static String key(NewDepartSubNodeItem item) {
        // Includes the enterprise so equal department ids in two organisations stay apart.
        // Example: enterid 3 and departid "7" give "3_7".
        return item.enterid + "_" + item.departid;
    }

    private class DepartAdapter extends BaseAdapter {

        private final List<NewDepartSubNodeItem> mList = new ArrayList<>();

        void setList(List<NewDepartSubNodeItem> list) {
            mList.clear();
            if (list != null) {
                for (NewDepartSubNodeItem item : list) {
                    // Null entries and nodes of any other type are dropped.
                    if (item != null && item.type == NewDepartSubNodeItem.DEPART_TYPE) {
                        mList.add(item);
                    }
                }
            }
            notifyDataSetChanged();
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectDepartsActivity.this).inflate(R.layout.adapter_selectcontact_item, parent, false);
            }
            final NewDepartSubNodeItem item = mList.get(position);
            ((TextView) convertView.findViewById(R.id.selectcontact_text_name)).setText(item.name != null ? item.name : item.getNodeTitle());
            convertView.findViewById(R.id.selectcontact_text_title).setVisibility(View.GONE);
            ((ImageView) convertView.findViewById(R.id.selectcontact_image_header)).setImageResource(android.R.drawable.ic_menu_sort_by_size);
            final CheckBox check = (CheckBox) convertView.findViewById(R.id.selectcontact_check);
            check.setVisibility(View.VISIBLE);
            check.setChecked(mSelected.containsKey(key(item)));
            // A second tap removes the pick; in single mode a new pick first clears the previous
            // one.
            check.setOnClickListener(v -> {
                if (mSelected.containsKey(key(item))) {
                    mSelected.remove(key(item));
                } else {
                    if (singleSelect) {
                        mSelected.clear();
                    }
                    mSelected.put(key(item), item);
                }
                // Redraws so a pick cleared in single mode is unchecked on its row too.
                notifyDataSetChanged();
            });
            // Tapping the row, not the box, opens the department's sub-nodes.
            convertView.findViewById(R.id.layout).setOnClickListener(v -> openDepart(item.enterid, item.departid));
            return convertView;
        }
    }
}

/*
 * Renders the row for adding members to a group's black list. A tap on the row checks the size of
 * mItem.blackList. Below 200, the row builds a Gson request and opens MemberSelectorActivity; at
 * 200 or more, it shows a tip toast. The request limits the selector to the group in
 * mItem.groupBean, adds state 2 entries to the no-select list and state 3 entries to the required
 * list, and caps the selection at 200. onBindView is empty, so all data is read from mItem at
 * click time.
 */
package cn.calnotra.activitys.group.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupPermsBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.bean.request.SelectorAreaTypeRequestBean;
import cn.calnotra.selectmember.type.SelectorAreaType;
import cn.calnotra.selectmember.view.imp.MemberSelectorActivity;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.recyclerview.AbsRecyclerViewHolder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pro.simba.imsdk.types.GroupMember;

/**
 * Desc:添加黑名单
 */
public class PermsAddBlackViewHolder extends AbsRecyclerViewHolder<GroupPermsBean> {

    /**
     * Set by ButterKnife.bind in the constructor; this holder is its click listener, so taps reach
     * onClick.
     */
    @BindView(R.id.item_add_black)
    RelativeLayout mItemAdd;

    public PermsAddBlackViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mItemAdd.setOnClickListener(this);
    }

    @Override
    protected void onBindView(GroupPermsBean item) {

    }

    /**
     * 生成组群联系人选择器所需要的json参数
     */
    private String buildJsonParam() {
        GroupBean groupBean = mItem.groupBean;
        SelectorAreaTypeRequestBean requestBean = new SelectorAreaTypeRequestBean();
        List<SelectorAreaType> areaTypeList = new ArrayList<>();
        List<Long> areaGroupIdList = new ArrayList<>();
        // The selector area is one SelectorAreaType(3) entry plus one group id, the gid of
        // mItem.groupBean.
        areaTypeList.add(new SelectorAreaType(3));
        areaGroupIdList.add(groupBean.gid);
        requestBean.setSpecifiedGroupIdList(areaGroupIdList);
        requestBean.setSelectorAreaTypeList(areaTypeList);
        // This 200 cap matches the size check in onClick.
        requestBean.setMaxUsers(200);
        requestBean.setTitle(itemView.getContext().getString(R.string.group_perms_add_black));

        List<SelectorMemberBean> selectedMemberBeanList = new ArrayList<>();
        List<SelectorMemberBean> noSelectMemberBeanList = new ArrayList<>();
        // The branches are exclusive. If isAdmin is true, only the current user goes in with state
        // 2. The manager branch runs only when isAdmin is false. When neither is true,
        // setNoSelectMemberBeanList is never called.
        if (groupBean.isAdmin()) { //只有管理员才能踢出管理员
            SelectorMemberBean bean = new SelectorMemberBean();
            bean.setId("" + GlobalVarData.getInstance().getCurrentUserId());
            bean.setState(2);
            bean.setType(0);
            noSelectMemberBeanList.add(bean);
            requestBean.setNoSelectMemberBeanList(noSelectMemberBeanList);
        } else if (groupBean.isManager()) { //若是管理员，则不能踢出管理员
            List<GroupRelationBean> groupManagers = groupBean.getGroupManagers();
            // Each group manager becomes one state 2 entry, so three managers give three entries.
            for (GroupRelationBean relationBean : groupManagers) {
                SelectorMemberBean bean = new SelectorMemberBean();
                bean.setId("" + relationBean.userid);
                bean.setState(2);
                bean.setType(0);
                noSelectMemberBeanList.add(bean);
            }
            requestBean.setNoSelectMemberBeanList(noSelectMemberBeanList);
        }
        // 已被加入黑名单的列表
        if (mItem.blackList != null && mItem.blackList.size() > 0) {
            for (GroupMember groupMember : mItem.blackList) {
                SelectorMemberBean bean = new SelectorMemberBean();
                bean.setId("" + groupMember.getUserMember());
                bean.setState(3);
                bean.setType(0);
                selectedMemberBeanList.add(bean);
            }
            requestBean.setRequiredMemberBeanList(selectedMemberBeanList);
        }
        Gson gson = new Gson();
        return gson.toJson(requestBean);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Context context = v.getContext();
        // With 199 black-listed members the selector opens; with 200 or more, the toast is shown
        // instead. blackList must be non-null here because size() is called on it directly.
        if (mItem.blackList.size() < 200) {
            // The cast needs the item view to come from an Activity context; mItem.itemType, the
            // JSON and 2 are passed through.
            MemberSelectorActivity.startThisActivityForResult((Activity) itemView.getContext(), mItem.itemType, buildJsonParam(), 2);
        } else {
            ToastUtils.display(context, TextUtil.getResourceStr(context, R.string.group_perms_select_tip));
        }
    }
}

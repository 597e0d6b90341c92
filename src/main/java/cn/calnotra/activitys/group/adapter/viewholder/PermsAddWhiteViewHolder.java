/*
 * Renders the row for adding members to a group's white list. A tap on the row opens
 * MemberSelectorActivity with a Gson request, unless the white list already holds 200 or more
 * members. The request limits the selector to the group in mItem.groupBean and caps the selection
 * at 200. It puts every group manager into the no-select list with state 2 and every current
 * white-list member into the required list with state 3. onBindView is empty; all data is read
 * from mItem at click time.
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
 * Desc:添加白名单
 */
public class PermsAddWhiteViewHolder extends AbsRecyclerViewHolder<GroupPermsBean> {

    /**
     * Set by ButterKnife.bind in the constructor; this holder is its click listener, so taps reach
     * onClick.
     */
    @BindView(R.id.item_add_white)
    RelativeLayout mItemAdd;

    public PermsAddWhiteViewHolder(View itemView) {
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
        // One SelectorAreaType(3) entry plus the group's gid restricts the selector to that single
        // group.
        areaTypeList.add(new SelectorAreaType(3));
        areaGroupIdList.add(groupBean.gid);
        requestBean.setSpecifiedGroupIdList(areaGroupIdList);
        requestBean.setSelectorAreaTypeList(areaTypeList);
        requestBean.setMaxUsers(200);
        requestBean.setTitle(itemView.getContext().getString(R.string.group_perms_add_white));

        List<SelectorMemberBean> selectedMemberBeanList = new ArrayList<>();
        List<SelectorMemberBean> noSelectMemberBeanList = new ArrayList<>();
        // All group managers go in with state 2, whatever the current user's role, and the
        // no-select list is set even when it ends up empty.
        List<GroupRelationBean> groupManagers = groupBean.getGroupManagers();
        for (GroupRelationBean relationBean : groupManagers) {
            SelectorMemberBean bean = new SelectorMemberBean();
            bean.setId("" + relationBean.userid);
            bean.setState(2);
            bean.setType(0);
            noSelectMemberBeanList.add(bean);
        }
        requestBean.setNoSelectMemberBeanList(noSelectMemberBeanList);

        // 已被加入白名单的列表
        if (mItem.whiteList != null && mItem.whiteList.size() > 0) {
            for (GroupMember groupMember : mItem.whiteList) {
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
        // A null whiteList counts as under the limit and opens the selector; 200 or more entries
        // show the tip toast.
        if (mItem.whiteList == null || mItem.whiteList.size() < 200) {
            // The cast needs the item view to come from an Activity context.
            MemberSelectorActivity.startThisActivityForResult((Activity) itemView.getContext(), mItem.itemType, buildJsonParam(), 2);
        } else {
            ToastUtils.display(context, TextUtil.getResourceStr(context, R.string.group_perms_select_tip));
        }
    }
}

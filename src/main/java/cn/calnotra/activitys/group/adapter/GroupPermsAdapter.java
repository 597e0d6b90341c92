/*
 * Feeds a RecyclerView of group permission rows built from one permission query result.
 * setPermsResults rebuilds the whole row list in a fixed order, tagging each row with a type
 * number. getItemViewType returns that number, and onCreateViewHolder maps it to a layout and a
 * holder. The listener setters must run before holders are created, because the blacklist,
 * whitelist and forbid-switch holders receive their listener only in their constructor.
 * updateForbidTalkStatus changes the stored switch state on existing rows without rebuilding them.
 */
package cn.calnotra.activitys.group.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.adapter.viewholder.PermsAddBlackViewHolder;
import cn.calnotra.activitys.group.adapter.viewholder.PermsAddWhiteViewHolder;
import cn.calnotra.activitys.group.adapter.viewholder.PermsBlackListViewHolder;
import cn.calnotra.activitys.group.adapter.viewholder.PermsForbidSwitchViewHolder;
import cn.calnotra.activitys.group.adapter.viewholder.PermsSwitchTipsViewHolder;
import cn.calnotra.activitys.group.adapter.viewholder.PermsWhiteListViewHolder;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupPermsBean;
import cn.calnotra.view.recyclerview.AbsRecyclerViewAdapter;
import cn.calnotra.view.recyclerview.AbsRecyclerViewHolder;

import java.util.List;

import pro.simba.imsdk.handler.result.GroupConversationPermissionResult;
import pro.simba.imsdk.types.GroupAllForbidTalk;
import pro.simba.imsdk.types.GroupMember;

public class GroupPermsAdapter extends AbsRecyclerViewAdapter<GroupPermsBean> {

    /**
     * Stored for the row holders that take them; each setter ignores null, so a null call keeps
     * the previous listener.
     */
    private PermsForbidSwitchViewHolder.OnForbidTalkStatusChangeListener mForbidTalkStatusChangeListener;
    private PermsWhiteListViewHolder.OnRemoveFromWhiteListListener mOnRemoveFromWhiteListListener;
    private PermsBlackListViewHolder.OnRemoveFromBlackListListener mOnRemoveFromBlackListListener;

    public GroupPermsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the bean's itemType, one of the values 1 to 6 set by the add methods
        // below.
        return get(position).itemType;
    }

    // 条目类型：1 添加黑名单入口，2 黑名单成员，3 全员禁言开关，4 白名单成员，5 添加白名单入口，6 开关提示
    private void addBlackEntranceItem(GroupBean groupBean, List<GroupMember> blackList) {
        // The entrance row carries the whole blacklist along with the group.
        GroupPermsBean item = new GroupPermsBean(1);
        item.groupBean = groupBean;
        item.blackList = blackList;
        mData.add(item);
    }

    private void addBlackListItem(GroupMember groupMember, GroupBean groupBean) {
        GroupPermsBean item = new GroupPermsBean(2);
        item.groupBean = groupBean;
        item.groupMember = groupMember;
        mData.add(item);
    }

    private void addForbidSwitchItem(boolean allForbidTalk) {
        GroupPermsBean item = new GroupPermsBean(3);
        item.allForbidTalk = allForbidTalk;
        mData.add(item);
    }

    private void addWhiteListItem(GroupMember groupMember) {
        GroupPermsBean item = new GroupPermsBean(4);
        item.groupMember = groupMember;
        mData.add(item);
    }

    private void addWhiteEntranceItem(GroupBean groupBean, List<GroupMember> whiteList) {
        GroupPermsBean item = new GroupPermsBean(5);
        item.groupBean = groupBean;
        item.whiteList = whiteList;
        mData.add(item);
    }

    private void addSwitchTipsItem(boolean allForbidTalk) {
        GroupPermsBean item = new GroupPermsBean(6);
        item.allForbidTalk = allForbidTalk;
        mData.add(item);
    }

    /**
     * Rows are built in this order: black entrance, one row per blacklisted member, forbid switch,
     * then (only when everyone is muted) one row per whitelisted member and the white entrance,
     * and last the tips row. With 2 blacklisted, 1 whitelisted and forbid on, the types are
     * 1,2,2,3,4,5,6 (7 rows); with forbid off they are 1,2,2,3,6 (5 rows).
     */
    public void setPermsResults(GroupConversationPermissionResult results, GroupBean groupBean) {
        mData.clear();
        boolean allForbidTalk;
        // Any value other than the YES constant counts as not forbidden.
        if (GroupAllForbidTalk.GROUP_ALL_FORBID_TALK_YES == results.getAllForbitTalk()) {
            allForbidTalk = true;
        } else {
            allForbidTalk = false;
        }

        List<GroupMember> blackList = results.getBlacklistResult();
        List<GroupMember> whiteList = results.getWhitelistResult();

        addBlackEntranceItem(groupBean, blackList);
        if (!blackList.isEmpty()) {
            for (GroupMember groupMember : blackList) {
                addBlackListItem(groupMember, groupBean);
            }
        }
        addForbidSwitchItem(allForbidTalk);

        if (allForbidTalk) {
            if (!whiteList.isEmpty()) {
                for (GroupMember groupMember : whiteList) {
                    addWhiteListItem(groupMember);
                }
            }
            addWhiteEntranceItem(groupBean, whiteList);
        }
        addSwitchTipsItem(allForbidTalk);


        notifyDataSetChanged();
    }

    public void setOnForbidStatusChangeListener(PermsForbidSwitchViewHolder.OnForbidTalkStatusChangeListener listener) {
        if (null != listener) {
            this.mForbidTalkStatusChangeListener = listener;
        }
    }

    public void setOnRemoveFromWhiteListListener(PermsWhiteListViewHolder.OnRemoveFromWhiteListListener listener) {
        if (null != listener) {
            this.mOnRemoveFromWhiteListListener = listener;
        }
    }

    public void setOnRemoveFromBlackListListener(PermsBlackListViewHolder.OnRemoveFromBlackListListener listener) {
        if (null != listener) {
            this.mOnRemoveFromBlackListListener = listener;
        }
    }

    public void updateForbidTalkStatus(boolean status) {
        // Only rows of type 3 and 6 store the flag; whitelist rows are neither added nor removed
        // here, which takes a new setPermsResults call.
        for (GroupPermsBean groupPermsBean : mData) {
            if (3 == groupPermsBean.itemType) {
                groupPermsBean.allForbidTalk = status;
            } else if (6 == groupPermsBean.itemType) {
                groupPermsBean.allForbidTalk = status;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public AbsRecyclerViewHolder<GroupPermsBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsRecyclerViewHolder<GroupPermsBean> holder;
        // Each type gets its own layout, and only types 2, 3 and 4 get a listener, read from the
        // field when the holder is created. An unknown type yields null.
        switch (viewType) {
            case 1:
                holder = new PermsAddBlackViewHolder(mInflater.inflate(R.layout.item_perms_add_black, parent, false));
                break;
            case 2:
                holder = new PermsBlackListViewHolder(mInflater.inflate(R.layout.item_perms_black_list, parent, false), mOnRemoveFromBlackListListener);
                break;
            case 3:
                holder = new PermsForbidSwitchViewHolder(mInflater.inflate(R.layout.item_perms_forbid_switch, parent, false), mForbidTalkStatusChangeListener);
                break;
            case 4:
                holder = new PermsWhiteListViewHolder(mInflater.inflate(R.layout.item_perms_white_list, parent, false), mOnRemoveFromWhiteListListener);
                break;
            case 5:
                holder = new PermsAddWhiteViewHolder(mInflater.inflate(R.layout.item_perms_add_white, parent, false));
                break;
            case 6:
                holder = new PermsSwitchTipsViewHolder(mInflater.inflate(R.layout.item_perms_switch_tips, parent, false));
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

}

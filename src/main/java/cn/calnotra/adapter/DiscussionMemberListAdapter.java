/*
 * Shows discussion-group members, one DiscussionMemberView per GroupRelationBean, which is given
 * its bean each time a row is bound.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.view.DiscussionMemberView;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组成员适配器
 * 
 *
 */
public class DiscussionMemberListAdapter extends BaseAdapter
{
    private static final String TAG = DiscussionMemberListAdapter.class.getName();

    private Context mContext;
    
    private List<GroupRelationBean> mList;

    /**
     * No list exists until setList, and getCount reports zero until then.
     */
    public DiscussionMemberListAdapter(Context context)
    {
        this.mContext = context;
    }

    /**
     * Copies into an adapter-owned list, so later changes to the argument do not affect the rows.
     */
    public void setList(List<GroupRelationBean> oapGroups)
    {
        if (mList == null)
        {
            mList = new ArrayList<GroupRelationBean>();
        }
        else
        {
            mList.clear();
        }

        if (oapGroups != null)
        {
            mList.addAll(oapGroups);
        }
    }

    public List<GroupRelationBean> getList()
    {
        return mList;
    }

    @Override
    public int getCount()
    {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // A negative position is treated as 0 and a position past the end yields null rather than
        // an exception.
        Object o = null;
        if(mList!=null)
        {
            if(position<0)
                position=0;
            if(position<mList.size())
                o=mList.get(position);
        }
        return o;
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Unlike getItem, this expects a position inside the list.
        GroupRelationBean bean = mList.get(position);

        if (convertView == null)
        {
            convertView = new DiscussionMemberView(mContext);
        }
        // A recycled row is rebound through initComponentValue, replacing the previous member's
        // values.
        DiscussionMemberView temp = (DiscussionMemberView) convertView;
        temp.initComponentValue(bean);        
        return convertView;
    }
}

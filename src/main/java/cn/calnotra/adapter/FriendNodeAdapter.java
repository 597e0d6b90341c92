/*
 * Shows a friend or group tree flattened into one list, where each FriendNodeBean's mType picks
 * the row view: 0 and 2 give a FriendGroupNodeView, 1 and 3 a UserNodeView. Both views get the
 * current module value each time they are bound, and user rows also get the BounceCircle and
 * Activity from setCircle when they are created.
 */
package cn.calnotra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calnotra.bean.FriendNodeBean;
import cn.calnotra.view.FriendGroupNodeView;
import cn.calnotra.view.UserNodeView;
import cn.calnotra.view.bouncecircle.BounceCircle;

import java.util.ArrayList;
import java.util.List;

public class FriendNodeAdapter extends BaseAdapter
{
	private static final String TAG="GroupAdapter";
	
	private List<FriendNodeBean> mList;
	
	private Context mContext;
	
	private BounceCircle mCircle;
	
	private Activity mActivity;
	
	/**
	 * Passed to setNode on every bind; after changing it, rows update only when they are bound
	 * again.
	 */
	private int module;//我的好友模式或者群模式
	
	public FriendNodeAdapter(Context context)
	{
		this.mContext=context;
	}
	
	/**
	 * Must come before user rows are first created, since new UserNodeViews take these values in
	 * their constructor.
	 */
	public void setCircle(BounceCircle circle,Activity act)
	{
		mCircle=circle;
		mActivity=act;
	}
	
	/**
	 * Copies the nodes into an adapter-owned list; null leaves it empty.
	 */
	public void setList(List<FriendNodeBean> friendgroups)
	{
		if (mList == null)
		{
			mList = new ArrayList<FriendNodeBean>();
		}
		else
		{
			mList.clear();
		}
		if (friendgroups != null)
			mList.addAll(friendgroups);
	}

	@Override
	public int getCount()
	{
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// A negative position is treated as 0 and a position past the end yields null.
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A position past the end, a null node or an mType outside 0 to 3 returns convertView
		// unchanged, which may be null.
		if(position<mList.size())
		{
			FriendNodeBean node=mList.get(position);
			if(node!=null)
			{
				switch (node.mType)
				{
					// 分组节点
					case 0:
					case 2:
						FriendGroupNodeView friendGroupNodeView;
						// With a single view type the list may pass back either kind of row, so a
						// view of the wrong kind is replaced instead of cast.
						if (convertView!=null && convertView instanceof FriendGroupNodeView)
						{
							friendGroupNodeView = (FriendGroupNodeView)convertView;
						}
						else
						{
							friendGroupNodeView = new FriendGroupNodeView(mContext);
							convertView = friendGroupNodeView;
						}
						friendGroupNodeView.setNode(node,module);
						break;
					// 用户节点
					case 1:
					case 3:
						UserNodeView userNodeView;
						if (convertView!=null && convertView instanceof UserNodeView)
						{
							userNodeView = (UserNodeView)convertView;
						}
						else
						{
							userNodeView = new UserNodeView(mContext,mCircle,mActivity);
							convertView = userNodeView;
						}					
						userNodeView.setNode(node,module);
						// Runs after setNode on every bind, so a recycled user row never keeps a
						// red point.
						userNodeView.hideRedPoint();
						break;
				}				
			}
		}
		return convertView;
	}
	
	public List<FriendNodeBean> getList()
	{
		return mList;
	}
	
	public void setModule(int module)
	{
		this.module=module;
	}

}

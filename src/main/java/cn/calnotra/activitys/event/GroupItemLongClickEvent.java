/*
 * Event carrying the GroupBean passed to its constructor, held in a public field.
 */
package cn.calnotra.activitys.event;

import cn.calnotra.bean.GroupBean;

public class GroupItemLongClickEvent
{
	public GroupBean groupBean;
	
	
	public GroupItemLongClickEvent( GroupBean bean )
	{
		groupBean = bean;
	}
}

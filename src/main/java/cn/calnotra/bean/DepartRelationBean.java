/*
 * Links a user to a department within an enterprise, with identity, order and duty; the user
 * constructor copies only the user id.
 */
package cn.calnotra.bean;

public class DepartRelationBean {
	public long userid;
	public long enterid;
	public String departId;
	public int identity;
	public int order;
	public String duty;

	public DepartRelationBean()
	{
		
	}
	
	public DepartRelationBean(UserInfoBean userInfo)
	{
		if (userInfo == null)
		{
			return;
		}
		this.userid = userInfo.userid;
	}
	
}

/*
 * Holds one permission request as a requesting user ID and a permission type code, and turns the
 * code into a label using MeetingManager's string resources.
 */
package com.BriteTor.tommsframework;

public class CallPermissionItem {
	
	public long userId;
	public long permissionType;
	
	public CallPermissionItem(long u, long p) {
		userId = u;
		permissionType = p;
	}
	
	/**
	 * 권한 문자열 반환
	 *
	 * @return 권한 문자열
	 */
	public String getTypeLabel() {

		if (permissionType == 0)
			return MeetingManager.getInstance().getStringRes(R.string.ids_permission_0001);
		else if (permissionType == 1)
			return MeetingManager.getInstance().getStringRes(R.string.ids_permission_0002);
		else if (permissionType == 2)
			return MeetingManager.getInstance().getStringRes(R.string.ids_permission_0003);
		else if (permissionType == 4)
			return MeetingManager.getInstance().getStringRes(R.string.ids_permission_0004);

		// Any code other than 0, 1, 2 or 4, such as 3, gets an empty label.
		return "";
	}
}

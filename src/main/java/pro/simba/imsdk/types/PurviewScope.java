/*
 * Permission scopes over departments, encoded as the ints -1 to 3 and converted both ways by
 * getValue and findByValue.
 */
package pro.simba.imsdk.types;

public enum PurviewScope {
	PURVIEW_SCOPE_NULL(-1),			/*非法权限范围*/
	PURVIEW_SCOPE_CURRENT(0),		/*仅本部门*/
	PURVIEW_SCOPE_CHILDREN(1),		/*本部门及下属部门*/
	PURVIEW_SCOPE_ALL(2),			/*全公司*/
	/**
	 * Codes do not grow with reach: PURVIEW_SCOPE_NONE is 3, above PURVIEW_SCOPE_ALL at 2, so
	 * comparing codes numerically does not order scopes by breadth.
	 */
	PURVIEW_SCOPE_NONE(3);			/*无权限*/
	
	private final int value;
	private PurviewScope(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Codes outside -1 to 3 return null.
	 */
	public static PurviewScope findByValue(int value) {
		switch (value) {
		case -1:
			return PurviewScope.PURVIEW_SCOPE_NULL;
		case 0:
			return PurviewScope.PURVIEW_SCOPE_CURRENT;
		case 1:
			return PurviewScope.PURVIEW_SCOPE_CHILDREN;
		case 2:
			return PurviewScope.PURVIEW_SCOPE_ALL;
		case 3:
			return PurviewScope.PURVIEW_SCOPE_NONE;
		default:
			return null;
		}
	}
};

/*
 * Nests user-related result events. UpdateUserInfoEvent holds an errcode, optional errmsg and
 * responseCode. UserObtainInfoEvent holds a simbaid and errcode. Two field-less markers complete
 * the set, and the outer class defines SUCCEE (0) and FAIL (-1) codes.
 */
package cn.calnotra.activitys.event;

public class UserEvent
{
	public static class UpdateUserInfoEvent
	{
		public int errcode;
		
		public String errmsg;
		
		public int responseCode;
		
		
		public UpdateUserInfoEvent( int errcode )
		{
			this.errcode = errcode;
		}
		
		
		public UpdateUserInfoEvent( int errcode, String errmsg )
		{
			this.errcode = errcode;
			this.errmsg = errmsg;
		}
		
		public UpdateUserInfoEvent( int errcode, String errmsg, int responseCode )
        {
            this.errcode = errcode;
            this.errmsg = errmsg;
            this.responseCode = responseCode;
        }
	}
	
	public static class UserObtainInfoEvent
	{
		// -1.操作失败
		public static final int FAIL = -1;
		
		public long simbaid;
		public int errcode;
		
		public String errmsg;
		
		
		/**
		 * The argument order is errcode then simbaid, the reverse of the field declaration order.
		 */
		public UserObtainInfoEvent( int errcode, long simbaid )
		{
			this.simbaid = simbaid;
			this.errcode = errcode;
		}
		
		
		public UserObtainInfoEvent( long simbaid )
		{
			this.simbaid = simbaid;
			this.errcode = 0;
		}
		
		
		/**
		 * simbaid is left at 0 here, and errmsg stays null in every constructor of this class.
		 */
		public UserObtainInfoEvent()
		{
			this.errcode = 0;
		}
		
	}
	
	public static class ImproveUserInfoEvent
	{
		
	}
	
	public static class RefreshUserHeaderUI 
	{
		
	}
	
	// 0.操作成功
	public static final int SUCCEE = 0;
	// -1.操作失败
	public static final int FAIL = -1;
}

/*
 * Remembers the last refresh time for pull-to-refresh lists, shows it as a label, and allows a new
 * refresh only after 90 seconds. The constructor is public, so instances other than the shared one
 * can exist.
 */
package cn.calnotra.cache;

import android.content.Context;
import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshTimeCache {
	private static PullRefreshTimeCache instance = null;
	private long lastUpdateTime = 0;
	private final int interval=90;

	public PullRefreshTimeCache() {
		super();
		lastUpdateTime = 0;
	}
	public static PullRefreshTimeCache getInstance() {
		if (instance == null) {
			instance = new PullRefreshTimeCache();
		}
		return instance;
	}
	
	
	/**
	 * The time is formatted with an abbreviated date and time. A null or empty plvs only records
	 * the time.
	 */
	public void setLastUpdateTime( Context context,long updateTime,PullToRefreshBase... plvs) {
		lastUpdateTime = updateTime;
		String label = DateUtils.formatDateTime(context, lastUpdateTime,
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		
		if(plvs!=null&&plvs.length>0){
		
			for(PullToRefreshBase plv: plvs){
				plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新:" + label);
			}
			
		}
	}
	
	/**
	 * Compares whole elapsed seconds, so 91 gives true and 90 gives false; while lastUpdateTime is
	 * 0, the time since the epoch is used and a refresh is allowed.
	 */
	public boolean  isCanRefresh(){
		    long c=System.currentTimeMillis();
		    long i= (c-lastUpdateTime)/1000;
		 if( i>interval){
			 return true;
		 }else{
			 return false;
		 }
	} 

}

/*
 * Caches server addresses per company and address type, backed by shared preferences. put writes
 * each URL to memory and to preferences under "urlType_enterId", and get(key) reads memory first,
 * then preferences. get(enterid, key) prefers the company's configuration row, then the stored
 * value, then the built-in configuration. getLoadUrl builds the workbench URL from these and adds
 * query parameters.
 */
package cn.calnotra.cache;

import android.os.Build;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.service.thrift.vo.EnterConfigUrl;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import pro.simba.db.enter.bean.EnterConfigTable;
import pro.simba.utils.ConfigManager;

public class EnterConfigUrlCache
{
	private static final String TAG = EnterConfigUrlCache.class.getName();
	//单一实例
    private static EnterConfigUrlCache instance = null;
    
    private Map<String,String> hashMap = new HashMap<String, String>();
	
	/**
	 * Double-checked creation under the class lock.
	 */
	public static EnterConfigUrlCache getInstance()
	{
		if(instance == null)
		{
			synchronized (EnterConfigUrlCache.class)
			{
				if(instance == null)
				{
				    instance = new EnterConfigUrlCache() ;
				}
			}
		}
		return instance;
	}
	
	/**
	 * 清空缓存
	 */
	public void clear()
	{
	    hashMap.clear();
	}
	
	/**
	 * 存储服务器地址
	 * @param enterConfigUrl
	 */
	public void put(EnterConfigUrl enterConfigUrl)
	{
	    if(enterConfigUrl != null)
	    {
	        // Type "a" and company 7 give the key "a_7", the same form that get(enterid, key)
	        // builds for its fallback.
	        String key = enterConfigUrl.urlType+"_"+enterConfigUrl.enterId;
	        hashMap.put(key, enterConfigUrl.getUrl());
	        SharePrefs.set(SimbaApplication.mContext, key, enterConfigUrl.getUrl());
	        
	       
	    }
	}
	
	
	public String get(String key)
	{
	    if(hashMap.containsKey(key))
	    {
	        return hashMap.get(key);
	    }
	    else
	    {
	        // Falls back to preferences with a null default, so an unknown key returns null.
	        String url = SharePrefs.get(SimbaApplication.mContext,key,null);
            return url;
	    }
	       
	    
	    
	}
	
	public String  get(long enterid,String key)
    {
	    String url;
	    // Enterprise 0 always uses the built-in configuration. Other ids try their own stored URL
	    // (the database row, as getLoadUrl reads it) first and fall back to it when empty.
	    if(enterid ==0)
	    {
	        url = SimbaConfiguration.getUrlByKey(key);
        }
        else
        {
            EnterConfigTable ec= DaoFactory.getInstance().getEnterConfigDao().search(enterid, key);
            url = ec != null ? ec.getUrl() : get(key+"_"+enterid);
            if(TextUtil.isEmpty(url))
            {
                url = SimbaConfiguration.getUrlByKey(key);
            }
            
        }
	    
	    
        return url;
	    
	    
    }
	
	
	/**
	 * 获取工作台地址
	 * @param enterid
	 * @return
	 */
	public String getLoadUrl(long enterid)
	{
		String url;
		
		// For company ids of zero or less, the row is used, else get(enterid, ...), which returns
		// the built-in value for zero; parameters are appended without the company id.
		if (enterid <= 0 ) {
			//详细服务器地址
			EnterConfigTable ec= DaoFactory.getInstance().getEnterConfigDao().search(enterid, "aot_workdesk_url");
			if(ec != null)
			{
				url = ec.getUrl();
			}
			else
			{
				url = get(enterid, "aot_workdesk_url");
			}
			url = ActivityUtil.urlAppendParam(url);
			LogUtils.d(String.format("enterid =%s,key=%s,value=%s", enterid, "aot_workdesk_url",url));
		}
		else
		{
		        //详细服务器地址
            EnterConfigTable ec= DaoFactory.getInstance().getEnterConfigDao().search(enterid, "aot_workdesk_url");
            if(ec != null)
            {
                url = ec.getUrl();
            }
            else
            {
                url = get(enterid, "aot_workdesk_url");
            }
			
			LogUtils.d(String.format("getUrl,enterid=%s,key=%s,value=%s", enterid, "aot_workdesk_url",url));
			// An empty result falls back to the ConfigManager value.
			if(url == null || url.isEmpty()){
			    url = ConfigManager.getInstance().getConfigValue("aot_workdesk_url");;
			}
			boolean isCustomAppView = SimbaApplication.mContext.getResources().getBoolean(R.bool.is_customer_appview_loadurl);
			String customAppLoadUrl= SimbaApplication.mContext.getResources().getString(R.string.customer_appview_loadurl);
			String customAppLoadUrl40= SimbaApplication.mContext.getResources().getString(R.string.customer_appview_loadurl_40);
			// The resource flag chooses between this URL with the company id appended and a fixed
			// custom URL; below Android 4.1 (API 16), the older custom URL is used.
			if(!isCustomAppView)
			{
			    url = ActivityUtil.urlAppendParam(url, enterid);
			}
			else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && isCustomAppView)
			{
				//低于Android 4.1时加载旧版地址
				url = ActivityUtil.urlAppendParam(customAppLoadUrl40);
			}
			else
			{
				url = ActivityUtil.urlAppendParam(customAppLoadUrl);
			}
		}
		
		
		
		return url;
	}
	
}

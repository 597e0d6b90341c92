/*
 * Caches CompanyBean objects by enterid in a 2,048-entry LruCache, loading misses from the enter
 * table through EnterMapper.
 */
package cn.calnotra.cache;

import android.util.LruCache;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.TextUtil;

import pro.simba.utils.mapper.EnterMapper;

public class CompanyCacheManager {
	private LruCache<Long, CompanyBean> mCache;
	private static CompanyCacheManager instance;
	private CompanyCacheManager(){
		mCache = new LruCache<Long, CompanyBean>(512*4);
	}


	public CompanyBean getCompany(long enterid){
		CompanyBean companyBean;
		if(mCache.get(enterid)!=null){
			companyBean = mCache.get(enterid);
		}else{
			companyBean = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchByEnterid(enterid));
			// Only results whose id matches and whose name is non-empty are cached, so nameless
			// results are read from the database again on every call.
			if(companyBean!=null && companyBean.enterId==enterid && !TextUtil.isEmpty(companyBean.getName())){
				put(companyBean);
			}
		}
		return companyBean;
	}

	public String getCompanyName(long enterid){
		CompanyBean companyBean = getCompany(enterid);
		// Returns an empty string when no company is found or the ids differ.
		return (companyBean != null && companyBean.enterId==enterid) ? companyBean.getName() :"";
	}
	
	public void clear(){
		mCache.evictAll();
	}

	/**
	 * Removes the entry keyed by gid, used here as an enterid.
	 */
	public void clearByGid(long gid){
		if(mCache.get(gid)!=null){
			mCache.remove(gid);
		}
	}
	
	public void put(CompanyBean companyBean){
		if(companyBean != null)
			mCache.put(companyBean.enterId, companyBean);
	}

	public static CompanyCacheManager getInstance() {
		if(instance==null){
			instance = new CompanyCacheManager();
		}
		return instance;
	}
}

/*
 * Looks up configuration entries by URL type from two local stores, the per-user (person) database
 * and the account database, and keeps the hits in two in-memory LRU caches. lruCache holds whole
 * ConfigInfo objects and is shared by searchByUrlType and searchNoLoginConfigByUrlType, so
 * whichever fills a key first serves the other. voipUrlCache holds bare URL strings read through
 * the login and no-login content providers, and both provider lookups share it the same way.
 * getConfigValue and getNoLoginConfigValue sit on top of the object lookups and turn a miss into
 * an empty string. Callers reach the single instance through getInstance.
 */
package pro.simba.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.LruCache;

import cn.calnotra.util.TextUtil;

import java.util.List;

import pro.simba.db.common.ConfigInfoTableDao;
import pro.simba.db.common.manager.AccountDaoManager;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.contentprovider.LoginConfigInfoContentProvider;
import pro.simba.domain.contentprovider.NoLoginConfigInfoContentProvider;
import pro.simba.domain.interactor.config.subscriber.GetNoLoginConfigsSubscriber;
import pro.simba.imsdk.request.service.configservice.GetConfigsNoLoginRequest;
import pro.simba.imsdk.types.ConfigInfo;
import pro.simba.utils.mapper.ConfigMapper;

public class ConfigManager {
    private static ConfigManager instance;
    private ConfigManager(){};
    /**
     * Counts entries, not bytes, because the default LruCache sizeOf is 1, so it holds up to 8192
     * ConfigInfo objects keyed by urlType before evicting the least recently used.
     */
    private LruCache<String ,ConfigInfo> lruCache=new LruCache<>(8*1024);



    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static ConfigManager getInstance(){
        if(instance==null){
            instance=new ConfigManager();
        }
        return instance;
    }

    /**
     * Evicts only voipUrlCache, the string cache fed by both provider lookups, so ConfigInfo
     * entries in lruCache stay.
     */
    public void clearNoLoginConfigCache(){
        voipUrlCache.evictAll();
    }

    /**
     * Evicts lruCache, which also serves searchNoLoginConfigByUrlType, so no-login object lookups
     * go back to the account database as well.
     */
    public void clearLoginConfigCache(){
        lruCache.evictAll();
    }

    public void clearConfig(){
        voipUrlCache.evictAll();
        lruCache.evictAll();
    }

    /**
     * The person database wins whenever the mapper returns a non-null list, even an empty one;
     * only a null list falls back to the account database.
     */
    public List<ConfigInfo> getConfig(){
        if(getConfigFromPersonDB()!=null){
            return getConfigFromPersonDB();
        }
        return getConfigFromAccountDB();

    }


    public List<ConfigInfo> getConfigFromAccountDB(){
        // Returns all account-database rows, highest Sid first, mapped to ConfigInfo; neither this
        // nor the person variant reads or fills the caches.
        return ConfigMapper.configInfoFromAccount(AccountDaoManager.getInstance().getSession().getConfigInfoTableDao().queryBuilder().orderDesc(ConfigInfoTableDao.Properties.Sid).build().list());
    }

    public List<ConfigInfo> getConfigFromPersonDB(){
        return ConfigMapper.configInfoFromPerson(PersonDaoManager.getInstance().getSession().getConfigInfoTableDao().queryBuilder().orderDesc(pro.simba.db.person.ConfigInfoTableDao.Properties.Sid).build().list());
    }

    /**
     * URL strings keyed by urlType, up to 8192 entries; empty URLs are never stored, so an empty
     * or absent value counts as a miss.
     */
    private LruCache<String ,String> voipUrlCache=new LruCache<>(8*1024);

    /**
     * 根据urlType获取配置，先查个人库，再查服务库
     */
    public ConfigInfo searchByUrlType(String urlType){
        //从缓存中查找
        ConfigInfo queryInfo=lruCache.get(urlType);

        // On a cache miss the person database is tried first, then the account database, each
        // limited to one row; a hit from either is cached under urlType.
        if(queryInfo==null){
            //先从个人库中找
            List<ConfigInfo> targets= ConfigMapper.configInfoFromPerson(PersonDaoManager.getInstance().getSession().getConfigInfoTableDao().queryBuilder().where(pro.simba.db.person.ConfigInfoTableDao.Properties.UrlType.eq(urlType)).limit(1).list());
            if(targets!=null&&targets.size()>0){
                queryInfo=targets.get(0);
                lruCache.put(urlType,queryInfo);
            }else{
                //个人库没找到，在服务库中找
                List<ConfigInfo> configInfos= ConfigMapper.configInfoFromAccount(AccountDaoManager.getInstance().getSession().getConfigInfoTableDao().queryBuilder().where(ConfigInfoTableDao.Properties.UrlType.eq(urlType)).limit(1).list());
                if(configInfos!=null&&configInfos.size()>0){
                    queryInfo=configInfos.get(0);
                    lruCache.put(urlType,queryInfo);
                }else{
                    //当前urlType没找到,再一次发起请求
                    new GetConfigsNoLoginRequest().getConfigsNoLogin(0).subscribe(new GetNoLoginConfigsSubscriber());
                }
            }
        }
        return queryInfo;
    }

    /**
     * 根据urlType从服务库获取配置
     */
    public ConfigInfo searchNoLoginConfigByUrlType(String urlType){
        // Shares lruCache with searchByUrlType, so a value cached from the person database can be
        // returned here even though this method only reads the account database.
        ConfigInfo queryInfo=lruCache.get(urlType);
        if(queryInfo==null){
            List<ConfigInfo> targets= ConfigMapper.configInfoFromAccount(AccountDaoManager.getInstance().getSession().getConfigInfoTableDao().queryBuilder().where(ConfigInfoTableDao.Properties.UrlType.eq(urlType)).limit(1).list());
            // A miss leaves the cache untouched and returns null; unlike searchByUrlType, no
            // remote fetch is started.
            if(targets!=null&&targets.size()>0){
                queryInfo=targets.get(0);
                lruCache.put(urlType,queryInfo);
            }

        }
        return queryInfo;
    }


    /**
     * Reads the Url column of the first row the no-login provider returns, passing the UrlType
     * column name as the selection and urlType as its only argument.
     */
    public String searchNoLoginConfigByUrlType(String urlType,Context context){
        String cacheUrl=voipUrlCache.get(urlType);
        if(TextUtil.isEmpty(cacheUrl)){
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor= contentResolver.query(NoLoginConfigInfoContentProvider.CONTENT_URI,null, ConfigInfoTableDao.Properties.UrlType.columnName,new String[]{urlType},null);
                if(cursor!=null){
                    if(cursor.moveToFirst()){
                        String vudpUrl= cursor.getString(cursor.getColumnIndex(ConfigInfoTableDao.Properties.Url.columnName));
                        if(!TextUtil.isEmpty(vudpUrl)){
                            // Assigns and caches in one step so the found URL becomes the return
                            // value; an empty URL is neither cached nor returned.
                            voipUrlCache.put(urlType,cacheUrl=vudpUrl);
                        }

                    }
                    cursor.close();
                }
            } catch (Exception e) {

                // Any failure in the query is printed and swallowed, so the caller gets an empty
                // string rather than an exception.
                e.printStackTrace();
            }
            // Turns a miss into "" so the method never returns null; for example, no matching row
            // gives "".
            cacheUrl=cacheUrl==null?"":cacheUrl;

        }

        return cacheUrl;
    }

    /**
     * Same flow as the no-login variant, but through the login provider with the person table's
     * column names; both write voipUrlCache, so a URL cached by one is returned by the other for
     * the same urlType.
     */
    public String searchLoginConfigByUrlType(String urlType,Context context){
        String cacheUrl=voipUrlCache.get(urlType);
        if(TextUtil.isEmpty(cacheUrl)){
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor= contentResolver.query(LoginConfigInfoContentProvider.CONTENT_URI,null, pro.simba.db.person.ConfigInfoTableDao.Properties.UrlType.columnName,new String[]{urlType},null);
                if(cursor!=null){
                    if(cursor.moveToFirst()){
                        String vudpUrl= cursor.getString(cursor.getColumnIndex(pro.simba.db.person.ConfigInfoTableDao.Properties.Url.columnName));
                        if(!TextUtil.isEmpty(vudpUrl)){
                            voipUrlCache.put(urlType,cacheUrl=vudpUrl);
                        }

                    }
                    cursor.close();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            cacheUrl=cacheUrl==null?"":cacheUrl;

        }

        return cacheUrl;
    }

    /**
     * A null ConfigInfo or a null URL both yield "", and any URL is trimmed, e.g. "  abc " becomes
     * "abc"; a miss here may also start the remote fetch inside searchByUrlType.
     */
    public String getConfigValue(String urlType){
        ConfigInfo configInfo = searchByUrlType(urlType);
        String url = "";
        if (null != configInfo) {
            url = configInfo.getUrl();
        }
        url = null == url ? "" : url.trim();
        return url;
    }

    /**
     * Same normalisation over the account-only lookup, so a miss here never starts a remote fetch.
     */
    public String getNoLoginConfigValue(String urlType){
        ConfigInfo configInfo = searchNoLoginConfigByUrlType(urlType);
        String url = "";
        if (null != configInfo) {
            url = configInfo.getUrl();
        }
        url = null == url ? "" : url.trim();
        return url;
    }
    /**
     * Same effect as clearLoginConfigCache; voipUrlCache is left as it is.
     */
    public void clear() {
        lruCache.evictAll();
    }

}

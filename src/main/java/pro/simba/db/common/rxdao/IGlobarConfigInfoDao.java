/*
 * Declares storage of config entries in SDK form: batch or single insert, lookup by urlType and
 * clearing all entries.
 */
package pro.simba.db.common.rxdao;

import java.util.List;

import pro.simba.imsdk.types.ConfigInfo;

public interface IGlobarConfigInfoDao {
    void inserts(List<ConfigInfo> lists);

    void insert(ConfigInfo configInfo);

    ConfigInfo search(String urlType);

    void deleteAll();
}

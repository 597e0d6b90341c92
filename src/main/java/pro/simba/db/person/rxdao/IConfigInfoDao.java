/*
 * Declares config entry storage using the SDK ConfigInfo type rather than ConfigInfoTable. search
 * returns one entry for a type string.
 */
package pro.simba.db.person.rxdao;

import java.util.List;

import pro.simba.imsdk.types.ConfigInfo;

public interface IConfigInfoDao {
    void insert( ConfigInfo info );
    void inserts( List<ConfigInfo> list );
    void deleteAll( );
    ConfigInfo search( String type );
}

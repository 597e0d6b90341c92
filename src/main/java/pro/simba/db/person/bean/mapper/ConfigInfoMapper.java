/*
 * Copies configuration entries between the SDK's ConfigInfo type and the ConfigInfoTable entity
 * field by field (remark, sid, url, urlType). It offers both single-object directions and a list
 * conversion toward the table type. Every overload returns null for null input.
 */
package pro.simba.db.person.bean.mapper;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.person.bean.ConfigInfoTable;
import pro.simba.imsdk.types.ConfigInfo;

public class ConfigInfoMapper {
    /**
     * Builds a new entity from the SDK object, so later edits to one do not touch the other's
     * fields. Only these four properties are carried over.
     */
    public static ConfigInfoTable transfrom( ConfigInfo configInfo ) {
        if( configInfo == null ) {
            return null;
        } else {
            ConfigInfoTable configInfoTable = new ConfigInfoTable();
            configInfoTable.setRemark( configInfo.getRemark() );
            configInfoTable.setSid( configInfo.getSid() );
            configInfoTable.setUrl( configInfo.getUrl() );
            configInfoTable.setUrlType( configInfo.getUrlType() );
            return configInfoTable;
        }
    }
    /**
     * Reverse copy of the same four fields. Other entity columns, such as a database id, are not
     * carried into ConfigInfo.
     */
    public static ConfigInfo transfrom( ConfigInfoTable configInfoTable ) {
        if( configInfoTable == null ) {
            return null;
        } else {
            ConfigInfo configInfo = new ConfigInfo();
            configInfo.setRemark( configInfoTable.getRemark() );
            configInfo.setSid( configInfoTable.getSid() );
            configInfo.setUrl( configInfoTable.getUrl() );
            configInfo.setUrlType( configInfoTable.getUrlType() );
            return  configInfo;
        }
    }

    /**
     * Keeps list order and size. A null element produces a null entry, because the single-object
     * overload returns null for it, so callers inserting the result should expect possible nulls.
     */
    public static List<ConfigInfoTable> transfrom( List<ConfigInfo> list ) {
        if( list == null ) {
            return null;
        } else {
            List<ConfigInfoTable> arrays = new ArrayList<>();
            for (ConfigInfo configinfo : list ) {
                // Overload resolution picks transfrom(ConfigInfo) here because configinfo is
                // declared as ConfigInfo.
                ConfigInfoTable configInfoTable = transfrom( configinfo );
                arrays.add( configInfoTable );
            }
            return arrays;
        }
    }
}

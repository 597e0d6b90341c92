/*
 * Maps config entries between the SDK's ConfigInfo and the ConfigInfoTable database row, copying
 * remark, sid, url and urlType in both directions. The list overload reuses the single-item
 * mapping for each element.
 */
package pro.simba.db.common.bean.mapper;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.common.bean.ConfigInfoTable;
import pro.simba.imsdk.types.ConfigInfo;

public class ConfigInfoMapper {

    /**
     * Null input gives null; otherwise a new row is filled with the four fields.
     */
    public static ConfigInfoTable transfrom(ConfigInfo configInfo) {
        if (configInfo == null) {
            return null;
        }

        ConfigInfoTable configInfoTable = new ConfigInfoTable();
        configInfoTable.setRemark(configInfo.getRemark());
        configInfoTable.setSid(configInfo.getSid());
        configInfoTable.setUrl(configInfo.getUrl());
        configInfoTable.setUrlType(configInfo.getUrlType());

        return configInfoTable;
    }

    public static ConfigInfo transfrom(ConfigInfoTable configInfoTable) {

        if (configInfoTable == null) {
            return null;
        }

        ConfigInfo configInfo = new ConfigInfo();
        configInfo.setRemark(configInfoTable.getRemark());
        configInfo.setSid(configInfoTable.getSid());
        configInfo.setUrl(configInfoTable.getUrl());
        configInfo.setUrlType(configInfoTable.getUrlType());

        return configInfo;
    }

    /**
     * A null list gives null and an empty list gives an empty list; a null element becomes a null
     * entry, so the result keeps the input's size and order.
     */
    public static List<ConfigInfoTable> transfrom(List<ConfigInfo> lists) {
        if (lists == null) {
            return null;
        }

        List<ConfigInfoTable> resultLists = new ArrayList<>();

        for (ConfigInfo configinfo : lists) {
            ConfigInfoTable configInfoTable = transfrom(configinfo);
            resultLists.add(configInfoTable);
        }

        return resultLists;
    }
}

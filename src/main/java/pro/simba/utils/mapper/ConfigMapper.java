/*
 * Maps configuration rows from two stored table types, one per database package, into the same
 * ConfigInfo type, copying URL type, URL, sid and remark.
 */
package pro.simba.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.common.bean.ConfigInfoTable;
import pro.simba.imsdk.types.ConfigInfo;

public class ConfigMapper {
	
	/**
	 * A null row gives null; the person-table overload below behaves the same.
	 */
	public static ConfigInfo configInfoFromAccount(ConfigInfoTable data){
		if(data == null)return null;
		else{
			ConfigInfo info = new ConfigInfo();
			info.setUrlType(data.getUrlType());
			info.setUrl(data.getUrl());
			info.setSid(data.getSid());
			info.setRemark(data.getRemark());
			return info;
		}
	}
	
	public static ConfigInfo configInfoFromPerson(pro.simba.db.person.bean.ConfigInfoTable data){
		if(data == null)return null;
		else{
			ConfigInfo info = new ConfigInfo();
			info.setUrlType(data.getUrlType());
			info.setUrl(data.getUrl());
			info.setSid(data.getSid());
			info.setRemark(data.getRemark());
			return info;
		}
	}
	
	/**
	 * The list must be non-null, since the for-each loop throws on null; null rows are dropped, so
	 * the result can be shorter than the input.
	 */
	public static List<ConfigInfo> configInfoFromAccount(List<ConfigInfoTable> data){
		List<ConfigInfo> tmpTables = new ArrayList<>();
		for (ConfigInfoTable table : data) {
			ConfigInfo configInfo = ConfigMapper.configInfoFromAccount(table);
			if(configInfo != null){
				tmpTables.add(configInfo);
			}
		}
		return tmpTables;
	}
	
	/**
	 * Same rules as the account-table list overload.
	 */
	public static List<ConfigInfo> configInfoFromPerson(List<pro.simba.db.person.bean.ConfigInfoTable> data){
		List<ConfigInfo> tmpTables = new ArrayList<>();
		for (pro.simba.db.person.bean.ConfigInfoTable table : data) {
			ConfigInfo configInfo = ConfigMapper.configInfoFromPerson(table);
			if(configInfo != null){
				tmpTables.add(configInfo);
			}
		}
		return tmpTables;
	}
	
}

/*
 * Converts departments between the bean and the stored row, singly and in lists; only the
 * bean-to-row direction copies level and generates a primary key.
 */
package pro.simba.utils.mapper;

import cn.calnotra.bean.DepartBean;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.DepartmentTable;

public class DepartmentMapper {
	
	/**
	 * Null bean entries become null rows, so the list keeps the input size.
	 */
	public static List<DepartmentTable> departBean2DepartmentTable(List<DepartBean> data){
		if(data == null)return null;
		List<DepartmentTable> list = new ArrayList<DepartmentTable>();
		for(DepartBean bean:data){
			DepartmentTable table = departBean2DepartmentTable(bean);
			list.add(table);
		}
		return list;
	}
	
	public static DepartmentTable departBean2DepartmentTable(DepartBean data){
		if(data == null)return null;
		DepartmentTable table = new DepartmentTable();
		table.setDeptId(data.departId);
		table.setDeptName(data.departName);
		table.setEnterpriseId(data.enterId);
		table.setParentId(data.parentDepartId);
		table.setSortNo(data.orderid);
		table.setSynopsis(data.synopsis);
		table.setPinyin(data.pinyin);
		table.setMemberCounts(data.memberCount);
		table.setPinyin2(data.pinyin2);
		table.setLevel(data.level);
		// Called after all fields are set, so it sees the final values.
		table.generatePrimaryKey();
		return table;

	}
	
	/**
	 * Level is not copied back, so a bean rebuilt from a row keeps its default level.
	 */
	public static DepartBean departmentTable2DepartBean(DepartmentTable data){
		if(data == null)return null;
		DepartBean depart = new DepartBean();
		depart.departId = data.getDeptId();
		depart.departName = data.getDeptName();
		depart.parentDepartId = data.getParentId();
		depart.orderid = data.getSortNo();
		depart.enterId = data.getEnterpriseId();
		depart.synopsis = data.getSynopsis();
		depart.pinyin = data.getPinyin();
		depart.pinyin2 = data.getPinyin2();
		depart.memberCount = data.getMemberCounts();
		return depart;
	}
	
	/**
	 * Null rows are skipped here, unlike the other list method, so the result can be shorter than
	 * the input.
	 */
	public static List<DepartBean> departmentTable2DepartBean(List<DepartmentTable> data){
		if(data == null)return null;
		List<DepartBean> tables = new ArrayList<DepartBean>();
		for(DepartmentTable table: data){
			if(table != null){
				tables.add(departmentTable2DepartBean(table));
			}
			
		}
		return tables;
	}
}

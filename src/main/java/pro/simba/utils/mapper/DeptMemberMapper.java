/*
 * Converts department membership records between the relation bean and the stored row; bean order,
 * userid and duty correspond to row sort number, user number and position.
 */
package pro.simba.utils.mapper;

import cn.calnotra.bean.DepartRelationBean;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.enter.bean.DeptMemberTable;

public class DeptMemberMapper {

	/**
	 * A null list gives null; a null row becomes a null entry.
	 */
	public static List<DepartRelationBean> deptMember2DepartRelationBean(List<DeptMemberTable> data){
		if(data == null)return null;
		List<DepartRelationBean> list = new ArrayList<DepartRelationBean>();
		for(DeptMemberTable bean:data){
			DepartRelationBean table = deptMember2DepartRelationBean(bean);
			list.add(table);
		}
		return list;
	}
	
	/**
	 * Copies the same six fields as the reverse method.
	 */
	public static DepartRelationBean deptMember2DepartRelationBean(DeptMemberTable data){
		if(data == null)return null;
		DepartRelationBean table = new DepartRelationBean();
		table.departId = data.getDeptId();
		table.enterid = data.getEnterId();
		table.order = data.getSortNo();
		table.userid = data.getUserNumber();
		table.duty = data.getPosition();
		table.identity = data.getIdentity();
		return table;
	}
	
	/**
	 * Null gives null; otherwise the primary key is generated last, after all six fields are set.
	 */
	public static DeptMemberTable departRelationBean2DeptMember(DepartRelationBean data){
		if(data == null)return null;
		DeptMemberTable table = new DeptMemberTable();
		table.setDeptId(data.departId);
		table.setEnterId(data.enterid);
		table.setSortNo(data.order);
		table.setUserNumber(data.userid);
		table.setIdentity(data.identity);
		table.setPosition(data.duty);
		table.generatePrimaryKey();
		return table;
	}
	
	/**
	 * Null beans pass through as null entries, so the output matches the input length.
	 */
	public static List<DeptMemberTable> departRelationBean2DeptMember(List<DepartRelationBean> data){
		if(data == null)return null;
		List<DeptMemberTable> list = new ArrayList<DeptMemberTable>();
		for(DepartRelationBean bean:data){
			list.add(departRelationBean2DeptMember(bean));
		}
		return list;
	}
	
	
	
}

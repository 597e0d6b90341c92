/*
 * Mutable holder for one enterprise department record, whose parentId holds the deptId of another
 * department.
 */
package pro.simba.imsdk.types;

public class IndustryDept {
	private String	deptId;				/**<企业部门ID*/
	private String	deptName;			/**<部门名称*/
	private String	parentId;			/**<父部门ID*/
	private int	sortNo;				/**<序号*/

	/**
	 * Strings start empty rather than null and sortNo starts at 0, so the getters return non-null
	 * values until a setter stores null.
	 */
	public IndustryDept() {
		deptId			=	"";
		deptName		=	"";
		parentId		=	"";
		sortNo			=	0;
	}

	public String getDeptId(){return deptId;}
	public String getDeptName(){return deptName;}
	public String getParentId(){return parentId;}
	public int getSortNo(){return sortNo;}

	public void setDeptId(String deptId){this.deptId=deptId;}
	public void setDeptName(String deptName){this.deptName=deptName;}
	public void setParentId(String parentId){this.parentId=parentId;}
	public void setSortNo(int sortNo){this.sortNo=sortNo;}
}

/*
 * Mutable holder for one enterprise job duty: its numeric ID, display name and a power weight.
 */
package pro.simba.imsdk.types;

public class IndustryDuty {
	private int		dutyId;				/**<企业职务ID*/
	private String	name;				/**<名称*/
	private int	powerWeigth;		/**<部门权利权重*/

	/**
	 * An unfilled record has an empty name and zero for both ints, including dutyId.
	 */
	public IndustryDuty() {
		dutyId			=	0;
		name			=	"";
		powerWeigth		=	0;
	}

	public int getDutyId(){return dutyId;}
	public String getName(){return name;}
	public int getPowerWeigth(){return powerWeigth;}

	public void setDutyId(int dutyId){this.dutyId=dutyId;}
	public void setName(String name){this.name=name;}
	public void setPowerWeigth(int powerWeigth){this.powerWeigth=powerWeigth;}
}

/*
 * Plain holder of an industry id and name; they start as 0 and "", and the setters accept any
 * value.
 */
package pro.simba.imsdk.types;

public class IndustryInfo {
	private int		id;					/**<行业ID*/
	private String	name;				/**<行业名称*/

	public IndustryInfo() {
		id		=	0;
		name	=	"";
	}

	public int getId(){return id;}
	public String getName(){return name;}

	public void setId(int id){this.id=id;}
	public void setName(String name){this.name=name;}
}

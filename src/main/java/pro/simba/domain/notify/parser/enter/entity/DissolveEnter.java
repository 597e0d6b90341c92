/*
 * Holds the id and name of an enterprise being dissolved, as an EnterMsg subtype whose fields are
 * filled and read only through plain setters and getters.
 */
package pro.simba.domain.notify.parser.enter.entity;

/**
 * 
 * 类描述：解散企业bean
 *
 */
public class DissolveEnter extends EnterMsg {
	private int enterId;
	private String enterName;

	public void setEnterId(int enterId) {
		this.enterId = enterId;
	}

	public void setEnterName(String enterName) {
		this.enterName = enterName;
	}



	public int getEnterId() {
		return enterId;
	}

	public String getEnterName() {
		return enterName;
	}
}

package cn.calnotra.adapter;

/**
 * One entry of the chat's bottom function panel: its id (a FunctionsAdapter constant), icon and
 * name.
 */
public class ChatFunction {

	public int id;
	public int resId;
	public String name;

	public ChatFunction(int id, int resId, String name) {
		this.id = id;
		this.resId = resId;
		this.name = name;
	}
}

/*
 * Callback for one click, delivering the poster value, an id and a name to the implementer.
 */
package cn.calnotra.listener;

public interface SingleClickListener {

	public void onSingleClick(int poster, long id, String name);
}

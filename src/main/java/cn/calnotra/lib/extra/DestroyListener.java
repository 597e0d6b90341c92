/*
 * Single-method callback signalling a destroy event, with no arguments.
 */
package cn.calnotra.lib.extra;

/**
 * 类作用：证实该activity已经销毁的监听器
 * */
public interface DestroyListener {
	public void onDestroy();
}

/*
 * Immutable once built: both fields are set only by the constructor and have getters but no
 * setters.
 */
package cn.calnotra.bean;

/**
 * 表情：id 为表情号，name 为对应图片资源名。
 */
public class Smiley {

	private int id;
	private String name;

	public Smiley(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

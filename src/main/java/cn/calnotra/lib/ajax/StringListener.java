/*
 * Typed AjaxListener whose results are Strings.
 */
package cn.calnotra.lib.ajax;

/**
 * @Description: 字符串请求监听器
 */
public class StringListener extends AjaxListener<String> {

	public StringListener() {
		super();
	}
}

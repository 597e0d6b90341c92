/*
 * Normalizes a number for calling. Null gives "". Otherwise the number is cleaned by
 * RegexUtils.removeNonNumber, then rewritten based on the original string's prefix.
 */
package com.mitatec;

import cn.calnotra.util.RegexUtils;

/**
 * sipphone 格式化，转换的工具
 */
public class SIPhoneUtil {
	
	public static String formatPhoneNumberForCall(String phoneNumber) {
		String newNumber = "";

		if (phoneNumber != null) {
			newNumber = RegexUtils.removeNonNumber(phoneNumber);
			
			// 特殊情况：+861 开头的手机号去掉国家码，其余 +86 号码改为 0 开头
			if (phoneNumber.startsWith("+861") && ! phoneNumber.startsWith("+8610")) {
				// A +861 prefix (but not +8610) drops the first two characters of the cleaned
				// string.
				newNumber = newNumber.substring(2, (newNumber.length()));
			} else if (phoneNumber.startsWith("+86")) {
				// Any other +86 number, including +8610, replaces those two characters with "0".
				newNumber = "0" +newNumber.substring(2, (newNumber.length()));
			}else if (phoneNumber.startsWith("+")) {
				//国际拨号
				newNumber = "00"+newNumber;
			}
		}

		return newNumber;
	}

}

/*
 * Maps a SIP status code given as text to a user message, with a generic fallback for codes that
 * are not listed.
 */
package com.mitatec;

public class SipCodeUtil {
	/** 转换失败的原因 
	 * @param param 以code 形式拼接的字符串
	 * **/
	public static String codeToString(String param) {
		String failureResponseStr="";
		try {
			// Non-numeric or null input throws, and the catch appends the raw text: "abc" gives
			// the generic message followed by "abc".
			int nStatusCode=Integer.valueOf(param);
			switch (nStatusCode) {
			// 403, 480 and 486 all produce the busy message.
			case 403:
			case 480:
			case 486:
				failureResponseStr="对方正在通话中";
				break;
			case 404:
				failureResponseStr="呼叫的号码不存在";
				break;
			case 603:
				failureResponseStr="对方不在线";
				break;
			case 487:
				failureResponseStr="呼叫已终止";
				break;
			case 408:
				failureResponseStr="呼叫连接超时";
				break;
			case 402:
				failureResponseStr="余额不足，呼叫失败";
				break;
			default:
				failureResponseStr="呼叫失败";
				break;
			}
		} catch (Exception e) {
			failureResponseStr="呼叫失败"+param;
		}
		return failureResponseStr;
	}

}

/*
 * Static helpers for strings and text widgets: null- and blank-tolerant checks and fallbacks,
 * version comparison, phone-number grouping and masking, character-class tests, size and file-name
 * display formatting, resource lookup and number parsing. Most helpers return a fallback such as
 * an empty string, the input itself or 0 instead of throwing on null or bad input. compareVersion
 * delegates to compareVersionParts, checkOrgAllName to string_length, and formatPhoneNumber relies
 * on RegexUtils and CommonUtil. The other helpers work on their own.
 */
package cn.calnotra.util;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Collection;

public class TextUtil {

	private static final String TAG = "TextHelper";

	/**
	 * Shared formatter with at most one fractional digit and no trailing zero, so 2.0 prints as
	 * "2" and 1.25 prints as "1.2" under DecimalFormat's default half-even rounding.
	 */
	protected static DecimalFormat numFormat = new DecimalFormat("#.#");

	/**
	 * 判断当前版本号与服务器下发的版本号
	 * 
	 * @param updateVersion
	 * @param currentVersion
	 * @return 当前版本号大于等于服务器版本号返回true,否则返回false
	 */
	public static boolean compareVersion(String updateVersion, String currentVersion) {
		boolean flag = true;

		if (currentVersion != null && updateVersion != null) {
			// Only the server string is lowercased and stripped of a leading "v.", which also
			// covers "V."; currentVersion is compared as given.
			updateVersion = updateVersion.toLowerCase();

			if (updateVersion.startsWith("v.")) {
				updateVersion = updateVersion.substring(2);
			}
			// Dot-separated parts compare numerically when both are digits, otherwise as strings. Example: "V.2.1" becomes "2.1",
			// current "2.0" compares lower, and false is returned. A null on either side returns
			// true.
			int result = compareVersionParts(currentVersion, updateVersion);
			if (result < 0) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Returns negative, zero or positive in the manner of compareTo. BigInteger handles numeric
	 * parts of any length and makes "10" rank above "9", which a plain string comparison would
	 * not.
	 */
	private static int compareVersionParts(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
			int r;
			if (pa[i].matches("\\d+") && pb[i].matches("\\d+")) {
				r = new BigInteger(pa[i]).compareTo(new BigInteger(pb[i]));
			} else {
				r = pa[i].compareTo(pb[i]);
			}
			if (r != 0) {
				return r;
			}
		}
		// When all shared parts match, the version with more parts ranks higher: "2.1" against
		// "2.1.0" gives 2 - 3 = -1.
		return pa.length - pb.length;
	}

	/**
	 * 截取提示信息里分隔串之前的部分
	 * 
	 * @param sourceStr
	 * @return
	 */
	public static String fileerMsgText(String sourceStr) {
		String result = "";
		String appendString = "";
		if (isEmpty(sourceStr)) {
			return result;
		}
		int index = sourceStr.indexOf(appendString);
		if (index != -1) {
			result = sourceStr.substring(0, index);
		}
		return result;
	}

	/**
	 * null不显示
	 * 
	 * @param str
	 * @return
	 */
	public static String getFliteStr(String str) {
		if (str == null || "null".equals(str)) {
			return "";
		}
		return str;
	}

	/**
	 * @param str
	 *            要判断的字符串
	 * @param nullStr
	 *            要赋给的
	 * @return
	 */
	public static String getFliteStr(String str, String nullStr) {
		// Only null and exactly "" fall back to nullStr; a whitespace-only string is returned
		// unchanged, unlike with isEmpty.
		if (str == null || str.equals("")) {
			return nullStr;
		}
		return str;
	}

	public static String getFliteStrnull(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	/**
	 * 获取文件大小单位为K
	 * 
	 * @param fileS
	 * @return
	 */
	public static String getFileLengthUnitKB(long fileS) {
		// Dividing by a double keeps the fraction, so 1536 bytes gives "1.5KB" and 2048 gives
		// "2KB".
		String fileSizeString = numFormat.format(fileS / 1024.0d);

		return (fileSizeString + "KB");

	}

	/**
	 * 字符编码转换
	 * 
	 * @param src
	 *            :要转换的字符串
	 * @param srcCoding
	 *            :源编码
	 * @param destCoding
	 *            :目标编码
	 * @return
	 */
	public static String changeCharset(String src, String srcCoding,
			String destCoding) {
		String temp = "";
		if (src != null) {
			try {
				// Encodes with srcCoding, then decodes those bytes as destCoding. An unknown
				// charset name leaves the result as "", the same as a null src.
				byte[] bytes = src.getBytes(srcCoding);
				temp = new String(bytes, destCoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}

	/**
	 * 检查一个字符串是否符合条件
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// trim() makes a whitespace-only string count as empty.
		if (str == null || str.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 只要显示名称中有过滤的字符，立即返回true
	 * 
	 * @param displayName
	 *            显示名称
	 * @param filterStr
	 *            过滤字符
	 * @return
	 */
	public static boolean isContain(String displayName, String filterStr) {
		if (displayName != null && filterStr != null) {
			return displayName.contains(filterStr);
		}
		return false;
	}

	/**
	 * 类似于QQ格式的手机号码显示
	 * 
	 * @param phonenumber
	 * @return
	 */
	public static String formatPhoneNumber(String phonenumber) {
		if (phonenumber != null && !phonenumber.equals("")
				&& RegexUtils.isNumbers(phonenumber) == true) {
			String initnumber = CommonUtil.initPhoneNumString(phonenumber);
			// Grouping depends on the length after initPhoneNumString. With 12 characters, one
			// dash goes after the fourth. With 11, dashes go after the third and seventh, because
			// insert index 8 already counts the first dash, so "01234567890" becomes
			// "012-3456-7890". Other lengths come back without dashes.
			if (initnumber.length() == 12) {
				StringBuffer sb = new StringBuffer(initnumber);
				sb.insert(4, "-");
				phonenumber = sb.toString();
			} else if (initnumber.length() == 11) {
				StringBuffer sb = new StringBuffer(initnumber);
				sb.insert(3, "-");
				sb.insert(8, "-");
				phonenumber = sb.toString();
			} else {
				phonenumber = initnumber;
			}
		}
		return phonenumber;
	}

	/**
	 * 脱敏手机号码
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static String hidePhoneNumber(String phoneNumber) {
		if (phoneNumber == null || phoneNumber.length() < 8) {
			return phoneNumber;
		}
		int phoneLen = phoneNumber.length();
		// Masks the middle third. For 11 characters, sPos is 3 and ePos is 22/3 = 7, so 3 leading
		// and 4 trailing characters are kept with 4 asterisks between. Inputs shorter than 8
		// characters are returned unmasked.
		int sPos = phoneLen / 3;
		int ePos = phoneLen * 2 / 3;
		if (sPos >= phoneLen) {
			return phoneNumber;
		}
		if (ePos > phoneLen) {
			ePos = phoneLen;
		}
		try {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(phoneNumber.substring(0, sPos));
			for (int i = 0; (i + sPos) < ePos; i++) {
				stringBuilder.append("*");
			}
			stringBuilder.append(phoneNumber.substring(ePos, phoneLen));
			return stringBuilder.toString();
		} catch (Exception | Error e) {

		}
		return phoneNumber;
	}

	/**
	 * You'd better to remove the duplicated spaces from the input string
	 * before you invoke this method
	 * 
	 * @param str
	 * @return
	 */
	public static String formatDelteSpaceLeftAndRight(String str) {
		String formatStr = "";
		if (str != null && !str.equals("")) {
			formatStr = str.trim();
		}
		return formatStr;
	}

	/**
	 * 判断是否为中文字符
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isChineseCharactor(char c) {
		// Covers U+4E00 to U+9FA5 plus U+3007; string_length below uses the same range but without
		// U+3007.
		if ((c >= 0x4E00 && c <= 0x9FA5) || c == 0x3007) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否为英文字符
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isEnglishCharactor(char c) {
		// Matches ASCII letters only (65-90 is A-Z, 97-122 is a-z), so accented letters return
		// false.
		if ((c >= 65 && c <= 90) || (c >= 97 && c <= 122)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否为数字字符
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isNumberCharactor(char c) {
		// Matches only the ASCII digits '0' to '9'; other Unicode digits return false.
		if (c >= 48 && c <= 57) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * splitIgnoringEmpty(String sourceString, String splitter)方法等同于
	 * sourceString.split（splitter）语句，但会忽略生成数组中的空字符串。
	 */
	public static String[] splitIgnoringEmpty(String sourceString, String splitter) {
		// splitter is a regular expression, as in String.split. split already drops trailing empty
		// strings but keeps leading and inner ones: ",a,,b" gives ["", "a", "", "b"], which this
		// method reduces to ["a", "b"].
		String[] orig = sourceString.split(splitter);
		int len = orig.length;
		int olen = len;
		// Find out number of non-empty Strings
		for (int i = 0; i < orig.length; i++) {
			if ("".equals(orig[i]))
				len--;
		}
		// When no empty strings were found, the array from split is returned as is, without a
		// copy.
		if (len != olen) {
			String[] res = new String[len];
			for (int i = 0, k = 0; i < orig.length && k < len; i++) {
				if (!"".equals(orig[i])) {
					res[k] = orig[i];
					k++;
				}
			}
			return res;
		}
		return orig;
	}

	public static void setShowSoftInputOnFocus(EditText editText, boolean flag) {
		try {
			// The no-suggestions flag is set before the reflective lookup, so it stays set even
			// when the lookup fails and the exception is swallowed.
			editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
					new Class[] { boolean.class });
			method.setAccessible(true);
			method.invoke(editText, flag);
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * @param org_all_name
	 *            部门名称
	 * @return
	 */
	public static boolean checkOrgAllName(String org_all_name) {
		// The length is weighted by string_length, so 1 to 25 CJK characters pass, and 2 to 50
		// other characters pass.
		return !TextUtil.isEmpty(org_all_name) && string_length(org_all_name) >= 2
				&& string_length(org_all_name) <= 50;
	}

	// 中文字符按2个长度计算
	private static int string_length(String value) {
		int valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		for (int i = 0; i < value.length(); i++) {
			String temp = value.substring(i, i + 1);
			if (temp.matches(chinese)) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}
		}
		return valueLength;
	}

	public static String getResourceStr(Context context, int resId) {

		String resString = "";
		try {
			if (context == null) {
				return resString;
			}
			// Any lookup failure, such as an unknown id, yields "" instead of an exception.
			resString = context.getResources().getString(resId);
		} catch (Exception e) {

		}
		return resString;
	}
	
	//手机号过长，显示 -
	public static String getCustomFormatNumber(String caller){
		String phoneNumber="";
		
		if(caller==null||"".equals(caller)){
			return phoneNumber;
		}
	
		char[] phoneData=caller.toCharArray();
		
		// A dash follows the characters at index 2 and 6, giving 3-4-rest grouping for any length:
		// "12345678" becomes "123-4567-8", and a 3-character input ends with a dash.
		for(int i=0;i<caller.length();i++){
			
			phoneNumber+=phoneData[i];
		
			if(i==2||i==6){
				phoneNumber+="-";
			}
		}
		return phoneNumber;
	}
	
	/**
	* 设置文件名称，文件名称要求：前8-末8（3个‘.’）
	* 
	*/
	public static void setFileName(TextView filenameTv, String text) {
		if (!TextUtils.isEmpty(text)) {
			try {
				String content = "";
				// Text longer than 16 characters shows the first 8, then "...", then the last 8,
				// so at most 19 characters are displayed. Null or empty text leaves the view
				// unchanged.
				if (text.length() > 16) {
					String firstContent = text.substring(0, 8);
					String lastContent = text.substring(text.length() - 8, text.length());
					content = firstContent + "..." + lastContent;
				} else {
					content = text;
				}

				filenameTv.setText(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static long stringToLong(String str) {
		long res = 0;
		try {
			// Null, non-numeric or out-of-range input throws NumberFormatException, which is
			// caught, so a result of 0 can also mean the string did not parse.
			res = Long.parseLong(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 判断一个集合是否为空
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isEmptyList(Collection c) {
		if (c == null || c.size() == 0) {
			return true;
		}
		return false;

	}
	
}

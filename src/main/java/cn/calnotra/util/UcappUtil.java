/*
 * Reversible wrapper: encodeString returns the reversed concatenation of the newline-free Base64
 * text, its 32-char MD5 and one random letter; decodeString undoes this and returns null when the
 * MD5 does not match.
 */
package cn.calnotra.util;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class UcappUtil {

	public static final String ENCODE = "";

	public static String encodeString(String srcString) {
		char[] xorChars = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
				'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
				'W', 'X', 'Y', 'Z' };
		char xorChar;
		Random r = new Random();
		// The random trailing letter makes repeated encodings of one input differ; decodeString
		// drops it.
		int m = r.nextInt(xorChars.length);
		xorChar = xorChars[m];
		String s1 = srcString;
		String s2 = Base64.encode(s1, ENCODE).replaceAll("\n", "");
		String md5S0 = HashUtil.toMD5(srcString, ENCODE);
		String s3 = s2 + md5S0 + xorChar;
		char[] s3Chars = s3.toCharArray();
		char[] result = new char[s3Chars.length];
		for (int i = s3Chars.length - 1, j = 0; i >= 0; i--, j++) {
			result[j] = s3Chars[i];
		}
		return String.valueOf(result);
	}

	public static String decodeString(String encodeStr) throws UnsupportedEncodingException {
		char[] srcChars = encodeStr.toCharArray();
		char[] s3Chars = new char[srcChars.length];

		for (int i = srcChars.length - 1, j = 0; i >= 0; i--, j++) {
			s3Chars[j] = srcChars[i];
		}

		char c = s3Chars[s3Chars.length - 1];
		// After reversing, the layout is Base64, then 32 MD5 chars, then one letter, so input
		// shorter than 33 chars throws here.
		String s2 = String.copyValueOf(s3Chars, 0, s3Chars.length - 33);
		String md5S0 = String.copyValueOf(s3Chars, s3Chars.length - 33, 32);
		String s1 = Base64Util.decode(s2, ENCODE);
		String srcStr = s1;
		if (!HashUtil.toMD5(srcStr, ENCODE).equals(md5S0)) {
			srcStr = null;
		}

		return srcStr;
	}
}

/*
 * Decodes zero-terminated strings from fixed-size fields as ASCII or UTF-16LE, and formats four
 * bytes as a dotted address.
 */
package com.BriteTor.tommsframework;

public class StringCodec {
	public static String readAsciiString(byte[] a, int offset, int maxSize) throws Exception {
		int i;
		int sz;
		String s = "";
		
		
	
		if (a[offset] == 0 && a[offset+1] == 0) return s;
		
		
		sz = maxSize;
		// Scans 2-byte units for a 00 00 terminator within maxSize bytes.
		for (i=offset; i < offset + sz; i+=2) {
			
			if (a[i] == 0 && a[i+1] == 0) break;
		}
		// An odd maxSize lets i overshoot: maxSize 5 with no terminator stops i at offset+6, which
		// is cut back to offset+5.
		sz = i <= offset + maxSize ? i : offset + maxSize;
		s = new String(a, offset, sz-offset, "US-ASCII");
		
		return s;
	}
	
	public static String readUtf16String(byte[] a, int offset, int maxSize) throws Exception {
		int i;
		int sz;
		String s = "";		
	
		if (a[offset] == 0 && a[offset+1] == 0) return s;
		
		
		sz = maxSize;
		for (i=offset; i < offset + sz; i+=2) {
			
			if (a[i] == 0 && a[i+1] == 0) break;
		}
		sz = i <= offset + maxSize ? i : offset + maxSize;
		s = new String(a, offset, sz-offset, "UTF-16LE");
		
		return s;
	}
	
	public static String formatIpAddress(byte[] addr) throws Exception {		
		// Each byte is masked to 0..255, so byte -64 prints as 192.
		String ip =  ((int)addr[0] & 0xFF) + "." + 
		             ((int)addr[1] & 0xFF) + "." +
				     ((int)addr[2] & 0xFF) + "." +
		             ((int)addr[3] & 0xFF);
		
		return ip;
	}
}

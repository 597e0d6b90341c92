/*
 * Converts between byte arrays and 16-, 32- and 64-bit integers in little- or big-endian order,
 * and splits a byte into bits. Readers mask each byte with 0xff before shifting so that a negative
 * byte does not sign-extend into higher bits. No bounds checks are made, so offset plus the field
 * width must lie within the array.
 */
package com.BriteTor.tommsframework;

public class ByteUtils {
	/**
	 * The compound |= narrows back to short, so a high byte of 0x80 or more gives a negative
	 * result; bytes 0x34, 0x12 give 0x1234.
	 */
	public static short readShortLE(byte[] a, int offset) {
		short v;
		
		v = 0;
		v |= a[offset] & 0xff;
		v |= (a[offset+1] << 8) & 0xff00;
		return v;		
	}
	
	/**
	 * Same layout as readShortLE but kept as int, so the result stays in 0..65535; for example
	 * 0xFF, 0xFF gives 65535.
	 */
	public static int readUnsignedShortLE(byte[] a, int offset) {
		int v;
		
		v = 0;
		v |= a[offset] & 0xff;
		v |= (a[offset+1] << 8) & 0xff00;
		return v;		
	}
	
	public static int readUnsignedShortBE(byte[] a, int offset) {
		int v;
		
		v = 0;
		v |= a[offset+1] & 0xff;
		v |= (a[offset+0] << 8) & 0xff00;
		return v;		
	}
	
	public static void writeShortLE(byte[] a, int offset, int v) {
		a[offset + 0] = (byte)(v & 0xff);
		a[offset + 1] = (byte)((v >> 8) & 0xff);
		
	}
	
	public static void writeShortBE(byte[] a, int offset, int v) {

		a[offset + 1] = (byte)(v & 0xff);
		a[offset + 0] = (byte)((v >> 8) & 0xff);
	}
	

	public static int readIntLE(byte[] a, int offset) {		
		int v=0;
		v |= a[offset] & 0xFF;
		v |= (a[offset+1] << 8)  & 0xFF00;
		v |= (a[offset+2] << 16) & 0xFF0000;
		v |= (a[offset+3] << 24) & 0xFF000000;		
		return	v;
	}
	
	
	public static long readLongLE(byte[] buff, int offset) {
		long value = 0;
		value |= (long) (buff[offset+7] & 0xff) << 56;
		value |= (long) (buff[offset+6] & 0xff) << 48;
		value |= (long) (buff[offset+5] & 0xff) << 40;
		value |= (long) (buff[offset+4] & 0xff) << 32;
		value |= (long) (buff[offset+3] & 0xff) << 24;
		value |= (long) (buff[offset+2] & 0xff) << 16;
		value |= (long) (buff[offset+1] & 0xff) << 8;
		value |= buff[offset] & 0xff;
		return value;
	}
	
	public static long readUnsignedIntLE(byte[] a,  int offset) {		
		long v=0;
		v |= a[offset] & 0xFF;
		v |= (a[offset+1] << 8)  & 0xFF00;
		v |= (a[offset+2] << 16) & 0xFF0000;
		// The top byte is cast to long before shifting so it cannot turn the value negative: bytes
		// 0, 0, 0, 0x80 give 2147483648.
		v |= (long) (a[offset+3] & 0xFF) << 24;		
		return  v;
	}
	
	
	public static long readUnsignedIntBE(byte[] a,  int offset) {		
		long v=0;
		v |= a[offset+3] & 0xFF;
		v |= (a[offset+2] << 8)  & 0xFF00;
		v |= (a[offset+1] << 16) & 0xFF0000;
		v |= (long) (a[offset+0] & 0xFF) << 24;		
		return	v;
	}
	   
	  
	public static void writeIntBE(byte[] a, int offset, int v) {		 

		a[offset+3] = (byte)(v & 0xFF);  
		a[offset+2] = (byte)((v >> 8) & 0xFF);  
		a[offset+1] = (byte)((v >> 16) & 0xFF);  
		a[offset+0] = (byte)((v >> 24) & 0xFF);  
	}
	  
	public static void writeIntLE(byte[] a, int offset, int v) {		 

		a[offset+0] = (byte)(v & 0xFF);
		a[offset+1] = (byte)((v >> 8)  & 0xFF);
		a[offset+2] = (byte)((v >> 16) & 0xFF);
		a[offset+3] = (byte)((v >> 24) & 0xFF);
	}
	
	/**
	 * Bits come out most significant first, so index 0 holds bit 7: 5 gives {0,0,0,0,0,1,0,1}. A
	 * negative byte yields a 32-character binary string, so the leading-zero branch is not taken
	 * for it.
	 */
	public static int[] toBits(byte b) {		
		
		String bs = Integer.toBinaryString(b);
		int area = bs.length();
		
		int[] bit = new int[8];		
		for (int i = 7, p = 1, pp = b & 0xFF; i >= 0; i--) {
			if (i < 8 - area) {
				bit[i] = 0;
			}
			else {
				if ((p & pp) > 0) {
					bit[i] = 1;
				}
				else {
					bit[i] = 0;
				}
				
				p = (p << 1) & 0xFE;
			}
		}		
		return bit;
	}	
	
}

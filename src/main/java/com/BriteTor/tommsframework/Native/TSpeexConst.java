/*
 * Mode ids accepted by the Speex wrappers; any other value is replaced with wideband.
 */
package com.BriteTor.tommsframework.Native;

public class TSpeexConst {
	public static int kSpeexModeNB=0;
	public static int kSpeexModeWB=1;
	public static int kSpeexModeUWB=2;
}

package com.BriteTor.tommsframework;

/**
 * The meeting server's clock as it sends it (see PacketBuffer.readServerInfo).
 */
public class ServerInfo {
	public short year;
	public short month;
	public short dayOfWeek;
	public short day;
	public short hour;
	public short minute;
	public short second;
	public short millisecond;
}

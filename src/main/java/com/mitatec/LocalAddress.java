/*
 * Collects local addresses that are not loopback, wildcard or multicast and whose text passes a
 * dotted-quad check. An instance caches up to 10 of them in m_list and m_count; the constructor
 * fills the cache and update() refreshes it. The static getAt walks the same enumeration without
 * caching and returns the pos-th match. valid_ip and is_valid_ip apply identical logic.
 */
package com.mitatec;

import com.apkfuns.logutils.LogUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class LocalAddress {
	static final String TAG = "debug";

	/**
	 * Fixed capacity of 10. get_at reads the array directly, so an index at or beyond m_count
	 * returns a stale or null entry.
	 */
	String[] m_list = new String[10];
	int      m_count;

	public LocalAddress() {
		update();
	}

	public int get_count() {
		return m_count;
	}

	public String get_at(int i) {
		return m_list[i];
	}

	public void update() {
		// Only the count is reset; older entries past the new count stay in the array.
		m_count = 0;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					en != null && en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() &&
							!inetAddress.isAnyLocalAddress() &&
							!inetAddress.isMulticastAddress()) {
						String address = inetAddress.getHostAddress();
						if (valid_ip(address)) {
							m_list[m_count++] = address;
							// Reaching 10 ends only the current interface's address loop.
							if (m_count == 10) break;
						}
					}
				}
			}
		}
		catch (SocketException ex) {
			LogUtils.d(ex.toString());
		}
		catch (Exception e) {
			LogUtils.d(e.toString());
		}
	}

	public static boolean valid_ip(String str)
	{
		int dot = 0;
		int[] ip = {0,0,0,0};
		int v = 0;
		final int len = str.length();
		for(int i = 0;i<len; ++i)
		{
			final int c = str.charAt(i);
			if(c>='0' && c<='9')
			{
				v = v*10 + c - '0';
			}
			else if(c == '.')
			{
				if(dot >= 3)
					return false;
				ip[dot] = v;
				v = 0;
				++dot;
			}
			else
				return false;
		}
		if (dot == 3){
			ip[3] = v;
			return ip[0]>0 && ip[0]<255 && ip[0] != 127
					&& ip[1]<255
					&& ip[2]<255
					&& ip[3]>0 && ip[3]<255;
		} else {
			return false;
		}
	}


	public static String getAt(int pos){

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() &&
							!inetAddress.isAnyLocalAddress() &&
							!inetAddress.isMulticastAddress()) {
						String address = inetAddress.getHostAddress();
						if (is_valid_ip(address)) {
							// pos counts down over matching addresses, so pos 1 returns the second
							// match.
							if(pos == 0){
								return address;
							} else {
								pos--;
							}
						}
					}
				}
			}
			
		}
		catch (SocketException ex) {
			LogUtils.d(ex.toString());
		}
		// Returns null when there are fewer than pos+1 matches or a SocketException occurs.
		return null;
	}
	public static boolean is_valid_ip(String str)
	{
		int dot = 0;
		int[] ip = {0,0,0,0};
		int v = 0;
		final int len = str.length();
		for(int i = 0;i<len; ++i)
		{
			final int c = str.charAt(i);
			if(c>='0' && c<='9')
			{
				v = v*10 + c - '0';
			}
			else if(c == '.')
			{
				if(dot >= 3)
					return false;
				ip[dot] = v;
				v = 0;
				++dot;
			}
			else
				return false;
		}
		if (dot == 3){
			ip[3] = v;
			return ip[0]>0 && ip[0]<255 && ip[0] != 127
					&& ip[1]<255
					&& ip[2]<255
					&& ip[3]>0 && ip[3]<255;
		} else {
			return false;
		}
	}

}

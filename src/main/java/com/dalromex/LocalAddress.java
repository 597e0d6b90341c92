/*
 * Picks the index-th usable IPv4 address from the device's network interfaces. getAt walks every
 * interface and each of its addresses in enumeration order. It drops loopback, wildcard and
 * multicast addresses, then keeps only the text forms that is_valid_ip accepts. It returns null if
 * there are fewer accepted addresses than index + 1, or if listing the interfaces throws
 * SocketException.
 */
package com.dalromex;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class LocalAddress
{
    public static String getAt(int index)
    {
        int pos = 0;

        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && !inetAddress.isAnyLocalAddress()
                            && !inetAddress.isMulticastAddress())
                    {
                        String ipAddress = inetAddress.getHostAddress();
                        if (is_valid_ip(ipAddress))
                        {
                            if (pos == index)
                                return ipAddress;
                            pos++;
                        }
                    }
                }
            }
        }
        catch (SocketException ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    public static boolean is_valid_ip(String str)
    {
        int[] nn = new int[4];
        int ni = 0;
        int np = 0;
        int i = 0;
        int n = str.length();
        // Digits build the current octet in np. Each of the first three dots stores it into nn.
        // Any other character, or a fourth dot, rejects the string at once.
        while (i < n)
        {
            int ch = str.charAt(i);

            if (ch >= '0' && ch <= '9')
            {
                np = np * 10 + (ch - '0');
            }
            else if (ch == '.' && ni < 3)
            {
                nn[ni++] = np;
                np = 0;
            }
            else
                return false;
            i++;
        }

        if (ni == 3)
        {
            nn[3] = np;
            if (nn[0] > 0 && nn[0] < 255 && nn[0] != 127 && nn[1] < 255
                    && nn[2] < 255 && nn[3] > 0 && nn[3] < 255)
                return true;
        }

        return false;
    }
}

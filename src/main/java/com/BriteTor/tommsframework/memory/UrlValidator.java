package com.BriteTor.tommsframework.memory;

import java.net.URI;

/**
 * Checks a web address typed for sharing: http or https with a host name.
 */
public class UrlValidator {
	public static boolean isValidUrl(String url) {
		if (url == null) {
			return false;
		}
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& host != null && host.length() > 0 && !host.startsWith(".") && !host.endsWith(".");
		} catch (Exception e) {
			return false;
		}
	}
}

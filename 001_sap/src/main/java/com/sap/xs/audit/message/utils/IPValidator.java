package com.sap.xs.audit.message.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * Checks IP address literals.
 */
public class IPValidator {

	private static final Pattern IPV4 = Pattern
			.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
	private static final Pattern IPV6_CHARS = Pattern.compile("^[0-9a-fA-F:.]+$");

	private IPValidator() {
	}

	/**
	 * @return whether the text is an IPv4 address in dotted form or an IPv6 address
	 */
	public static boolean isValidIP(String ip) {
		if (ip == null) {
			return false;
		}
		if (IPV4.matcher(ip).matches()) {
			return true;
		}
		// an IPv6 literal (only hex digits, colons and an embedded IPv4 part) is parsed without a
		// name lookup
		if (ip.indexOf(':') < 0 || !IPV6_CHARS.matcher(ip).matches()) {
			return false;
		}
		try {
			InetAddress.getByName(ip);
			return true;
		} catch (UnknownHostException e) {
			return false;
		}
	}
}

// Stand-in for ODataUriFactory of the cloud SDK's OData client: percent-encoding of query values and path
// segments (UTF-8; characters OData needs literally, such as ' ( ) , : $, stay as they are).
package com.sap.cloud.sdk.datamodel.odata.client.request;

import java.nio.charset.StandardCharsets;

public final class ODataUriFactory {

	private static final String UNRESERVED = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~";
	private static final String QUERY_SAFE = UNRESERVED + "!$'()*,;:@/?";
	private static final String PATH_SAFE = UNRESERVED + "!$&'()*+,;=:@";

	private ODataUriFactory() {
	}

	/** Encodes one query key or value (also "&", "=", "+", "#", "%" and spaces). */
	public static String encodeQuery(String value) {
		return encode(value, QUERY_SAFE);
	}

	/** Encodes one path segment (also "/", "?", "#", "%" and spaces). */
	public static String encodePathSegment(String value) {
		return encode(value, PATH_SAFE);
	}

	private static String encode(String value, String safe) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
			char c = (char) (b & 0xff);
			if (c < 128 && safe.indexOf(c) >= 0) {
				sb.append(c);
			} else {
				sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
						.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
			}
		}
		return sb.toString();
	}
}

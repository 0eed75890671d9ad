// Stand-in for AbstractToken of the cloud security client library: decodes the JWT header and payload
// (Base64url JSON, UTF-8) with Jackson and answers claim queries; no signature validation.
package com.sap.cloud.security.token;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractToken implements Token {

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final TypeReference<Map<String, Object>> MAP = new TypeReference<>() {
	};

	private final String tokenValue;
	private final Map<String, Object> claims;

	protected AbstractToken(String jwt) {
		if (jwt == null) {
			throw new IllegalArgumentException("JWT must not be null");
		}
		String value = jwt.trim();
		if (value.regionMatches(true, 0, "bearer ", 0, 7)) {
			value = value.substring(7).trim();
		}
		// Here a value with only header and payload ("a.b"), or with more than three parts, is
		// accepted; the library's JWT decoder throws IllegalArgumentException unless there are
		// exactly three dot-separated parts.
		String[] parts = value.split("\\.", -1);
		if (parts.length < 2) {
			throw new IllegalArgumentException("JWT must consist of header, payload and signature");
		}
		this.tokenValue = value;
		// The header is decoded only to reject one that is not a JSON object, then dropped,
		// whereas the library keeps the header parameters for queries.
		decode(parts[0]);
		this.claims = decode(parts[1]);
	}

	private static Map<String, Object> decode(String part) {
		try {
			byte[] json = Base64.getUrlDecoder().decode(part.replace('+', '-').replace('/', '_').replace("=", ""));
			return Collections.unmodifiableMap(MAPPER.readValue(new String(json, StandardCharsets.UTF_8), MAP));
		} catch (IOException | IllegalArgumentException e) {
			throw new IllegalArgumentException("JWT part is no Base64url-encoded JSON object", e);
		}
	}

	@Override
	public String getTokenValue() {
		return tokenValue;
	}

	@Override
	public Map<String, Object> getClaims() {
		return claims;
	}

	@Override
	public boolean hasClaim(String name) {
		return claims.containsKey(name);
	}

	@Override
	public String getClaimAsString(String name) {
		Object value = claims.get(name);
		return value == null ? null : value instanceof String s ? s : String.valueOf(value);
	}

	@Override
	public List<String> getClaimAsStringList(String name) {
		Object value = claims.get(name);
		if (value == null) {
			return Collections.emptyList();
		}
		if (value instanceof List<?> list) {
			List<String> result = new ArrayList<>(list.size());
			list.forEach(v -> result.add(v == null ? null : String.valueOf(v)));
			return result;
		}
		return Collections.singletonList(String.valueOf(value));
	}

	@Override
	public String getAttributeFromClaimAsString(String claim, String attribute) {
		Object value = claims.get(claim);
		if (value instanceof Map<?, ?> map) {
			Object attr = map.get(attribute);
			return attr == null ? null : String.valueOf(attr);
		}
		return null;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + claims;
	}
}

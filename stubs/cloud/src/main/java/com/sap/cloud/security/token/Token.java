// Stand-in for the Token interface of the cloud security client library: a decoded JWT (header and payload
// claims; the signature is not checked here). Token.create picks XSUAA or IAS by the token's claims.
package com.sap.cloud.security.token;

import com.sap.cloud.security.config.Service;

import java.security.Principal;
import java.util.List;
import java.util.Map;

public interface Token {

	/**
	 * Decodes an encoded JWT (with or without a "Bearer " prefix). Tokens of the XSUAA service (claims
	 * {@code zid}, {@code ext_attr} or {@code cid}) become an {@link XsuaaToken}, all others an IAS token.
	 */
	static Token create(String jwt) {
		AbstractToken probe = new IasToken(jwt);
		if (probe.hasClaim("zid") || probe.hasClaim("ext_attr") || probe.hasClaim("cid")) {
			return new XsuaaToken(jwt);
		}
		return probe;
	}

	Service getService();

	String getTokenValue();

	Map<String, Object> getClaims();

	boolean hasClaim(String name);

	String getClaimAsString(String name);

	List<String> getClaimAsStringList(String name);

	String getAttributeFromClaimAsString(String claim, String attribute);

	Principal getPrincipal();

	/** The tenant (zone) of the token: claim {@code app_tid}, else {@code zone_uuid}, else {@code zid}. */
	default String getAppTid() {
		for (String claim : new String[] { "app_tid", "zone_uuid", "zid" }) {
			String value = getClaimAsString(claim);
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	default String getClientId() {
		for (String claim : new String[] { "azp", "cid", "client_id" }) {
			String value = getClaimAsString(claim);
			if (value != null) {
				return value;
			}
		}
		List<String> aud = getClaimAsStringList("aud");
		return aud.size() == 1 ? aud.get(0) : null;
	}

}

// Stand-in for XsuaaToken of the cloud security client library: a token issued by XSUAA, with grant type,
// client id and scopes read from its claims.
package com.sap.cloud.security.token;

import com.sap.cloud.security.config.Service;

import java.security.Principal;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class XsuaaToken extends AbstractToken {

	public XsuaaToken(String jwt) {
		super(jwt);
	}

	@Override
	public Service getService() {
		return Service.XSUAA;
	}

	public GrantType getGrantType() {
		return GrantType.from(getClaimAsString("grant_type"));
	}

	@Override
	public String getClientId() {
		String cid = getClaimAsString("cid");
		return cid != null ? cid : super.getClientId();
	}

	/** Claim {@code scope}: a JSON array or a space-separated string. */
	public Collection<String> getScopes() {
		List<String> scopes = getClaimAsStringList("scope");
		if (scopes.size() == 1 && scopes.get(0).contains(" ")) {
			return Arrays.stream(scopes.get(0).split(" ")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
		}
		return scopes;
	}

	/**
	 * {@code client/<cid>} for client tokens, otherwise {@code user/<origin>/<user_name>}.
	 */
	@Override
	public Principal getPrincipal() {
		GrantType grant = getGrantType();
		String name;
		if (grant == GrantType.CLIENT_CREDENTIALS || grant == GrantType.CLIENT_X509) {
			name = "client/" + getClientId();
		} else {
			name = "user/" + getClaimAsString("origin") + "/" + getClaimAsString("user_name");
		}
		return () -> name;
	}
}

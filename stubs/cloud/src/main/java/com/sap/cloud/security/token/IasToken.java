// Part of the cloud security client stand-in: a token issued by the identity service (IAS).
package com.sap.cloud.security.token;

import com.sap.cloud.security.config.Service;

import java.security.Principal;

public class IasToken extends AbstractToken {

	public IasToken(String jwt) {
		super(jwt);
	}

	@Override
	public Service getService() {
		return Service.IAS;
	}

	@Override
	public Principal getPrincipal() {
		String name = getClaimAsString("user_uuid") != null ? getClaimAsString("user_uuid") : getClaimAsString("sub");
		return () -> name;
	}
}

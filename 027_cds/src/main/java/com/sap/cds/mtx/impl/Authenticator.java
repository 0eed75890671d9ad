package com.sap.cds.mtx.impl;

import java.util.Optional;

/**
 * Helper interface for retrieving authentication information for the sidecar
 * access.
 */
public interface Authenticator {
	
	/**
	 * Sends no Authorization header, since callSidecar only sets one when a value is present.
	 */
	public final static Authenticator NONE = () -> Optional.empty();
	
	/**
	 * Retrieve the authorization header element to be used when
	 * accessing the sidecar.
	 * 
	 * @return {@link Optional#empty()} or a suitable header value. 
	 */
	Optional<String> getAuthorization();

}

/*
 * Defines how a ClientIdentity is built from OAuthCredentials.
 */
package com.sap.cds.repackaged.audit.client.impl;

import com.sap.cloud.security.config.ClientIdentity;

public interface ClientIdentityFactory {
    ClientIdentity createClientIdentity(OAuthCredentials credentials);
}

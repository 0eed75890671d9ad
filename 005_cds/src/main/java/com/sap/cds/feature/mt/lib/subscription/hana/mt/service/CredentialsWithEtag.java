/*
 * Immutable pair of a list of credentials and one etag string.
 */
package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

import java.util.List;

public record CredentialsWithEtag(List<Credential> credentials, String etag) {

}

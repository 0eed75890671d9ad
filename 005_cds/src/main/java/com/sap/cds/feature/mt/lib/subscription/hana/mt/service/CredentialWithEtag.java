/*
 * Immutable pair of an optional credential and its etag string.
 */
package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

import java.util.Optional;

public record CredentialWithEtag(Optional<Credential> credential, String etag) {

}

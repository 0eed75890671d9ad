/*
 * Immutable pair of a credential id and the integer response code that came with it.
 */
package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

public record CredentialIdWithResponseCode(String credentialId, int responseCode) {

}

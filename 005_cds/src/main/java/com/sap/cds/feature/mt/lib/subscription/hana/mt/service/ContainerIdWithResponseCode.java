/*
 * Immutable pair of a container id and the integer response code that came with it.
 */
package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

public record ContainerIdWithResponseCode(String containerId, int responseCode) {

}

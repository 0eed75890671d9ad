/*
 * Immutable pair of a list of containers and one etag string.
 */
package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

import java.util.List;

public record ContainersWithEtag(List<Container> containers, String etag) {

}

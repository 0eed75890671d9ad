/*
 * Immutable pair of an optional container and its etag string.
 */
package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

import java.util.Optional;

public record ContainerWithEtag(Optional<Container> container, String etag) {

}

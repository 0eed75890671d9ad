/*
 * Supplies the identity zone as a string through one method.
 */
package com.sap.cds.feature.mt.lib.runtime;

public interface IdentityZoneDeterminer {
  String getIdentityZone() throws InternalError; 
}

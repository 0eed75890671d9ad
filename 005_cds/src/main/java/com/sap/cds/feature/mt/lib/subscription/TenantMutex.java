/*
 * Declares an empty public class with no fields or methods.
 */
package com.sap.cds.feature.mt.lib.subscription;

public class TenantMutex {
}

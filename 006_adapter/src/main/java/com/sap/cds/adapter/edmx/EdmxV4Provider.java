/*
 * Adds no members: it joins EdmxProvider's key-based EDMX and ETag lookups with a CdsProvider
 * typed to itself.
 */
package com.sap.cds.adapter.edmx;

import com.sap.cds.services.runtime.CdsProvider;

public interface EdmxV4Provider extends CdsProvider<EdmxV4Provider>, EdmxProvider {

}

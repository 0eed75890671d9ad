/*
 * Has the same shape as EdmxV4Provider but is a separate CdsProvider type that reuses
 * EdmxProvider's key-based lookups.
 */
package com.sap.cds.adapter.edmx;

import com.sap.cds.services.runtime.CdsProvider;

public interface EdmxX4Provider extends CdsProvider<EdmxX4Provider>, EdmxProvider {

}

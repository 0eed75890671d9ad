package com.sap.cds.mtx.impl;

import com.sap.cds.services.utils.lib.mtx.ModelId;

/**
 * API of how to access sidecar.
 */
public interface SidecarAccess {

	/**
	 * eTag is null on the first load; otherwise it is the tag stored with the cached entry.
	 */
	ModelAndInformation getEdmx(final ModelId key, String eTag);

	ModelAndInformation getCsn(final ModelId key, String eTag);

}

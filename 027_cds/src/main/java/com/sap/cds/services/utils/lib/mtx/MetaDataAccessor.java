package com.sap.cds.services.utils.lib.mtx;

import com.sap.cds.reflect.CdsModel;

/**
 * Access to the CDS model and the EDMX of a tenant, as cached by the implementations.
 *
 * @param <M> the type of the EDMX representation
 */
public interface MetaDataAccessor<M> {

	CdsModel getCdsModel(ModelId key, int maxAgeSeconds);

	M getEdmx(ModelId key, int maxAgeSeconds);

	void evict(String tenantId);

	void refresh(String tenantId, int maxAgeSeconds);

	/**
	 * Reloads every cached model of the tenant.
	 */
	default void refresh(String tenantId) {
		refresh(tenantId, 0);
	}
}

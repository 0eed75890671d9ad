/*
 * Creates what reading tenant models from the classic sidecar needs: a sidecar access for the URL
 * in the multitenancy sidecar properties, with Authenticator.NONE, and fixed cache parameters.
 * mtxEnabled asks a DynamicModelUtils built for the same runtime whether the classic sidecar is in
 * use.
 */
package com.sap.cds.services.utils.mtx;

import java.util.concurrent.TimeUnit;

import com.sap.cds.mtx.impl.Authenticator;
import com.sap.cds.mtx.impl.CacheParams;
import com.sap.cds.mtx.impl.SidecarAccess;
import com.sap.cds.mtx.impl.SidecarAccessImpl;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.model.DynamicModelUtils;

/**
 * Access to the tenant models of the classic sidecar.
 */
public class MtxUtils {

	private static final long CACHE_MAXIMUM_SIZE = 20_000;
	private static final long CACHE_EXPIRATION_DAYS = 1;
	private static final long CACHE_REFRESH_MINUTES = 60;

	private final CdsRuntime runtime;
	private final DynamicModelUtils dynamicModelUtils;

	public MtxUtils(CdsRuntime runtime) {
		this.runtime = runtime;
		this.dynamicModelUtils = new DynamicModelUtils(runtime);
	}

	public boolean mtxEnabled() {
		return dynamicModelUtils.isClassicSidecarEnabled();
	}

	public SidecarAccess getSidecarAccess() {
		return new SidecarAccessImpl(runtime.getEnvironment().getCdsProperties().getMultiTenancy().getSidecar().getUrl(),
				Authenticator.NONE);
	}

	public CacheParams getCacheParams() {
		// Passes a maximum of 20,000 entries, an expiration of one day and a refresh of 60
		// minutes, each with its time unit.
		return new CacheParams(CACHE_MAXIMUM_SIZE, CACHE_EXPIRATION_DAYS, TimeUnit.DAYS, CACHE_REFRESH_MINUTES,
				TimeUnit.MINUTES, false);
	}
}

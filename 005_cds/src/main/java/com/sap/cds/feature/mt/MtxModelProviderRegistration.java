/*
 * Registers MtxModelProvider with the runtime configurer, but only when MtxUtils reports MTX as
 * enabled. Otherwise it registers nothing and only logs an info message.
 */
package com.sap.cds.feature.mt;

import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.mtx.MtxUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MtxModelProviderRegistration implements CdsRuntimeConfiguration {

	private static final Logger logger = LoggerFactory.getLogger(MtxModelProviderRegistration.class);

	@Override
	public void providers(CdsRuntimeConfigurer configurer) {
		// The check uses the configurer's runtime, which is the same runtime passed to the
		// provider below.
		boolean mtxEnabled = new MtxUtils(configurer.getCdsRuntime()).mtxEnabled();

		if (mtxEnabled) {
			configurer.provider(new MtxModelProvider(configurer.getCdsRuntime()));
		} else {
			logger.info("No sidecar URL specified (MTX disabled)");
		}
	}
}

/*
 * Registers one UclServiceImpl, named "UclService$Default", with the CDS runtime while its
 * services are being configured.
 */
package com.sap.cds.feature.ucl.services.impl;

import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;

public class UclServiceConfiguration implements CdsRuntimeConfiguration {
	@Override
	public void services(CdsRuntimeConfigurer configurer) {
		configurer.service(new UclServiceImpl("UclService$Default"));
	}
}

/*
 * During runtime setup, adds one new instance each of the classpath-based EDMX V4 and i18n
 * providers to the configurer.
 */
package com.sap.cds.adapter.edmx;

import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;

/**
 * Registers the classpath EDMX V4 and i18n providers.
 */
public class EdmxProviderConfiguration implements CdsRuntimeConfiguration {

	@Override
	public void providers(CdsRuntimeConfigurer configurer) {
		configurer.provider(new DefaultEdmxV4Provider());
		configurer.provider(new DefaultEdmxI18nProvider());
	}
}

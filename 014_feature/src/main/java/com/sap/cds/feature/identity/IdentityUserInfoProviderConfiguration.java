package com.sap.cds.feature.identity;

import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.IdentityUtils;
import com.sap.cds.services.utils.XsuaaUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Configures an {@link IdentityUserInfoProvider} if an identity (IAS) service is bound. */
public class IdentityUserInfoProviderConfiguration implements CdsRuntimeConfiguration {
	private static final Logger logger = LoggerFactory.getLogger(IdentityUserInfoProviderConfiguration.class);

	@Override
	public void providers(CdsRuntimeConfigurer configurer) {
		CdsRuntime runtime = configurer.getCdsRuntime();
		// The first IAS binding and the first XSUAA binding are used; XSUAA tokens need the latter.
		Optional<ServiceBinding> ias = new IdentityUtils(runtime).getIasServiceBindings().stream().findFirst();
		if (ias.isPresent()) {
			Optional<ServiceBinding> xsuaa = new XsuaaUtils(runtime).getXsuaaServiceBindings().stream().findFirst();
			logger.info("Loaded feature 'IdentityUserInfoProvider' ({})", ias.get().getName().orElse(null));
			configurer.provider(new IdentityUserInfoProvider(runtime, ias, xsuaa));
		}
	}
}

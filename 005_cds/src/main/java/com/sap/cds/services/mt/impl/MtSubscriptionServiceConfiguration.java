package com.sap.cds.services.mt.impl;

import com.sap.cds.feature.mt.MtBindingUtils;
import com.sap.cds.feature.mt.MtUtils;
import com.sap.cds.services.environment.ServiceBinding;
import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.model.DynamicModelUtils;
import com.sap.cloud.mt.subscription.InstanceLifecycleManager;

import java.util.Optional;

public class MtSubscriptionServiceConfiguration implements CdsRuntimeConfiguration {

  @Override
  public void services(CdsRuntimeConfigurer configurer) {
    if (new MtUtils(configurer.getCdsRuntime()).mtEnabled(true)) {
      configurer.service(new MtSubscriptionServiceImpl("MtSubscriptionService$Default"));
    }
    if (new DynamicModelUtils(configurer.getCdsRuntime()).isDynamicModelEnabled()) {
      configurer.service(new ExtensibilityServiceImpl("ExtensibilityService$Default"));
    }
  }

  @Override
  public void eventHandlers(CdsRuntimeConfigurer configurer) {
    // A saas-registry binding decides which tenant provider handler is registered.
    final Optional<ServiceBinding> saasBinding =
        configurer.getCdsRuntime().getEnvironment().getServiceBindings()
            .filter(b -> b.matches(null, "saas-registry")).findFirst();

    InstanceLifecycleManager ilm = null;

    MtBindingUtils mtBindingUtils = new MtBindingUtils(configurer.getCdsRuntime());
	// This can throw when several MT bindings exist and none is named, which fails handler
	// registration.
	ServiceBinding mtBinding = mtBindingUtils.getDefaultMtBinding();
    if (mtBinding != null) {
      // The ILM is built even when a saas-registry binding exists, because the default-on handler
      // below receives it.
      ilm = mtBindingUtils.createInstanceLifecycleManager(mtBinding);
    }

    if (saasBinding.isPresent()) {
      configurer.eventHandler(new MtTenantProviderSaasHandler(saasBinding.get()));
    } else if (ilm != null) {
      configurer.eventHandler(new MtTenantProviderHandler(ilm));
    }
    if (new MtUtils(configurer.getCdsRuntime()).mtEnabled()) {
      configurer.eventHandler(
          new MtSubscriptionDefaultOnHandler(ilm, saasBinding, configurer.getCdsRuntime()));
    }

  }
}

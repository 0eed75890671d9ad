/*
 * Registers the multitenancy services and event handlers with the CDS runtime. services adds the
 * subscription service when MtUtils reports multitenancy enabled, and the extensibility service
 * when the dynamic model is enabled. eventHandlers registers at most one tenant-provider handler:
 * a saas-registry or subscription-manager binding takes precedence over the default
 * InstanceLifecycleManager. When multitenancy is enabled, it also adds a compatibility handler
 * that shares that manager.
 */
package com.sap.cds.services.mt.impl;

import com.sap.cds.feature.mt.MtUtils;
import com.sap.cds.feature.mt.SaasClient;
import com.sap.cds.feature.mt.SmsClient;
import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.model.DynamicModelUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;
import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager;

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
    // A saas-registry or subscription-manager binding decides which tenant provider handler is registered.
    final Optional<ServiceBinding> saasBinding = SaasClient.findBinding(configurer.getCdsRuntime());
    final Optional<ServiceBinding> smsBinding = SmsClient.findBinding(configurer.getCdsRuntime());

    MtUtils mtUtils = new MtUtils(configurer.getCdsRuntime());
    // Created before the branch because the compatibility handler below also needs it; it may be
    // null.
    InstanceLifecycleManager ilm = mtUtils.createDefaultInstanceLifecycleManager();

    if (saasBinding.isPresent() || smsBinding.isPresent()) {
      configurer.eventHandler(MtTenantProviderSaasOrSmsHandler.create(saasBinding.orElse(null), smsBinding.orElse(null)));
    } else if (ilm != null) {
      configurer.eventHandler(new MtTenantProviderHandler(ilm));
    }
    if (mtUtils.mtEnabled()) {
      // Receives the same manager, which may be null when no MT binding was found.
      configurer.eventHandler(
          new MtSubscriptionServiceCompatibilityHandler(ilm, configurer.getCdsRuntime()));
    }

  }
}

/*
 * Registers xsuaa-based extensions with the CDS runtime: a tenant provider event handler and, only
 * when xsuaa authentication is configured, a user info provider, both built from the first xsuaa
 * service binding. Each hook builds its own XsuaaUtils from the runtime, and if no binding exists
 * nothing is registered.
 */
package com.sap.cds.feature.xsuaa;

import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.XsuaaUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Configures a {@link XsuaaUserInfoProvider} if xsuaa authentication is configured. */
public class XsuaaUserInfoProviderConfiguration implements CdsRuntimeConfiguration {
  private static final Logger logger = LoggerFactory.getLogger(XsuaaUserInfoProvider.class);

  /**
   * Unlike providers, this registers the handler whenever a binding exists, without checking
   * whether xsuaa authentication is configured.
   */
  @Override
  public void eventHandlers(CdsRuntimeConfigurer configurer) {
    // The provider tenant is read from the first xsuaa service binding.
    new XsuaaUtils(configurer.getCdsRuntime()).getXsuaaServiceBindings().stream().findFirst()
        .ifPresent(binding -> configurer.eventHandler(new XsuaaTenantProviderHandler(binding)));
  }

  @Override
  public void providers(CdsRuntimeConfigurer configurer) {
    XsuaaUtils xsuaaUtils = new XsuaaUtils(configurer.getCdsRuntime());
    if (xsuaaUtils.xsuaaAuthenticationConfigured()) {
      xsuaaUtils
          .getXsuaaServiceBindings()
          .stream()
          .findFirst()
          .ifPresent(
              uaaInstance -> {
                // The log names the binding in use, since any further bindings are ignored.
                logger.info("Loaded feature 'XsuaaUserInfoProvider' ({})", uaaInstance.getName());
                configurer.provider(new XsuaaUserInfoProvider(uaaInstance,
                  configurer.getCdsRuntime()));
              });
    }
  }
}

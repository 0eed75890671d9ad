package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

import java.net.URI;
import java.util.List;

import com.sap.cloud.environment.servicebinding.api.ServiceIdentifier;
import com.sap.cloud.sdk.cloudplatform.connectivity.DefaultOAuth2PropertySupplier;
import com.sap.cloud.sdk.cloudplatform.connectivity.OAuth2ServiceBindingDestinationLoader;
import com.sap.cloud.sdk.cloudplatform.connectivity.ServiceBindingDestinationOptions;

/**
 * OAuth2 destinations for bindings of the HANA multitenancy service: the service URI is the credential
 * "baseurl", the client data sit under "uaa".
 */
public class HanaMtPropertySupplier extends DefaultOAuth2PropertySupplier {

  static final String SERVICE = "hana";

  public HanaMtPropertySupplier(ServiceBindingDestinationOptions options) {
    super(options, List.of("uaa"));
  }

  @Override
  public URI getServiceUri() {
    return getCredentialOrThrow(URI.class, "baseurl");
  }

  public static void initialize() {
    OAuth2ServiceBindingDestinationLoader.registerPropertySupplier(ServiceIdentifier.of(SERVICE),
        HanaMtPropertySupplier::new);
  }
}

/*
 * Answers the tenant provider service's events for the list of subscribed tenants and for the
 * provider tenant, using a multitenancy service binding. The constructor builds a SaaS client from
 * the binding and reads the provider tenant id from its credentials once. readTenants queries the
 * client on every event and turns each raw subscription map into a TenantInfo whose tenant is the
 * consumer tenant id.
 */
package com.sap.cds.services.mt.impl;

import com.sap.cds.Struct;
import com.sap.cds.feature.mt.SaasClient;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.mt.ReadProviderTenantEventContext;
import com.sap.cds.services.mt.ReadTenantsEventContext;
import com.sap.cds.services.mt.TenantInfo;
import com.sap.cds.services.mt.TenantProviderService;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.io.IOException;
import java.util.Map;
import java.util.stream.Collectors;

@ServiceName(
    value = "TenantProviderService$Default",
    type = TenantProviderService.class)
public class MtTenantProviderSaasHandler implements EventHandler {

  private static final String KEY_TENANT_ID = "consumerTenantId";
  private static final String KEY_PROVIDER_TENANT_ID = "tenantid";

  private final SaasClient saasClient;
  private final String providerTenant;

  public MtTenantProviderSaasHandler(ServiceBinding mtBinding) {

    this.saasClient = new SaasClient(mtBinding);
    // Read once at construction; if the credentials have no "tenantid" entry, this stays null.
    providerTenant = (String) mtBinding.getCredentials().get(KEY_PROVIDER_TENANT_ID);
  }

  @On
  @HandlerOrder(10_900)
  public void readTenants(ReadTenantsEventContext ctx) {
    try {
      // Subscriptions are fetched anew on every event; nothing is cached between calls.
      ctx.setResult(
          saasClient.getSubscribedTenants().stream()
              .map(this::toTenantInfo)
              .collect(Collectors.toList()));

    } catch (IOException e) {
      // Wraps the I/O failure so callers see a CDS error status instead of a checked exception.
      throw new ErrorStatusException(CdsErrorStatuses.TENANT_READ_FAILED, e);
    }
  }

  @On
  @HandlerOrder(10_900)
  public void readProviderTenant(ReadProviderTenantEventContext ctx) {
    // When no provider tenant was found in the credentials, the result is left unset.
    if (providerTenant != null) {
      ctx.setResult(providerTenant);
    }
  }

  private TenantInfo toTenantInfo(Map<String, Object> subscribedTenant) {
    TenantInfo ti = Struct.access(subscribedTenant).as(TenantInfo.class);
    // Copies consumerTenantId into the tenant field; a subscription without that key throws
    // NullPointerException here.
    ti.setTenant(ti.get(KEY_TENANT_ID).toString());
    return ti;
  }
}

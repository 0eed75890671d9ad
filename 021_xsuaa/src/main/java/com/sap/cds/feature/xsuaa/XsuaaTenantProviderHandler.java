/*
 * Answers the read-provider-tenant event of the default tenant provider service with the
 * "tenantid" value from the bound service's credentials. The value is read once in the
 * constructor. When the binding has no tenant id, the handler leaves the event result unset.
 */
package com.sap.cds.feature.xsuaa;

import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.mt.ReadProviderTenantEventContext;
import com.sap.cds.services.mt.TenantProviderService;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

@ServiceName(value = "TenantProviderService$Default", type = TenantProviderService.class)
public class XsuaaTenantProviderHandler implements EventHandler {
  private static final String KEY_PROVIDER_TENANT_ID = "tenantid";

  private final String providerTenant;

  public XsuaaTenantProviderHandler(ServiceBinding binding) {
    // A non-String value here would cause a ClassCastException during construction.
    providerTenant = (String) binding.getCredentials().get(KEY_PROVIDER_TENANT_ID);
  }

  @On
  @HandlerOrder(10900)
  public void readProviderTenant(ReadProviderTenantEventContext context) {
    if (providerTenant != null) {
      context.setResult(providerTenant);
    }
  }
}

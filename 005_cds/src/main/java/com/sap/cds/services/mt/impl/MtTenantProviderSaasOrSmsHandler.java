/*
 * Builds the tenant list from the SaaS registry and SMS clients, and reports the provider tenant
 * id read from binding credentials. readTenants indexes SaaS tenants by id, then walks the SMS
 * tenants in order. Each SMS tenant with a SaaS match gets that entry nested under saasRegistry,
 * and the match is removed from the index. SaaS-only tenants are appended after all SMS tenants.
 * The same field filter is applied to the top-level entries and the nested ones.
 */
package com.sap.cds.services.mt.impl;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.feature.mt.SaasClient;
import com.sap.cds.feature.mt.SmsClient;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

/**
 * Handler that resolves tenants from Subscription Manager Service (SMS)
 * and optionally from the SaaS registry API.
 * <p>
 * If SMS is enabled this handler makes sure that standard discovery APIs coming from the
 * {@link TenantProviderService} return tenants as fetched from SMS and the SaaS registry.
 * <p>
 * If both SMS and SaaS registry are available the additional {@code saasRegistry} key will be added
 * with the tenant info fetched from the SaaS registry.
 */
@ServiceName(value = "TenantProviderService$Default", type = TenantProviderService.class)
public class MtTenantProviderSaasOrSmsHandler implements EventHandler {

  /**
   * Credential key for the provider tenant id. The SaaS binding is read first; the SMS binding is
   * read only when no SaaS binding is given.
   */
  private static final String KEY_PROVIDER_TENANT_ID = "tenantid";
  public static final String SAAS = "saasRegistry";

  private final SaasClient saasClient;
  private final SmsClient smsClient;
  private final String providerTenant;

  
  @VisibleForTesting
  MtTenantProviderSaasOrSmsHandler(SaasClient saasClient, SmsClient smsClient, String providerTenant) {
    this.saasClient = saasClient;
    this.smsClient = smsClient;
    this.providerTenant = providerTenant;
  }

  /**
   * Either binding may be null. Its client then stays null and readTenants skips that source.
   * Example: with only SMS bound, the provider tenant comes from the SMS credentials.
   */
  public static MtTenantProviderSaasOrSmsHandler create(ServiceBinding saasBinding, ServiceBinding smsBinding) {
    SaasClient saasClient = (saasBinding != null) ? new SaasClient(saasBinding) : null;
    SmsClient smsClient = (smsBinding != null) ? new SmsClient(smsBinding) : null;
    String providerTenant = null;
    if (saasBinding != null) {
      providerTenant = (String) saasBinding.getCredentials().get(KEY_PROVIDER_TENANT_ID);
    } else if (smsBinding != null) {
      providerTenant = (String) smsBinding.getCredentials().get(KEY_PROVIDER_TENANT_ID);
    }
    return new MtTenantProviderSaasOrSmsHandler(saasClient, smsClient, providerTenant);
  }

  @On
  @HandlerOrder(10900)
  public void readTenants(ReadTenantsEventContext context) {
    try {
      Map<String, TenantInfo> tenantInfoByTenantFromSaas = new HashMap<>();
      Set<String> filter = context.getFields();
      UnaryOperator<TenantInfo> filterFunction = getFieldsFilter(filter);
      if (saasClient != null) {
        // Entries are stored unfiltered so that each can be filtered when it is nested or
        // appended. If a tenant id appears twice, the later entry replaces the earlier one.
        saasClient.getSubscribedTenants(UnaryOperator.identity()).forEach(t -> tenantInfoByTenantFromSaas.put(t.getTenant(), t));
      }
      List<TenantInfo> tenants = new ArrayList<TenantInfo>();
      if (smsClient != null) {
        smsClient.getSubscribedTenants(UnaryOperator.identity()).forEach(t -> {
          // Removing the match both fetches it and keeps it from being appended again at the end.
          // Example: SaaS {a, b} and SMS {b, c} yield b (with saasRegistry), c, then a.
          TenantInfo tenantInfoFromSaas = tenantInfoByTenantFromSaas.remove(t.getTenant());
          TenantInfo filtered = filterFunction.apply(t);
          if (tenantInfoFromSaas != null) {
            // saasRegistry is added after the top-level entry is filtered, so it survives any
            // field set; the nested entry is filtered with the same fields.
            filtered.put(SAAS, filterFunction.apply(tenantInfoFromSaas));
          }
          tenants.add(filtered);
        });
      }
      tenantInfoByTenantFromSaas.values().forEach(t -> tenants.add(filterFunction.apply(t)));
      context.setResult(tenants);
    } catch (Exception e) {
      throw new ErrorStatusException(CdsErrorStatuses.TENANT_READ_FAILED, e);
    }
  }

  /**
   * A null or empty filter returns the identity operator, which keeps every key. Otherwise the
   * operator removes keys outside the set from the given TenantInfo itself and returns that same
   * object. Example: filter {tenant} drops database_id.
   */
  protected static UnaryOperator<TenantInfo> getFieldsFilter(Set<String> filter) {
    UnaryOperator<TenantInfo> filterFunction = UnaryOperator.identity();
    if (filter != null && !filter.isEmpty()) {
      filterFunction = info -> {
        info.keySet().retainAll(filter);
        return info;
      };
    }
    return filterFunction;
  }

  @On
  @HandlerOrder(10900)
  public void readProviderTenant(ReadProviderTenantEventContext context) {
    // Without a provider tenant id from either binding, the result is left unset.
    if (providerTenant != null) {
      context.setResult(providerTenant);
    }
  }
}

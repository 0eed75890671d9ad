/*
 * Answers tenant reads for the default tenant provider service from the instance lifecycle
 * manager. The on-handler turns each tenant metadata entry into a TenantInfo holding only the
 * requested fields, then sets a context flag. The after-handler adds database ids from a second
 * metadata query. It skips that query when the flag is false, when the manager cannot list all
 * tenants with infos, or when database_id was not requested. A null or empty field set means all
 * fields.
 */
package com.sap.cds.services.mt.impl;

import com.sap.cds.feature.mt.lib.subscription.InstanceLifecycleManager;
import com.sap.cds.feature.mt.lib.subscription.TenantMetadata;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.After;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.mt.ReadTenantsEventContext;
import com.sap.cds.services.mt.TenantInfo;
import com.sap.cds.services.mt.TenantProviderService;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@ServiceName(value = "TenantProviderService$Default", type = TenantProviderService.class)
public class MtTenantProviderHandler implements EventHandler {

  private static final String ENRICH_TENANT = "enrich_tenant";
  private final InstanceLifecycleManager ilm;
  
  public MtTenantProviderHandler(final InstanceLifecycleManager ilm) {
    this.ilm = ilm;
  }

  @On
  @HandlerOrder(10901)
  public void readTenants(ReadTenantsEventContext context) {
    try {
      // Each metadata value becomes one TenantInfo; the map's keys are not used.
      context.setResult(ilm.getAllTenantInfos(true).values().stream().map(tenant -> toTenantInfo(tenant, context.getFields())).collect(Collectors.toList()));
      // Marks that this result already carries database ids, so enrichTenants skips its second
      // query for it.
      context.put(ENRICH_TENANT, false);
    } catch (InternalError e) {
      throw new ErrorStatusException(CdsErrorStatuses.TENANT_READ_FAILED, e);
    }
  }

  @After
  public void enrichTenants(ReadTenantsEventContext context) {
    Object enrichTenant = context.get(ENRICH_TENANT);
    Set<String> fields = context.getFields();
    // Enrichment runs when the flag is missing or anything but FALSE, for example when another
    // on-handler produced the result, and database_id is wanted. Example: fields {tenant} skips
    // the query, while fields null runs it.
    if (ilm.isGetAllTenantsAndInfosSupported() && !Boolean.FALSE.equals(enrichTenant) && (fields == null || fields.isEmpty() || fields.contains("database_id"))) {
      try {
        Map<String, TenantMetadata> smTenants = ilm.getAllTenantInfos(false);
        List<TenantInfo> tenantInfo = context.getResult();
        tenantInfo.forEach(tenant -> {
          // Tenants missing from the manager's map keep their entries unchanged.
          if (smTenants.containsKey(tenant.getTenant())) {
            addDatabaseId(smTenants.get(tenant.getTenant()), tenant);
          }
        });
      } catch (InternalError e) {
        throw new ErrorStatusException(CdsErrorStatuses.TENANT_READ_FAILED, e);
      }
    }
  }

  /**
   * A null database id leaves the key absent instead of storing null.
   */
  private static void addDatabaseId(TenantMetadata smTenant, TenantInfo tenant) {
    if (smTenant.getDatabaseId() != null) {
      tenant.put("database_id", smTenant.getDatabaseId());
    }
  }

  /**
   * Each field is set only when the field set is null or empty, or names it; e.g. {database_id}
   * yields an info without a tenant id.
   */
  private TenantInfo toTenantInfo(TenantMetadata tenant, Set<String> fields) {
    TenantInfo info = TenantInfo.create();

    if (fields == null || fields.isEmpty() || fields.contains("tenant")) {
      info.setTenant(tenant.getTenantId());
    }

    if (fields == null || fields.isEmpty() || fields.contains("database_id")) {
      addDatabaseId(tenant, info);
    }

    return info;
  }

}

package com.sap.cds.services.mt;

import java.util.List;

import com.sap.cds.services.Service;

/** Knows the tenants of the application. The default one is "TenantProviderService$Default". */
public interface TenantProviderService extends Service {

  String DEFAULT_NAME = "TenantProviderService$Default";
  String EVENT_READ_TENANTS = "READ_TENANTS";
  String EVENT_READ_PROVIDER_TENANT = "READ_PROVIDER_TENANT";

  List<String> readTenants();

  String readProviderTenant();
}

package com.sap.cds.services.mt;

import com.sap.cds.CdsData;
import com.sap.cds.Struct;

/** A tenant, as a map: {@code tenant}, {@code subdomain} and any further fields. */
public interface TenantInfo extends CdsData {

  static TenantInfo create() {
    return Struct.create(TenantInfo.class);
  }

  String getTenant();

  void setTenant(String tenant);

  String getSubdomain();

  void setSubdomain(String subdomain);
}

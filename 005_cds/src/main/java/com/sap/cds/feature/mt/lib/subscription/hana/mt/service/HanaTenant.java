/*
 * Wraps the JSON map of one HANA multitenancy tenant and reads its id, database id, status and
 * nested containers. It also builds the query parameters and the create payload used against the
 * service. The filter from getContainerQueryParameter selects the tenants that hold a given BTP
 * tenant's container, and the expand parameter brings in each container's credentials.
 * getTenantsFromPayload then unpacks the "data" list of that response into HanaTenant objects.
 */
package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sap.cds.feature.mt.lib.subscription.ProvisioningParameters;
import com.sap.cds.services.utils.lib.tools.api.QueryParameter;

/**
 * A tenant of the HANA multitenancy service: a database with the containers of BTP tenants.
 */
public class HanaTenant extends HashMap<String, Object> {

  private static final String ID_NODE = "id";
  private static final String DATABASE_ID_NODE = "databaseID";
  private static final String STATUS_NODE = "status";
  private static final String CONTAINERS_NODE = "containers";
  private static final String DATA_NODE = "data";
  private static final String NAME_NODE = "name";
  private static final String PREFIX_NODE = "prefix";
  private static final String BTP_TENANT_NODE = "btpTenant";

  public HanaTenant(Map<String, Object> m) {
    super(m);
  }

  public String getId() {
    return (String) getOrDefault(ID_NODE, "");
  }

  public String getDatabaseId() {
    // Unlike getId there is no default here, so a missing databaseID gives null.
    return (String) get(DATABASE_ID_NODE);
  }

  public Status getStatus() {
    return new Status((String) get(STATUS_NODE));
  }

  public List<Container> getContainers() {
    List<Container> containers = new ArrayList<>();
    Tools.asListMap(get(CONTAINERS_NODE)).forEach(c -> containers.add(new Container(c)));
    return containers;
  }

  /**
   * Only the HANA tenants holding a container of the BTP tenant.
   */
  public static QueryParameter getContainerQueryParameter(String tenantId) {
    // Single quotes are doubled so the id stays one string literal; for example, o'k becomes
    // 'o''k'. A null tenantId throws NullPointerException.
    return new QueryParameter("$filter", "containers/btpTenant eq '" + tenantId.replace("'", "''") + "'");
  }

  public static QueryParameter getExpandContainersAndCredentials() {
    return new QueryParameter("$expand", "containers($expand=credentials)");
  }

  public static List<HanaTenant> getTenantsFromPayload(Map<String, Object> payload) {
    List<HanaTenant> tenants = new ArrayList<>();
    Tools.asListMap(payload.get(DATA_NODE)).forEach(t -> tenants.add(new HanaTenant(t)));
    return tenants;
  }

  public static Map<String, Object> createCreatePayload(String tenantId, ProvisioningParameters provisioningParameters,
      String prefix, String name) {
    Map<String, Object> payload = new HashMap<>();
    payload.put(BTP_TENANT_NODE, tenantId);
    payload.put(PREFIX_NODE, prefix);
    payload.put(NAME_NODE, name);
    // databaseID is sent only when the provisioning parameters name one. Otherwise the key is left
    // out of the payload entirely.
    if (provisioningParameters != null && provisioningParameters.getDatabaseId() != null) {
      payload.put(DATABASE_ID_NODE, provisioningParameters.getDatabaseId());
    }
    return payload;
  }
}

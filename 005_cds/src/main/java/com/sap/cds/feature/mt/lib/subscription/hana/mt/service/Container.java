/*
 * Wraps the JSON map of one container of the HANA multitenancy service and reads its id, BTP
 * tenant, status and nested credentials. It also unpacks the "data" list of a collection response
 * and builds the $expand parameter and the create payload sent to the service. toServiceInstance
 * combines the id, the BTP tenant and one valid credential into a ServiceInstance.
 */
package com.sap.cds.feature.mt.lib.subscription.hana.mt.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sap.cds.feature.mt.lib.subscription.ServiceInstance;
import com.sap.cds.services.utils.lib.tools.api.QueryParameter;

/**
 * An HDI container of a HANA tenant, owned by one BTP tenant, with its credentials.
 */
public class Container extends HashMap<String, Object> {

  private static final String ID_NODE = "id";
  private static final String BTP_TENANT_NODE = "btpTenant";
  private static final String STATUS_NODE = "status";
  private static final String CREDENTIALS_NODE = "credentials";
  private static final String DATA_NODE = "data";

  public Container(Map<String, Object> m) {
    super(m);
  }

  public String getId() {
    // A missing id gives "" rather than null. A non-String value under the key fails with
    // ClassCastException.
    return (String) getOrDefault(ID_NODE, "");
  }

  public String getBtpTenant() {
    return (String) getOrDefault(BTP_TENANT_NODE, "");
  }

  public Status getStatus() {
    // A missing status gives a Status with a null state, and its isReady is then false.
    return new Status((String) get(STATUS_NODE));
  }

  public List<Credential> getCredentials() {
    List<Credential> credentials = new ArrayList<>();
    // Each map in the credentials list becomes a Credential. The returned list is built anew on
    // each call, so adding to it leaves this map unchanged.
    Tools.asListMap(get(CREDENTIALS_NODE)).forEach(c -> credentials.add(new Credential(c)));
    return credentials;
  }

  public void insertCredentials(List<Credential> credentials) {
    put(CREDENTIALS_NODE, new ArrayList<Map<String, Object>>(credentials));
  }

  /**
   * The container with its newest valid credential.
   */
  public ServiceInstance toServiceInstance() {
    // reduce((a, b) -> b) keeps the last valid credential in list order. For example, [valid A,
    // invalid B, valid C] gives C. If none is valid, the credential and the database id are both
    // null.
    Credential credential = getCredentials().stream().filter(Credential::isValid).reduce((a, b) -> b).orElse(null);
    return new ServiceInstance(getId(), getBtpTenant(), credential != null ? credential.getDatabaseId() : null,
        credential);
  }

  public static QueryParameter getExpandCredentials() {
    return new QueryParameter("$expand", CREDENTIALS_NODE);
  }

  public static List<Container> getContainersFromPayload(Map<String, Object> payload) {
    List<Container> containers = new ArrayList<>();
    Tools.asListMap(payload.get(DATA_NODE)).forEach(c -> containers.add(new Container(c)));
    return containers;
  }

  public static Map<String, Object> createCreatePayload(String tenantId) {
    Map<String, Object> payload = new HashMap<>();
    payload.put(BTP_TENANT_NODE, tenantId);
    return payload;
  }
}

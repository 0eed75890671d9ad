/*
 * Parameter map for provisioning with typed access to the database_id entry. The copying
 * constructor treats a null map as empty.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.util.HashMap;
import java.util.Map;

public class ProvisioningParameters extends HashMap<String, Object> {

    public static final String DATABASE_ID = "database_id";

    public ProvisioningParameters() {
        super();
    }

    public ProvisioningParameters(Map<String, ?> m) {
        super(m != null ? m : new HashMap<String, Object>());
    }

    public String getDatabaseId() {
        return (String) get(DATABASE_ID);
    }

}

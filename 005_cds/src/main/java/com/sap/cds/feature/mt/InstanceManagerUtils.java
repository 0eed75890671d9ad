package com.sap.cds.feature.mt;

import com.sap.cds.feature.config.Properties;
import com.sap.cds.feature.config.pojo.CdsProperties;
import com.sap.cds.feature.platform.PlatformEnvironment;
import com.sap.cds.feature.platform.ServiceBinding;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.feature.mt.lib.subscription.DbIdentifiers;
import com.sap.cds.feature.mt.lib.subscription.DbIdentifiersHana;
import com.sap.xsa.core.instancemanager.client.ImClientException;
import com.sap.xsa.core.instancemanager.client.InstanceManagerClient;
import com.sap.xsa.core.instancemanager.client.impl.InstanceManagerClientFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class InstanceManagerUtils {

    public static final String SERVICE_MANAGER = "service-manager";
    public static final String MANAGED_HANA = "managed-hana";

    public static InstanceManagerClient getInstanceManagerClient(ServiceBinding binding) {
        try {
            Map<String, Object> credentials = binding.getCredentials();
            // Any binding not labelled service-manager is treated as managed-hana and read through
            // the user/password credential keys.
            if (binding.matches(null, SERVICE_MANAGER)) {
                return InstanceManagerClientFactory.getInstance((String) credentials.get("xsappname"), (String) credentials.get("sm_url"),
                        (String) credentials.get("url"), (String) credentials.get("clientid"), (String) credentials.get("clientsecret"));
            } else {
                return InstanceManagerClientFactory.getInstance((String) credentials.get("get_all_managed_instances_url"),
                        (String) credentials.get("user"), (String) credentials.get("password"));
            }
        } catch (ImClientException e) {
            // Wraps the checked client exception so callers get an error status naming the failing
            // binding.
            throw new ErrorStatusException(CdsErrorStatuses.INSTANCE_MANAGER_CLIENT_FAILED, binding.getName(), e);
        }
    }

    /**
     * Get provisioning service binding based on the given bindings and the configured data source binding name.
     *
     * @param bindings the configured service bindings.
     * @return single provisioning service binding.
     */
    public static ServiceBinding getDefaultInstanceManagerBinding(List<ServiceBinding> bindings) {
        String bindingName = Properties.getCds().getDataSource().getBinding();
        if (bindings.isEmpty()) {
            throw new ErrorStatusException(CdsErrorStatuses.NO_SERVICE_BINDING, MANAGED_HANA + " or " + SERVICE_MANAGER);
        } else if (bindings.size() == 1 || StringUtils.isEmpty(bindingName)) {
            // Only one binding or no binding name configured: take the first one.
            return bindings.get(0);
        }
        // If there are multiple bindings, find the service binding by name from cds.data source binding
        ServiceBinding binding = bindings.stream().filter(b -> b.getName().equals(bindingName)).findFirst().orElse(null);

        // With several bindings, a configured name that matches none of them is an error rather
        // than a fallback to the first binding. Names are compared exactly.
        if (binding == null) {
            throw new ErrorStatusException(CdsErrorStatuses.INVALID_SERVICE_NAME, bindingName);
        }
        return binding;
    }

    /**
     * The platform's order is kept, and getDefaultInstanceManagerBinding picks the first entry
     * when no binding name is configured. A managed-hana binding must match managed-hana in both
     * arguments.
     */
    public static List<ServiceBinding> getInstanceManagerBindings() {
        return PlatformEnvironment.INSTANCE.getServiceBindings()
                .filter(b -> b.matches(MANAGED_HANA, MANAGED_HANA) || b.matches(null, SERVICE_MANAGER)).collect(Collectors.toList());
    }

    /**
     * <p>Get the customer defined HANA database IDs.</p>
     * <p>Returns {@code null}, if 'cds.multiTenancy.data_source.hana_database_ids' is empty.</p>
     *
     * @return the HANA DB IDs
     */
    public static DbIdentifiers getHanaDatabaseIdsOrNull() {
        CdsProperties.MultiTenancy config = Properties.getCds().getMultiTenancy();
        // The set drops duplicate IDs. An empty list yields null instead of an empty identifier
        // set.
        if (!config.getDataSource().getHanaDatabaseIds().isEmpty()) {
            return new DbIdentifiersHana(new HashSet<>(config.getDataSource().getHanaDatabaseIds()));
        }

        return null;
    }
}

package com.sap.cds.feature.mt;

import com.sap.cds.feature.platform.PlatformEnvironment;
import com.sap.cds.services.utils.mtx.MtxUtils;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Conditions that disable the multi-tenancy feature if they are not fulfilled.
 */
public enum MtFeatureConditions {


    /**
     * MTX REJECTS if neither a service binding with tag 'managed-hana' nor one with label service-manager is found
     */
    MANAGED_HANA_OR_SERVICE_MANAGER_SERVICEBINDING(MtFeatureConditions::hasManagedHanaOrServiceManagerServiceBinding, "No service binding with tag 'managed-hana' or service binding with label 'service-manager' found (MT disabled)"),

    /**
     * MTX REJECTS if neither the deployer nor the side car is configured.
     */
    DEPLOYER_OR_SIDECAR_CONFIGURED(MtFeatureConditions::hasDeployerOrSideCarConfiguration, "No sidecar or deployer URL was specified (MT disabled)");

    /**
     * This is evaluated anew on every reject call, so the environment is read at check time, not
     * when the enum is loaded.
     */
    private final BooleanSupplier condition;

    private final String message;

    MtFeatureConditions(BooleanSupplier condition, String message) {
        this.condition = condition;
        this.message = message;

    }

    public boolean reject() {
        return !condition.getAsBoolean();
    }

    public String getMessage() {
        return message;
    }

    private static boolean hasManagedHanaOrServiceManagerServiceBinding() {
        // Each check fetches its own stream, because a stream can be consumed only once.
        boolean serviceManagerBinding = PlatformEnvironment.INSTANCE
                .getServiceBindings().anyMatch(b -> b.matches(null, InstanceManagerUtils.SERVICE_MANAGER));
        boolean managedHanaBinding = PlatformEnvironment.INSTANCE
                .getServiceBindings().anyMatch(b -> b.matches(InstanceManagerUtils.MANAGED_HANA, InstanceManagerUtils.MANAGED_HANA));
        return serviceManagerBinding || managedHanaBinding;
    }

    private static boolean hasDeployerOrSideCarConfiguration() {
        // Having both configured throws instead of rejecting. The exception propagates out of
        // reject and unmetCondition.
        if(MtxUtils.dynamicDeployerEnabled() && MtxUtils.mtxEnabled()) {
            throw new IllegalArgumentException("Either Sidecar or Deployer URL can be specified");
        }
        return MtxUtils.dynamicDeployerEnabled() || MtxUtils.mtxEnabled();
    }

    /**
     * Returns the first unmet condition, if any.
     *
     * @return unmet condition or {@code null} if all conditions are met
     */
    public static MtFeatureConditions unmetCondition() {
        // findFirst stops at the first rejecting constant, so declaration order sets which message
        // is reported. The deployer check, which may throw, runs only once a binding is found.
        return Arrays.stream(MtFeatureConditions.values()).filter(MtFeatureConditions::reject).findFirst().orElse(null);
    }
}

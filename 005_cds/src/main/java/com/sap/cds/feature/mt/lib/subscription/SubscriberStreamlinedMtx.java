/*
 * Implements the Subscriber operations. Subscription and unsubscription are handed to MtxTools,
 * together with callbacks into the ProvisioningService. Database setup, job status, dependency and
 * URL queries are handled here. getSubscribeUrl, getApplicationDependencies, updateStatus and
 * setupDbTables first ask the SecurityChecker for authority unless withoutAuthorityCheck is set,
 * while subscribe and unsubscribe pass that flag on to MtxTools. Database setup calls the init-db
 * exit before and after ProvisioningService.upgrade and returns the upgrade result map. Instances
 * come only from Builder, which rejects missing required collaborators, and the constructor also
 * requires an unsubscribe exit.
 */
package com.sap.cds.feature.mt.lib.subscription;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.feature.mt.lib.subscription.exceptions.AuthorityError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotFound;
import com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError;
import com.sap.cds.feature.mt.lib.subscription.exits.Exits;
import com.sap.cds.feature.mt.lib.subscription.json.ApplicationDependency;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point for handling subscriptions, unsubscriptions and the setup of the database tables of tenants.
 */
public class SubscriberStreamlinedMtx implements Subscriber {

    /**
     * Sentinel tenant id: when it is the only distinct id passed to setupDbTables, the call is
     * widened to every tenant the InstanceLifecycleManager returns.
     */
    public static final String ALL_TENANTS = "all";

    private static final Logger logger = LoggerFactory.getLogger(SubscriberStreamlinedMtx.class);
    private static final String NO_SAAS_REGISTRY_PROVIDED = "No saas registry provided";
    /**
     * Key under which the upgrade result may carry an id; setupDbTables copies its value to an
     * extra jobID key.
     */
    private static final String ID = "ID";
    private final Exits exits;
    private final SecurityChecker securityChecker;
    /**
     * Empty when the builder got no registry, and callSaasRegistry then fails with InternalError.
     */
    private final Optional<SaasRegistry> saasRegistry;
    private final ProvisioningService provisioningService;
    private final InstanceLifecycleManager instanceLifecycleManager;
    private final MtxTools mtxTools;
    private final String baseUiUrl; // used for application URL only
    private final String urlSeparator; // used for application URL only
    /**
     * When true, the authority checks in this class are skipped, and MtxTools receives the flag
     * for subscribe and unsubscribe; checkAuthority does not look at it.
     */
    private final boolean withoutAuthorityCheck;

    private SubscriberStreamlinedMtx(Exits exits, String baseUiUrl, String urlSeparator, SecurityChecker securityChecker,
                    SaasRegistry saasRegistry, ProvisioningService provisioningService, InstanceLifecycleManager instanceLifecycleManager,
                    boolean withoutAuthorityCheck, HanaEncryptionTool.DbEncryptionMode hanaEncryptionMode) throws InternalError {
        this.baseUiUrl = baseUiUrl;
        this.urlSeparator = urlSeparator;
        this.exits = exits;
        this.saasRegistry = Optional.ofNullable(saasRegistry);
        this.instanceLifecycleManager = instanceLifecycleManager;
        // Only the unsubscribe exit is required here; the dependency and init-db exits are checked
        // for null where they are used.
        if (exits.getUnSubscribeExit() == null) {
            throw new InternalError("No unsubscribe exit found");
        }
        this.securityChecker = securityChecker;
        // Reads the polling setting from the provisioning service's specification, so
        // provisioningService must be non-null, which Builder.build enforces.
        this.mtxTools = new MtxTools(securityChecker, baseUiUrl, urlSeparator, provisioningService.getServiceSpecification().getPolling(),
                        hanaEncryptionMode);
        this.provisioningService = provisioningService;
        this.withoutAuthorityCheck = withoutAuthorityCheck;
    }

    @Override
    public String subscribe(String tenantId, SubscriptionPayload subscriptionPayload)
                    throws InternalError, com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError, AuthorityError {
        // MtxTools supplies the instance creation options to the lambda, which forwards them with
        // the tenant and payload to the provisioning service; determineJobStatus is handed over so
        // MtxTools can look up job state.
        return mtxTools.subscribe(tenantId, instanceCreationOptions -> provisioningService.subscribe(tenantId, subscriptionPayload, instanceCreationOptions),
                        provisioningService::determineJobStatus, subscriptionPayload, withoutAuthorityCheck, exits);
    }

    @Override
    public String getSubscribeUrl(SubscriptionPayload subscriptionPayload)
                    throws InternalError, com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError, AuthorityError {
        // The authority check comes before any URL is built, so an unauthorized caller gets
        // AuthorityError even for a null payload.
        if (!withoutAuthorityCheck) {
            securityChecker.checkSubscriptionAuthority();
        }
        // Both the supplier and the function come from the subscribe exit's uiURL overloads;
        // Tools.getApplicationUrl tries them in that order before falling back to baseUiUrl and
        // urlSeparator.
        return Tools.getApplicationUrl(subscriptionPayload, exits.getSubscribeExit()::uiURL, exits.getSubscribeExit()::uiURL, baseUiUrl, urlSeparator);
    }

    @Override
    public void unsubscribe(String tenantId, DeletePayload deletePayload)
                    throws InternalError, com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError, AuthorityError {
        // Same shape as subscribe: the provisioning service's unsubscribe call is wrapped as a
        // callback, and MtxTools receives the status function, payload, authority flag and exits.
        mtxTools.unsubscribe(tenantId, () -> provisioningService.unsubscribe(tenantId, deletePayload), provisioningService::determineJobStatus,
                        deletePayload, withoutAuthorityCheck, exits);
    }

    @Override
    public List<ApplicationDependency> getApplicationDependencies() throws AuthorityError {
        if (!withoutAuthorityCheck) {
            securityChecker.checkSubscriptionAuthority();
        }
        // With no dependency exit, returns a new empty list rather than null.
        return (exits.getDependencyExit() != null) ? exits.getDependencyExit().onGetDependencies() : new ArrayList<>();
    }

    @Override
    public void setupDbTables(List<String> tenants) throws InternalError, AuthorityError, com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError {
        // Runs the shared private implementation synchronously and discards its result map.
        setupDbTables(tenants, false);
    }

    /**
     * Asynchronously sets up the tables in the database for the given tenants
     * <p>
     * returns the result map as pretty printed JSON String, {} if there are no tenants
     *
     * @throws InternalError if the result cannot be serialized or the upgrade fails
     */
    @Override
    public String setupDbTablesAsync(List<String> tenants) throws InternalError, AuthorityError, com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError {
        try {
            // The jobID alias added by the private setupDbTables appears next to ID in the
            // serialized output.
            return new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(setupDbTables(tenants, true));
        } catch (JsonProcessingException e) {
            throw new InternalError(e);
        }
    }

    @Override
    public String updateStatus(String jobId)
                    throws InternalError, com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError, NotFound, AuthorityError {
        // Authority comes first, so even a blank job id needs init-db authority.
        if (!withoutAuthorityCheck) {
            securityChecker.checkInitDbAuthority();
        }
        // A blank id returns an empty JSON object without contacting the provisioning service.
        if (StringUtils.isBlank(jobId)) {
            logger.warn("An empty jobId was provided");
            return "{}";
        }
        // The whole id must consist of letters, digits, underscores and hyphens: job-1_A passes,
        // while a/b or an id with a space is rejected.
        if (!jobId.matches(Tools.SECURE_CHARS)) {
            throw new com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError("Job id contains illegal characters");
        }
        try {
            return new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(provisioningService.determineJobStatus(jobId));
        } catch (JsonProcessingException e) {
            throw new InternalError(e);
        }
    }

    @Override
    public void callSaasRegistry(boolean ok, String message, String applicationUrl, String saasRegistryUrl) throws InternalError {
        saasRegistry.orElseThrow(() -> new InternalError(NO_SAAS_REGISTRY_PROVIDED)).callBackSaasRegistry(ok, message, applicationUrl, saasRegistryUrl);
    }

    @Override
    public void checkAuthority(SecurityChecker.Authority authority) throws AuthorityError {
        // Delegates every time; unlike the other checks in this class, it does not consult
        // withoutAuthorityCheck.
        securityChecker.checkAuthority(authority);
    }

    /**
     * Shared by the synchronous and asynchronous entry points: the flag goes to upgrade and also
     * decides whether the init-db after-exit runs.
     */
    private Map<String, Object> setupDbTables(List<String> tenants, boolean asynchronously)
                    throws InternalError, AuthorityError, com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError {
        if (!withoutAuthorityCheck) {
            securityChecker.checkInitDbAuthority();
        }
        // Each id is validated before anything else happens, and the literal all is validated as
        // well.
        Tools.checkExternalTenantIds(tenants);

        // An empty list returns before any exit is called.
        if (tenants.isEmpty()) {
            return new HashMap<>();
        }

        if (exits.getInitDbExit() != null) {
            // The before-exit receives the list as given, so it sees all rather than the expanded
            // set, and duplicates are still present.
            exits.getInitDbExit().onBeforeInitDb(tenants);
        }

        // Duplicates collapse here: t1, t1, t2 is upgraded as two tenants.
        Set<String> tenantSet = new HashSet<>(tenants);
        try {
            // Expansion happens only when all is the sole distinct entry: all, all expands, but
            // all, t1 is upgraded as two literal ids.
            if (tenantSet.size() == 1 && tenants.get(0).equals(ALL_TENANTS)) {
                tenantSet = instanceLifecycleManager.getAllTenants(true);
                // No tenants to upgrade: returns an empty map without calling onAfterInitDb.
                if (tenantSet.isEmpty()) {
                    return new HashMap<>();
                }
            }
            // The returned map is modified below, so upgrade must return a mutable map.
            Map<String, Object> result = provisioningService.upgrade(tenantSet, asynchronously);
            // The after-exit runs only for synchronous calls; for an asynchronous upgrade this
            // method never calls it, whatever the outcome.
            if (!asynchronously && exits.getInitDbExit() != null) {
                exits.getInitDbExit().onAfterInitDb(true);
            }
            if (result.containsKey(ID)) {
                result.put("jobID", result.get(ID));
            }
            return result;
        } catch (InternalError e) {
            // Only InternalError is caught. For synchronous calls it reports failure to the
            // after-exit, then it is rethrown unchanged; other exceptions pass through without the
            // after-exit.
            if (!asynchronously && exits.getInitDbExit() != null) {
                exits.getInitDbExit().onAfterInitDb(false);
            }
            throw e;
        }
    }

    /**
     * Collects collaborators for SubscriberStreamlinedMtx: provisioningService, exits,
     * securityChecker and instanceLifecycleManager are required, saasRegistry, baseUiUrl,
     * urlSeparator and hanaEncryptionMode may stay null, and withoutAuthorityCheck defaults to
     * false.
     */
    public static final class Builder {
        private Exits exits;
        private SecurityChecker securityChecker;
        private SaasRegistry saasRegistry;
        private String baseUiUrl;
        private String urlSeparator;
        private ProvisioningService provisioningService;
        private InstanceLifecycleManager instanceLifecycleManager;
        private boolean withoutAuthorityCheck;
        private HanaEncryptionTool.DbEncryptionMode hanaEncryptionMode;

        private Builder() {
        }

        /**
         * The only way to obtain a Builder, since its constructor is private.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder exits(Exits exits) {
            this.exits = exits;
            return this;
        }

        public Builder securityChecker(SecurityChecker sc) {
            this.securityChecker = sc;
            return this;
        }

        public Builder saasRegistry(SaasRegistry sisr) {
            this.saasRegistry = sisr;
            return this;
        }

        public Builder provisioningService(ProvisioningService ps) {
            this.provisioningService = ps;
            return this;
        }

        public Builder baseUiUrl(String val) {
            this.baseUiUrl = val;
            return this;
        }

        public Builder urlSeparator(String us) {
            this.urlSeparator = us;
            return this;
        }

        public Builder instanceLifecycleManager(InstanceLifecycleManager ilm) {
            this.instanceLifecycleManager = ilm;
            return this;
        }

        public Builder withoutAuthorityCheck(boolean withoutAuthorityCheck) {
            this.withoutAuthorityCheck = withoutAuthorityCheck;
            return this;
        }

        public Builder hanaEncryptionMode(HanaEncryptionTool.DbEncryptionMode hanaEncryptionMode) {
            this.hanaEncryptionMode = hanaEncryptionMode;
            return this;
        }

        /**
         * Checks the four required collaborators in a fixed order and reports the first one
         * missing; the unsubscribe exit inside exits is checked later by the constructor.
         */
        public SubscriberStreamlinedMtx build() throws InternalError {
            if (provisioningService == null) {
                throw new InternalError("No provisioning service provided");
            }
            if (exits == null) {
                throw new InternalError("No exits provided");
            }
            if (securityChecker == null) {
                throw new InternalError("No security checker provided");
            }
            if (instanceLifecycleManager == null) {
                throw new InternalError("No instance lifecycle manager provided");
            }
            return new SubscriberStreamlinedMtx(
                exits,
                baseUiUrl,
                urlSeparator,
                securityChecker,
                saasRegistry,
                provisioningService,
                instanceLifecycleManager,
                withoutAuthorityCheck,
                hanaEncryptionMode);
        }
    }
}

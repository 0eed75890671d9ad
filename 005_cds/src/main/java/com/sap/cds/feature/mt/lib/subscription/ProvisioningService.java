/*
 * HTTP client for the provisioning, upgrade and job-status endpoints of the sidecar reached
 * through one destination. The constructor builds four endpoints. Each one has its own accepted
 * return codes and a retry on 500, 502, 503 and 504 using the resilience configuration of the
 * service specification. Subscribe and unsubscribe ask for an asynchronous reply and return the
 * job id through MtxTools.extractJobId. determineJobStatus matches the shape of
 * MtxTools.StatusProvider, so the two can be chained for polling. Exceptions raised by the
 * return-code checkers come back as the cause of a ServiceException and are unwrapped, so callers
 * see the original InternalError or NotFound.
 */
package com.sap.cds.feature.mt.lib.subscription;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotFound;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.utils.lib.tools.api.CodeTools;
import com.sap.cds.services.utils.lib.tools.api.ServiceCall;
import com.sap.cds.services.utils.lib.tools.api.ServiceEndpoint;
import com.sap.cds.services.utils.lib.tools.api.ServiceResponse;
import com.sap.cds.services.utils.lib.tools.exception.InternalException;
import com.sap.cds.services.utils.lib.tools.exception.ServiceException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.hc.core5.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProvisioningService {

    public static final String MTX_PROVISIONING_SERVICE_DESTINATION = "com.sap.cds.mtxSidecar";

    private static final Logger logger = LoggerFactory.getLogger(ProvisioningService.class);

    private static final String PROVISIONING_ENDPOINT = "/-/cds/saas-provisioning/tenant/";
    private static final String UPGRADE_ENDPOINT = "/-/cds/saas-provisioning/upgrade";
    private static final String JOB_STATUS_ENDPOINT = "/-/cds/jobs/";

    private static final String UNEXPECTED_RETURN_CODE = "Unexpected return code ";

    private static final String PREFER = "prefer";
    private static final String RESPOND_ASYNC = "respond-async";

    /**
     * Filled in the constructor before any endpoint is built, because each endpoint's retry setup
     * takes this set.
     */
    private final Set<Integer> retryCodes = new HashSet<>();

    private final ServiceEndpoint statusEndpoint;
    private final ServiceEndpoint subscribeEndpoint;
    private final ServiceEndpoint unsubscribeEndpoint;
    private final ServiceEndpoint upgradeEndpoint;

    private final ServiceSpecification serviceSpecification;

    /**
     * Any InternalException from the endpoint builders is rethrown as InternalError.
     */
    public ProvisioningService(ServiceSpecification serviceSpecification) throws InternalError {
        this.serviceSpecification = serviceSpecification;

        retryCodes.add(502);
        retryCodes.add(504);
        retryCodes.add(500);
        retryCodes.add(503);

        try {
            this.statusEndpoint = ServiceEndpoint.create().destinationName(MTX_PROVISIONING_SERVICE_DESTINATION).path(JOB_STATUS_ENDPOINT)
                    .returnCodeChecker(c -> {
                        if (c == HttpStatus.SC_NOT_FOUND)
                            return new NotFound("Job id not known");
                        if (c != HttpStatus.SC_OK)
                            return new InternalError(UNEXPECTED_RETURN_CODE + c);
                        return null;
                    })
                    .retry().forReturnCodes(retryCodes).config(serviceSpecification.getResilienceConfig()).end();

            this.subscribeEndpoint = ServiceEndpoint.create().destinationName(MTX_PROVISIONING_SERVICE_DESTINATION).path(PROVISIONING_ENDPOINT)
                    .returnCodeChecker(c -> {
                        // Subscribe accepts 200 and 202; unsubscribe and upgrade also accept 204.
                        if (CodeTools.code(c).notIn(HttpStatus.SC_ACCEPTED, HttpStatus.SC_OK))
                            return new InternalError(UNEXPECTED_RETURN_CODE + c);
                        return null;
                    }).retry().forReturnCodes(retryCodes).config(serviceSpecification.getResilienceConfig()).end();

            this.unsubscribeEndpoint = ServiceEndpoint.create().destinationName(MTX_PROVISIONING_SERVICE_DESTINATION).path(PROVISIONING_ENDPOINT)
                    .returnCodeChecker(c -> {
                        if (CodeTools.code(c).notIn(HttpStatus.SC_ACCEPTED, HttpStatus.SC_OK, HttpStatus.SC_NO_CONTENT))
                            return new InternalError(UNEXPECTED_RETURN_CODE + c);
                        return null;
                    }).retry().forReturnCodes(retryCodes).config(serviceSpecification.getResilienceConfig()).end();

            this.upgradeEndpoint = ServiceEndpoint.create().destinationName(MTX_PROVISIONING_SERVICE_DESTINATION).path(UPGRADE_ENDPOINT)
                    .returnCodeChecker(c -> {
                        if (CodeTools.code(c).notIn(HttpStatus.SC_ACCEPTED, HttpStatus.SC_OK, HttpStatus.SC_NO_CONTENT))
                            return new InternalError(UNEXPECTED_RETURN_CODE + c);
                        return null;
                    }).retry().forReturnCodes(retryCodes).config(serviceSpecification.getResilienceConfig()).end();
        } catch (InternalException e) {
            throw new InternalError(e);
        }
    }

    /**
     * Sends GET to the job-status path with the path segment pollJob(ID='<jobId>'); for jobId 42
     * that is pollJob(ID='42'). An empty body gives an empty map, which waitForCompletion reports
     * as a missing status.
     */
    public Map<String, Object> determineJobStatus(String jobId) throws InternalError, NotFound {
        ServiceCall getStatus = null;
        try {
            getStatus = statusEndpoint.createServiceCall().http().get().withoutPayload().pathParameter(String.format("pollJob(ID='%s')", jobId)).noQuery().end();
            logger.debug("Call mtx determine status service with jobId {}", jobId);
            ServiceResponse<Map> response = getStatus.execute(Map.class);
            return response.getPayload().orElse(new HashMap<>());
        } catch (InternalException e) {
            throw new InternalError(e);
        } catch (ServiceException e) {
            // Checker exceptions arrive as the cause of the ServiceException and are rethrown
            // unchanged. Other causes are wrapped in a new InternalError.
            if (e.getCause() instanceof InternalError)
                throw (InternalError) e.getCause();
            else if (e.getCause() instanceof NotFound)
                throw (NotFound) e.getCause();
            else
                throw new InternalError(e);
        }
    }

    /**
     * Sends PUT with the tenant id as path parameter and a body built by Tools from the
     * subscription payload and options. Always sends the async preference header.
     */
    public String subscribe(String tenantId, SubscriptionPayload subscriptionPayload, ServiceCreateOptions serviceCreateOptions) throws InternalError {
        Map<String, Object> sidecarPayload = Tools.getProvisioningServicePayload(subscriptionPayload, serviceCreateOptions);
        try {
            ServiceCall subscribe = subscribeEndpoint.createServiceCall().http().put().payload(sidecarPayload).pathParameter(tenantId).noQuery()
                    .insertHeaderFields(getHeaderFieldsForAsyncCall(true)).end();
            logger.debug("Call mtx provisioning service method subscribe for tenant {}", tenantId);
            ServiceResponse<String> response = subscribe.execute(String.class);

            return MtxTools.extractJobId(response);
        } catch (InternalException e) {
            throw new InternalError(e);
        } catch (ServiceException e) {
            if (e.getCause() instanceof InternalError)
                throw (InternalError) e.getCause();
            else
                throw new InternalError(e);
        }
    }

    public String unsubscribe(String tenantId, DeletePayload deletePayload) throws InternalError {
        // A null delete payload is sent as an empty map body.
        Map<? extends Object, Object> sidecarPayload = deletePayload != null ? deletePayload.getMap() : new HashMap<>();
        try {
            ServiceCall unsubscribe = unsubscribeEndpoint.createServiceCall().http().delete().payload(sidecarPayload).pathParameter(tenantId).noQuery()
                    .insertHeaderFields(getHeaderFieldsForAsyncCall(true)).end();
            logger.debug("Call mtx provisioning service method unsubscribe for tenant {}", tenantId);
            ServiceResponse<String> response = unsubscribe.execute(String.class);

            return MtxTools.extractJobId(response);
        } catch (InternalException e) {
            throw new InternalError(e);
        } catch (ServiceException e) {
            if (e.getCause() instanceof InternalError)
                throw (InternalError) e.getCause();
            else
                throw new InternalError(e);
        }
    }

    /**
     * Sends POST to the upgrade path. The tenants key is set only for a non-null, non-empty set,
     * so null and empty both send {}. The flag only decides whether the async preference header is
     * sent. The parsed response body is returned as is, or an empty map when there is none; no
     * polling happens here.
     */
    public Map<String, Object> upgrade(Set<String> tenantIds, boolean asynchronously) throws InternalError {
        Map<String, Object> upgradePayload = new HashMap<>();

        if (tenantIds != null && !tenantIds.isEmpty()) {
            upgradePayload.put("tenants", tenantIds);
        }

        try {
            ServiceCall upgrade = upgradeEndpoint.createServiceCall().http().post().payload(upgradePayload).noPathParameter().noQuery()
                    .insertHeaderFields(getHeaderFieldsForAsyncCall(asynchronously)).end();
            logger.debug("Call mtx provisioning service method upgrade all for tenants {}", tenantIds);

            ServiceResponse<Map> response = upgrade.execute(Map.class);
            return response.getPayload().orElse(new HashMap<>());
        } catch (InternalException e) {
            throw new InternalError(e);
        } catch (ServiceException e) {
            if (e.getCause() instanceof InternalError)
                throw (InternalError) e.getCause();
            else
                throw new InternalError(e);
        }
    }

    /**
     * Adds "prefer: respond-async" only for asynchronous calls. Otherwise the map stays empty and
     * no extra header is inserted.
     */
    private Map<String, String> getHeaderFieldsForAsyncCall(boolean asynchronous) {
        Map<String, String> headerFields = new HashMap<>();
        if (asynchronous) {
            headerFields.put(PREFER, RESPOND_ASYNC);
        }
        return headerFields;
    }

    public ServiceSpecification getServiceSpecification() {
        return serviceSpecification;
    }

}

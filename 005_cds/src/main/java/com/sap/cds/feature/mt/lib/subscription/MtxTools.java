/*
 * Runs tenant subscribe and unsubscribe flows against a job-based service and waits for the job to
 * end. A call checks authority unless told to skip it, validates the tenant id, and asks the
 * before-exit whether to go on or what options to use. It then starts the job through a
 * caller-supplied executor and polls a StatusProvider until the job finishes, fails or times out.
 * The after-exit runs last. extractJobId gets the job id from an x-job-id header or from a jobID
 * field in the JSON body. Polling limits and the encryption mode are fixed at construction and
 * shared by every call.
 */
package com.sap.cds.feature.mt.lib.subscription;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sap.cds.feature.mt.lib.subscription.exceptions.AuthorityError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotFound;
import com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError;
import com.sap.cds.feature.mt.lib.subscription.exits.Exits;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;
import com.sap.cds.services.utils.lib.tools.api.AsyncCallResult;
import com.sap.cds.services.utils.lib.tools.api.ServiceResponse;
import com.sap.cds.services.utils.lib.tools.exception.InternalException;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.NameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MtxTools {
    
    @FunctionalInterface
    public static interface StatusProvider {
        public Map<String, Object> getStatus(String jobId) throws InternalError, NotFound;
    }
    
    @FunctionalInterface
    public static interface SaasRegistryCaller {
        public void callSaasRegistry(boolean subscribe, String tenantId, String appUrl) throws InternalError;
    }

    /**
     * Supplier whose get may throw the checked InternalError, which java.util.function.Supplier
     * cannot declare.
     */
    @FunctionalInterface
    public static interface SupplierWithInternalError<T> {
        public T get() throws InternalError;
    }

    /**
     * Response header name; getFromHeader matches it case-insensitively.
     */
    private static final String X_JOB_ID = "x-job-id";

    private static Logger logger = LoggerFactory.getLogger(MtxTools.class);

    private static final String STATUS = "status";
    private static final String JOB_ID = "jobID";

    private final SecurityChecker securityChecker;
    private final String baseUiUrl;
    private final String urlSeparator;
    private final PollingParameters pollingParameter;
    private final HanaEncryptionTool.DbEncryptionMode hanaEncryptionMode;

    /**
     * Only used to turn status maps into text for log and error messages.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    public MtxTools(SecurityChecker securityChecker, String baseUiUrl, String urlSeparator, PollingParameters pollingParameter, HanaEncryptionTool.DbEncryptionMode hanaEncryptionMode) {
        this.securityChecker = securityChecker;
        this.baseUiUrl = baseUiUrl;
        this.urlSeparator = urlSeparator;
        this.pollingParameter = pollingParameter;
        this.hanaEncryptionMode = hanaEncryptionMode;
    }

    /**
     * Never throws: every outcome, including failures of the provider itself, comes back inside
     * the AsyncCallResult. The timeout is checked only after a status has been read, so at least
     * one poll always happens, even with a zero timeout. The total wait can pass the timeout by up
     * to one interval plus one status call.
     */
    public static AsyncCallResult waitForCompletion(String jobId, StatusProvider statusProvider, PollingParameters pollingParameter) {
        Instant start = Instant.now();
        while (true) {
            logger.debug("Wait for completion of job {}", jobId);
            try {
                Map<String, Object> result = statusProvider.getStatus(jobId);
                // A missing or blank status ends polling with an error instead of looping until
                // the timeout.
                if (StringUtils.isBlank((String) result.get(STATUS))) {
                    String resultStr = mapper.writeValueAsString(result);
                    logger.error("Mtx returned no status for job {}. Mtx returned {}", jobId, resultStr);
                    return new AsyncCallResult(
                            new InternalError("Mtx returned no status for job %s. Mtx returned %s".formatted(jobId, resultStr)));
                }
                logger.debug("Mtx returned status {} for job {}", result.get(STATUS), jobId);
                // Upper-casing uses Locale.ENGLISH so the result does not depend on the default
                // locale. For example "running" and "Running" both reach the RUNNING case.
                switch (((String) result.get(STATUS)).toUpperCase(Locale.ENGLISH)) {
                case "FINISHED":
                    return AsyncCallResult.createOk();
                // Pending states leave the switch and fall through to the timeout check and the
                // sleep.
                case "INITIAL":
                case "QUEUED":
                case "RUNNING":
                case "PROCESSING":
                    break;
                case "FAILED":
                    return new AsyncCallResult(new InternalError(
                            "Provisioning service returned with status \"failed\". Mtx returned %s".formatted(mapper.writeValueAsString(result))));
                default:
                    return new AsyncCallResult(new InternalError("Unexpected status %s. Mtx returned %s".formatted(result.get(STATUS), mapper.writeValueAsString(result))));
                }
            } catch (Exception e) {
                return new AsyncCallResult(e);
            }

            // Elapsed time is measured from the first poll and compared with the configured
            // request timeout.
            if (Duration.between(start, Instant.now()).compareTo(pollingParameter.getRequestTimeout()) >= 0) {
                logger.error("Maximum waiting time for job {} exceeded", jobId);
                return new AsyncCallResult(new InternalError("Maximum waiting time on called service exceeded"));
            }
            Tools.waitSomeTime(pollingParameter.getInterval());
        }
    }

    /**
     * The header wins over the body. With header x-job-id: abc the body is never parsed and "abc"
     * is returned. With no such header and body {"jobID":"42"}, "42" is returned. An absent body
     * gives an empty map and leads to the exception.
     */
    public static String extractJobId(ServiceResponse<String> response) throws InternalException {
        String jobId = null;
        if (response.getHeaders() != null) {
            jobId = getFromHeader(response, X_JOB_ID);
            if (StringUtils.isNotBlank(jobId)) {
                return jobId;
            }
        }
        Map<String, Object> listResult = getResponseAsMap(response);
        jobId = (String) listResult.get(JOB_ID);
        if (StringUtils.isBlank(jobId)) {
            throw new InternalException("No job id returned");
        }
        logger.debug("Returned jobId is {}", jobId);
        return jobId;
    }

    private static String getFromHeader(ServiceResponse<String> response, String fieldName) {
        // Returns the first matching header's value, or "" when there is none; isNotBlank treats
        // "" as missing, so the body is then tried.
        return Arrays.stream(response.getHeaders()).filter(h -> h.getName().equalsIgnoreCase(fieldName)).map(NameValuePair::getValue).findFirst().orElse("");
    }

    /**
     * An absent payload gives an empty map, so the caller reports a missing job id rather than a
     * parse error.
     */
    private static Map<String, Object> getResponseAsMap(ServiceResponse<String> response) throws InternalException {
        if (response.getPayload().isPresent()) {
            try {
                return new Gson().fromJson(response.getPayload().get(), Map.class);
            } catch (JsonSyntaxException e) {
                throw new InternalException("No map returned from mtx service", e);
            }
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Steps run in order: authority, tenant id check, then the before-exit. Boolean.TRUE.equals
     * treats a null exit result as false, so the unsubscribe is skipped. The after-exit runs only
     * when the job finished; otherwise the job's exception is wrapped and thrown and the
     * after-exit is not called.
     */
    public void unsubscribe(String tenantId, UnSubscribeExecutor unsubscribeExecutor, StatusProvider statusProvider, DeletePayload deletePayload, boolean withoutAuthorityCheck, Exits exits) throws InternalError, ParameterError, AuthorityError {
        if (!withoutAuthorityCheck) {
            this.securityChecker.checkSubscriptionAuthority();
        }
        Tools.checkExternalTenantId(tenantId);

        boolean isUnsubscribePossible = Boolean.TRUE.equals(exits.getBeforeUnSubscribeMethod().call(tenantId, deletePayload));
        if (isUnsubscribePossible) {
            String jobId = unsubscribeExecutor.execute();
            AsyncCallResult asyncCallResult = waitForCompletion(jobId, statusProvider, pollingParameter);
            if (!asyncCallResult.isOk()) {
                throw new InternalError(asyncCallResult.getException());
            }
            exits.getAfterUnSubscribeMethod().call(tenantId, deletePayload);
        } else {
            logger.debug("Unsubscribe exit returned false => skipped unsubscribe for tenant {}", tenantId);
        }
    }

    /**
     * The before-exit's result seeds the ServiceCreateOptions, and the HANA encryption parameter
     * is added from the payload. The application URL is worked out before the job starts. The
     * after-exit is always told whether the subscription worked before any failure is thrown. On
     * success the computed application URL is returned.
     */
    public String subscribe(String tenantId, SubscribeExecutor subscribeExecutor, StatusProvider statusProvider, SubscriptionPayload subscriptionPayload, boolean withoutAuthorityCheck, Exits exits) throws InternalError, ParameterError, AuthorityError {
        if (!withoutAuthorityCheck) {
            this.securityChecker.checkSubscriptionAuthority();
        }
        Tools.checkExternalTenantId(tenantId);

        ServiceCreateOptions serviceCreateOptions = new ServiceCreateOptions(exits.getBeforeSubscribeMethod().call(tenantId, subscriptionPayload));

        SubscriptionPayloadAccess payloadAccess = SubscriptionPayloadAccess.create(subscriptionPayload.getMap());
        HanaEncryptionTool.addEncryptionParameter(serviceCreateOptions, hanaEncryptionMode, payloadAccess);

        String applicationUrl = Tools.getApplicationUrl(subscriptionPayload, exits.getSubscribeExit()::uiURL, exits.getSubscribeExit()::uiURL, baseUiUrl, urlSeparator);
        
        String jobId;
        try {
            jobId = subscribeExecutor.execute(serviceCreateOptions);
        } catch (InternalError e) {
            exits.getAfterSubscribeMethod().call(tenantId, subscriptionPayload, false);
            throw e;
        }
        AsyncCallResult asyncCallResult = waitForCompletion(jobId, statusProvider,
                pollingParameter);
        exits.getAfterSubscribeMethod().call(tenantId, subscriptionPayload, asyncCallResult.isOk());
        if (asyncCallResult.isNotOk()) {
            throw new InternalError(asyncCallResult.getException());
        }
        return applicationUrl;
    }

    /**
     * Starts the unsubscribe job and returns the job id that is then polled.
     */
    @FunctionalInterface
    public static interface UnSubscribeExecutor {
        public String execute() throws InternalError;
    }

    /**
     * Starts the subscribe job with the prepared options and returns the job id that is then
     * polled.
     */
    @FunctionalInterface
    public static interface SubscribeExecutor {
        public String execute(ServiceCreateOptions serviceCreateOptions) throws InternalError;
    }

}

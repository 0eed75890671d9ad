/*
 * Sends audit log messages as JSON over HTTP POST. It authenticates with a Basic header built from
 * the service user and password, or with a Bearer token fetched through XSUAA client-credentials
 * flows when the plan is "oauth2". send builds the header and the request, then runs two nested
 * retry loops: the outer one repeats on selected HTTP error status codes, and the inner one
 * repeats on IOExceptions from the client. Counts and delays for both loops come from
 * ConnectionConfigLoader. The constructor sizes one connection pool and builds two HTTP clients on
 * it, one for audit calls and one for token requests.
 */
package com.sap.cds.repackaged.audit.client.impl;

import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.cds.repackaged.audit.api.exception.InvalidTokenIssuerException;
import com.sap.cloud.security.config.CredentialType;
import com.sap.cloud.security.mtls.SSLContextFactory;
import com.sap.cloud.security.xsuaa.tokenflows.TokenFlowException;
import com.sap.cloud.security.xsuaa.tokenflows.XsuaaTokenFlows;
import com.sap.xs.env.Credentials;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class retrieves a token from UAA only if it is needed, i.e. an invocation to {@link #send(String, String, String)}
 * was made with the oauth2 service plan.
 */
public class HttpCommunicator implements Communicator {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpCommunicator.class);
    private final String serviceUrl;
    private final String servicePlan;
    /**
     * User and password of the service binding; read only when the Basic header is built.
     */
    private final Credentials serviceCredentials;
    private final HttpClient httpClient;
    /**
     * Parsed from the "uaa" entry of the binding; the parser returns null when that entry is
     * absent. It also serves as the lock for token retrieval, because each OAuth call rewrites its
     * subscriber issuer.
     */
    private final OAuthCredentials oauthCredentials;
    private final XsuaaTokenFlowsFactory tokenFlowsFactory;
	/**
	 * Supplies the pool sizes and the retry counts and delays for both retry loops.
	 */
	private final ConnectionConfigLoader configLoader;
	
    /**
     * Passed as the context of every execute call; this class does not assign it.
     */
    private HttpClientContext localContext;
    private static final String ERR_MSG_TEMPLATE = "Audit log client received HTTP status code %s from audit service. Audit log might not have been written in the audit log storage. Audit service response: \"%s\".";
    private static final String ERR_MSG_RETRY_TEMPLATE = "Audit log client made %s failed attempts to send the audit log message. The message might not have been written in the audit log storage. Received HTTP status code is %s and response body: \"%s\".";
    private static final String ERR_MSG_EXC_TEMPLATE = "Could not send the audit log message to the audit log service after %s failed connection attempts. Exception is: %s";
    private static final String OBTAINING_TOKEN_ERROR = "Problem occurred while trying to obtain token";
    
    /**
     * Used by getUaaDomain to insert "cert" as the second label of the UAA domain for X.509
     * credentials.
     */
    private static final String REGEX_DOT_SPLIT = "\\.";
    private static final String REGEX_DOT_JOIN = ".";
    private static final String CERT_PATH = "cert";
    private static final int CERT_PATH_INDEX = 1;

    /**
     * Extracts the {@link OAuthCredentials} from {@link com.sap.xs.env.Credentials}.
     */
    public HttpCommunicator(Credentials credentials, String plan, String versionedAuditServiceURLPath, String connConfigJson, SSLContextFactory sslContextFactory, PoolingHttpClientConnectionManager httpClientConnectionManager) {
        // ServiceCredentialParser returns null when the binding has no "uaa" entry, so
        // oauthCredentials can be null here.
        this(credentials, new ServiceCredentialParser(credentials).parseCredentials(), plan, versionedAuditServiceURLPath, connConfigJson, sslContextFactory, httpClientConnectionManager);
    }

    public HttpCommunicator(Credentials credentials, String plan, String versionedAuditServiceURLPath) {
        // A null connection config JSON leaves ConnectionConfigLoader to supply the pool and retry
        // values.
        this(credentials, plan, versionedAuditServiceURLPath, null, SSLContextFactory.getInstance(), new PoolingHttpClientConnectionManager());
    }

    public HttpCommunicator(Credentials credentials, String plan, String versionedAuditServiceURLPath, SSLContextFactory sslContextFactory, PoolingHttpClientConnectionManager httpClientConnectionManager) {
        this(credentials, plan, versionedAuditServiceURLPath, null, sslContextFactory, httpClientConnectionManager);
    }

    /**
     * Pool limits are set on the manager before either client is created, so both clients built
     * from it share that pool and its limits.
     */
    protected HttpCommunicator(Credentials credentials, OAuthCredentials oauthCredentials, String plan, String versionedAuditServiceURLPath, String connConfigJson, SSLContextFactory sslContextFactory, PoolingHttpClientConnectionManager httpClientConnectionManager) {
        this.configLoader = new ConnectionConfigLoader(connConfigJson);

    	httpClientConnectionManager.setMaxTotal(configLoader.getHttpPoolMaxConn()); // Maximum number of connections in pool(overall).
    	httpClientConnectionManager.setDefaultMaxPerRoute(configLoader.getHttpPoolMaxConnPerRoute()); // Maximum number of connections in pool per target host.

    	this.serviceCredentials = credentials;
        this.oauthCredentials = oauthCredentials;
        HttpClientFactory httpClientFactory = new HttpClientFactory(sslContextFactory, oauthCredentials, this.configLoader);
        this.httpClient = httpClientFactory.createHttpClient(httpClientConnectionManager);
        HttpClient httpClientWithSSLContext = httpClientFactory.createHttpClientWithSSLContext(httpClientConnectionManager);
        // Token requests go through the client built with the SSL context from sslContextFactory,
        // while audit calls go through httpClient.
        this.tokenFlowsFactory = new XsuaaTokenFlowsFactory(httpClientWithSSLContext);
        this.serviceUrl = versionedAuditServiceURLPath;
        this.servicePlan = plan;
    }

    private String getAuthorizationHeader(String subscriberTokenIssuer) throws AuditLogWriteException, InvalidTokenIssuerException {
        // Only the exact plan name "oauth2" selects token authentication; every other plan name
        // falls back to Basic.
        return servicePlan.equals("oauth2") ? getAuthHeaderValueForOAuth2Auth(subscriberTokenIssuer) : getAuthHeaderValueForBasicAuth();
    }

    String getAuthHeaderValueForBasicAuth() throws AuditLogWriteException {
        String username = serviceCredentials.getUser();
        String password = serviceCredentials.getPassword();
        String plainCredentials = username + ":" + password;
        // For user "user" and password "pass", the pair "user:pass" encodes to "Basic
        // dXNlcjpwYXNz". ISO-8859-1 gives one byte per character, and characters outside that set
        // are replaced by '?'.
        String encodedCredentials = Base64.getEncoder().encodeToString(plainCredentials.getBytes(StandardCharsets.ISO_8859_1));
        return "Basic " + encodedCredentials;
    }

    String getAuthHeaderValueForOAuth2Auth(String subscriberTokenIssuer) throws AuditLogWriteException, InvalidTokenIssuerException {
        String accessToken;
        // getTokenFactory writes the subscriber issuer into the shared oauthCredentials, so
        // building the flows and fetching the token share one lock. Without it, a concurrent call
        // could swap the issuer between the two steps.
        synchronized (oauthCredentials) {
            TokenFactory tokenFactory = getTokenFactory(subscriberTokenIssuer);
            accessToken = obtainToken(tokenFactory);
        }
        // A null token from the flow is treated the same as a failed flow.
        if (accessToken == null) {
            throw new AuditLogWriteException(OBTAINING_TOKEN_ERROR);
        }
        return "Bearer " + accessToken;
    }

    protected TokenFactory getTokenFactory(String subscriberTokenIssuer) throws AuditLogWriteException, InvalidTokenIssuerException {
        OAuthCredentials oauthCredentials = createOAuthCredentials(subscriberTokenIssuer);
        XsuaaTokenFlows tokenFlows = this.tokenFlowsFactory.getXsuaaTokenFlows(oauthCredentials);
        return new TokenFactory(tokenFlows);
    }

    private OAuthCredentials createOAuthCredentials(String subscriberTokenIssuer) throws AuditLogWriteException {
        // Sets the issuer on the shared instance rather than on a copy, so the value reflects the
        // latest call; callers hold the lock on oauthCredentials.
        oauthCredentials.setSubscriberTokenIssuer(subscriberTokenIssuer);
        return oauthCredentials;
    }

    String obtainToken(TokenFactory tokenFactory) throws AuditLogWriteException {
        try {
            return tokenFactory.getClientCredentialsGrantAccessToken();
        } catch (TokenFlowException e) {
            // TokenFlowException is wrapped so that callers deal only with AuditLogWriteException.
            throw new AuditLogWriteException(OBTAINING_TOKEN_ERROR, e);
        }
    }

    /**
     * Method is dedicated to send the audit message to the audit service
     */
    @Override
    public String send(String message, String endpoint, String subscriberTokenIssuer) throws AuditLogWriteException, UnsupportedOperationException {
        try {
            // The identity hash tags the debug lines of one call so they can be matched up without
            // relying on the message content.
            int messageHash = System.identityHashCode(message);
            LOGGER.debug("Persisting audit log ({}): '{}'.", messageHash, message);
            String authorizatioHeader = getAuthorizationHeader(subscriberTokenIssuer);
            HttpPost request = createPostRequest(message, endpoint, authorizatioHeader);
            HttpResponse response = sendAndRetryOnHttpErrorCodes(request);
            // The body is read before the status check so it can go into the error message, and
            // the entity is released in every case.
            final String responseBody = consumeResponse(response);

            int statusCode = response.getStatusLine().getStatusCode();
            LOGGER.debug("Status code ({}): '{}'.", messageHash, statusCode);
            LOGGER.debug("Response ({}): '{}'.", messageHash, responseBody);
            // Only 200, 201 and 204 count as success. A 400, for example, is returned by the retry
            // loop at once and ends here as an error that carries the response body.
            if ((statusCode != 200) && (statusCode != 201) && (statusCode != 204)) {
                throw new AuditLogWriteException(String.format(ERR_MSG_TEMPLATE, statusCode, responseBody));
            }
            LOGGER.debug("Persisted audit log ({}).", messageHash);
            return responseBody;
        } catch (Exception e) {
            // Checked InvalidTokenIssuerException and any runtime exception are wrapped, while an
            // AuditLogWriteException from the inner steps passes through unchanged.
            if (e instanceof AuditLogWriteException) {
                throw (AuditLogWriteException) e;
            }
            throw new AuditLogWriteException("Unable to persist audit log!", e);
        }
    }

    HttpPost createPostRequest(String message, String endpoint, String authorizationHeader) throws AuditLogWriteException {
        HttpPost request = new HttpPost(endpoint);
        request.setHeader(HttpHeaders.AUTHORIZATION, authorizationHeader);
        StringEntity params = new StringEntity(message, ContentType.APPLICATION_JSON);
        request.setEntity(params);
        return request;
    }

    /**
     * Retry an HTTP-request upon several codes. The retry policy can be configured in the connection config JSON.
     * 
     * If the retry fails the HTTP method throws a @{@link AuditLogWriteException}.
     * 
     * @param request HTTP-Request
     * @return HTTP-Response
     * @throws AuditLogWriteException
     */
	private HttpResponse sendAndRetryOnHttpErrorCodes(HttpEntityEnclosingRequestBase request)
			throws AuditLogWriteException {
		HttpResponse lastResponse = null;
		int statusCode = 0;
		String responseBody = null;
		
		// The bound is inclusive, so a configured retry count of 2 allows up to 3 requests.
		for (int i = 0; i <= configLoader.getMaxRetryCountOnHttpErrorResponse(); i++) {
			// The delay precedes only the attempts after the first; an interrupted delay aborts
			// the send.
			if (lastResponse != null) {
				LOGGER.debug(
						"Received response with HTTP status code: {} and response body: \"{}\". Request will be retried {} more times.",
						statusCode, responseBody, configLoader.getMaxRetryCountOnHttpErrorResponse() - i + 1);
				if (!waitBeforeRetry(configLoader.getDelayRetryOnHttpErrorResponse())) {
					throw new AuditLogWriteException("Sending the audit log message was interrupted.");
				}
			}
            // Connection failures are retried inside sendAndRetryOnException, so each pass here
            // may itself make several attempts.
            lastResponse = sendAndRetryOnException(request);
			statusCode = lastResponse.getStatusLine().getStatusCode();

            // The retryable codes are 404, 500, 502, 503 and 504. For these the body is read,
            // which frees the pooled connection before the next attempt, and it is kept for the
            // final error message. Any other code, success or not, goes back to send.
            if (isRetryOnRC(statusCode)) {
            	responseBody = consumeResponse(lastResponse);
            } else {
                return lastResponse;
            }
        }

        // Reached only when every attempt got a retryable code; statusCode and responseBody are
        // those of the last attempt.
        throw new AuditLogWriteException(String.format(ERR_MSG_RETRY_TEMPLATE, configLoader.getMaxRetryCountOnHttpErrorResponse() + 1, statusCode, responseBody));
	}

	/**
	 * Retry connection-related errors in order to minimize the possibility of a lost audit-log message.
	 * 
	 * If it does't work an error message is logged and thrown as @{@link AuditLogWriteException}.
	 * 
	 * @param request
	 * @return HttpResponse
	 * @throws AuditLogWriteException
	 */
	private HttpResponse sendAndRetryOnException(HttpEntityEnclosingRequestBase request) throws AuditLogWriteException {
        HttpResponse response = null;
        Exception exception = null;
        
        // The label lets a successful execute leave the loop at once. Clearing exception there
        // keeps a success after earlier failures from being reported as an error.
        location:
        for (int i = 0; i <= configLoader.getMaxRetryCountOnException(); i++) {
        	try {
				response = httpClient.execute(request, this.localContext);
				exception = null;
				break location;
			} catch (IOException e) {
				exception = e;
				LOGGER.warn("Connection attempt failed: {}. Retrying ...", e.getMessage());
			}
			// If the delay after an IOException is interrupted, the last exception becomes the
			// cause of the thrown error.
			if (!waitBeforeRetry(configLoader.getDelayRetryOnException())) {
				throw new AuditLogWriteException("Sending the audit log message was interrupted.", exception);
			}
        }
        
        // A non-null exception means no attempt succeeded; with a retry count of 1 the message
        // reports 2 failed attempts.
        if (exception != null) {
			String err = String.format(ERR_MSG_EXC_TEMPLATE, configLoader.getMaxRetryCountOnException() + 1, exception.getMessage());
			LOGGER.error(err);
			throw new AuditLogWriteException(err, exception);
		}
        
		return response;
	}

    /**
     * Let the current thread sleep.
     * 
     * @param waitTime
     * @return true if successful, else false
     */
	private boolean waitBeforeRetry(long waitTime) {
		// A delay of zero disables the pause. On interruption the method restores the interrupt
		// flag and returns false, and callers stop retrying.
		if (waitTime != 0) {
			try {
				Thread.sleep(waitTime);
			} catch (InterruptedException interrupted) {
				Thread.currentThread().interrupt();
				LOGGER.warn("Delay before connection retry for sending an auditlog message was interrupted.");
				return false;
			}
		}
		return true;
	}

	private static String consumeResponse(HttpResponse response) {
		String responseBody = "";
		
		try {
			HttpEntity entity = null;
			// A null response or one without an entity yields the empty string, and a read error
			// is logged and also yields the empty string.
			if (response != null && (entity = response.getEntity()) != null) {
				responseBody = EntityUtils.toString(entity);
                // Consuming after toString makes sure the entity stream is closed, so the pooled
                // connection can be reused.
                EntityUtils.consume(entity);
			}
        } catch (IOException e) {
            LOGGER.error("Cannot consume the response from the connection.", e);
        }

		return responseBody;
	}
	
	private boolean isRetryOnRC(int rc) {
		return rc == 404 || rc == 503 || rc == 500 || rc == 502 || rc == 504;
	}

    @Override
    public String getClientId() {
        // Plans other than "oauth2" have no client id, so this returns null for them.
        return servicePlan.equals("oauth2") ? oauthCredentials.getClientid() : null;
    }

    @Override
    public String getServiceUrl() {
        return serviceUrl;
    }

    @Override
    public String getServicePlan() {
        return servicePlan;
    }

    @Override
    public String getUaaDomain() {
        String uaaDomain = oauthCredentials.getUaaDomain();
        LOGGER.debug("Getting uaaDomain: ({}).", uaaDomain);
        // For X.509, "cert" is inserted after the first label, so "auth.example.com" becomes
        // "auth.cert.example.com". A domain without dots gets it appended: "localhost" becomes
        // "localhost.cert".
        if (isX509CredentialType()) {
        	
            ArrayList<String>  uaaDomainArray = new ArrayList<>(Arrays.asList(uaaDomain.split(REGEX_DOT_SPLIT)));
            uaaDomainArray.add(CERT_PATH_INDEX, CERT_PATH);
            return String.join(REGEX_DOT_JOIN, uaaDomainArray);

        }
        return uaaDomain;
    }

    @Override
    public boolean isX509CredentialType() {
        // Compares the credential type string with the enum's toString, so a null type gives
        // false.
        return CredentialType.X509.toString().equals(oauthCredentials.getCredentialType());
    }
}

/*
 * Builds Apache HttpClient instances that share one request configuration, keep-alive rule and
 * JSON content-type header, all taken from a ConnectionConfigLoader. createHttpClient uses the
 * caller's pooled connection manager as given. createHttpClientWithSSLContext does the same unless
 * the OAuth credentials carry both a certificate and a key; in that case it swaps in a new
 * https-only pool whose connections present that client certificate. Credential or security
 * failures surface as the unchecked ClientInitializationException.
 */
package com.sap.cds.repackaged.audit.client.impl;

import com.sap.cds.repackaged.audit.api.exception.ClientInitializationException;
import com.sap.cloud.security.mtls.SSLContextFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeader;

/**
 * 
 * Factory class for providing a customized {@link HttpClient} instance.
 * 
 */
public class HttpClientFactory {

    private static final String HTTPS_SCHEME = "https";
    private static final String PARSING_CREDENTIALS_ERROR = "Problem occurred while trying to parse XSUAA credentials";
    private static final String SECURITY_ERROR = "Security error has occured";

    private SSLContextFactory sslContextFactory;
    private OAuthCredentials oauthCredentials;
    private ConnectionConfigLoader configLoader;
    /**
     * Built once in the constructor, this list is passed to every client the factory creates.
     */
    private List<Header> httpHeaders;

    public HttpClientFactory(SSLContextFactory sslContextFactory, OAuthCredentials oauthCredentials,
            ConnectionConfigLoader configLoader) {
        this.sslContextFactory = sslContextFactory;
        this.oauthCredentials = oauthCredentials;
        this.configLoader = configLoader;
        this.httpHeaders = getDefaultHeaders();
    }

    /**
     * @param connectionManager
     * @return an {@link HttpClient} without SSL context set.
     */
    public HttpClient createHttpClient(PoolingHttpClientConnectionManager connectionManager) {

        HttpClientBuilder customHttpClientBuilder = createHttpClientBuilder(connectionManager);

        return customHttpClientBuilder.build();
    }

    /** 
     * 
     * @param connectionManager
     * @return an {@link HttpClient} with SSL context set. 
     * @throws ClientInitializationException 
     *      if it fails to create the SSL context or to parse the OAuth2Credentials
     */
    public HttpClient createHttpClientWithSSLContext(PoolingHttpClientConnectionManager connectionManager) {

        HttpClientBuilder customHttpClientBuilder = createHttpClientBuilder(connectionManager);

        try {
            enhanceClientWithSSLContext(customHttpClientBuilder, oauthCredentials);
        } catch (IOException e) {
            // Both checked failures from building the SSL context are wrapped unchecked:
            // IOException is reported as a credentials parsing problem, GeneralSecurityException
            // as a security problem.
            throw new ClientInitializationException(PARSING_CREDENTIALS_ERROR, e);
        } catch (GeneralSecurityException e) {
            throw new ClientInitializationException(SECURITY_ERROR, e);
        }

        return customHttpClientBuilder.build();
    }

    private HttpClientBuilder createHttpClientBuilder(PoolingHttpClientConnectionManager connectionManager) {
        // The keep-alive lambda returns the configured value for every response, whatever the
        // server sends, and reads it from the loader each time; Apache HttpClient takes it as
        // milliseconds.
        return HttpClients.custom()
                .setConnectionManager(connectionManager)
                .setDefaultRequestConfig(getRequestConfig())
                .setKeepAliveStrategy((resp, ctx) -> configLoader.getConnectionKeepAliveTime())
                .setDefaultHeaders(httpHeaders);
    }

    private void enhanceClientWithSSLContext(HttpClientBuilder customHttpClientBuilder,
            OAuthCredentials oauthCredentials) throws GeneralSecurityException, IOException {
        // Without a certificate or a key, or with null credentials, the builder is left untouched
        // and the result matches createHttpClient.
        if (oauthCredentials != null && oauthCredentials.getCertificate() != null && oauthCredentials.getKey() != null) {
            SSLContext sslContext = sslContextFactory.create(oauthCredentials.getCertificate(),
                    oauthCredentials.getKey());
            // A builder that has a connection manager creates its sockets through that manager, so
            // this context alone would not reach the connections; the pool built below is what
            // carries the client certificate.
            customHttpClientBuilder.setSSLContext(sslContext);

            // Pooled connection manager whose https connections use the client certificate
            SSLConnectionSocketFactory sslConnectionFactory = new SSLConnectionSocketFactory(sslContext);

            // Only the https scheme is registered, so requests through this pool must target https
            // URLs.
            final Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
                    .register(HTTPS_SCHEME, sslConnectionFactory).build();
            final PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(
                    registry);
            // Pool limits come from the loader here, whereas the caller's manager keeps whatever
            // limits it was given.
            connectionManager.setMaxTotal(configLoader.getHttpPoolMaxConn());
            connectionManager.setDefaultMaxPerRoute(configLoader.getHttpPoolMaxConnPerRoute());

            // This replaces the manager passed by the caller, which this client then no longer
            // uses.
            customHttpClientBuilder.setConnectionManager(connectionManager);
        }
    }

    /**
     * RequestConfig takes these timeouts in milliseconds, and the library treats zero as no
     * timeout.
     */
    private RequestConfig getRequestConfig() {
        return RequestConfig.custom()
                .setConnectionRequestTimeout(configLoader.getConnectionRequestTimeout())
                .setConnectTimeout(configLoader.getConnectTimeout())
                .setSocketTimeout(configLoader.getSocketTimeout())
                .build();
    }

    private List<Header> getDefaultHeaders() {
        List<Header> headers = new ArrayList<>();
        // Default headers are added only to requests that do not already set a header of the same
        // name.
        headers.add(new BasicHeader("Content-Type", "application/json; charset=utf-8"));
        return headers;
    }

}

/*
 * Holds only compile-time int constants, so Java copies each value into the classes that use it,
 * and changing one means rebuilding those classes. Times are in milliseconds, counts are plain
 * numbers.
 */
package com.sap.cds.repackaged.audit.client.impl;

/**
 * Defaults of the connection settings that {@link ConnectionConfigLoader} reads from
 * XS_AUDIT_LOG_CLIENT_CONFIG. Times are in milliseconds.
 */
public final class ConnectionConfigLoaderConstants {

	/**
	 * Retries are counted and delayed separately for the two failure kinds: an HTTP error response
	 * gets up to 2 retries, a thrown exception up to 1, each with a 1000 ms wait.
	 */
	public static final int MAX_RETRY_COUNT_ON_HTTP_ERROR_RESPONSE_VALUE = 2;
	public static final int MAX_RETRY_COUNT_ON_EXCEPTION_VALUE = 1;
	public static final int DELAY_RETRY_ON_HTTP_ERROR_RESPONSE_VALUE = 1000;
	public static final int DELAY_RETRY_ON_EXCEPTION_VALUE = 1000;
	/**
	 * 60000 ms is one minute of keep-alive; the three timeouts that follow are 30 seconds each.
	 */
	public static final int CONNECTION_KEEP_ALIVE_TIME_VALUE = 60000;
	public static final int CONNECTION_REQUEST_TIMEOUT_VALUE = 30000;
	public static final int CONNECT_TIMEOUT_VALUE = 30000;
	public static final int SOCKET_TIMEOUT_VALUE = 30000;
	/**
	 * The total cap equals the per-route cap, so one route alone may take all 20 pooled
	 * connections.
	 */
	public static final int HTTP_POOL_MAX_CONN_VALUE = 20;
	public static final int HTTP_POOL_MAX_CONN_PER_ROUTE_VALUE = 20;

	private ConnectionConfigLoaderConstants() {
	}
}

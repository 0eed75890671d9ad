package com.sap.cds.mt;

import com.sap.cds.CdsDataStoreConnector;
import com.sap.cds.CdsException;
import com.sap.cds.mt.proxy.ProxyCreator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class creates a new proxy to a data store connector. A tenant id provider
 * must be provided in order to obtain the current tenant. Besides, a callback
 * function that returns a non-proxied data store connector must be provided.
 * This callback is supposed to return a data store connector that is used by
 * clients to communicate with the underlying data store. Note that this creator
 * caches data store connectors associated with a tenant id. In addition, this
 * class provides methods to force a re-creation of one or more data store
 * connectors.
 */
@Deprecated
public class RoutingDataStoreConnectorCreator {
	private static final Logger logger = LoggerFactory.getLogger(RoutingDataStoreConnectorCreator.class);

	private final Supplier<String> tenantIdProvider;
	private final Supplier<CdsDataStoreConnector> dataStoreConnectorCreator;
	private final Handler invocationHandler;

	private final ConcurrentMap<String, CdsDataStoreConnector> factories;

	public RoutingDataStoreConnectorCreator(Supplier<String> tenantIdProvider,
			Supplier<CdsDataStoreConnector> dataStoreConnectorCreator) {
		this.factories = new ConcurrentHashMap<>();
		this.tenantIdProvider = tenantIdProvider;
		this.dataStoreConnectorCreator = dataStoreConnectorCreator;
		this.invocationHandler = new Handler();
	}

	/**
	 * Each call returns a new proxy, but all proxies share one handler and one map, so they route
	 * to the same per-tenant connectors.
	 */
	public CdsDataStoreConnector create() {
		return ProxyCreator.create(CdsDataStoreConnector.class, invocationHandler);
	}

	private class Handler implements InvocationHandler {
		/**
		 * Stands in for a null tenant id. invalidate() must map null the same way, or it would
		 * miss this entry.
		 */
		private static final String NO_TENANT = "n/a";

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			logger.debug("invoking: " + method.getName());
			try {
				String tenantId = tenantIdProvider.get();
				if (tenantId == null) {
					tenantId = NO_TENANT;
				}

				// Between get and putIfAbsent two threads may both create a connector for a new
				// tenant. Only the first stored one is used; the other is dropped unused.
				CdsDataStoreConnector dataStoreConnector = factories.get(tenantId);
				if (dataStoreConnector == null) {
					logger.debug("creating new data store connector for tenant " + tenantId);
					dataStoreConnector = dataStoreConnectorCreator.get();
					CdsDataStoreConnector alreadyExisting = factories.putIfAbsent(tenantId, dataStoreConnector);
					if (alreadyExisting != null)
						dataStoreConnector = alreadyExisting;
				} else {
					logger.debug("obtained existing data store connector for tenant " + tenantId);
				}

				// Every call on the proxy, including toString, equals and hashCode, goes to the
				// connector of the tenant current at call time.
				return method.invoke(dataStoreConnector, args);
			} catch (InvocationTargetException ex) {
				// Unwraps the reflective wrapper, so the cause is the connector's own exception.
				throw new CdsException("exception during method invocation", ex.getCause());
			} catch (IllegalAccessException ex) {
				throw new CdsException("exception during method invocation", ex);
			}
		}
	}

	/** invalidates the cached data store connector for the current tenant */
	public void invalidate() {
		String tenantId = tenantIdProvider.get();
		factories.remove(tenantId != null ? tenantId : Handler.NO_TENANT);
	}

	/** invalidates all cached data store connectors */
	public void invalidateAll() {
		// Proxies already handed out keep working and create new connectors on their next call.
		factories.clear();
	}
}

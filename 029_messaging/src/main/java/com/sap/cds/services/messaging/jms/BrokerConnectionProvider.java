package com.sap.cds.services.messaging.jms;

import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A factory for {@link BrokerConnection}s (see
 * {@link #asyncConnectionInitialization(CdsProperties.Messaging.MessagingServiceConfig, Consumer)})
 */
public abstract class BrokerConnectionProvider {

	private static final Logger logger = LoggerFactory.getLogger(BrokerConnectionProvider.class);

	private final String name;
	/**
	 * Keyed by connection properties, but looked up with a case-insensitive map comparison rather
	 * than get().
	 */
	private Map<Map<String, String>, BrokerConnection> configuredConnections = new HashMap<>();

	/**
	 * Create a broker connection provider
	 * 
	 * @param name
	 *            the given name
	 */
	public BrokerConnectionProvider(final String name) {
		this.name = name;
	}

	/**
	 * Create and connect a {@link BrokerConnection} according to the specified configuration. The connection will be
	 * connected asynchronously and the provided consumer will be applied when connecting is done.
	 * 
	 * @param config
	 * @param consumer
	 */
	public synchronized void asyncConnectionInitialization(final CdsProperties.Messaging.MessagingServiceConfig config,
			final Consumer<BrokerConnection> consumer) {
		try {
			// The connection is created on the caller's thread so configuration errors reach the
			// caller; only connecting runs in the background.
			BrokerConnection connection = createConnection(config);

			run(() -> {
				// Shared connections can be handed to several initializers; the lock makes later
				// ones see isConnected and skip connecting.
				synchronized (connection) {
					if (!connection.isConnected()) {
						logger.info("Initializing messaging connection '{}'", connection.getName());
						try {
							connection.connect();
							logger.debug("Finished initializing messaging connection '{}'", connection.getName());
						} catch (Throwable failure) {
							// Only logged; connect() has already scheduled a reconnect for JMS
							// failures.
							logger.warn("Could not initialize messaging connection '{}'", connection.getName(), failure);
						}
					}
				}
				// Always called, even when connecting failed.
				consumer.accept(connection);
			});
		} catch (Throwable th) {
			throw new ErrorStatusException(CdsErrorStatuses.INVALID_BROKER_CONFIGURATION, config.getName(), th);
		}
	}

	private BrokerConnection createConnection(final CdsProperties.Messaging.MessagingServiceConfig config) {
		try {
			// Dedicated connections are never cached or shared.
			if (config.getConnection().isDedicated()) {
				return createBrokerConnection(config.getName(), config.getConnection().getProperties());
			}

			BrokerConnection connection = configuredConnections.entrySet().stream()
					.filter(e -> StringUtils.equalsMapIgnoreCase(e.getKey(), config.getConnection().getProperties()))
					.map(e -> e.getValue())
					.findFirst()
					.orElse(null);
			if (connection == null) {
				// The suffix is the count of shared connections so far, e.g. "shared-x-0", then
				// "shared-x-1".
				String connectionName = "shared-" + name + "-" + configuredConnections.size();
				connection = createBrokerConnection(connectionName, config.getConnection().getProperties());
				configuredConnections.put(config.getConnection().getProperties(), connection);
			}

			return connection;
		} catch (Throwable th) {
			throw new ErrorStatusException(CdsErrorStatuses.INVALID_BROKER_CONFIGURATION, name, th);
		}
	}

	private void run(final Runnable action) {
		final Thread runner = new Thread(action, name + " - Initializer");
		runner.setDaemon(true);
		runner.start();
	}

	/**
	 * A specific factory for broker connections
	 * 
	 * @param name
	 * @param properties
	 * @return BrokerConnection
	 * @throws Exception
	 */
	protected abstract BrokerConnection createBrokerConnection(String name, Map<String, String> properties)
			throws Exception;

}

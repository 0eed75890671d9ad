/*
 * Registers messaging services for each service binding labelled message-queuing in the
 * environment. Each binding gets one connection provider, which all services created for that
 * binding share. Services come from three sources in order. First come configurations that name
 * the binding. Next come configurations of kind message-queuing, used only when exactly one such
 * binding exists and skipping names already handled. Otherwise, a default service named after the
 * binding is created. Every service is wrapped by the outbox utility before being added to the
 * configurer.
 */
package com.sap.cds.feature.messaging.mq.service;

import com.sap.cds.feature.messaging.mq.jms.MessageQueuingConnectionProvider;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.messaging.utils.MessagingOutboxUtils;
import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.StringUtils;
import com.sap.cds.services.utils.environment.ServiceBindingUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageQueuingServiceConfiguration implements CdsRuntimeConfiguration {
	
	private static final Logger logger = LoggerFactory.getLogger(MessageQueuingServiceConfiguration.class);
	
	private static final String BINDING_LABEL = "message-queuing";
	
	@Override
	public void services(CdsRuntimeConfigurer configurer) {
		CdsProperties.Messaging config = configurer.getCdsRuntime().getEnvironment().getCdsProperties().getMessaging();
		List<ServiceBinding> bindings = configurer.getCdsRuntime().getEnvironment().getServiceBindings()
				.filter(b -> ServiceBindingUtils.matches(b, null, BINDING_LABEL)).collect(Collectors.toList());

		if (bindings.isEmpty()) {
			logger.info("No service bindings with label '{}' found", BINDING_LABEL);
		} else {
			// Computed once for all bindings; configurations selected by kind are applied only
			// when exactly one message-queuing binding exists.
			boolean isSingleBinding = bindings.size() == 1;
			bindings.forEach(binding -> {
				logger.debug("Starting the initialization of the message-queueing service binding '{}'", binding.getName().get());

				// Created once per binding and passed to every service built for it, so they share
				// its connection setup.
				MessageQueuingConnectionProvider connectionProvider = new MessageQueuingConnectionProvider(binding);

				boolean createDefaultService = true;
				
				List<CdsProperties.Messaging.MessagingServiceConfig> serviceConfigs = config.getServicesByBinding(binding.getName().get());
				// Any configuration naming this binding, even a disabled one, suppresses the
				// default service.
				if (!serviceConfigs.isEmpty()) {
					createDefaultService = false;
					serviceConfigs.forEach(serviceConfig -> {
						if (serviceConfig.isEnabled()) {
							MessageQueuingService service = new MessageQueuingService(serviceConfig,
									binding, connectionProvider, configurer.getCdsRuntime());
							configurer.service(MessagingOutboxUtils.outboxed(service, serviceConfig, configurer.getCdsRuntime()));
						}
					});
				}

				List<CdsProperties.Messaging.MessagingServiceConfig> serviceConfigsByKind = config.getServicesByKind(BINDING_LABEL);
				// With one binding and at least one kind configuration, the default is suppressed
				// even if every such configuration is disabled or already covered by name.
				if (isSingleBinding && !serviceConfigsByKind.isEmpty()) {
					createDefaultService = false;
					serviceConfigsByKind.forEach(serviceConfig -> {
						if (serviceConfig.isEnabled()
								&& !serviceConfigs.stream().anyMatch(c -> c.getName().equals(serviceConfig.getName()))) {

							MessageQueuingService service = new MessageQueuingService(serviceConfig,
									binding, connectionProvider, configurer.getCdsRuntime());
							configurer.service(MessagingOutboxUtils.outboxed(service, serviceConfig, configurer.getCdsRuntime()));
						}
					});
				}

				if (createDefaultService) {
					// The configuration named after the binding is used only if it names neither a
					// binding nor a kind.
					CdsProperties.Messaging.MessagingServiceConfig defConfig = config.getService(binding.getName().get());
					if (StringUtils.isEmpty(defConfig.getBinding()) && StringUtils.isEmpty(defConfig.getKind())) {
						MessageQueuingService service = new MessageQueuingService(defConfig, binding, connectionProvider, configurer.getCdsRuntime());
						configurer.service(MessagingOutboxUtils.outboxed(service, defConfig, configurer.getCdsRuntime()));
					} else {
						// In that case no service is created for this binding and only a warning
						// is logged.
						logger.warn("Could not create service for binding '{}': A configuration with the same name is already defined for another kind or binding.", binding.getName().get());
					}
				}

				logger.debug("Finished the initialization of the message-queueing service binding '{}'", binding.getName().get());
			});
		}
	}

}

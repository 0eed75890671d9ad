/*
 * Decides at runtime configuration time whether to register the v2 audit log handler, and builds
 * it. A handler is registered only when the v2 property is enabled and a service binding matches
 * the audit log service name without carrying the "xsa" tag. createHandler picks the
 * authentication mode from the binding's plan. OAuth2 plans also register an AuditLogV2MtHandler
 * when a DeploymentService exists, the standard plan switches to basic mode, and any other plan
 * fails. It then wires the communicator, message factory and default tenant provider service into
 * the handler.
 */
package com.sap.cds.feature.auditlog.v2;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.repackaged.audit.client.impl.Communicator;
import com.sap.cds.repackaged.audit.client.impl.v2.AuditLogMessageFactoryImpl;
import com.sap.cds.services.ServiceCatalog;
import com.sap.cds.services.mt.DeploymentService;
import com.sap.cds.services.mt.TenantProviderService;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cds.services.utils.environment.ServiceBindingUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("exports")
public class AuditLogV2Configuration implements CdsRuntimeConfiguration {

	private static final Logger LOGGER = LoggerFactory.getLogger(AuditLogV2Configuration.class);

	/**
	 * Service name given to ServiceBindingUtils.matches when picking the binding; it is
	 * package-visible.
	 */
	static final String AUDITLOG = "auditlog"; //$NON-NLS-1$

	@Override
	public void eventHandlers(CdsRuntimeConfigurer configurer) {
		CdsRuntime runtime = configurer.getCdsRuntime();
		// check if v2 is enabled
		if (runtime.getEnvironment().getCdsProperties().getAuditLog().getV2().isEnabled()) {
			// if so, select the first matching auditlog binding that is not tagged with xsa
			ServiceBinding binding = runtime.getEnvironment().getServiceBindings() //
					.filter(b -> ServiceBindingUtils.matches(b, AUDITLOG) && !b.getTags().contains("xsa")) //$NON-NLS-1$
					.findFirst() //
					.orElse(null);
			// When several bindings qualify, only the first in stream order is used, and
			// xsa-tagged bindings are never considered.
			if (binding != null) {
				LOGGER.info("Using Auditlog v2 service binding with name '{}' and plan '{}' to register Auditlog v2 event handler.", //$NON-NLS-1$
						binding.getName().orElse(null), binding.getServicePlan().orElse(null));
				// createHandler may register an AuditLogV2MtHandler itself, so that handler is
				// registered before the main v2 handler.
				AuditLogV2Handler handler = createHandler(binding, configurer);
				configurer.eventHandler(handler);
			} else {
				LOGGER.info("No Auditlog v2 service binding found, v2 handler not registered."); //$NON-NLS-1$
			}
		} else {
			LOGGER.info("AuditLog v2 is disabled, v2 handler not registered."); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the handler without registering it; throws ErrorStatusException for a plan that is
	 * neither OAuth2-based nor standard.
	 */
	@VisibleForTesting
	AuditLogV2Handler createHandler(ServiceBinding binding, CdsRuntimeConfigurer configurer) {
		// Starts as OAuth2 and is cleared only for the standard plan; an invalid plan throws
		// before any communicator or destination is built.
		boolean oAuth2 = true;
		if (AuditLogV2Utils.isOAuth2BasedServicePlan(binding)) {
			// in case of an oauth binding, the binding is provided as an mt dependency
			// if mt is present
			if (isMtEnabled(configurer)) {
				// register the mt handler that provides the binding as mt dependency
				LOGGER.debug("Registering event handler to provide auditlog OAuth2 service binding '{}' as multitenancy dependency.", //$NON-NLS-1$
						binding.getName().orElse(null));
				// Without a DeploymentService no dependency handler is added, but oAuth2 stays
				// true.
				configurer.eventHandler(new AuditLogV2MtHandler(binding));
			}
		} else { // NOSONAR
			if (AuditLogV2Utils.isStandardPlan(binding)) {
				oAuth2 = false;
			} else {
				throw new ErrorStatusException(CdsErrorStatuses.AUDITLOG_SERVICE_INVALID_PLAN,
						binding.getServicePlan().orElse(null));
			}

		}

		Communicator communicator = new CloudSdkCommunicator(binding, configurer.getCdsRuntime());
		AuditLogMessageFactoryImpl factory = new AuditLogMessageFactoryImpl(communicator);
		// Looks up the tenant service by its fixed default name; the handler only uses it in basic
		// mode to read the provider tenant.
		TenantProviderService tenantService = (TenantProviderService)configurer.getCdsRuntime().getServiceCatalog().getService(TenantProviderService.class, "TenantProviderService$Default"); //$NON-NLS-1$

		// The communicator fills its client id only for OAuth2 bindings, so basic-mode handlers
		// receive null here.
		return new AuditLogV2Handler(factory, oAuth2, tenantService, communicator.getClientId());
	}

	/**
	 * Multitenancy counts as enabled as soon as the catalog holds at least one DeploymentService.
	 */
	private static boolean isMtEnabled(CdsRuntimeConfigurer configurer) {
		ServiceCatalog catalog = configurer.getCdsRuntime().getServiceCatalog();
		return catalog.getServices(DeploymentService.class).count() > 0;
	}

}

package com.sap.cds.feature.auditlog.v2;

import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.After;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.mt.DependenciesEventContext;
import com.sap.cds.services.mt.DeploymentService;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes the OAuth2 audit log binding as a dependency of the multitenant application, so that
 * subscribed tenants can use the audit log service too.
 */
@ServiceName(value = "*", type = DeploymentService.class)
public class AuditLogV2MtHandler implements EventHandler {

	private final ServiceBinding binding;

	AuditLogV2MtHandler(ServiceBinding binding) {
		this.binding = binding;
	}

	@After
	public void addAuditLogDependency(DependenciesEventContext context) {
		Object uaa = binding.getCredentials().get("uaa"); //$NON-NLS-1$
		Object xsappname = uaa instanceof Map<?, ?> map ? map.get("xsappname") : null; //$NON-NLS-1$
		if (xsappname != null) {
			List<Map<String, Object>> dependencies = new ArrayList<>();
			if (context.getResult() != null) {
				dependencies.addAll(context.getResult());
			}
			Map<String, Object> dependency = new HashMap<>();
			dependency.put("xsappname", xsappname); //$NON-NLS-1$
			dependencies.add(dependency);
			context.setResult(dependencies);
		}
	}
}

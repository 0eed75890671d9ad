/*
 * Builds the SaaS provisioning servlet and tells the servlet container where to register it,
 * reading the multitenancy endpoint settings from the runtime. setCdsRuntime must run before any
 * other method, since create, isEnabled and the path methods all read the stored runtime. The
 * mapping and the servlet path both start from the normalized base path with the recursive flag
 * set, and the servlet path is also marked not public.
 */
package com.sap.cds.adapter.subscription;

import com.sap.cds.adapter.ServletAdapterFactory;
import com.sap.cds.adapter.UrlResourcePath;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeAware;
import com.sap.cds.services.utils.path.UrlPathUtil;
import com.sap.cds.services.utils.path.UrlResourcePathBuilder;

/**
 * Servlet adapter factory for the SaaS provisioning servlet.
 */
public class SaasProvisioningAdapterFactory implements ServletAdapterFactory, CdsRuntimeAware {

	private CdsRuntime runtime;

	@Override
	public void setCdsRuntime(CdsRuntime runtime) {
		this.runtime = runtime;
	}

	@Override
	public Object create() {
		return new SaasProvisioningServlet(runtime);
	}

	@Override
	public boolean isEnabled() {
		return runtime.getEnvironment().getCdsProperties().getMultiTenancy().getEndpoint().isEnabled();
	}

	@Override
	public String getBasePath() {
		return UrlPathUtil
				.normalizeBasePath(runtime.getEnvironment().getCdsProperties().getMultiTenancy().getEndpoint().getPath());
	}

	@Override
	public String[] getMappings() {
		// The single mapping is the recursive form of the normalized base path, the same path that
		// getServletPath builds.
		return new String[] { UrlResourcePathBuilder.path(getBasePath()).recursive().build().getPath() };
	}

	@Override
	public UrlResourcePath getServletPath() {
		return UrlResourcePathBuilder.path(getBasePath()).recursive().isPublic(false).build();
	}

}

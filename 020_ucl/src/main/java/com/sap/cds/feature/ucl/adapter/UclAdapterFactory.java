/*
 * Registers the servlet for the UCL endpoint. Once setCdsRuntime has injected the runtime, the
 * factory reads the UCL endpoint properties to decide whether the endpoint is enabled and to
 * derive its base path, and it creates a UclServlet bound to that same runtime.
 */
package com.sap.cds.feature.ucl.adapter;

import com.sap.cds.adapter.ServletAdapterFactory;
import com.sap.cds.adapter.UrlResourcePath;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeAware;
import com.sap.cds.services.utils.path.UrlPathUtil;
import com.sap.cds.services.utils.path.UrlResourcePathBuilder;

/**
 * Creates a servlet to accept UCL requests.
 */
public class UclAdapterFactory implements ServletAdapterFactory, CdsRuntimeAware {

	/**
	 * Set by setCdsRuntime. Every other method reads it, so that call must come first.
	 */
	private CdsRuntime runtime;

	@Override
	public void setCdsRuntime(CdsRuntime runtime) {
		this.runtime = runtime;
	}

	@Override
	public Object create() {
		return new UclServlet(runtime);
	}

	@Override
	public boolean isEnabled() {
		return runtime.getEnvironment().getCdsProperties().getUcl().getEndpoint().isEnabled();
	}

	@Override
	public String getBasePath() {
		return UrlPathUtil.normalizeBasePath(runtime.getEnvironment().getCdsProperties().getUcl().getEndpoint().getPath());
	}

	@Override
	public String[] getMappings() {
		return new String[] { UrlResourcePathBuilder.path(getBasePath()).recursive().build().getPath() };
	}

	@Override
	public UrlResourcePath getServletPath() {
		// Same recursive path as getMappings, but marked public.
		return UrlResourcePathBuilder.path(getBasePath()).recursive().isPublic(true).build();
	}

}

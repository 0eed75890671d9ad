/*
 * Supplies the servlet for the multitenancy subscription endpoint. setCdsRuntime must run before
 * any other method, since each one reads the runtime. The endpoint is enabled only when both the
 * endpoint property and the multitenancy check agree, and it is mapped to the normalized
 * configured path and everything below it.
 */
package com.sap.cds.adapter.subscription;

import com.sap.cds.adapter.ServletAdapterFactory;
import com.sap.cds.adapter.UrlResourcePath;
import com.sap.cds.feature.mt.MtUtils;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeAware;
import com.sap.cds.services.utils.path.UrlPathUtil;
import com.sap.cds.services.utils.path.UrlResourcePathBuilder;

import javax.servlet.Servlet;

public class MtSubscriptionAdapterFactory implements ServletAdapterFactory, CdsRuntimeAware {

	private CdsRuntime runtime;

	@Override
	public void setCdsRuntime(CdsRuntime runtime) {
		this.runtime = runtime;

	}

	@Override
	public Servlet create() {
		return new MtSubscriptionServlet(runtime);
	}

	@Override
	public boolean isEnabled() {
		return runtime.getEnvironment().getCdsProperties().getMultiTenancy().getEndpoint().isEnabled()
				&& new MtUtils(runtime).mtEnabled();
	}

	@Override
	public String getBasePath() {
		return UrlPathUtil.normalizeBasePath(
				runtime.getEnvironment().getCdsProperties().getMultiTenancy().getEndpoint().getPath());
	}

	@Override
	public String[] getMappings() {
		return new String[] {
				UrlResourcePathBuilder.path(getBasePath()).recursive().build().getPath()
		};
	}

	/**
	 * Uses the same recursive path as getMappings, but also marks it as not public.
	 */
	@Override
	public UrlResourcePath getServletPath() {
		return UrlResourcePathBuilder
				.path(getBasePath())
				.recursive()
				.isPublic(false)
				.build();
	}

}

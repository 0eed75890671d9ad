package com.sap.cds.adapter.odata.v2;

import com.sap.cds.feature.config.Properties;
import com.sap.cds.services.runtime.CdsRuntime;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.olingo.odata2.api.ODataServiceFactory;
import org.apache.olingo.odata2.core.servlet.ODataServlet;

public class ODataV2ServletProxy extends ODataServlet {

	private static final long serialVersionUID = 1L;
	private CdsODataV2ServiceFactory serviceFactory;

	public ODataV2ServletProxy(CdsRuntime cdsRuntime) {
		this.serviceFactory = new CdsODataV2ServiceFactory(cdsRuntime);
	}

	@Override
	protected ODataServiceFactory getServiceFactory(HttpServletRequest request) {
		return serviceFactory;
	}

	/**
	 * Every init parameter reads as absent, so the service factory comes only from
	 * getServiceFactory.
	 */
	@Override
	public String getInitParameter(String name) {
		return null;
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {

		HttpServletRequest newReq = new HttpServletRequestWrapper(req) {

			@Override
			public String getServletPath() {
				// The first path-info segment becomes the servlet path, e.g.
				// "/CatalogService/Books" gives "/CatalogService". Path info needs a second slash,
				// or substring gets index -1 and throws.
				return "/" + getPathInfo().substring(1, getPathInfo().indexOf("/", 1));
			}

			@Override
			public String getContextPath() {
				// The context path is the configured OData V2 endpoint rather than the container's
				// value.
				return Properties.getCds().getOdataV2().getEndpoint().getPath();
			}
		};

		super.service(newReq, resp);
	}
}

package com.sap.cds.adapter.odata.v2;

import com.sap.cds.services.runtime.CdsRuntime;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.olingo.odata2.api.ODataServiceFactory;
import org.apache.olingo.odata2.core.servlet.ODataServlet;

public class ODataV2ServletProxy extends ODataServlet {

	private static final long serialVersionUID = 1L;
	private CdsODataV2ServiceFactory serviceFactory;
	private final transient CdsRuntime cdsRuntime;

	public ODataV2ServletProxy(CdsRuntime cdsRuntime) {
		this.cdsRuntime = cdsRuntime;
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
				// "/CatalogService/Books" gives "/CatalogService", and "/CatalogService" stays as
				// it is.
				String pathInfo = getPathInfo() == null ? "/" : getPathInfo();
				int end = pathInfo.indexOf("/", 1);
				return end < 0 ? pathInfo : pathInfo.substring(0, end);
			}

			@Override
			public String getContextPath() {
				// The context path is the configured OData V2 endpoint rather than the container's
				// value.
				return CdsODataV2ServletFactory.endpointPath(cdsRuntime);
			}
		};

		// Every request runs with its own request globals and request context, so its messages
		// and parameters are seen by the processor and the error callback.
		try (CdsRequestGlobals globals = CdsRequestGlobals.create()) {
			cdsRuntime.requestContext().run(requestContext -> {
				try {
					super.service(newReq, resp);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
		} catch (UncheckedIOException e) {
			throw e.getCause();
		}
	}
}

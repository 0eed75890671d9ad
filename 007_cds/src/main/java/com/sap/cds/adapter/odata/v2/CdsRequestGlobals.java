/*
 * Keeps per-request state for the OData V2 adapter in a ThreadLocal, so code on the same thread
 * can reach runtime, service, tenant, locale, metadata ETag and messages without passing them
 * along. create pushes a new instance that remembers the previous one, and close restores that
 * one. Nested pairs therefore stack and must be closed in reverse order, as try-with-resources
 * does. The static helpers return null when no instance is open.
 */
package com.sap.cds.adapter.odata.v2;

import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.cds.ApplicationService;
import com.sap.cds.services.messages.Messages;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;

import java.util.Locale;

public class CdsRequestGlobals implements AutoCloseable {
	
	private CdsRuntime runtime;
	private ApplicationService service;
	private Locale locale;
	private String tenant;
	/**
	 * The instance that was current when this one was created; close puts it back, and it is null
	 * for the outermost one.
	 */
	private CdsRequestGlobals prevGlobals;
	private String metadataEtag;
	private Messages messages;

	
	private final static ThreadLocal<CdsRequestGlobals> requestGlobal = new ThreadLocal<>();
	
	public static CdsRequestGlobals current() {
		return requestGlobal.get();
	}

	/**
	 * The request context of the current globals' runtime. Null when no globals are open.
	 */
	public static RequestContext currentContext() {
		return current() != null ? RequestContext.getCurrent(current().getRuntime()) : null;
	}

	public static String currentTenant() {
		return current() != null ? current().getTenant() : null;
	}

	public static CdsModel currentModel() {
		// The model is looked up for the current tenant, and a null tenant is passed on unchanged.
		return current() != null ? current().getRuntime().getCdsModel(currentTenant()) : null;
	}
	
	public static CdsRequestGlobals create() {
		CdsRequestGlobals globals = new CdsRequestGlobals();
		globals.prevGlobals = current();
		requestGlobal.set(globals);
		return globals;
	}
	
	@Override
	public void close() {
		// Closing out of order would reinstate the wrong instance; after the outermost close the
		// thread holds null.
		requestGlobal.set(prevGlobals);
	}

	public ApplicationService getApplicationService() {
		return service;
	}

	public void setApplicationService(ApplicationService service) {
		this.service = service;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getTenant() {
		return tenant;
	}

	public String getMetadataEtag() {
		return metadataEtag;
	}

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}

	/**
	 * The model of this request's tenant.
	 */
	public CdsModel getModel() {
		// Needs setRuntime to have been called first, since the runtime field starts out null.
		return runtime.getCdsModel(tenant);
	}

	public CdsRuntime getRuntime() {
		return runtime;
	}

	public void setRuntime(CdsRuntime runtime) {
		this.runtime = runtime;	
	}

	public void setMetadataEtag(String metadataEtag) {
		this.metadataEtag = metadataEtag;
	}

	public Messages getMessages() {
		return messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}
	
}

/*
 * Declares the operations a subscriber offers: subscribing and unsubscribing a tenant, listing
 * dependencies, building the subscribe URL, synchronous and asynchronous database setup, status
 * queries, the SaaS registry callback and authority checks. Each method declares the checked
 * errors it may raise.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.util.List;

import com.sap.cds.feature.mt.lib.subscription.exceptions.AuthorityError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotFound;
import com.sap.cds.feature.mt.lib.subscription.exceptions.NotSupported;
import com.sap.cds.feature.mt.lib.subscription.exceptions.ParameterError;
import com.sap.cds.feature.mt.lib.subscription.json.ApplicationDependency;
import com.sap.cds.feature.mt.lib.subscription.json.DeletePayload;
import com.sap.cds.feature.mt.lib.subscription.json.SubscriptionPayload;

/**
 * Subscribes and unsubscribes tenants and deploys their database content.
 */
public interface Subscriber {

	/**
	 * Returns a String result, and failures are split into internal, parameter and authority
	 * errors.
	 */
	String subscribe(String tenantId, SubscriptionPayload subscriptionPayload)
			throws InternalError, ParameterError, AuthorityError;

	void unsubscribe(String tenantId, DeletePayload deletePayload) throws InternalError, ParameterError, AuthorityError;

	List<ApplicationDependency> getApplicationDependencies() throws AuthorityError;

	String getSubscribeUrl(SubscriptionPayload subscriptionPayload) throws InternalError, ParameterError, AuthorityError;

	void setupDbTables(List<String> tenants) throws InternalError, ParameterError, AuthorityError, NotFound;

	/**
	 * Unlike setupDbTables, the asynchronous variant returns a String and does not declare
	 * NotFound.
	 */
	String setupDbTablesAsync(List<String> tenants) throws InternalError, ParameterError, AuthorityError;

	String updateStatus(String jobId) throws NotSupported, InternalError, AuthorityError, ParameterError, NotFound;

	/**
	 * Takes the same arguments as SaasRegistry.callBackSaasRegistry.
	 */
	void callSaasRegistry(boolean ok, String message, String applicationUrl, String saasRegistryUrl)
			throws InternalError;

	void checkAuthority(SecurityChecker.Authority authority) throws AuthorityError;
}

/*
 * Builds a runtime from the default environment and checks that the service bindings and
 * application data from the Cloud Foundry environment variables reach it. It checks the bindings'
 * order, names, services, plans, tags and credentials. It then checks that the static platform
 * instance gives the same answers.
 */
package com.sap.cds.feature.cloudfoundry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.sap.cds.feature.platform.PlatformEnvironment;
import com.sap.cds.services.environment.ApplicationInfo;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

/** VCAP_SERVICES and VCAP_APPLICATION are set by the build (surefire configuration). */
class CloudFoundryEnvironmentTest {

	@Test
	void bindingsAndApplicationFromVcapReachTheRuntime() {
		// No configuration stream is passed, so the expected values come from the process
		// environment.
		CdsRuntime runtime = CdsRuntimeConfigurer.create(CdsEnvironmentImpl.load(null)).configurations().complete();

		List<ServiceBinding> bindings = runtime.getEnvironment().getServiceBindings().toList();
		// The list order is asserted, so the index lookups below depend on it.
		assertEquals(List.of("my-xsuaa", "my-ias", "remote-api"),
				bindings.stream().map(b -> b.getName().get()).toList());
		ServiceBinding xsuaa = bindings.get(0);
		assertEquals("xsuaa", xsuaa.getServiceName().get());
		assertEquals("application", xsuaa.getServicePlan().get());
		assertEquals(List.of("xsuaa"), xsuaa.getTags());
		assertEquals("provider-tenant", xsuaa.getCredentials().get("tenantid"));
		// Nested credential objects come back as maps of their fields.
		assertEquals(Map.of("clientid", "remote-client", "clientsecret", "secret", "url", "http://127.0.0.1:1"),
				bindings.get(2).getCredentials().get("uaa"));

		ApplicationInfo app = runtime.getEnvironment().getApplicationInfo();
		assertEquals("app-id-1", app.getId());
		assertEquals("bookshop", app.getName());
		assertEquals("https://bookshop.example.org", app.getUrl());

		// the older platform API answers the same
		PlatformEnvironment platform = PlatformEnvironment.INSTANCE;
		// INSTANCE is fixed once, when the interface is first initialised, and holds the first
		// registered platform that is active; here that must be the Cloud Foundry implementation.
		assertTrue(platform instanceof CloudFoundryPlatformEnvironment);
		assertTrue(platform.isActiveFeature());
		assertEquals(bindings, platform.getServiceBindings().toList());
		assertEquals("bookshop", platform.getApplicationProperties().getName());
	}
}

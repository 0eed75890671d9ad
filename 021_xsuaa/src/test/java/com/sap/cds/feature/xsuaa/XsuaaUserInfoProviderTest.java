/*
 * Checks how a bearer token on the current HTTP request becomes the request's user. Each test
 * builds a token from a claims map, puts it in the Authorization header and reads the user info
 * through one shared runtime. The assertions cover the mapping from claims to name, id, tenant,
 * roles and attributes, the choice between internal and system users, and the refusal of tokens
 * that have no tenant or a malformed shape.
 */
package com.sap.cds.feature.xsuaa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.impl.HttpRequestInfo;
import com.sap.cds.services.mt.TenantProviderService;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.utils.CdsErrorStatuses;

/** The XSUAA binding comes from VCAP_SERVICES, set by the build. */
class XsuaaUserInfoProviderTest {

	private static CdsRuntime runtime;

	@BeforeAll
	static void start() {
		// Built once for all tests from the loaded environment; the tenant provider and the user
		// info of each request both come from this runtime.
		runtime = CdsRuntimeConfigurer.create(CdsEnvironmentImpl.load(null)).configurations().complete();
	}

	@AfterEach
	void clear() {
		// The header is held outside the test instance, so it is cleared after each test to keep
		// one test's token out of the next.
		HttpRequestInfo.clear();
	}

	private static UserInfo userOf(Map<String, Object> claims) throws Exception {
		// The token is header.claims.signature, each part base64url without padding, and the
		// signature is an HMAC-SHA256 over the first two parts joined by the dot.
		Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
		ObjectMapper mapper = new ObjectMapper();
		String content = b64.encodeToString(mapper.writeValueAsBytes(Map.of("alg", "HS256"))) + "."
				+ b64.encodeToString(mapper.writeValueAsBytes(claims));
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec("test-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		String jwt = content + "." + b64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
		HttpRequestInfo.set(Map.of("Authorization", "Bearer " + jwt), Map.of());
		// Reading the user info of the current request context makes the provider parse the header
		// set just before.
		return RequestContext.getCurrent(runtime).getUserInfo();
	}

	@Test
	void xsuaaTokenBecomesTheRequestUser() throws Exception {
		UserInfo user = userOf(Map.of("zid", "tenant-b", "user_name", "jürgen", "user_id", "u-2", "origin", "idp",
				"grant_type", "authorization_code", "scope", List.of("myapp.Admin", "openid", "othermyapp.Audit"),
				"given_name", "Top", "xs.user.attributes", Map.of("country", List.of("DE")),
				"ext_attr", Map.of("given_name", "Jürgen", "serviceinstanceid", "si-1")));

		assertEquals("jürgen", user.getName());
		assertEquals("u-2", user.getId());
		assertEquals("tenant-b", user.getTenant());
		// Scopes that start with "myapp." lose that prefix, so "myapp.Admin" gives "Admin";
		// "openid" and "othermyapp.Audit" do not start with it and stay whole.
		assertEquals(Set.of("Admin", "openid", "othermyapp.Audit"), user.getRoles());
		assertEquals(List.of("DE"), user.getAttributes().get("country"));
		assertEquals(List.of("tenant-b"), user.getAttributes().get("tenant"));
		assertEquals(List.of("si-1"), user.getAttributes().get("ext_attr.serviceinstanceid"));
		// The logon name joins "user", the origin and the user name, so origin "idp" and name
		// "jürgen" give "user/idp/jürgen"; the given name comes from ext_attr, not from the
		// top-level "Top".
		assertEquals("user/idp/jürgen", user.getAdditionalAttribute("logonName"));
		assertEquals("Jürgen", user.getAdditionalAttribute("givenName"));
		assertFalse(user.isSystemUser());
	}

	@Test
	void providerTenantComesFromTheBinding() {
		TenantProviderService tenants = runtime.getServiceCatalog().getService(TenantProviderService.class,
				"TenantProviderService$Default");
		assertEquals("provider-tenant", tenants.readProviderTenant());
	}

	@Test
	void clientCredentialsOfTheBoundClientGiveTheInternalUser() throws Exception {
		UserInfo internal = userOf(Map.of("zid", "t", "grant_type", "client_credentials", "client_id", "sb-myapp"));
		// client_credentials from client "sb-myapp" gives the internal user, while client_x509
		// from another client gives the plain system user, which is not internal.
		assertEquals("system-internal", internal.getName());
		assertTrue(internal.isInternalUser());
		UserInfo system = userOf(Map.of("zid", "t", "grant_type", "client_x509", "client_id", "other"));
		assertEquals("system", system.getName());
		assertFalse(system.isInternalUser());
	}

	@Test
	void userAttributesMayBeNull() throws Exception {
		Map<String, Object> claims = new HashMap<>(Map.of("zid", "t", "grant_type", "password", "user_name", "u"));
		// Map.of rejects null values, so the claims are copied into a HashMap to hold a null
		// xs.user.attributes, which must still leave the tenant attribute set.
		claims.put("xs.user.attributes", null);
		assertEquals(List.of("t"), userOf(claims).getAttributes().get("tenant"));
	}

	@Test
	void tokensWithoutTenantOrMalformedAreRefused() {
		ServiceException noTenant = assertThrows(ServiceException.class,
				() -> userOf(Map.of("grant_type", "password", "user_name", "u")));
		assertEquals(CdsErrorStatuses.TOKEN_PARSING_FAILED, noTenant.getErrorStatus());

		HttpRequestInfo.set(Map.of("Authorization", "Bearer a.b"), Map.of());
		// A token of two parts already fails when the request context is opened.
		ServiceException malformed = assertThrows(ServiceException.class, () -> RequestContext.getCurrent(runtime));
		assertEquals(CdsErrorStatuses.TOKEN_PARSING_FAILED, malformed.getErrorStatus());
	}
}

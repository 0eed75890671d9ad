/*
 * Tests how bearer tokens become the request user. sign builds signed JWTs from claim maps, and
 * userOf places one in the Authorization header of the request info before reading the user of the
 * current request context. The cases cover identity-service and XSUAA tokens, client tokens of
 * bound and foreign clients, tokens with several audiences, and requests with no token or a
 * malformed one. The runtime is built once for all tests; clear resets the request info after each
 * test so a header doesn't carry over.
 */
package com.sap.cds.feature.identity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.feature.xsuaa.XsuaaUserInfo;
import com.sap.cds.services.ErrorStatuses;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.impl.HttpRequestInfo;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;

/** The identity and XSUAA bindings come from VCAP_SERVICES, set by the build. */
class IdentityUserInfoProviderTest {

	/**
	 * Shared by all tests; the tests differ only in the request info set before each lookup.
	 */
	private static CdsRuntime runtime;

	@BeforeAll
	static void start() {
		runtime = CdsRuntimeConfigurer.create(CdsEnvironmentImpl.load(null)).configurations().complete();
	}

	@AfterEach
	void clear() {
		// Without this reset, the header set by one test would still be in place for the next.
		HttpRequestInfo.clear();
	}

	/**
	 * Encodes the header and claims as unpadded base64url JSON and appends an HMAC-SHA256
	 * signature over "header.claims", giving the compact three-part JWS form.
	 */
	static String sign(Map<String, Object> claims) throws Exception {
		Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
		ObjectMapper mapper = new ObjectMapper();
		String content = b64.encodeToString(mapper.writeValueAsBytes(Map.of("alg", "HS256", "typ", "JWT"))) + "."
				+ b64.encodeToString(mapper.writeValueAsBytes(claims));
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec("test-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		return content + "." + b64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
	}

	private static UserInfo userOf(Map<String, Object> claims) throws Exception {
		// No query parameters are set; the Authorization header alone decides the user.
		HttpRequestInfo.set(Map.of("Authorization", "Bearer " + sign(claims)), Map.of());
		return RequestContext.getCurrent(runtime).getUserInfo();
	}

	@Test
	void iasTokenBecomesTheRequestUser() throws Exception {
		// A named user: the name comes from sub, the id from user_uuid and the tenant from
		// app_tid. azp and aud name a client other than the bound one, so this is not treated as a
		// client token.
		UserInfo user = userOf(Map.of("iss", "https://ias.local", "sub", "alice", "user_uuid", "uuid-1",
				"app_tid", "tenant-a", "azp", "other-client", "aud", List.of("other-client"),
				"email", "alice@example.org", "groups", List.of("g1", "g2")));

		assertEquals("alice", user.getName());
		assertEquals("uuid-1", user.getId());
		assertEquals("tenant-a", user.getTenant());
		assertTrue(user.isAuthenticated());
		assertFalse(user.isSystemUser());
		assertEquals(List.of("alice@example.org"), user.getAttributes().get("email"));
		assertEquals(List.of("g1", "g2"), user.getAttributes().get("groups"));
		assertEquals(List.of("tenant-a"), user.getAttributes().get("tenant"));
		// email, groups and tenant are exposed as lists, while sub is kept out of the attributes.
		assertFalse(user.getAttributes().containsKey("sub"));
	}

	@Test
	void xsuaaTokenBecomesTheRequestUser() throws Exception {
		UserInfo user = userOf(Map.of("zid", "tenant-b", "user_name", "bob", "user_id", "u-2", "origin", "idp",
				"grant_type", "authorization_code", "scope", List.of("myapp.Admin", "openid", "othermyapp.Audit"),
				"given_name", "Bob", "xs.user.attributes", Map.of("country", List.of("DE")),
				"ext_attr", Map.of("zdn", "sub-b", "serviceinstanceid", "si-1")));

		assertEquals("bob", user.getName());
		assertEquals("tenant-b", user.getTenant());
		// The myapp. prefix is stripped from scopes (myapp.Admin becomes Admin); openid and
		// othermyapp.Audit don't start with it and stay as they are.
		assertEquals(Set.of("Admin", "openid", "othermyapp.Audit"), user.getRoles());
		assertEquals(List.of("DE"), user.getAttributes().get("country"));
		assertEquals(List.of("si-1"), user.getAttributes().get("ext_attr.serviceinstanceid"));
		// logonName joins the literal user, the origin idp and the user name with slashes.
		assertEquals("user/idp/bob", user.getAdditionalAttribute("logonName"));
		XsuaaUserInfo xsuaaUser = user.as(XsuaaUserInfo.class);
		assertEquals("Bob", xsuaaUser.getGivenName());
		assertEquals("sub-b", xsuaaUser.getSubDomain());
	}

	@Test
	void clientTokensOfTheBoundClientsAreInternalSystemUsers() throws Exception {
		// A client_credentials token whose cid is the bound XSUAA client gives the internal system
		// user.
		UserInfo xsuaa = userOf(Map.of("zid", "tenant-b", "grant_type", "client_credentials", "cid", "sb-myapp",
				"scope", List.of()));
		assertEquals("system-internal", xsuaa.getName());
		assertTrue(xsuaa.isSystemUser());
		assertTrue(xsuaa.isInternalUser());

		// An identity token whose sub equals azp is a client token; with the bound client as azp,
		// it is internal too.
		UserInfo ias = userOf(Map.of("sub", "ias-client", "azp", "ias-client", "app_tid", "tenant-a"));
		assertEquals("system-internal", ias.getName());

		// The same shape with an unbound client gives the plain system user, which is not
		// internal.
		UserInfo foreignClient = userOf(Map.of("sub", "other", "azp", "other", "app_tid", "tenant-a"));
		assertEquals("system", foreignClient.getName());
		assertFalse(foreignClient.isInternalUser());
	}

	@Test
	void severalAudiencesWithoutAuthorizedPartyGiveANamedUser() throws Exception {
		// With two audiences and no azp, the token is not read as a client token, so sub names the
		// user.
		UserInfo user = userOf(Map.of("sub", "carol", "aud", List.of("a", "b"), "app_tid", "tenant-a"));
		assertEquals("carol", user.getName());
		assertFalse(user.isSystemUser());
	}

	@Test
	void requestsWithoutOrWithBrokenTokenAreRefused() {
		// Without a header, the user is not authenticated, and the provider lookup yields null.
		assertFalse(RequestContext.getCurrent(runtime).getUserInfo().isAuthenticated());
		assertNull(runtime.getProvider(com.sap.cds.services.runtime.UserInfoProvider.class).get());

		HttpRequestInfo.set(Map.of("Authorization", "Bearer not-a-jwt"), Map.of());
		// A malformed token fails as soon as the context is opened, with an unauthorized status
		// instead of an anonymous user.
		ServiceException e = assertThrows(ServiceException.class, () -> RequestContext.getCurrent(runtime));
		assertEquals(ErrorStatuses.UNAUTHORIZED, e.getErrorStatus());
	}
}

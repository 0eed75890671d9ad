/*
 * Integration tests of the v2 audit log feature. Each test puts a binding into the static Bindings
 * list, starts a runtime from YAML, emits audit log events inside a request context, and checks
 * what the local AuditLogServer received. Bindings and Users hold static state shared across
 * tests, so startServer resets the user and stopServer clears the bindings around every test.
 * Users also registers Dependencies, which gives the deployment service a first dependency for the
 * audit log handler to append to.
 */
package com.sap.cds.feature.auditlog.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.CdsData;
import com.sap.cds.Struct;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.ServiceException;
import com.sap.cds.services.auditlog.Access;
import com.sap.cds.services.auditlog.Action;
import com.sap.cds.services.auditlog.Attachment;
import com.sap.cds.services.auditlog.Attribute;
import com.sap.cds.services.auditlog.AuditLogService;
import com.sap.cds.services.auditlog.ChangedAttribute;
import com.sap.cds.services.auditlog.ConfigChange;
import com.sap.cds.services.auditlog.ConfigChangeLog;
import com.sap.cds.services.auditlog.ConfigChangeLogContext;
import com.sap.cds.services.auditlog.DataAccessLog;
import com.sap.cds.services.auditlog.DataAccessLogContext;
import com.sap.cds.services.auditlog.DataModification;
import com.sap.cds.services.auditlog.DataModificationLog;
import com.sap.cds.services.auditlog.DataModificationLogContext;
import com.sap.cds.services.auditlog.DataObject;
import com.sap.cds.services.auditlog.DataSubject;
import com.sap.cds.services.auditlog.KeyValuePair;
import com.sap.cds.services.auditlog.SecurityLog;
import com.sap.cds.services.auditlog.SecurityLogContext;
import com.sap.cds.services.auditlog.event.TenantOffboardedEventContext;
import com.sap.cds.services.auditlog.event.TenantOnboardedEventContext;
import com.sap.cds.services.auditlog.event.UnauthorizedRequestEventContext;
import com.sap.cds.services.environment.ServiceBindingProvider;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.On;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.mt.DependenciesEventContext;
import com.sap.cds.services.mt.DeploymentService;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.runtime.UserInfoProvider;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cloud.environment.servicebinding.api.DefaultServiceBinding;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.servers.AuditLogServer;

/**
 * The audit log v2 feature as the program joins it: runtime from the configurer with the feature's
 * configuration (META-INF/services), an auditlog binding, events emitted on the audit log service,
 * messages received by the stand-in server.
 */
class AuditLogV2HandlerTest {

	/** The platform's bindings, found by ServiceLoader. */
	public static class Bindings implements ServiceBindingProvider {
		/**
		 * Static and mutable, and read when a runtime is configured, so a test must fill it before
		 * calling start(); a test that clears it and starts again gets a runtime without a
		 * binding.
		 */
		static final List<ServiceBinding> BINDINGS = new ArrayList<>();

		@Override
		public Stream<?> get() {
			return BINDINGS.stream();
		}
	}

	/** The authenticated user of the requests, found by ServiceLoader. */
	public static class Users implements CdsRuntimeConfiguration {
		/**
		 * The provider lambda reads this field on every call, so reassigning it partway through a
		 * test changes the user of later requests.
		 */
		static UserInfo user;

		@Override
		public void providers(CdsRuntimeConfigurer configurer) {
			configurer.provider((UserInfoProvider) () -> user);
		}

		@Override
		public void eventHandlers(CdsRuntimeConfigurer configurer) {
			// Registering Dependencies here puts it into every runtime built from
			// configurations(), which is why the multitenancy test sees other-app ahead of al-app.
			configurer.eventHandler(new Dependencies());
		}
	}

	/** The application's own multitenancy dependencies. */
	@ServiceName(value = "*", type = DeploymentService.class)
	public static class Dependencies implements EventHandler {
		/**
		 * This On handler sets an immutable List.of result; AuditLogV2MtHandler runs After it and
		 * copies that result into a new ArrayList before appending its own entry.
		 */
		@On
		public void dependencies(DependenciesEventContext context) {
			context.setResult(List.of(Map.of("xsappname", "other-app")));
			context.setCompleted();
		}
	}

	/**
	 * The record components are named after the UserInfo getters, so their accessors implement the
	 * interface directly.
	 */
	record User(String getName, String getTenant, boolean isSystemUser, Map<String, Object> getAdditionalAttributes)
			implements UserInfo {
		public String getId() {
			return getName;
		}

		public Set<String> getRoles() {
			return Set.of();
		}

		public boolean isInternalUser() {
			return false;
		}

		public boolean isAuthenticated() {
			// Authentication is tied to isSystemUser: the system user in the OAuth2 test is
			// unauthenticated, and every other user here is authenticated.
			return !isSystemUser;
		}

		public boolean isPrivileged() {
			return false;
		}

		public Map<String, List<String>> getAttributes() {
			return Map.of();
		}
	}

	private AuditLogServer server;
	private CdsRuntime runtime;

	@BeforeEach
	void startServer() throws Exception {
		// Port 0 lets the server pick a free port, which getUrl then passes into the bindings. The
		// four strings are the user, password, client id and client secret that the bindings below
		// use, so bindStandard("wrong") gives a password different from the server's.
		server = new AuditLogServer("user", "secret", "client", "client-secret").start(0);
		// Reset before every test because some tests replace the static user.
		Users.user = new User("alice", "t1", false, Map.of("logonName", "alice@example.org"));
	}

	@AfterEach
	void stopServer() {
		server.stop();
		// Clearing the bindings keeps one test's binding out of the next test's runtime.
		Bindings.BINDINGS.clear();
	}

	private void bind(String plan, Map<String, Object> credentials) {
		// copy(Map.of()) starts from an empty binding, and name, service, plan, tags and
		// credentials are then all set explicitly.
		Bindings.BINDINGS.add(DefaultServiceBinding.builder().copy(Map.of()).withName("my-auditlog")
				.withServiceName("auditlog").withServicePlan(plan).withTags(List.of("auditlog"))
				.withCredentials(credentials).build());
	}

	private void bindStandard(String password) {
		bind("standard", Map.of("url", server.getUrl(), "user", "user", "password", password));
	}

	private void bindOAuth2() {
		// The uaa map carries clientid, which validateBinding requires for the oauth2 plan, and
		// xsappname, which AuditLogV2MtHandler publishes; its url points token requests at the
		// same local server.
		bind("oauth2", Map.of("url", server.getUrl(), "uaa", Map.of("url", server.getUrl(), "clientid", "client",
				"clientsecret", "client-secret", "uaadomain", "localhost", "xsappname", "al-app")));
	}

	private CdsRuntime start(String yaml) {
		// Builds a new runtime on each call and overwrites the field, so emit always targets the
		// runtime started last.
		runtime = CdsRuntimeConfigurer.create(CdsEnvironmentImpl.load(
				new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8)))).configurations().complete();
		return runtime;
	}

	private CdsRuntime start() {
		// Minimal YAML that enables the feature; the spaces must stay exactly as written, because
		// YAML nesting depends on indentation.
		return start("cds:\n  auditLog:\n    v2:\n      enabled: true\n");
	}

	private void emit(EventContext context) {
		AuditLogService service = runtime.getServiceCatalog().getService(AuditLogService.class,
				AuditLogService.DEFAULT_NAME);
		// Running the emit inside a request context makes the user from the Users provider the
		// request's user.
		runtime.requestContext().run(request -> {
			service.emit(context);
		});
	}

	@SuppressWarnings("unchecked")
	static <T> T data(Class<T> type, Object... keyValues) {
		T data = Struct.create(type);
		// keyValues alternate between key and value. For example, data(KeyValuePair.class,
		// "keyName", "ID", "value", "1") puts two entries, while an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			((Map<String, Object>) data).put((String) keyValues[i], keyValues[i + 1]);
		}
		return data;
	}

	private static List<KeyValuePair> id(String key, String value) {
		// Produces a one-element id list; the access test reads it back as /object/id/ID, which
		// shows that keyName becomes the JSON key.
		return List.of(data(KeyValuePair.class, "keyName", key, "value", value));
	}

	private static DataObject object(String type, String id) {
		return data(DataObject.class, "type", type, "id", id("ID", id));
	}

	private static DataSubject subject(String id) {
		return data(DataSubject.class, "type", "Customer", "role", "buyer", "id", id("customerID", id));
	}

	private static ChangedAttribute change(String name, String oldValue, String newValue) {
		return data(ChangedAttribute.class, "name", name, "oldValue", oldValue, "newValue", newValue);
	}

	private SecurityLogContext securityEvent() {
		SecurityLogContext context = SecurityLogContext.create();
		context.setData(data(SecurityLog.class, "action", "login", "data", "failed"));
		// Every security event built here carries a creation time.
		context.setCreatedAt(Instant.now());
		return context;
	}

	@Test
	void standardPlanSendsWithBasicAuthenticationAndTheRealUser() {
		bindStandard("secret");
		start();
		emit(securityEvent());

		// One emitted security event produces exactly one message.
		assertEquals(1, server.getMessages().size());
		AuditLogServer.Message message = server.getMessages().get(0);
		assertEquals("v2", message.api());
		assertEquals("security-events", message.kind());
		// The standard plan sends the user's own name and tenant, alice and t1 as set in
		// startServer.
		assertEquals("alice", message.body().get("user").asText());
		assertEquals("t1", message.body().get("tenant").asText());
		// The security log's fields are joined into one text in the form "name: value, name:
		// value".
		assertEquals("action: login, data: failed", message.body().get("data").asText());
	}

	@Test
	void oAuth2PlanSendsWithTokenFromTokenEndpointAndPlaceholders() {
		bindOAuth2();
		start("cds:\n  auditLog:\n    v2:\n      enabled: true\n      useLogonName: true\n");
		emit(securityEvent());
		// A system user with no tenant is swapped in before the second emit, and the provider
		// picks it up because it reads the field each time.
		Users.user = new User("system", null, true, Map.of());
		emit(securityEvent());

		assertEquals(2, server.getMessages().size());
		JsonNode user = server.getMessages().get(0).body();
		assertEquals("oauth2/v2", server.getMessages().get(0).api());
		assertTrue(server.getMessages().get(0).authorization().startsWith("Bearer "));
		assertEquals("alice@example.org", user.get("user").asText());
		// Under the oauth2 plan the tenant and identity provider go out as placeholders; the
		// system user's message instead carries $PROVIDER as tenant and the client id as user.
		assertEquals("$SUBSCRIBER", user.get("tenant").asText());
		assertEquals("$IDP", user.get("identityProvider").asText());
		JsonNode system = server.getMessages().get(1).body();
		assertEquals("client", system.get("user").asText());
		assertEquals("$PROVIDER", system.get("tenant").asText());
	}

	@Test
	void oAuth2BindingIsPublishedAsMultitenancyDependency() {
		bindOAuth2();
		// Only this test adds the multitenancy sidecar entry, and only this test fetches the
		// DeploymentService.
		start("cds:\n  auditLog:\n    v2:\n      enabled: true\n  multitenancy:\n    sidecar:\n      url: http://localhost:1\n");
		DependenciesEventContext context = DependenciesEventContext.create();
		runtime.getServiceCatalog().getService(DeploymentService.class, DeploymentService.DEFAULT_NAME).emit(context);
		// The order shows the On handler's entry first and the audit log's xsappname appended
		// after it.
		assertEquals(List.of("other-app", "al-app"),
				context.getResult().stream().map(d -> d.get("xsappname")).toList());
	}

	@Test
	void unknownPlanStopsTheStart() {
		// An unknown plan makes validateBinding throw while the runtime starts, and the error
		// arrives as a ServiceException with AUDITLOG_SERVICE_INVALID_PLAN.
		bind("premium-lite", Map.of("url", server.getUrl()));
		ServiceException e = assertThrows(ServiceException.class, this::start);
		assertEquals(CdsErrorStatuses.AUDITLOG_SERVICE_INVALID_PLAN, e.getErrorStatus());
	}

	@Test
	void disabledOrWithoutBindingNothingIsSent() {
		bindStandard("secret");
		// Two cases in one test: first a binding with the feature switched off, then the feature
		// switched on with no binding; neither sends any message to the server.
		start("cds:\n  auditLog:\n    v2:\n      enabled: false\n");
		emit(securityEvent());
		Bindings.BINDINGS.clear();
		start();
		emit(securityEvent());
		assertTrue(server.getMessages().isEmpty());
	}

	@Test
	void dataAccessSendsOneMessagePerAccess() {
		bindStandard("secret");
		start();
		DataAccessLogContext context = DataAccessLogContext.create();
		// Two accesses in one log produce two messages, sent in list order.
		context.setData(data(DataAccessLog.class, "accesses", List.of(
				data(Access.class, "dataObject", object("Orders", "1"), "dataSubject", subject("c1"),
						"attributes", List.of(data(Attribute.class, "name", "email")),
						"attachments", List.of(data(Attachment.class, "id", "a1", "name", "invoice.pdf"))),
				data(Access.class, "dataObject", object("Orders", "2"), "dataSubject", subject("c2"),
						"attributes", List.of(data(Attribute.class, "name", "phone"))))));
		// A fixed createdAt lets the test compare the message time exactly.
		context.setCreatedAt(Instant.parse("2024-05-01T10:00:00Z"));
		emit(context);

		assertEquals(2, server.getMessages().size());
		JsonNode first = server.getMessages().get(0).body();
		assertEquals("data-accesses", server.getMessages().get(0).kind());
		assertEquals("2024-05-01T10:00:00Z", first.get("time").asText());
		assertEquals("Orders", first.at("/object/type").asText());
		assertEquals("1", first.at("/object/id/ID").asText());
		assertEquals("c1", first.at("/data_subject/id/customerID").asText());
		// The data subject is written under the snake_case key data_subject, while the audited
		// object goes under object.
		assertEquals("buyer", first.at("/data_subject/role").asText());
		assertEquals("email", first.at("/attributes/0/name").asText());
		assertEquals("a1", first.at("/attachments/0/id").asText());
		assertEquals("invoice.pdf", first.at("/attachments/0/name").asText());
		assertEquals("phone", server.getMessages().get(1).body().at("/attributes/0/name").asText());
	}

	@Test
	void dataModificationAndConfigChangeSendChangedValuesAndAction() {
		bindStandard("secret");
		start();
		DataModificationLogContext modification = DataModificationLogContext.create();
		// One modification with action UPDATE; the action shows up under customDetails rather than
		// as a top-level property.
		modification.setData(data(DataModificationLog.class, "modifications", List.of(data(DataModification.class,
				"dataObject", object("Customers", "c1"), "dataSubject", subject("c1"), "action", Action.UPDATE,
				"attributes", List.of(change("email", "a@x.org", "b@x.org"))))));
		modification.setCreatedAt(Instant.now());
		emit(modification);
		ConfigChangeLogContext config = ConfigChangeLogContext.create();
		// For a configuration change the action is set once on the log, not on each configuration
		// entry.
		config.setData(data(ConfigChangeLog.class, "action", Action.CREATE, "configurations", List.of(data(
				ConfigChange.class, "dataObject", object("Settings", "s1"), "attributes",
				List.of(change("retention", null, "30"))))));
		config.setCreatedAt(Instant.now());
		emit(config);

		assertEquals(2, server.getMessages().size());
		JsonNode changed = server.getMessages().get(0).body();
		assertEquals("data-modifications", server.getMessages().get(0).kind());
		assertEquals("a@x.org", changed.at("/attributes/0/old").asText());
		assertEquals("b@x.org", changed.at("/attributes/0/new").asText());
		assertEquals("UPDATE", changed.at("/customDetails/action").asText());
		// success is true because plain logging of a data modification goes through logSuccess.
		assertTrue(changed.get("success").asBoolean());
		JsonNode configured = server.getMessages().get(1).body();
		assertEquals("configuration-changes", server.getMessages().get(1).kind());
		assertEquals("Settings", configured.at("/object/type").asText());
		assertEquals("30", configured.at("/attributes/0/new").asText());
		assertEquals("CREATE", configured.at("/customDetails/action").asText());
	}

	@Test
	void refusedMessageEndsAsInvalidMessageAfterRetries() {
		// The server refuses the wrong password on every attempt, and once the retries are used
		// up, emit fails with AUDITLOG_SERVICE_INVALID_MESSAGE and nothing is stored.
		bindStandard("wrong");
		start();
		ServiceException e = assertThrows(ServiceException.class, () -> emit(securityEvent()));
		assertEquals(CdsErrorStatuses.AUDITLOG_SERVICE_INVALID_MESSAGE, e.getErrorStatus());
		assertTrue(server.getMessages().isEmpty());
	}

	@Test
	void invalidMessageIsNotSent() {
		bindStandard("secret");
		start();
		DataAccessLogContext context = DataAccessLogContext.create();
		// The data subject has an empty id list, so validation fails before anything is sent; the
		// cause is an AuditLogWriteException whose errors include the key subject.id.
		context.setData(data(DataAccessLog.class, "accesses", List.of(data(Access.class, "dataObject",
				object("Orders", "1"), "dataSubject", data(DataSubject.class, "type", "Customer", "id", List.of())))));
		ServiceException e = assertThrows(ServiceException.class, () -> emit(context));
		assertEquals(CdsErrorStatuses.AUDITLOG_SERVICE_INVALID_MESSAGE, e.getErrorStatus());
		assertTrue(((AuditLogWriteException) e.getCause()).getErrors().containsKey("subject.id"));
		assertTrue(server.getMessages().isEmpty());
	}

	@Test
	void standardPlanNeedsAUserName() {
		bindStandard("secret");
		start();
		// Under the standard plan a user without a name stops emit with AUDITLOG_SERVICE_NO_USER.
		Users.user = new User(null, "t1", false, Map.of());
		ServiceException e = assertThrows(ServiceException.class, () -> emit(securityEvent()));
		assertEquals(CdsErrorStatuses.AUDITLOG_SERVICE_NO_USER, e.getErrorStatus());
	}

	@Test
	void tenantAndUnauthorizedEventsAreLogged() {
		bindStandard("secret");
		start();
		Instant now = Instant.now();
		// Created with a null event name; data and createdAt are then put in as plain map entries.
		TenantOnboardedEventContext onboarded = EventContext.create(TenantOnboardedEventContext.class, null);
		onboarded.put("data", CdsData.create(Map.of("tenant", "t2")));
		onboarded.put("createdAt", now);
		emit(onboarded);
		TenantOffboardedEventContext offboarded = EventContext.create(TenantOffboardedEventContext.class, null);
		offboarded.put("data", CdsData.create(Map.of("tenant", "t2")));
		offboarded.put("createdAt", now);
		emit(offboarded);
		UnauthorizedRequestEventContext unauthorized = EventContext.create(UnauthorizedRequestEventContext.class,
				null);
		unauthorized.put("data", CdsData.create(Map.of("data", CdsData.create(Map.of("path", "/admin")))));
		unauthorized.put("createdAt", now);
		emit(unauthorized);

		assertEquals(3, server.getMessages().size());
		JsonNode on = server.getMessages().get(0).body();
		assertEquals("configuration-changes", server.getMessages().get(0).kind());
		assertEquals("t2", on.at("/customDetails/tenant").asText());
		// Onboarding is logged as a configuration change whose new value is the tenant;
		// offboarding sets the old value and leaves new out.
		assertEquals("t2", on.at("/attributes/0/new").asText());
		JsonNode off = server.getMessages().get(1).body();
		assertEquals("t2", off.at("/attributes/0/old").asText());
		assertFalse(off.at("/attributes/0").has("new"));
		assertEquals("security-events", server.getMessages().get(2).kind());
		// The unauthorized request's nested path, /admin, appears inside the security event's
		// text.
		assertTrue(server.getMessages().get(2).body().get("data").asText().contains("/admin"));
	}
}

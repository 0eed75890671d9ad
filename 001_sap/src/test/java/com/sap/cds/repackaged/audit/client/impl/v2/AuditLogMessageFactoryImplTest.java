/*
 * Drives the v2 audit log client against a local server that is started before each test and
 * stopped after it, so the messages it has recorded always start from none. Each test builds
 * messages through AuditLogMessageFactoryImpl or an HttpCommunicator and then checks what reached
 * the server through getMessages: each record's kind, API path, authorization header and JSON
 * body. The tests cover basic and OAuth2 credentials, lookup of a service binding, writing to the
 * log when there is no binding, validation errors, the prepare-then-outcome flow, and which HTTP
 * failures are retried.
 */
package com.sap.cds.repackaged.audit.client.impl.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.sap.cds.repackaged.audit.api.exception.AuditLogWriteException;
import com.sap.cds.repackaged.audit.api.v2.AuditedDataSubject;
import com.sap.cds.repackaged.audit.api.v2.AuditedObject;
import com.sap.cds.repackaged.audit.api.v2.ConfigurationChangeAuditMessage;
import com.sap.cds.repackaged.audit.api.v2.DataAccessAuditMessage;
import com.sap.cds.repackaged.audit.api.v2.DataModificationAuditMessage;
import com.sap.cds.repackaged.audit.api.v2.SecurityEventAuditMessage;
import com.sap.cds.repackaged.audit.client.impl.HttpCommunicator;
import com.sap.cloud.security.mtls.SSLContextFactory;
import com.sap.xs.env.Credentials;
import com.sap.xs.env.VcapServices;

import java.util.List;

import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.servers.AuditLogServer;

/** The v2 client library against the stand-in audit log server. */
class AuditLogMessageFactoryImplTest {

	/**
	 * Replaced for every test, so message counts asserted below only include what that test sent.
	 */
	private AuditLogServer server;

	@BeforeEach
	void startServer() throws Exception {
		// The two credential pairs are the ones the factories below use: user/secret for basic
		// authentication and client/client-secret as the OAuth2 client.
		server = new AuditLogServer("user", "secret", "client", "client-secret").start(0);
	}

	@AfterEach
	void stopServer() {
		server.stop();
	}

	/**
	 * Smallest object that passes validation: a type and one identifier; without them validation
	 * reports object.type and object.id, as the invalid-message test shows.
	 */
	private static AuditedObject object(AuditLogMessageFactoryImpl factory) {
		AuditedObject object = factory.createAuditedObject();
		object.setType("Orders");
		object.addIdentifier("ID", "1");
		return object;
	}

	/**
	 * The subject's identifier c1 shows up in the JSON body under /data_subject/id/customerID.
	 */
	private static AuditedDataSubject subject(AuditLogMessageFactoryImpl factory) {
		AuditedDataSubject subject = factory.createAuditedDataSubject();
		subject.setType("Customer");
		subject.setRole("buyer");
		subject.addIdentifier("customerID", "c1");
		return subject;
	}

	/**
	 * User, data and ip are set because a security event without data fails validation under the
	 * key "data", as the binding test shows.
	 */
	private static SecurityEventAuditMessage securityEvent(AuditLogMessageFactoryImpl factory) {
		SecurityEventAuditMessage event = factory.createSecurityEventAuditMessage();
		event.setUser("bob");
		event.setData("login failed");
		event.setIp("203.0.113.4");
		return event;
	}

	@Test
	void basicCredentialsCreateValidateAndLogEachMessageType() throws Exception {
		AuditLogMessageFactoryImpl factory = new AuditLogMessageFactoryImpl(server.getUrl() + "/audit-log/v2/", "user",
				"secret");
		DataAccessAuditMessage access = factory.createDataAccessAuditMessage();
		access.setUser("bob");
		access.setChannel("OData");
		access.setObject(object(factory));
		access.setDataSubject(subject(factory));
		access.addAttribute("email");
		access.addAttachment("a1", "invoice.pdf");
		access.log();
		DataModificationAuditMessage modification = factory.createDataModificationAuditMessage();
		modification.setUser("bob");
		modification.setObject(object(factory));
		modification.setDataSubject(subject(factory));
		modification.addAttribute("email", "a@x.org", "b@x.org");
		modification.log();
		ConfigurationChangeAuditMessage change = factory.createConfigurationChangeAuditMessage();
		change.setUser("bob");
		change.setObject(object(factory));
		change.addValue("retention", "10", "30");
		change.addCustomDetails("reason", "policy");
		change.log();
		SecurityEventAuditMessage event = securityEvent(factory);
		event.addAttribute("attempts", "3");
		event.log();

		List<AuditLogServer.Message> messages = server.getMessages();
		assertEquals(List.of("data-accesses", "data-modifications", "configuration-changes", "security-events"),
				messages.stream().map(AuditLogServer.Message::kind).toList());
		// The basic-credentials factory sends a Basic authorization header.
		assertTrue(messages.get(0).authorization().startsWith("Basic "));
		JsonNode read = messages.get(0).body();
		assertEquals("audit.data-access", read.get("category").asText());
		assertEquals("OData", read.get("channel").asText());
		assertEquals("invoice.pdf", read.at("/attachments/0/name").asText());
		assertEquals("c1", read.at("/data_subject/id/customerID").asText());
		// success was never set on the modification, yet the body carries success true, and its
		// attributes have no "successful" field.
		assertTrue(messages.get(1).body().get("success").asBoolean());
		assertFalse(messages.get(1).body().at("/attributes/0").has("successful"));
		assertEquals("policy", messages.get(2).body().at("/customDetails/reason").asText());
		assertEquals("3", messages.get(3).body().at("/attributes/0/value").asText());
	}

	@Test
	void oAuth2CredentialsSendWithTokenFromTokenEndpoint() throws Exception {
		// The fourth argument is the token endpoint; the client secret is exchanged there for a
		// token before the message is sent.
		AuditLogMessageFactoryImpl factory = new AuditLogMessageFactoryImpl(server.getUrl() + "/audit-log/oauth2/v2/",
				"client", "client-secret", server.getUrl());
		SecurityEventAuditMessage event = securityEvent(factory);
		// Uses the tenant placeholder, which the OAuth2 plan accepts; a concrete tenant is refused
		// below.
		event.setTenant("$PROVIDER");
		event.log();

		assertEquals(1, server.getMessages().size());
		assertEquals("oauth2/v2", server.getMessages().get(0).api());
		assertEquals("$PROVIDER", server.getMessages().get(0).body().get("tenant").asText());

		// A wrong client secret makes log throw AuditLogWriteException.
		AuditLogMessageFactoryImpl wrongClient = new AuditLogMessageFactoryImpl(
				server.getUrl() + "/audit-log/oauth2/v2/", "client", "wrong", server.getUrl());
		SecurityEventAuditMessage refused = securityEvent(wrongClient);
		refused.setTenant("$PROVIDER");
		assertThrows(AuditLogWriteException.class, refused::log);
		// the oauth2 plan only accepts the tenant placeholders
		SecurityEventAuditMessage concreteTenant = securityEvent(factory);
		concreteTenant.setTenant("t1");
		assertThrows(AuditLogWriteException.class, concreteTenant::log);
		// Neither refused message was recorded; only the first event reached the server.
		assertEquals(1, server.getMessages().size());
	}

	@Test
	void bindingFromVcapServicesOrConsoleWithoutCredentials() throws Exception {
		// A binding named "audit" on the standard plan with basic credentials that point at the
		// local server.
		VcapServices vcap = VcapServices.fromJson("{\"auditlog\":[{\"binding_name\":\"audit\",\"plan\":\"standard\","
				+ "\"credentials\":{\"url\":\"" + server.getUrl() + "\",\"user\":\"user\",\"password\":\"secret\"}}]}");
		securityEvent(new AuditLogMessageFactoryImpl(vcap, "audit")).log();
		assertEquals(1, server.getMessages().size());
		// Asking for a binding name that does not exist fails when the factory is built, not later
		// when logging.
		assertThrows(AuditLogWriteException.class, () -> new AuditLogMessageFactoryImpl(vcap, "other"));

		// no binding, no credentials: the message is validated and written to the log
		securityEvent(new AuditLogMessageFactoryImpl(VcapServices.fromJson("{}"))).log();
		// Null URL, user and password take the same no-binding path.
		securityEvent(new AuditLogMessageFactoryImpl(null, null, null)).log();
		// With no URL but with credentials, validation still runs first: the event has no data, so
		// log throws and the errors map is keyed by "data".
		SecurityEventAuditMessage invalid = new AuditLogMessageFactoryImpl(null, "user", "secret")
				.createSecurityEventAuditMessage();
		invalid.setUser("bob");
		AuditLogWriteException e = assertThrows(AuditLogWriteException.class, invalid::log);
		assertTrue(e.getErrors().containsKey("data"));
		// Only the bound message from the start of the test went to the server; the others never
		// did.
		assertEquals(1, server.getMessages().size());
	}

	@Test
	void invalidMessageFailsValidationWithItsErrorsAndStaysEditable() throws Exception {
		AuditLogMessageFactoryImpl factory = new AuditLogMessageFactoryImpl(server.getUrl() + "/audit-log/v2/", "user",
				"secret");
		DataModificationAuditMessage modification = factory.createDataModificationAuditMessage();
		modification.setUser("bob");
		// An empty audited object yields nested keys object.type and object.id, next to subject
		// and attributes for the modification itself.
		modification.setObject(factory.createAuditedObject());
		AuditLogWriteException e = assertThrows(AuditLogWriteException.class, modification::log);
		assertTrue(e.getErrors().keySet().containsAll(List.of("subject", "attributes", "object.type", "object.id")),
				e.getErrors().toString());
		// Validation failed before anything was sent.
		assertTrue(server.getMessages().isEmpty());

		// The same message, fixed after the failed log, can still be changed and logged, so a
		// validation failure does not lock it.
		modification.setObject(object(factory));
		modification.setDataSubject(subject(factory));
		// A null old value is accepted for a modified attribute.
		modification.addAttribute("email", null, "b@x.org");
		modification.log();
		assertEquals(1, server.getMessages().size());
	}

	@Test
	void preparedMessageIsLockedAndSentOnceWithItsOutcome() throws Exception {
		AuditLogMessageFactoryImpl factory = new AuditLogMessageFactoryImpl(server.getUrl() + "/audit-log/v2/", "user",
				"secret");
		ConfigurationChangeAuditMessage change = factory.createConfigurationChangeAuditMessage();
		change.setUser("bob");
		change.setObject(object(factory));
		change.addValue("retention", "10", "30");
		// logPrepare sends nothing yet and locks the message: any later change throws
		// IllegalStateException.
		change.logPrepare();
		assertThrows(IllegalStateException.class, () -> change.addValue("other", null, "1"));
		assertTrue(server.getMessages().isEmpty());
		// The first outcome sends the prepared message with success false; the logSuccess after it
		// does not send a second one, so the count stays 1.
		change.logFailure();
		change.logSuccess();

		assertEquals(1, server.getMessages().size());
		assertFalse(server.getMessages().get(0).body().get("success").asBoolean());
	}

	@Test
	void onlyServerErrorsAndNotFoundAreRetried() throws Exception {
		// Zero delays, so the retries below don't slow the test.
		String noRetryDelay = "{\"delay_retry_on_http_error_response\":0,\"delay_retry_on_exception\":0}";
		Credentials credentials = new Credentials();
		credentials.setUser("user");
		credentials.setPassword("secret");
		// Nothing is served under /unknown/, so the request fails as not found and is retried
		// until the message reports 3 failed attempts.
		HttpCommunicator notFound = new HttpCommunicator(credentials, "standard", server.getUrl() + "/unknown/",
				noRetryDelay, SSLContextFactory.getInstance(), new PoolingHttpClientConnectionManager());
		AuditLogWriteException e = assertThrows(AuditLogWriteException.class,
				() -> securityEvent(new AuditLogMessageFactoryImpl(notFound)).log());
		assertTrue(e.getMessage().contains("made 3 failed attempts"), e.getMessage());

		// The second communicator is built with the changed password, so the server answers 401.
		credentials.setPassword("wrong");
		HttpCommunicator unauthorized = new HttpCommunicator(credentials, "standard",
				server.getUrl() + "/audit-log/v2/", noRetryDelay, SSLContextFactory.getInstance(),
				new PoolingHttpClientConnectionManager());
		e = assertThrows(AuditLogWriteException.class,
				() -> securityEvent(new AuditLogMessageFactoryImpl(unauthorized)).log());
		// The 401 is reported with its status code rather than with an attempt count.
		assertTrue(e.getMessage().contains("status code 401"), e.getMessage());
	}
}

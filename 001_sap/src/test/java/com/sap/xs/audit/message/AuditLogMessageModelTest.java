/*
 * Checks the message model on its own, with no server: one fully filled message of each of the
 * four categories is built on a shared base, validated, and sent through JSON both ways. Round
 * trips go through JsonParserUtils for a known class and through AuditLogMessageBaseDeserializer,
 * which picks the class from the category field. Invalid messages make validate throw
 * ValidationError and leave their errors in getErrors, keyed by property name, which the tests
 * compare as key sets.
 */
package com.sap.xs.audit.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.sap.xs.audit.message.utils.AuditLogMessageBaseDeserializer;
import com.sap.xs.audit.message.utils.JsonParserUtils;
import com.sap.xs.audit.message.v2.AuditedDataSubjectPOJO;
import com.sap.xs.audit.message.v2.AuditedObjectPOJO;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Validation and JSON form of the message model. */
class AuditLogMessageModelTest {

	/**
	 * Sets the fields every category needs (an empty DataModification reports uuid, user and time
	 * as missing); the fixed time lets round trips compare equal.
	 */
	private static <T extends AuditLogMessage> T base(T message) {
		message.setUuid("u-1");
		message.setUser("bob");
		message.setTenant("t1");
		message.setTime(Instant.parse("2024-05-01T10:00:00Z"));
		message.addCustomDetails("reason", "test");
		return message;
	}

	private static AuditedObjectPOJO object() {
		AuditedObjectPOJO object = new AuditedObjectPOJO();
		object.setType("Orders");
		object.addIdentifier("ID", "1");
		return object;
	}

	private static AuditedDataSubjectPOJO subject(String id) {
		AuditedDataSubjectPOJO subject = new AuditedDataSubjectPOJO();
		subject.setType("Customer");
		subject.setRole("buyer");
		subject.addIdentifier("customerID", id);
		return subject;
	}

	static DataAccess dataAccess() {
		DataAccess access = base(new DataAccess());
		access.setChannel("OData");
		access.setObject(object());
		access.setDataSubject(subject("c1"));
		access.addAttribute("email");
		access.addAttachment("a1", "invoice.pdf");
		return access;
	}

	static DataModification dataModification() {
		DataModification modification = base(new DataModification());
		modification.setObject(object());
		modification.setDataSubject(subject("c1"));
		// Old and new values for email; the trailing null argument goes to addAttribute as is.
		modification.addAttribute("email", "a@x.org", "b@x.org", null);
		modification.setSuccess(true);
		return modification;
	}

	static ConfigurationChange configurationChange() {
		ConfigurationChange change = base(new ConfigurationChange());
		change.setObject(object());
		change.addAttribute("retention", "10", "30");
		return change;
	}

	static SecurityEvent securityEvent() {
		SecurityEvent event = base(new SecurityEvent());
		event.setIp("2001:db8::1");
		event.setData("login failed");
		event.addAttribute("attempts", "3");
		return event;
	}

	@Test
	void eachMessageTypeValidatesAndRoundTripsThroughJson() throws Exception {
		// With this deserializer registered, reading AuditLogMessageBase returns the concrete
		// class named by the JSON category.
		ObjectMapper byCategory = new ObjectMapper()
				.registerModule(new SimpleModule().addDeserializer(AuditLogMessageBase.class,
						new AuditLogMessageBaseDeserializer()));
		for (AuditLogMessage message : List.of(dataAccess(), dataModification(), configurationChange(),
				securityEvent())) {
			message.validate();
			String json = JsonParserUtils.serializeMessage(message);
			// The deserialize method name is spelled as the utility class has it.
			AuditLogMessage read = JsonParserUtils.desrializeMessage(json, message.getClass());
			// Serializing again gives the identical string, so no field is lost or renamed on the
			// way back.
			assertEquals(json, JsonParserUtils.serializeMessage(read));
			assertEquals(Instant.parse("2024-05-01T10:00:00Z"), read.getTime());

			AuditLogMessageBase typed = byCategory.readValue(json, AuditLogMessageBase.class);
			assertEquals(message.getClass(), typed.getClass());
			assertEquals(json, JsonParserUtils.serializeMessage(typed));
		}
		String json = JsonParserUtils.serializeMessage(dataAccess());
		assertTrue(json.contains("\"time\":\"2024-05-01T10:00:00Z\""), json);
		assertTrue(json.contains("\"data_subject\":{\"type\":\"Customer\""), json);
		// The errors collected by validate are not part of the JSON.
		assertTrue(!json.contains("errors"), json);
		// The transaction status category maps to TransactionalStatusMessage; an unknown category
		// such as "custom" falls back to the base class itself.
		assertInstanceOf(TransactionalStatusMessage.class, byCategory.readValue(
				"{\"category\":\"audit.configuration.txn-status\",\"uuid\":\"u-1\"}", AuditLogMessageBase.class));
		assertEquals(AuditLogMessageBase.class,
				byCategory.readValue("{\"category\":\"custom\"}", AuditLogMessageBase.class).getClass());
	}

	@Test
	void onlyTheNamedPropertiesAreSerialized() throws Exception {
		// Only uuid and user appear in the output; every other field of the event is left out.
		String json = JsonParserUtils.serializeProperties(securityEvent(), "uuid", "user");
		assertEquals(Map.of("uuid", "u-1", "user", "bob"), new ObjectMapper().readValue(json, Map.class));
	}

	/**
	 * Asserts that validate throws ValidationError and then returns the errors it collected.
	 */
	private static Map<String, String> errors(AuditLogMessage message) {
		assertThrows(ValidationError.class, message::validate);
		return message.getErrors();
	}

	@Test
	void invalidPropertiesAreCollectedByName() {
		AuditLogMessage empty = new DataModification();
		assertTrue(errors(empty).keySet().containsAll(List.of("uuid", "user", "time", "attributes", "object",
				"subject")), empty.getErrors().toString());

		DataModification successPerAttribute = dataModification();
		// The boolean is a success flag per attribute; phone is the second attribute (index 1),
		// hence the key "name <1>".
		successPerAttribute.addAttribute("phone", true);
		assertEquals(Map.of("name <1>", "'successful per attribute' is not supported for V2 API"),
				errors(successPerAttribute));

		ConfigurationChange withObjectId = configurationChange();
		withObjectId.setObjectId("1");
		// A configuration change with objectId set, and with a time 13 hours ahead, gets one error
		// for each of the two.
		withObjectId.setTime(Instant.now().plus(13, ChronoUnit.HOURS));
		assertEquals(List.of("objectId", "time"), errors(withObjectId).keySet().stream().sorted().toList());

		SecurityEvent badIp = securityEvent();
		// 999 is not a valid IPv4 octet, so only ip is reported.
		badIp.setIp("999.1.1.1");
		assertEquals(List.of("ip"), List.copyOf(errors(badIp).keySet()));
		SecurityEvent duplicate = securityEvent();
		// Adding the attempts attribute a second time is reported once, under attributes.
		duplicate.addAttribute("attempts", "4");
		assertEquals(List.of("attributes"), List.copyOf(errors(duplicate).keySet()));

		DataAccess severalSubjects = dataAccess();
		// Exactly two keys are expected: one for the repeated attachment id a1 and one for the
		// per-attribute success flag. Several data subjects are therefore not an error in
		// themselves.
		severalSubjects.setDataSubject(null);
		severalSubjects.addDataSubject(subject("c1"));
		severalSubjects.addDataSubject(subject("c2"));
		severalSubjects.addAttribute("phone", true);
		severalSubjects.addAttachment("a1", "copy.pdf");
		assertEquals(List.of("attachments", "attribute"), errors(severalSubjects).keySet().stream().sorted().toList());
	}
}

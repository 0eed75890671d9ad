/*
 * Checks two conversions: filling cloud-event headers around attributes already given, and
 * splitting a received payload into a data map and a header map.
 */
package com.sap.cds.services.messaging.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The rules of the message formats: cloud events attributes and the structured view of a payload. */
class MessageFormatTest {

  @Test
  void cloudEventKeepsGivenAttributesAndDerivesTheSourceFromTheNamespace() {
    // A mutable map is needed because the headers are read back from this same map after the call.
    Map<String, Object> headers = new HashMap<>(Map.of("id", "given", "type", "given.type"));
    CloudEventUtils.toCloudEvent(headers, "default.type", "/a/b/ce/");
    assertEquals("given", headers.get("id"));
    assertEquals("given.type", headers.get("type"));
    assertEquals("1.0", headers.get("specversion"));
    assertEquals("application/json", headers.get("datacontenttype"));
    assertNotNull(headers.get("time"));
    // Traced examples: "/a/b/ce/" gives "/a/b" and "x/y/z/-" gives "/x/y/z", so the last segment
    // is cut and the result begins with one slash.
    assertEquals("/a/b", headers.get("source"));

    // With no type in the headers the default type is used, and a null namespace is accepted.
    assertEquals("default.type", CloudEventUtils.toCloudEvent(new HashMap<>(), "default.type", null).get("type"));
    assertEquals("/x/y/z", CloudEventUtils.toCloudEvent(new HashMap<>(), "t", "x/y/z/-").get("source"));
    // a namespace of one segment, or of more than three, falls back to the default source
    assertTrue(((String) CloudEventUtils.toCloudEvent(new HashMap<>(), "t", "x").get("source"))
        .startsWith("/default/sap.cap/"));
    assertTrue(((String) CloudEventUtils.toCloudEvent(new HashMap<>(), "t", "a/b/c/d").get("source"))
        .startsWith("/default/sap.cap/"));
  }

  @Test
  void structuredMessageSplitsDataFromHeaders() {
    // An object with a data key splits into the data (left) and the remaining keys as headers
    // (right).
    var envelope = MessagingUtils.toStructuredMessage("{\"type\":\"t\",\"data\":{\"a\":1}}");
    assertEquals(Map.of("a", 1), envelope.left());
    assertEquals(Map.of("type", "t"), envelope.right());

    // A non-object data value is no envelope: the whole object is the data and the headers stay
    // empty.
    var plainObject = MessagingUtils.toStructuredMessage("{\"a\":1,\"data\":\"text\"}");
    assertEquals(Map.of("a", 1, "data", "text"), plainObject.left());
    assertTrue(plainObject.right().isEmpty());

    // A null data value gives empty data, while the other keys still become headers.
    var nullData = MessagingUtils.toStructuredMessage("{\"x\":1,\"data\":null}");
    assertTrue(nullData.left().isEmpty());
    assertEquals(Map.of("x", 1), nullData.right());

    // Text that is not JSON is wrapped under the key message.
    var text = MessagingUtils.toStructuredMessage("not json");
    assertEquals(Map.of("message", "not json"), text.left());
    assertTrue(text.right().isEmpty());
  }
}

package com.sap.cds.services.messaging.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.outbox.OutboxMessageEventContext;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.util.HashMap;
import java.util.Map;

public class MessagingOutboxUtils {

  public static final String OUTBOX_MESSAGING_TARGET = "messaging/";
  private static final JsonMapper mapper = new JsonMapper();

  private static final String DATA = "data";
  private static final String EVENT = "event";

  public static String toOutboxMessage(EventContext context) {

    Map<String, Object> data = new HashMap<>();
    // Every context entry is copied, so all values must be serializable by Jackson or
    // CONTEXT_SERIALIZATION_FAILED is thrown.
    context.keySet().forEach(k -> data.put(k, context.get(k)));

    Map<String, Object> message = new HashMap<>();
    message.put(DATA, data);
    message.put(EVENT, context.getEvent());
    try {
      return mapper.writeValueAsString(message);
    } catch (Exception e) {
      throw new ErrorStatusException(
          CdsErrorStatuses.CONTEXT_SERIALIZATION_FAILED, context.getEvent(), e);
    }
  }

  @SuppressWarnings("unchecked")
  public static EventContext toEventContext(OutboxMessageEventContext outboxContext) {

    Map<String, Object> message;
    try {
      message = mapper.readValue(outboxContext.getMessage(), new TypeReference<Map<String, Object>>() {});
    } catch (Exception e) {
      throw new ErrorStatusException(
          CdsErrorStatuses.CONTEXT_DESERIALIZATION_FAILED, outboxContext.getEvent(), e);
    }

    // create an empty context using only the event name
    EventContext context = EventContext.create((String) message.get(EVENT), null);

    // "re-hydrate" the context with the original data as parsed from json
    Map<String, Object> data = (Map<String, Object>) message.get(DATA);
    // Values come back as Jackson's generic types (maps, lists, strings, numbers), not the
    // original objects. toOutboxMessage always writes "data".
    data.forEach(context::put);

    return context;
  }
}

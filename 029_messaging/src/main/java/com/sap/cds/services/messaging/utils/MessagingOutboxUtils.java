/*
 * Turns messaging event contexts into JSON strings for the outbox and rebuilds them when the
 * outbox replays them. toOutboxMessage copies every context key into a "data" map beside the event
 * name, and toEventContext parses that JSON back onto a fresh context. outboxed registers a
 * handler on each outbox service for "messaging/" plus the service name. That handler rebuilds the
 * context, marks it with IS_OUTBOXED and emits it on the service again.
 */
package com.sap.cds.services.messaging.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.messaging.MessagingService;
import com.sap.cds.services.outbox.OutboxMessageEventContext;
import com.sap.cds.services.outbox.OutboxService;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

import java.util.HashMap;
import java.util.Map;

public class MessagingOutboxUtils {

  /**
   * Emitters enroll under this prefix plus the service name, and outboxed listens on the same
   * concatenation, so both sides must build the target identically.
   */
  public static final String OUTBOX_MESSAGING_TARGET = "messaging/";
  private static final JsonMapper mapper = new JsonMapper();

  private static final String DATA = "data";
  private static final String EVENT = "event";

  /**
   * Registers the replay of the service's outboxed messages on the outbox services: each message
   * enrolled for "messaging/" plus the service name is emitted again on the service, marked as
   * coming from the outbox. Returns the service itself.
   */
  public static <S extends MessagingService> S outboxed(
      S service, CdsProperties.Messaging.MessagingServiceConfig config, CdsRuntime runtime) {
    // With the outbox disabled no replay handler is registered, and the service is returned
    // unchanged.
    if (config.getOutbox().isEnabled()) {
      String target = OUTBOX_MESSAGING_TARGET + service.getName();
      runtime
          .getServiceCatalog()
          .getServices(OutboxService.class)
          .forEach(
              outbox ->
                  outbox.on(
                      target,
                      null,
                      ctx -> {
                        EventContext context =
                            toEventContext(ctx.as(OutboxMessageEventContext.class));
                        // Without this flag, the service's emit would see the outbox enabled and
                        // enroll the message again instead of sending it.
                        context.put("IS_OUTBOXED", true);
                        service.emit(context);
                        ctx.setCompleted();
                      }));
    }
    return service;
  }

  public static String toOutboxMessage(EventContext context) {

    Map<String, Object> data = new HashMap<>();
    // Every value must be serializable by Jackson; otherwise the write below fails and surfaces as
    // CONTEXT_SERIALIZATION_FAILED.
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
      // Values come back as plain JSON types such as maps, lists, strings, numbers and booleans,
      // not as the objects originally stored.
      message = mapper.readValue(outboxContext.getMessage(), new TypeReference<Map<String, Object>>() {});
    } catch (Exception e) {
      throw new ErrorStatusException(
          CdsErrorStatuses.CONTEXT_DESERIALIZATION_FAILED, outboxContext.getEvent(), e);
    }

    // create an empty context using only the event name
    EventContext context = EventContext.create((String) message.get(EVENT), null);

    // "re-hydrate" the context with the original data as parsed from json
    Map<String, Object> data = (Map<String, Object>) message.get(DATA);
    data.forEach(context::put);

    return context;
  }
}

package com.sap.cds.services.messaging;

import java.util.HashMap;
import java.util.Map;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.EventName;

/**
 * A message of a topic; the event is the topic. The payload is either a raw string
 * ({@link #getData()}) or a map ({@link #getDataMap()}), with headers beside it.
 */
@EventName("*")
public interface TopicMessageEventContext extends EventContext {

  static TopicMessageEventContext create(String event) {
    return EventContext.create(event, null).as(TopicMessageEventContext.class);
  }

  /** The raw payload. */
  String getData();

  void setData(String data);

  default void setData(Map<String, Object> data) {
    put("dataMap", data);
  }

  /** The payload as a map, null when it is a raw string. */
  Map<String, Object> getDataMap();

  @SuppressWarnings("unchecked")
  default Map<String, Object> getHeadersMap() {
    Object headers = get("headersMap");
    if (headers == null) {
      headers = new HashMap<String, Object>();
      put("headersMap", headers);
    }
    return (Map<String, Object>) headers;
  }

  void setHeadersMap(Map<String, Object> headers);

  Boolean getIsInbound();

  void setIsInbound(Boolean inbound);

  String getMessageId();

  void setMessageId(String messageId);
}

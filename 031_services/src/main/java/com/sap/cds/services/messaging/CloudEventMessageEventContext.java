package com.sap.cds.services.messaging;

import java.time.Instant;
import java.util.Map;

import com.sap.cds.services.EventContext;

/** A message in the cloud-events format: its attributes are the context's entries. */
public interface CloudEventMessageEventContext extends EventContext {

  static CloudEventMessageEventContext create(String event) {
    return EventContext.create(event, null).as(CloudEventMessageEventContext.class);
  }

  Map<String, Object> getData();

  void setData(Map<String, Object> data);

  Instant getTime();

  void setTime(Instant time);
}

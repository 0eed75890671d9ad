package com.sap.cds.services.messages;

import java.util.stream.Stream;

/** The messages collected during a request. */
public interface Messages {

  Stream<Message> stream();
}

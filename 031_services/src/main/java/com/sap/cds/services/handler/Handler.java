/*
 * Callback that handles one event, given its event context; usable as a lambda.
 */
package com.sap.cds.services.handler;

import com.sap.cds.services.EventContext;

@FunctionalInterface
public interface Handler {
  void process(EventContext context);
}

package com.sap.cds.services.utils.outbox;

import com.sap.cds.services.outbox.OutboxService;
import com.sap.cds.services.runtime.CdsRuntime;

public final class OutboxUtils {

  private OutboxUtils() {}

  /** The persistent outbox if allowed and present, else the in-memory one; null if neither. */
  public static OutboxService chooseOutboxService(CdsRuntime runtime, boolean persistentAllowed) {
    OutboxService outbox = persistentAllowed
        ? runtime.getServiceCatalog().getService(OutboxService.class, OutboxService.PERSISTENT_NAME)
        : null;
    return outbox != null ? outbox
        : runtime.getServiceCatalog().getService(OutboxService.class, OutboxService.IN_MEMORY_NAME);
  }
}

package com.sap.cds.services.changeset;

/** One transaction, begun by {@code CdsRuntime.changeSetContext().run(...)}. */
public interface ChangeSetContext {

  /** Rolls the change set back at its end instead of committing it. */
  void markForCancel();

  boolean isMarkedForCancel();
}

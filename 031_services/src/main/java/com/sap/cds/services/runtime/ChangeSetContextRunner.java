package com.sap.cds.services.runtime;

import java.util.function.Function;

import com.sap.cds.services.changeset.ChangeSetContext;

/** Runs code in one transaction: committed at the end, rolled back if it throws or is cancelled. */
public interface ChangeSetContextRunner {

  <T> T run(Function<ChangeSetContext, T> code);
}

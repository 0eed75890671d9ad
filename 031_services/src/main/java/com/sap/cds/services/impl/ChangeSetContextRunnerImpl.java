/*
 * Only the outermost change set of a thread begins, commits or rolls back a transaction. It also
 * owns a thread-local list of callbacks that afterCommit fills and that run once the commit
 * succeeded. Nested change sets get a joined context whose cancel marks the shared transaction
 * rollback-only.
 */
package com.sap.cds.services.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.sap.cds.services.changeset.ChangeSetContext;
import com.sap.cds.services.runtime.ChangeSetContextRunner;
import com.sap.cds.transaction.impl.LocalTransactionManager;

/**
 * Runs code in one transaction of the runtime's transaction manager. A change set inside another
 * joins it: cancelling it cancels the outer one.
 */
class ChangeSetContextRunnerImpl implements ChangeSetContextRunner {

  /** Code to run after the current thread's change set committed. */
  private static final ThreadLocal<List<Runnable>> AFTER_COMMIT = new ThreadLocal<>();

  private final LocalTransactionManager txManager;

  ChangeSetContextRunnerImpl(LocalTransactionManager txManager) {
    this.txManager = txManager;
  }

  @Override
  public <T> T run(Function<ChangeSetContext, T> code) {
    // Without a transaction manager the code runs with a context that can still be marked for
    // cancel but affects nothing.
    if (txManager == null) {
      return code.apply(new Context(null, false));
    }
    if (txManager.isActive()) {
      return code.apply(new Context(txManager, true));
    }
    List<Runnable> afterCommit;
    txManager.begin();
    // Set only for the outermost change set, so afterCommit called from nested code adds to the
    // outer list.
    AFTER_COMMIT.set(new ArrayList<>());
    Context context = new Context(txManager, false);
    T result;
    try {
      try {
        result = code.apply(context);
      } catch (RuntimeException | Error e) {
        txManager.rollback();
        throw e;
      }
      // A cancel rolls back but still returns the code's result. The cancel may be local, or a
      // rollback-only mark set by nested code.
      if (context.isMarkedForCancel()) {
        txManager.rollback();
        return result;
      }
      txManager.commit();
      afterCommit = AFTER_COMMIT.get();
    } finally {
      AFTER_COMMIT.remove();
    }
    // Runs after the thread-local is removed, so a callback that calls afterCommit gets false, and
    // a failing callback cannot undo the commit.
    afterCommit.forEach(Runnable::run);
    return result;
  }

  /** Runs the code after the current change set committed; false if there is none. */
  static boolean afterCommit(Runnable code) {
    List<Runnable> callbacks = AFTER_COMMIT.get();
    if (callbacks == null) {
      return false;
    }
    callbacks.add(code);
    return true;
  }

  private static final class Context implements ChangeSetContext {
    private final LocalTransactionManager txManager;
    private final boolean joined;
    private boolean cancelled;

    Context(LocalTransactionManager txManager, boolean joined) {
      this.txManager = txManager;
      this.joined = joined;
    }

    @Override
    public void markForCancel() {
      cancelled = true;
      if (joined) {
        txManager.setRollbackOnly();
      }
    }

    @Override
    public boolean isMarkedForCancel() {
      // Also reports cancel while the transaction is active and rollback-only, e.g. after a nested
      // change set cancelled.
      return cancelled || (txManager != null && txManager.isActive() && txManager.isRollbackOnly());
    }
  }
}

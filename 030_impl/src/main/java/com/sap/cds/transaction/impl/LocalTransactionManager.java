/*
 * Runs JDBC transactions bound to the calling thread. begin takes a connection from the supplier,
 * turns auto-commit off and stores it in a thread-local Tx; commit and rollback end it, clearing
 * the thread-local and closing the connection. The supplier from getConnectionSupplier hands out
 * the thread's transaction connection while one is active, wrapped so its close is ignored, and
 * otherwise a fresh auto-commit connection. Calls must run on one thread in the order begin, then
 * commit or rollback; setRollbackOnly in between turns the later commit into a rollback.
 */
package com.sap.cds.transaction.impl;

import com.sap.cds.transaction.RollbackException;
import com.sap.cds.transaction.SystemException;
import com.sap.cds.transaction.TransactionException;
import com.sap.cds.transaction.TransactionRequiredException;
import com.sap.cds.transaction.spi.ContainerTransactionManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.function.Supplier;

import org.slf4j.Logger;

public class LocalTransactionManager implements ContainerTransactionManager {

  /**
   * Static, so every instance of this class sees the same transaction on a given thread.
   */
  private static final ThreadLocal<Tx> txHolder = new ThreadLocal<>();
  private final Supplier<Connection> ds;
  private final Logger logger;
  /**
   * Built once in the constructor from ds and handed out by getConnectionSupplier.
   */
  private final Supplier<Connection> managedDS;

  public LocalTransactionManager(Logger logger, Supplier<Connection> ds) {
    this.logger = logger;
    this.ds = ds;
    managedDS = createManagedDataSource(ds);
  }

  private static Supplier<Connection> createManagedDataSource(Supplier<Connection> dataSource) {
    SQLProxyBuilder<Supplier<Connection>> builder =
        SQLProxyBuilder.create(Supplier.class, dataSource);

    SQLProxyBuilder.Call<Connection> getConnection =
        () -> {
          Tx tx = txHolder.get();
          Connection conn;
          // Outside a transaction each get returns a connection of its own with auto-commit on,
          // which the caller must close.
          if (tx == null) {
            conn = dataSource.get();
            conn.setAutoCommit(true);
          } else {
            conn = tx.getConnection();
            // The wrapper handles close as a no-op, so callers that close it do not end the
            // transaction's connection; only close(tx) does.
            conn = wrapConnection(conn);
          }
          return conn;
        };

    return builder.handle("get", getConnection).build();
  }

  private static Connection wrapConnection(Connection conn) {
    return SQLProxyBuilder.create(Connection.class, conn)
        .handle("close", SQLProxyBuilder.NOP)
        .build();
  }

  @Override
  public void begin() {
    // A second begin on the same thread is rejected rather than nested.
    if (txHolder.get() != null) {
      throw new TransactionException("there is an active transaction");
    }
    Connection conn = ds.get();
    try {
      try {
        // reset the locale client info; not every driver supports this
        conn.setClientInfo("LOCALE", null);
      } catch (SQLException ex) {
        logger.info("setClientInfo not supprted", ex);
      }

      // If this fails the connection is closed and no Tx is stored, so isActive stays false.
      conn.setAutoCommit(false);
    } catch (SQLException e) {
      try {
        conn.close();
      } catch (SQLException ce) {
        e.addSuppressed(ce);
      }
      throw new SystemException("exception during setAutoCommit", e);
    }
    txHolder.set(new Tx(conn));
  }

  @Override
  public void commit() {
    final Tx tx = getActiveTransaction();
    try {
      tx.commit();
    } finally {
      // In finally so the thread-local is cleared even when commit throws, for example
      // RollbackException, and a later begin on this thread can succeed.
      close(tx);
    }
  }

  @Override
  public void rollback() {
    final Tx tx = getActiveTransaction();
    try {
      tx.rollback();
    } finally {
      close(tx);
    }
  }

  private Tx getActiveTransaction() {
    final Tx tx = txHolder.get();
    if (tx == null) {
      throw new TransactionRequiredException("no transaction is active");
    }
    return tx;
  }

  private void close(Tx tx) {
    // Removed before closing, so a close failure, which is only logged, leaves no transaction
    // behind.
    txHolder.remove();
    try {
      tx.getConnection().close();
    } catch (SQLException e) {
      logger.error("Exception while closing connection", e);
    }
  }

  @Override
  public boolean isActive() {
    final Tx tx = txHolder.get();
    return (tx != null);
  }

  private static class Tx {
    private final Connection conn;
    private boolean rollbackOnly = false;

    public Tx(Connection conn) {
      this.conn = conn;
    }

    public void commit() {
      try {
        if (rollbackOnly) {
          // If this rollback fails, its SystemException escapes instead of the RollbackException
          // below.
          rollback();
          throw new RollbackException(
              "the transaction was marked for rollback only and has been rolled back");
        } else {
          conn.commit();
        }
      } catch (SQLException e) {
        // A failed driver commit is reported as RollbackException.
        throw new RollbackException(e);
      }
    }

    public void rollback() {
      try {
        conn.rollback();
      } catch (SQLException e) {
        throw new SystemException("exception during rollback", e);
      }
    }

    public Connection getConnection() {
      return conn;
    }

    public void setRollbackOnly() {
      rollbackOnly = true;
    }

    public boolean isRollbackOnly() {
      return rollbackOnly;
    }
  }

  @Override
  public Supplier<Connection> getConnectionSupplier() {
    return managedDS;
  }

  @Override
  public void setRollbackOnly() {
    // Throws TransactionRequiredException when no transaction is active, as isRollbackOnly does.
    final Tx tx = getActiveTransaction();
    tx.setRollbackOnly();
  }

  @Override
  public boolean isRollbackOnly() {
    final Tx tx = getActiveTransaction();
    return tx.isRollbackOnly();
  }
}

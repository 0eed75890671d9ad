package com.sap.cds.transaction.spi;

import java.sql.Connection;
import java.util.function.Supplier;

/** Demarcates the transactions of a container and hands out their connections. */
public interface ContainerTransactionManager {

  void begin();

  void commit();

  void rollback();

  boolean isActive();

  void setRollbackOnly();

  boolean isRollbackOnly();

  /** Connections that take part in the current transaction, if there is one. */
  Supplier<Connection> getConnectionSupplier();
}

/*
 * Runs the local transaction manager against an in-memory H2 database. Rows written through its
 * connection supplier persist on commit and vanish on rollback or rollback-only, and a nested
 * begin or a commit without a transaction is refused. Counts come from a fresh driver connection
 * rather than from the manager, so they show what other connections see.
 */
package com.sap.cds.transaction.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.transaction.RollbackException;
import com.sap.cds.transaction.TransactionException;
import com.sap.cds.transaction.TransactionRequiredException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.function.Supplier;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class LocalTransactionManagerTest {

  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so the
   * table outlives each short-lived connection.
   */
  private static final String URL = "jdbc:h2:mem:tx;DB_CLOSE_DELAY=-1";

  /**
   * A plain connection factory, used as the manager's source and for setup and counting outside
   * any transaction.
   */
  private final Supplier<Connection> ds =
      () -> {
        try {
          return DriverManager.getConnection(URL);
        } catch (SQLException e) {
          throw new IllegalStateException(e);
        }
      };
  private final LocalTransactionManager tm =
      new LocalTransactionManager(LoggerFactory.getLogger("tx"), ds);

  @BeforeEach
  void createTable() throws SQLException {
    // Dropping and recreating the table gives each test an empty table in the shared database.
    try (Connection c = ds.get(); Statement s = c.createStatement()) {
      s.execute("DROP TABLE IF EXISTS T");
      s.execute("CREATE TABLE T (ID INT)");
    }
  }

  private void insert(int id) throws SQLException {
    // closing the managed connection must not end the transaction
    try (Connection c = tm.getConnectionSupplier().get(); Statement s = c.createStatement()) {
      s.executeUpdate("INSERT INTO T VALUES (" + id + ")");
    }
  }

  private int count() throws SQLException {
    try (Connection c = ds.get();
        Statement s = c.createStatement();
        ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM T")) {
      rs.next();
      return rs.getInt(1);
    }
  }

  @Test
  void committedRowsStayAndRolledBackRowsAreGone() throws SQLException {
    tm.begin();
    insert(1);
    insert(2);
    tm.commit();
    assertEquals(2, count());

    tm.begin();
    insert(3);
    tm.rollback();
    assertEquals(2, count());
    assertFalse(tm.isActive());
  }

  @Test
  void withoutTransactionEveryConnectionAutoCommits() throws SQLException {
    // With no begin the row is counted at once, so the supplier hands out an auto-committing
    // connection here.
    insert(1);
    assertEquals(1, count());
  }

  @Test
  void nestedBeginIsRefused() {
    tm.begin();
    try {
      assertThrows(TransactionException.class, tm::begin);
    } finally {
      // Rolling back in finally releases the open transaction even when the assertion fails.
      tm.rollback();
    }
  }

  @Test
  void rollbackOnlyCommitRollsBackAndThrows() throws SQLException {
    tm.begin();
    insert(1);
    tm.setRollbackOnly();
    assertTrue(tm.isRollbackOnly());
    // Commit of a rollback-only transaction throws and leaves nothing active, and the count of 0
    // shows the insert was discarded.
    assertThrows(RollbackException.class, tm::commit);
    assertFalse(tm.isActive());
    assertEquals(0, count());
  }

  @Test
  void commitWithoutTransactionIsRefused() {
    assertThrows(TransactionRequiredException.class, tm::commit);
  }
}

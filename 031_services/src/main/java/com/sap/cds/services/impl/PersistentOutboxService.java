/*
 * Stores outbox messages as rows and emits them later. enroll inserts a row with a fresh UUID and
 * the current time inside a change set and schedules replay for after the commit. replay reads all
 * rows by timestamp and emits each one in its own change set, deleting its row there. A failure
 * stops the replay, so later messages wait behind the failing one.
 */
package com.sap.cds.services.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sap.cds.services.ServiceDelegator;
import com.sap.cds.services.outbox.OutboxMessageEventContext;
import com.sap.cds.services.outbox.OutboxService;
import com.sap.cds.transaction.TransactionException;
import com.sap.cds.transaction.impl.LocalTransactionManager;

/**
 * The outbox that stores each message in the table {@code cds_outbox_Messages} in the current
 * change set, and emits the stored messages, oldest first, after the change set committed. A
 * message is deleted once its handlers ran; a failing one stays for the next replay.
 */
public class PersistentOutboxService extends ServiceDelegator implements OutboxService {

  private static final Logger logger = LoggerFactory.getLogger(PersistentOutboxService.class);

  private final LocalTransactionManager txManager;

  PersistentOutboxService(LocalTransactionManager txManager) {
    super(PERSISTENT_NAME);
    this.txManager = txManager;
  }

  @Override
  public void enroll(String target, String message) {
    getCdsRuntime().changeSetContext().run(changeSet -> {
      try (Connection c = txManager.getConnectionSupplier().get();
          PreparedStatement insert = c.prepareStatement(
              "INSERT INTO cds_outbox_Messages (ID, target, msg, timestamp) VALUES (?, ?, ?, ?)")) {
        insert.setString(1, UUID.randomUUID().toString());
        insert.setString(2, target);
        insert.setString(3, message);
        insert.setTimestamp(4, Timestamp.from(Instant.now()));
        insert.executeUpdate();
      } catch (SQLException e) {
        throw new TransactionException("Cannot store the outbox message", e);
      }
      // The message is not emitted here; handlers run only after the change set that stored it has
      // committed.
      ChangeSetContextRunnerImpl.afterCommit(this::replay);
      return null;
    });
  }

  private record Stored(String id, String target, String message) {}

  /** Emits the stored messages, oldest first, until one fails. */
  synchronized void replay() {
    for (Stored stored : stored()) {
      try {
        getCdsRuntime().changeSetContext().run(changeSet -> {
          OutboxMessageEventContext context = OutboxMessageEventContext.create(stored.target());
          context.setMessage(stored.message());
          // Emit comes before delete, so a message whose handlers throw keeps its row. If the
          // delete fails, the message has already been emitted and is emitted again on the next
          // replay.
          emit(context);
          try (Connection c = txManager.getConnectionSupplier().get();
              PreparedStatement delete =
                  c.prepareStatement("DELETE FROM cds_outbox_Messages WHERE ID = ?")) {
            delete.setString(1, stored.id());
            delete.executeUpdate();
          } catch (SQLException e) {
            throw new TransactionException("Cannot delete the outbox message", e);
          }
          return null;
        });
      } catch (RuntimeException e) {
        logger.warn("Outbox message for '{}' failed; it stays for the next replay",
            stored.target(), e);
        return;
      }
    }
  }

  /**
   * Reads all rows up front, so messages enrolled during a replay wait for a later replay.
   */
  private List<Stored> stored() {
    List<Stored> messages = new ArrayList<>();
    try (Connection c = txManager.getConnectionSupplier().get();
        PreparedStatement select = c.prepareStatement(
            "SELECT ID, target, msg FROM cds_outbox_Messages ORDER BY timestamp");
        ResultSet rs = select.executeQuery()) {
      while (rs.next()) {
        messages.add(new Stored(rs.getString(1), rs.getString(2), rs.getString(3)));
      }
    } catch (SQLException e) {
      throw new TransactionException("Cannot read the outbox", e);
    }
    return messages;
  }
}

package com.sap.cds.services.utils;

import java.util.Optional;

import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.runtime.CdsRuntime;

import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.api.trace.Span;
import io.opentelemetry.api.trace.StatusCode;

/** Spans of the runtime's operations, on the globally configured OpenTelemetry (no-op if none). */
public final class OpenTelemetryUtils {

  public enum CdsSpanType { CQN }

  private OpenTelemetryUtils() {}

  /** A started span of that type, a child of the current one. */
  public static Optional<Span> createSpan(CdsSpanType type) {
    Span span = GlobalOpenTelemetry.getTracer("com.sap.cds.services").spanBuilder(type.name())
        .startSpan();
    return span.getSpanContext().isValid() ? Optional.of(span) : Optional.empty();
  }

  /** Names the span after the operation and records what it ran on. */
  public static void updateSpan(Optional<Span> span, CdsRuntime runtime, String operation,
      CdsEntity entity, CqnStatement statement, String protocol) {
    span.ifPresent(s -> {
      s.updateName(operation + (entity == null ? "" : " " + entity.getQualifiedName()));
      s.setAttribute("cds.operation", operation);
      if (entity != null) {
        s.setAttribute("cds.entity", entity.getQualifiedName());
      }
      if (statement != null) {
        s.setAttribute("cds.statement", statement.toJson());
      }
      if (protocol != null) {
        s.setAttribute("cds.protocol", protocol);
      }
    });
  }

  public static void recordException(Optional<Span> span, Exception e) {
    span.ifPresent(s -> s.recordException(e).setStatus(StatusCode.ERROR, e.getMessage()));
  }

  public static void endSpan(Optional<Span> span) {
    span.ifPresent(Span::end);
  }
}

package com.sap.cds.services.handler;

/** Marks a class whose annotated methods are event handlers. */
public interface EventHandler {
}

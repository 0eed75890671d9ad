/*
 * An empty class with no state or behaviour of its own.
 */
package com.sap.cds.ddl.internal.parser;

public class DdlTypeUsagePayload {

}

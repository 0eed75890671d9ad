package com.sap.cds.jdbc.spi;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public interface SessionVariableSetter {

    /**
     * Assign a context variable into the underlying database.
     *
     * @param conn
     * @param variable name of the context variable
     * @param value value of the context variable
     * @throws SQLException
     */
    void set(Connection conn, String variable, String value) throws SQLException;

    /**
     * Assign context variables into the underlying database.
     *
     * @param conn
     * @param contextVariables context variables in the form String(key) -> String(value)
     * @throws SQLException
     */
    default void set(Connection conn, Map<String, String> contextVariables) throws SQLException {
        // Each entry goes through the single-variable set in the map's iteration order; an
        // SQLException from one entry ends the loop, so later entries are not set.
        for (Map.Entry<String, String> contextVar : contextVariables.entrySet()) {
            set(conn, contextVar.getKey(), contextVar.getValue());
        }
    }
}

package com.sap.cds.jdbc.spi;

import com.google.common.annotations.Beta;
import com.sap.cds.reflect.CdsBaseType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Converter for the CQL values used to expose a Java abstraction for the database-specific backing
 * Java Type Mappings between primitive CDS values and Java types:
 *
 * <pre>
 *                   +----------------+------------------+----------+
 * Types             | JDBC 4.0       | JDBC 3.0         | JDBC 2.0 |
 * & SDO Types       +----------------+------------------+----------+
 *                   | CHAR           | CHARACTER        |          |
 *                   | VARCHAR        | VARCHAR          |          |
 *                   | LONGVARCHAR    | LONGVARCHAR      |          |
 * (LOB)             | CLOB           | CLOB             |          |
 * (LOB)             | BLOB           | BLOB             |          |
 *                   | ----------     | ----------       |          |
 *                   | NCHAR          | ----------       |          |
 *                   | NVARCHAR       | ----------       |          |
 *                   | LONGNVARCHAR   | ----------       |          |
 * (LOB)             | NCLOB          | ----------       |          |
 *                   | ----------     | ----------       |          |
 *                   | BOOLEAN        | BOOLEAN(non-JDBC)|          |
 *                   | INTEGER        | INTEGER(non-JDBC)|          |
 *                   | DECIMAL        | DECIMAL(non-JDBC)|          |
 *                   | BIGINT         | LONG(non-JDBC)   |          |
 *                   | DOUBLE         | DOUBLE(non-JDBC) |          |
 *                   | DATE           | DATE             | DATE     |
 *                   | TIME           | TIME             | TIME     |
 *                   | TIMESTAMP      | TIMESTAMP        | TIMESTAMP|
 *                   +----------------+------------------+----------+
 * </pre>
 */
@Beta
public interface ValueBinder {

    /**
     * Transformer for {@link PreparedStatement#setObject(int, Object) JDBC Statement Parameters}.
     */
    interface Setter {

        /**
         * Retrieve the database-specific Java abstraction for primitive CDS type bindings.
         *
         * @param ps
         *            database-specific parameter abstraction - must not be <code>null</code>.
         * @param ix
         *            parameter index - <code>ix</code> starts at <code>1</code>
         * @param obj
         *            the CQL value to be bound, typically a String, UUID, int, ZonedDateTime, etc.
         * @throws SQLException
         */
        void set(PreparedStatement ps, int ix, Object obj) throws SQLException;

    }

    /**
     * Transformer for {@link ResultSet#getObject(int) JDBC Value Mappings}.
     */
    interface Getter<T> {

        /**
         * Retrieve the database-specific Java abstraction for primitive CDS type bindings.
         *
         * @param rs
         *            database-specific driver column mapping - must not be <code>null</code>.
         * @param ix
         *            column index - <code>ix</code> starts at <code>1</code>
         * @throws SQLException
         * @return the database-specific Java value - not always a POJO.
         */
        T get(ResultSet rs, int ix) throws SQLException;

    }

    /**
     * Contextual lookup for primitive type bindings.
     *
     * @param t
     *            the CDS type to be bound - must not be <code>null</code>.
     * @param hasLOBFormat Result set contains JDBC-specific LOB format
     * @return a {@link Getter} - not <code>null</code>.
     * @throws IllegalArgumentException
     *             if the type with the given CDS qualified name does not have a CQL
     *             representation.
     */
    <T> Getter<T> getter(CdsBaseType t, boolean hasLOBFormat);

    /**
     * Contextual lookup for primitive CDS type bindings.
     *
     * @param t
     *            the CDS type to be bound - must not be <code>null</code>.
     *
     * @return a {@link Setter} - not <code>null</code>.
     * @throws IllegalArgumentException
     *             if the type with the given CDS qualified name does not have a CQL
     *             representation.
     */
    Setter setter(CdsBaseType t);

    /**
     * Retrieve database-specific Java abstraction for primitive CDS type bindings.
     *
     * @param rs
     *            database-specific driver column mapping - must not be <code>null</code>.
     * @param ix
     *            column index - <code>ix</code> starts at <code>1</code>
     * @param t
     *            the CDS type to be bound - must not be <code>null</code>.
     * @param hasLOBFormat Result set contains JDBC-specific LOB format
     * @return the database-specific Java value - not always a POJO.
     * @throws SQLException
     */
    <T> T getValue(ResultSet rs, int ix, CdsBaseType t, boolean hasLOBFormat) throws SQLException;

    /**
     * Retrieve database-specific Java abstraction for primitive CDS type binds.
     *
     * @param ps
     *            database-specific parameter abstraction - must not be <code>null</code>.
     * @param ix
     *            parameter index - <code>ix</code> starts at <code>1</code>
     * @param t
     *            the CDS type to be bound - must not be <code>null</code>.
     * @param obj
     *            the CQL value to be bound, typically a String, UUID, int, ZonedDateTime, etc.
     * @throws SQLException
     */
    void setValue(PreparedStatement ps, int ix, CdsBaseType t, Object obj) throws SQLException;
}

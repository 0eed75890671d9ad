package com.sap.cds.jdbc.spi;

import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.stream.Stream;

/**
 * Each instance describes one structured type, the one returned by getRowType, which is why
 * tableName and localizedViewName take no argument. localizedViewName may be null, so callers must
 * handle that case. plainTableName gives the unquoted, sanitized name, while delimitedCasing
 * applies the database's delimiting and case rules to a column name.
 */
public interface SqlMapping {

    /**
     * Returns the underlying table name of a structured type, i.e. an entity or a view.
     * 
     * @return table name
     */
    String tableName();

    /**
     * Returns the view name of a localized view, if it exists for localized entities.
     * 
     * @return localized view name, may be null;
     */
    String localizedViewName();

    /**
     * Returns the underlying unquoted and sanitized table name based on the naming strategy.
     * 
     * @param tableName table name
     * @return db-specific table name literal
     */
    String plainTableName(String tableName);

    /**
     * Returns the column name of a plain element from an element ref.
     * 
     * @param ref element reference
     * @return column name
     */
    String columnName(String ref);

    /**
     * Returns the column name of an element ref.
     * 
     * @param ref element reference
     * @return db-specific column reference
     */
    String columnName(CqnElementRef ref);

    /**
     * Returns the column name of an element ref segments.
     * 
     * @param segments segments
     * @return db-specific column reference
     */
    String columnName(Stream<? extends CqnReference.Segment> segments);

    /**
     * Returns a db-specific reference to an underlying physical column.
     *
     * @param ref element
     * @return db-specific column reference
     */
    String columnName(CdsElement ref);

    /**
     * Returns the JSON object path of the element ref.
     * 
     * @param ref element reference
     * @return JSON object path
     */
    String jsonObjectPath(CqnElementRef ref);

    /**
     * Returns the row type.
     * 
     * @return row type
     */
    CdsStructuredType getRowType();

    /**
     * Returns the column name literal corresponding to the particular DB delimiting mechanism for
     * table and column names. See {@link java.sql.DatabaseMetaData#storesMixedCaseQuotedIdentifiers()}
     * and the like for more details.
     * 
     * @param columnName given column name
     * @return corresponding delimited column name
     */
    String delimitedCasing(String columnName);
}

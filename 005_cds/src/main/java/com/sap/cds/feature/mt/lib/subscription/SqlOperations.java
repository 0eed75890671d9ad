/*
 * Runs schema DDL and lookups through JDBC on a connection the caller owns. Every statement and
 * result set is closed here, but the connection is not.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;

/**
 * Schema operations in the SQL dialect of a database.
 */
public class SqlOperations {

	private String dummySelectStatement = "SELECT 1";

	private SqlOperations() {
	}

	/**
	 * Only PostgreSQL, H2 and SQLite get an instance, and all three share the same statements; any
	 * other database type throws InternalError.
	 */
	public static SqlOperations build(DbIdentifiers.DB db) throws InternalError {
		switch (db) {
		case POSTGRESQL:
		case H2:
		case SQLITE:
			return new SqlOperations();
		default:
			throw new InternalError("Database " + db + " is not supported");
		}
	}

	public void createSchema(String schema, Connection connection) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			// The schema name is quoted, which keeps its case and lets it contain special
			// characters.
			statement.execute("CREATE SCHEMA " + quote(schema));
		}
	}

	public void deleteSchema(String schema, Connection connection) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			// CASCADE drops the schema together with everything in it.
			statement.execute("DROP SCHEMA " + quote(schema) + " CASCADE");
		}
	}

	public Collection<String> getAllSchemas(Connection connection) throws SQLException {
		List<String> schemas = new ArrayList<>();
		// Reads schema names from the JDBC metadata column TABLE_SCHEM.
		try (ResultSet resultSet = connection.getMetaData().getSchemas()) {
			while (resultSet.next()) {
				schemas.add(resultSet.getString("TABLE_SCHEM"));
			}
		}
		return schemas;
	}

	public boolean doesSchemaExist(String schema, Connection connection) throws SQLException {
		try (PreparedStatement statement = connection
				.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?")) {
			statement.setString(1, schema);
			try (ResultSet resultSet = statement.executeQuery()) {
				return resultSet.next() && resultSet.getInt(1) > 0;
			}
		}
	}

	/**
	 * Set per instance and stored without any check.
	 */
	public void setDummySelectStatement(String dummySelectStatement) {
		this.dummySelectStatement = dummySelectStatement;
	}

	public String getDummySelectStatement() {
		return dummySelectStatement;
	}

	private static String quote(String identifier) {
		// Embedded quotes are doubled, so a"b becomes "a""b".
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}
}

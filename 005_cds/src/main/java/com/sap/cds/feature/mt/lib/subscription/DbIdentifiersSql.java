/*
 * Keeps its own list of database credentials in the given order, and areSet, getDB and the lookups
 * all read this list.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The credentials of the SQL databases (PostgreSQL, H2) that hold the tenant schemas.
 */
public class DbIdentifiersSql implements DbIdentifiers {

	private final List<DbCredentials> credentials;

	public DbIdentifiersSql(List<DbCredentials> credentials) {
		this.credentials = credentials == null ? new ArrayList<>() : new ArrayList<>(credentials);
	}

	@Override
	public boolean areSet() {
		return !credentials.isEmpty();
	}

	@Override
	public DB getDB() {
		// The type comes from the first credentials only, and an empty list gives NONE.
		return credentials.isEmpty() ? DB.NONE : credentials.get(0).getDB();
	}

	public Optional<DbCredentials> getCredentials(String databaseId) {
		// Returns the first credentials whose database id equals the given one.
		return credentials.stream().filter(c -> databaseId.equals(c.getDatabaseId())).findFirst();
	}

	public Optional<DbCredentials> getLast() {
		// Returns the last credentials in list order, or empty when there are none.
		return credentials.isEmpty() ? Optional.empty() : Optional.of(credentials.get(credentials.size() - 1));
	}

	public Stream<DbCredentials> asStream() {
		return credentials.stream();
	}

	@Override
	public DbIdentifiersSql createCopy() {
		// Deep copy: each credentials object is copied through its own createCopy.
		return new DbIdentifiersSql(credentials.stream().map(DbCredentials::createCopy).collect(Collectors.toList()));
	}
}

/*
 * Holds its own copy of the HANA database ids, where null becomes an empty set, and areSet reports
 * whether any id is present.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.util.HashSet;
import java.util.Set;

/**
 * The HANA databases in which tenant containers are created.
 */
public class DbIdentifiersHana implements DbIdentifiers {

	private final Set<String> databaseIds;

	public DbIdentifiersHana(Set<String> databaseIds) {
		this.databaseIds = databaseIds == null ? new HashSet<>() : new HashSet<>(databaseIds);
	}

	@Override
	public boolean areSet() {
		return !databaseIds.isEmpty();
	}

	@Override
	public DB getDB() {
		return DB.HANA;
	}

	@Override
	public DbIdentifiersHana createCopy() {
		return new DbIdentifiersHana(databaseIds);
	}

	public Set<String> getDatabaseIds() {
		// Returns the held set itself, not a copy.
		return databaseIds;
	}
}

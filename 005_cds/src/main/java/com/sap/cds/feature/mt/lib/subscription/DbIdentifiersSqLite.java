package com.sap.cds.feature.mt.lib.subscription;

import java.nio.file.Path;
import java.util.Objects;

/**
 * Sqlite specific implementation of {@link DbIdentifiers}.
 * It provides the {@link #root} path where the files are placed on disk.
 */
public class DbIdentifiersSqLite implements DbIdentifiers {
	private final Path root;

	/**
	 * Constructor with root directory of the SQLite files.
	 * It doesn't create the directory nor does it verify it.
	 * @param root the directory where the DB files reside
	 */
	public DbIdentifiersSqLite(Path root) {
		// A null root is rejected with NullPointerException, so getRoot never returns null.
		this.root = Objects.requireNonNull(root);
	}
	
	@Override
	public boolean areSet() {
		// Always true, because the only field is required at construction.
		return true;
	}

	@Override
	public DB getDB() {
		return DB.SQLITE;
	}

	@Override
	public DbIdentifiers createCopy() {
		// the instance is immutable, so it can be shared
		return this;
	}

	/**
	 * Return the root directory to store the file of the SQLite db.
	 * @return Path root of this bean
	 */
	public Path getRoot() {
		return this.root;
	}

}

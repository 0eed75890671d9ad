package com.sap.cds.feature.mt.lib.subscription;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;

/**
 * DB credentials for H2 in-memory databases. The URL parameters depend on the
 * H2 version found on the classpath.
 */
public class DbCredentialsH2 extends DbCredentials {
	
	private static final String ORG_H2_DRIVER = "org.h2.Driver";

	private final String database;
	private final String h2PackageVersion;
	
	/**
	 * Constructs instance with user, password and database name.
	 * @param user DB user
	 * @param password DB password
	 * @param database DB name
	 * @throws InternalError in case of a problem reading the credentials
	 */
	public DbCredentialsH2(String user, String password, String database) throws InternalError {
		// There is no host, port or uri; buildUrl assembles the URL from the database name.
		super(user, password, "", "", ORG_H2_DRIVER, "");
		// Reads the version of the H2 driver on the classpath. This throws RuntimeException when
		// org.h2.Driver is absent, and the copy constructor reads it again rather than copying it.
		this.h2PackageVersion = getH2PackageVersion();
		this.database = database;
	}
	
	/**
	 * Copy constructor
	 * @param dbCredentials the instance to copy
	 */
	public DbCredentialsH2(DbCredentialsH2 dbCredentials) {
		super(dbCredentials);
		this.h2PackageVersion = getH2PackageVersion();
		this.database = dbCredentials.database;
	}

	/**
	 * Returns the database name.
	 * @return the given database
	 */
	@Override
	public String getDatabaseId() {
		return database;
	}
	
	
	@Override
	protected String buildUrl() {
		// H2 1.x and 2.x need different URL parameters
		if (h2PackageVersion.startsWith("1.")) {
			// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the last connection
			// closes. For example, database "t1" on H2 1.x gives
			// "jdbc:h2:mem:t1;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;".
			return "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;";
		}
		return "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1;COLLATION=DEFAULT_EN STRENGTH PRIMARY;";
	}

	@Override
	public DbIdentifiers.DB getDB() {
		return DbIdentifiers.DB.H2;
	}

	@Override
	public DbCredentials createCopy() {
		return new DbCredentialsH2(this);
	}

	/**
	 * An in-memory H2 URL has no hosts or user info, so these return empty results.
	 */
	@Override
	protected List<HostAndPort> getHostsFromUri(URI uri) {
		return new ArrayList<>();
	}

	@Override
	protected UserAndPassword getUserFromUri(URI uri) {
		return new UserAndPassword();
	}

	static String getH2PackageVersion() {
		try {
			Class<?> c = Class.forName(ORG_H2_DRIVER);
			return c.getPackage().getImplementationVersion();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Class "+ORG_H2_DRIVER+" not available");
		}
	}

}

package com.sap.cds.feature.mt.lib.subscription;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;

/**
 * Class for creating the DB credentials to access the DB.
 * 
 * The builder needs credentials or DB type.
 */
public class DbCredentialsBuilder {
	private static final String DBNAME = "dbname";
	private static final String DATABASE = "database";
	private static final String URI = "uri";
	private static final String JDBC = "jdbc:";
	private static final String POSTGRES = "postgres:";
	private static final String POSTGRESQL = "postgresql:";
	private static final String H2 = "h2";
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String HOSTNAME = "hostname";
	private static final String PORT = "port";
	
	private Map<String, Object> credentials = new HashMap<>();

	/**
	 * Stays NONE until db() or a recognised credentials uri sets it. build() rejects NONE.
	 */
	DbIdentifiers.DB db = DbIdentifiers.DB.NONE;
	
	private DbCredentialsBuilder() {

	}

	/**
	 * Build the DbCredentials instance with stored information.
	 * 
	 * The type of the returned instance depends on the different settings.
	 * 
	 * @return DbCredentials
	 * @throws InternalError in case of a problem
	 */
	public DbCredentials build() throws InternalError {
		// Only PostgreSQL and H2 are built here. HANA, SQLITE and NONE end in InternalError.
		switch(db) {
		case POSTGRESQL:
			return createPostgresCredentials();
		case H2:
			return createH2Credentials();
		default:
			throw new InternalError("Don't support this DB");
		}
	}
	
	/**
	 * Create an instance of the builder.
	 * 
	 * @return the DbCredentialsBuilder instance
	 */
	public static DbCredentialsBuilder create() {
		return new DbCredentialsBuilder();
	}
	
	/**
	 * Set the given {@link DbIdentifiers.DB} if the DB type isn't already set.
	 * 
	 * @param db DB type
	 * @return DbCredentialsBuilder the instance
	 */
	public DbCredentialsBuilder db(DbIdentifiers.DB db) {
		// db() never replaces a type that is already set, and null or NONE arguments are ignored.
		if((this.db == null || this.db == DbIdentifiers.DB.NONE) && db != null && db != DbIdentifiers.DB.NONE) {
			this.db = db;
		}
		return this;
	}
	
	/**
	 * Set the credentials.
	 * 
	 * The DB type will be determined with the given settings.
	 * 
	 * @param credentials the DB credentials
	 * @return DbCredentialsBuilder the instance
	 */
	public DbCredentialsBuilder credentials(Map<String, Object> credentials) {
		// Copies the map, so later changes to the caller's map don't reach build().
		this.credentials = new HashMap<>(credentials);
		
		// A recognised uri overrides any type set earlier through db(). An unrecognised or empty
		// uri leaves the earlier type in place.
		setDbType(credentials);
		
		return this;
	}
	
	private void setDbType(Map<String, Object> credentials) {
		if(credentials.containsKey(URI)) {
			String uri = (String) credentials.get(URI);
			if(StringUtils.isNotEmpty(uri)) {
				if(isDbType(uri, POSTGRES, POSTGRESQL)) {
					this.db = DbIdentifiers.DB.POSTGRESQL;
				} else if(isDbType(uri, H2)) {
					this.db = DbIdentifiers.DB.H2;
				}
			}
		}
	}
	
	private boolean isDbType(String uri, String... dbStartString) {
		return Arrays.stream(dbStartString).anyMatch(start -> uri.startsWith(JDBC + start) ||  uri.startsWith(start));
	}
	
	private DbCredentials createPostgresCredentials() throws InternalError {
		final String username = (String) credentials.get(USERNAME);
		final String password = (String) credentials.get(PASSWORD);
		final String hostname = (String) credentials.get(HOSTNAME);
		final String port = (String) credentials.get(PORT);
		final String uri = (String) credentials.get(URI);
		String database = null;

		if (credentials.containsKey(DBNAME)) {
			database = (String) credentials.get(DBNAME);
		}

		// When both "dbname" and "database" are present, "database" wins.
		if (credentials.containsKey(DATABASE)) {
			database = (String) credentials.get(DATABASE);
		}
		
		DbCredentialsPostgreSQL credentialsPostgreSQL = new DbCredentialsPostgreSQL(username, password, hostname, port, database, uri);

		if (StringUtils.isEmpty(credentialsPostgreSQL.getUser())) {
			throw new InternalError("No DB user specified");
		}

		if (StringUtils.isEmpty(credentialsPostgreSQL.getPassword())) {
			throw new InternalError("No DB password specified");
		}

		// User and password are mandatory, but either a uri or a hostname is enough to locate the
		// server. The checks read the built object, so they see the values as the credentials
		// class holds them.
		if (StringUtils.isEmpty(credentialsPostgreSQL.getUrl()) && StringUtils.isEmpty(credentialsPostgreSQL.getHost())) {
			throw new InternalError("No DB uri and host specified");
		}
		
		return credentialsPostgreSQL;
	}

	private DbCredentials createH2Credentials() throws InternalError {
		final String username = (String) credentials.get(USERNAME);
		final String password = (String) credentials.get(PASSWORD);
		String database = null;

		if (credentials.containsKey(DBNAME)) {
			database = (String) credentials.get(DBNAME);
		}

		if (credentials.containsKey(DATABASE)) {
			database = (String) credentials.get(DATABASE);
		}

		DbCredentialsH2 credentialsH2 = new DbCredentialsH2(username, password, database);

		// For H2 only the user is required; the password may be empty.
		if (StringUtils.isEmpty(credentialsH2.getUser())) {
			throw new InternalError("No DB user specified");
		}

		return credentialsH2;
	}
	
}

/*
 * Serves tenants whose data lives in separate SQLite database files, and a tenant exists exactly
 * when the resolver's map holds an entry for its ID. Creating an instance, deleting one and
 * inserting identifiers do nothing, so the files must be placed by other means. Every lookup asks
 * the resolver afresh, wraps a found path in SQLite credentials and turns those into a
 * DataSourceInfo. Library containers are not managed here: the given info is echoed back, and the
 * list of existing ones is always empty.
 */
package com.sap.cds.feature.mt.lib.subscription;

import com.google.common.annotations.VisibleForTesting;
import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.UnknownTenant;

import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public class InstanceLifecycleManagerSqLite implements InstanceLifecycleManager {

	private static final String SQLITE_CONNECTION_OPTIONS = "open_mode=2";
	/**
	 * Its get() result is used as a map from tenant ID to database file path, and it is queried
	 * again on every lookup.
	 */
	private final SqLiteFileResolver sqLiteFileResolver;

	/**
	 * Creates a new instance using the given root Path
	 *
	 * @param root
	 *            where all tenant SqLite DBs are located
	 */
	public InstanceLifecycleManagerSqLite(Path root) {
		this(new SqLiteFileResolver(root));
	}

	@VisibleForTesting
	public InstanceLifecycleManagerSqLite(SqLiteFileResolver sqliteFileResolver) {
		this.sqLiteFileResolver = sqliteFileResolver;
	}

	@Override
	public void createNewInstance(
			String tenant,
			ProvisioningParameters provisioningParameters,
			BindingParameters bindingParameters) {
		// nothing to do
	}

	@Override
	public void deleteInstance(String tenant) {
		// nothing to do
	}

	@Override
	public DataSourceInfo getDataSourceInfo(String tenant, boolean forceCacheUpdate) throws UnknownTenant {
		// A tenant without an entry gives an empty Optional, which becomes UnknownTenant rather
		// than a null data source.
		Optional<Path> path = findPathForTenant(tenant);

		if (path.isPresent()) {
			return buildWithCredentials(newCredentials(tenant, path.get()));
		} else {
			throw new UnknownTenant(tenant);
		}
	}

	@Override
	public ContainerStatus getContainerStatus(String tenant) {
		if (findPathForTenant(tenant).isPresent()) {
			return ContainerStatus.OK;
		} else {
			return ContainerStatus.DOES_NOT_EXIST;
		}
	}

	@Override
	public boolean hasCredentials(String tenantId, boolean forceCacheUpdate) throws InternalError {
		// True exactly when the resolver has a file entry for the tenant, because
		// getContainerStatus reports OK only in that case.
		return getContainerStatus(tenantId).equals(ContainerStatus.OK);
	}

	@Override
	public Map<String, TenantMetadata> getAllTenantInfos(boolean forceCacheUpdate) {
		// Each map key serves as both tenant ID and database ID, and keys that FilterTenants does
		// not accept as real tenants are dropped. The keys come from a map, so toMap never meets a
		// duplicate.
		return sqLiteFileResolver.get().keySet().stream() //
				.map(s -> new TenantMetadata(s, s)) //
				.filter(tenantInfo -> FilterTenants.realTenants().test(tenantInfo.getTenantId())) //
				.collect(Collectors.toMap(TenantMetadata::getTenantId, Function.identity()));
	}

	@Override
	public void checkThatTenantExists(String tenant) throws UnknownTenant {
		if (!findPathForTenant(tenant).isPresent()) {
			throw new UnknownTenant(tenant);
		}
	}

	@Override
	public List<DataSourceInfo> createAndGetLibContainers(DataSourceInfo dataSourceInfo) {
		return Collections.singletonList(dataSourceInfo);
	}

	@Override
	public List<DataSourceInfo> getLibContainers() {
		return new ArrayList<>();
	}

	@Override
	public void insertDbIdentifiers(DbIdentifiers dbIdentifiers) {

	}

	@Override
	public DbIdentifiers.DB getDbType() {
		return DbIdentifiers.DB.SQLITE;
	}

	/**
	 * Rethrows the checked InternalError as an unchecked exception, so getDataSourceInfo needs to
	 * declare only UnknownTenant.
	 */
	private DbCredentials newCredentials(String tenant, Path file) {
		try {
			return new DbCredentialsSqlite(tenant, file);
		} catch (InternalError e) {
			throw new IllegalStateException("The DbCredentialsSqlite threw unexpected Internal Error", e);
		}
	}

	private Optional<Path> findPathForTenant(String tenant) {
		return Optional.ofNullable(sqLiteFileResolver.get().get(tenant));
	}

	private DataSourceInfo buildWithCredentials(DbCredentials credentials) {
		// Only driver, URL and host come from the credentials' connection data, while the tenant
		// ID fills database key, tenant ID, ID and database ID alike. No user, password, port or
		// schema is set.
		return DataSourceInfoBuilder
				.createBuilder()
				.driver(credentials.getDriver())
				.url(credentials.getUrl())
				.host(credentials.getHost())
				.dbKey(credentials.getDatabaseId())
				.tenantId(credentials.getDatabaseId())
				.id(credentials.getDatabaseId())
				.databaseId(credentials.getDatabaseId())
				.build();
	}

	/**
	 * Credentials for one tenant file: the URL is built from the file path, and parsing a service
	 * URI yields no hosts and an empty user.
	 */
	private static class DbCredentialsSqlite extends DbCredentials {
		public static final String DRIVER = "org.sqlite.JDBC";

		private final String tenant;
		private final Path file;

		private DbCredentialsSqlite(final String tenant, final Path file) throws InternalError {
			super("sa", "", "localhost", "0", DRIVER, "");
			this.tenant = tenant;
			this.file = file;
		}

		@Override
		public String getDatabaseId() {
			return tenant;
		}

		@Override
		public DbIdentifiers.DB getDB() {
			return DbIdentifiers.DB.SQLITE;
		}

		@Override
		public DbCredentials createCopy() {
			throw new UnsupportedOperationException("Not implemented");
		}

		@Override
		protected String buildUrl() {
			// For example, the file /data/t1.db gives "jdbc:sqlite:/data/t1.db?" followed by the
			// fixed connection options.
			return "jdbc:sqlite:" + file + "?" + SQLITE_CONNECTION_OPTIONS;
		}

		@Override
		protected List<HostAndPort> getHostsFromUri(URI service) {
			return Collections.emptyList();
		}

		@Override
		protected UserAndPassword getUserFromUri(URI service) {
			return new UserAndPassword();
		}
	}
}

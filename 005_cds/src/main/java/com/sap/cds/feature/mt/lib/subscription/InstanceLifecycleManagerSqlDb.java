/*
 * Manages tenant schemas spread across one or more SQL databases, naming each schema as "MT-"
 * followed by the tenant ID. A tenant's database is found by connecting to each configured
 * database in turn and asking whether the schema exists. Existence checks, status, data source
 * lookup and deletion all rest on that search. Creation and deletion lock a per-tenant monitor
 * kept in a static map, so all instances in the same JVM serialize their work on one tenant.
 * Library containers are one special tenant per database; they are created on demand and then read
 * back through getDataSourceInfo.
 */
package com.sap.cds.feature.mt.lib.subscription;

import com.sap.cds.feature.mt.lib.subscription.exceptions.InternalError;
import com.sap.cds.feature.mt.lib.subscription.exceptions.UnknownTenant;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstanceLifecycleManagerSqlDb implements InstanceLifecycleManager {

    protected static final String SCHEMA_PREFIX = "MT-";

    private static Logger logger = LoggerFactory.getLogger(InstanceLifecycleManagerSqlDb.class);

    private DbIdentifiersSql dbIdentifiers;
    private final SqlOperations sqlOperations;
    /**
     * Static, so the lock for a tenant ID is shared by every instance of this class. Entries are
     * added lazily by getMutex.
     */
    private static final ConcurrentHashMap<String, Mutex> tenantToMutex = new ConcurrentHashMap<>();
    private final DbIdentifiers.DB db;

    /**
     * Rejects a null or unset identifier set. The SQL dialect operations and the reported database
     * type are both fixed here from its database type.
     */
    public InstanceLifecycleManagerSqlDb(DbIdentifiersSql dbIdentifiers) throws InternalError {

        if (dbIdentifiers == null || !dbIdentifiers.areSet()) {
            throw new InternalError("No databases specified");
        }

        this.dbIdentifiers = dbIdentifiers;
        this.sqlOperations = SqlOperations.build(dbIdentifiers.getDB());
        this.db = dbIdentifiers.getDB();
    }

    @Override
    public void createNewInstance(
            String tenantId, ProvisioningParameters provisioningParameters, BindingParameters bindingParameters)
            throws InternalError {
        synchronized (getMutex(tenantId)) {
            // The check runs inside the lock, so two concurrent calls for the same tenant cannot
            // both create the schema.
            if (doesTenantExist(tenantId)) {
                // Silently succeed if the schema already exists
                return;
            }

            String databaseId = null;
            if (provisioningParameters != null) {
                databaseId = provisioningParameters.getDatabaseId();
            }

            Optional<DbCredentials> credentials;
            // An explicit database ID selects that database. Without one, the database returned by
            // getLast receives the new tenant.
            if (databaseId != null) {
                credentials = dbIdentifiers.getCredentials(databaseId);
            } else {
                credentials = dbIdentifiers.getLast();
            }

            if (!credentials.isPresent()) {
                throw new InternalError("No database credentials available for database ID " + databaseId);
            }

            try {
                DbCredentials cred = credentials.get();
                try (final Connection connection = getConnection(cred)) {
                    sqlOperations.createSchema(getSchemaName(tenantId), connection);
                    // Commits only when auto-commit is off, because with auto-commit on the JDBC
                    // commit call throws SQLException.
                    if (!connection.getAutoCommit()) {
                        connection.commit();
                    }
                }
            } catch (SQLException e) {
                throw new InternalError(e);
            }
        }
    }

    @Override
    public void deleteInstance(String tenantId) throws InternalError {
        synchronized (getMutex(tenantId)) {
            final Optional<DbCredentials> credentials = getCredentials(tenantId);
            // Deleting an unknown tenant only logs a warning and returns; it is not an error.
            if (!credentials.isPresent()) {
                logger.warn("No schema for tenant {} found", tenantId);
                return;
            }

            try (final Connection connection = getConnection(credentials.get())) {
                sqlOperations.deleteSchema(getSchemaName(tenantId), connection);
                if (!connection.getAutoCommit()) {
                    connection.commit();
                }
            } catch (SQLException e) {
                throw new InternalError(e);
            }
        }
    }

    @Override
    public DataSourceInfo getDataSourceInfo(String tenantId, boolean forceCacheUpdate)
            throws InternalError, UnknownTenant {
        final Optional<DbCredentials> credentials = getCredentials(tenantId);
        if (!credentials.isPresent()) {
            throw new UnknownTenant("No schema found for tenant " + tenantId);
        } else {
            DbCredentials cred = credentials.get();
            // dbKey is the connection URL, so tenants in the same database share a key, while id
            // and tenantId carry the tenant ID and schema carries "MT-" plus that ID.
            return DataSourceInfoBuilder.createBuilder() //
                    .driver(cred.getDriver()) //
                    .host(cred.getHost()) //
                    .port(cred.getPort()) //
                    .user(cred.getUser()) //
                    .password(cred.getPassword()) //
                    .statusAsText("ok") //
                    .url(cred.getUrl()) //
                    .schema(getSchemaName(tenantId)) //
                    .tenantId(tenantId) //
                    .id(tenantId) //
                    .dbKey(cred.getUrl()) //
                    .databaseId(cred.getDatabaseId()) //
                    .build();
        }
    }

    @Override
    public ContainerStatus getContainerStatus(String tenantId) throws InternalError {
        if (!doesTenantExist(tenantId)) {
            return ContainerStatus.DOES_NOT_EXIST;
        } else {
            return ContainerStatus.OK;
        }
    }

    @Override
    public boolean hasCredentials(String tenantId, boolean forceCacheUpdate) throws InternalError {
        return getContainerStatus(tenantId).equals(ContainerStatus.OK);
    }

    @Override
    public Map<String, TenantMetadata> getAllTenantInfos(boolean forceCacheUpdate) throws InternalError {
        // Every database is visited even after a failure, so each failure gets logged. Afterwards
        // the first failure is thrown and the partial map is discarded.
        Map<String, TenantMetadata> tenants = new HashMap<>();
        List<DbCredentials> credentialsWithError = new ArrayList<>();
        List<SQLException> sqlExceptions = new ArrayList<>();
        dbIdentifiers
                .asStream() //
                .forEach(cred -> {
                    try (Connection connection = getConnection(cred)) {
                        sqlOperations
                                .getAllSchemas(connection) //
                                .stream() //
                                .filter(s -> s.startsWith(SCHEMA_PREFIX)) //
                                .map(s -> new TenantMetadata(s.substring(SCHEMA_PREFIX.length()), cred.getDatabaseId())) //
                                .filter(tenantInfo -> FilterTenants.realTenants().test(tenantInfo.getTenantId())) //
                                .forEach(t -> tenants.put(t.getTenantId(), t));
                    } catch (SQLException e) {
                        logger.error("Cannot access database {} because of {}", cred.getUrl(), e.getMessage());
                        sqlExceptions.add(e);
                        credentialsWithError.add(cred);
                    }
                });
        if (!sqlExceptions.isEmpty()) {
            throw new InternalError(
                    "Cannot access database " + credentialsWithError.get(0).getUrl(), sqlExceptions.get(0));
        }
        return tenants;
    }

    @Override
    public void checkThatTenantExists(String tenantId) throws UnknownTenant {
        // A database access failure is reported as UnknownTenant wrapping the cause, since this
        // method may throw only UnknownTenant.
        try {
            if (!doesTenantExist(tenantId)) {
                throw new UnknownTenant("No schema for tenant " + tenantId);
            }
        } catch (InternalError internalError) {
            throw new UnknownTenant(internalError, "Could not access DB.");
        }
    }

    /**
     * If the MT-LIB tenant exists, the corresponding DataSourceInfo is returned. If not, MT-LIB  is created, and the
     * corresponding DataSourceInfo is returned.
     *
     * @param dataSourceInfo not required for this implementation
     * @return the corresponding DataSourceInfo for MT-LIB
     */
    @Override
    public List<DataSourceInfo> createAndGetLibContainers(DataSourceInfo dataSourceInfo)
            throws InternalError {
        List<InternalError> internalErrors = new ArrayList<>();
        dbIdentifiers
                .asStream() //
                .forEach(cred -> {
                    String mtLibTenantId = getMtLibContainerName(cred.getDatabaseId());
                    try {
                        // The check first runs without the lock, so an existing container needs no
                        // locking. createNewInstance checks again under the same monitor, which
                        // Java lets the current thread re-enter.
                        if (!doesTenantExist(mtLibTenantId)) {
                            synchronized (getMutex(mtLibTenantId)) {
                                createNewInstance(
                                        mtLibTenantId,
                                        createProvisioningParameters(cred.getDatabaseId()),
                                        new BindingParameters());
                            }
                        }
                    } catch (InternalError internalError) {
                        logger.error("Could not access DB with {}, error is {}", cred.getUrl(), internalError.getMessage());
                        internalErrors.add(internalError);
                    }
                });
        // Failures are collected per database, so the other databases still get their container;
        // only the first failure is rethrown.
        if (!internalErrors.isEmpty()) {
            throw internalErrors.get(0);
        }

        // Reads back every container, including those that already existed before this call.
        return getLibContainers();
    }

    /**
     * Will retrieve all MT-LIB containers from the underlying databases.
     *
     * @return a list of DataSourceInfo
     */
    @Override
    public List<DataSourceInfo> getLibContainers() throws InternalError {
        List<InternalError> internalErrors = new ArrayList<>();
        List<DataSourceInfo> dsInfo = new ArrayList<>();
        dbIdentifiers
                .asStream() //
                .forEach(cred -> {
                    String mtLibTenantId = getMtLibContainerName(cred.getDatabaseId());
                    try {
                        if (!doesTenantExist(mtLibTenantId)) {
                            // A database without the container is skipped rather than reported as
                            // an error.
                            return;
                        }
                        try {
                            // getDataSourceInfo searches all databases again, so the info returned
                            // belongs to the first database that holds that schema.
                            dsInfo.add(getDataSourceInfo(mtLibTenantId, true));
                        } catch (InternalError | UnknownTenant error) {
                            logger.error("Could not retrieve credentials for schema {}", mtLibTenantId);
                            internalErrors.add(new InternalError(error));
                        }
                    } catch (InternalError internalError) {
                        logger.error("Could not access DB with {}, error is {}", cred.getUrl(), internalError.getMessage());
                        internalErrors.add(internalError);
                    }
                });
        if (!internalErrors.isEmpty()) {
            throw internalErrors.get(0);
        }

        return dsInfo;
    }

    /**
     * Opens a new connection on each call, and every caller closes it through try-with-resources.
     */
    private Connection getConnection(DbCredentials cred) throws SQLException {
        return DriverManager.getConnection(cred.getUrl(), cred.getUser(), cred.getPassword());
    }

    private boolean doesTenantExist(String tenantId) throws InternalError {
        Optional<DbCredentials> credentials = getCredentials(tenantId);
        return credentials.isPresent();
    }

    private Optional<DbCredentials> getCredentials(String tenantId) throws InternalError {
        List<InternalError> errors = new ArrayList<>();
        Optional<DbCredentials> credentials =
                dbIdentifiers
                        .asStream() //
                        .filter(
                                cred -> {
                                    // Because the stream is lazy, findFirst stops at the first
                                    // database that holds the schema, and later databases are not
                                    // contacted. A database that cannot be reached counts as
                                    // lacking the schema. Any such failure met before the match
                                    // still makes the lookup throw.
                                    try (Connection connection = getConnection(cred)) {
                                        return sqlOperations.doesSchemaExist(getSchemaName(tenantId), connection);
                                    } catch (SQLException e) {
                                        logger.error("Could not access DB {}", cred.getUrl());
                                        errors.add(new InternalError(e));
                                        return false;
                                    }
                                }) //
                        .findFirst();
        if (!errors.isEmpty()) {
            throw new InternalError(errors.get(0));
        }
        return credentials;
    }

    private String getSchemaName(String tenantId) {
        return SCHEMA_PREFIX + tenantId;
    }

    private static Mutex getMutex(String tenantId) {
        // The fast path only reads the map. On a miss, putIfAbsent lets just one new mutex win a
        // race between threads, so every caller for a tenant locks the same object.
        Mutex mutex = tenantToMutex.get(tenantId);
        if (mutex != null) {
            return mutex;
        }

        Mutex newMutex = new Mutex();
        Mutex storedMutex = tenantToMutex.putIfAbsent(tenantId, newMutex);
        if (storedMutex != null) {
            // other thread was faster
            return storedMutex;
        } else {
            return newMutex;
        }
    }

    /**
     * An empty class whose instances serve only as monitors for synchronized blocks.
     */
    private static class Mutex {
    }

    @Override
    public void insertDbIdentifiers(DbIdentifiers dbIdentifiers) {
        // Replaces the databases used by all later calls. The argument must be a DbIdentifiersSql,
        // or the cast throws ClassCastException.
        this.dbIdentifiers = (DbIdentifiersSql) dbIdentifiers;
    }

    protected DbIdentifiers getDbIdentifiers() {
        return dbIdentifiers.createCopy();
    }

    @Override
    public DbIdentifiers.DB getDbType() {
        return this.db;
    }
}

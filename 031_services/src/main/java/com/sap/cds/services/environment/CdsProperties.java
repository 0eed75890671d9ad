/*
 * Binds the cds settings into a tree of plain objects whose fields mostly have getters only, so
 * values come from binding or from the field initializers, which set defaults such as timeouts,
 * scopes, paths and endpoint switches. Enablement and Endpoint add package-private constructors so
 * this file can preset a switch or a path. Messaging and Remote keep their services in
 * insertion-ordered maps keyed by configuration name and, on lookup, fill a missing name from the
 * map key. Lookups of unknown names hand out fresh default configs that are never stored.
 */
package com.sap.cds.services.environment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The {@code cds} section of application.yaml, bound by field name (case-insensitive). Every
 * nested object defaults to an empty instance, never null.
 */
public class CdsProperties {

  private AuditLog auditLog = new AuditLog();
  private DataSource dataSource = new DataSource();
  private Environment environment = new Environment();
  private Messaging messaging = new Messaging();
  private MultiTenancy multiTenancy = new MultiTenancy();
  private OdataV2 odataV2 = new OdataV2();
  private OpenResourceDiscovery ord = new OpenResourceDiscovery();
  private Query query = new Query();
  private Remote remote = new Remote();
  private Security security = new Security();
  private Ucl ucl = new Ucl();

  public AuditLog getAuditLog() { return auditLog; }
  public DataSource getDataSource() { return dataSource; }
  public Environment getEnvironment() { return environment; }
  public Messaging getMessaging() { return messaging; }
  public MultiTenancy getMultiTenancy() { return multiTenancy; }
  public OdataV2 getOdataV2() { return odataV2; }
  public OpenResourceDiscovery getOrd() { return ord; }
  public Query getQuery() { return query; }
  public Remote getRemote() { return remote; }
  public Security getSecurity() { return security; }
  public Ucl getUcl() { return ucl; }

  /** A switch: {@code enabled}. */
  public static class Enablement {
    /**
     * False unless bound, so a switch with no entry stays off.
     */
    private boolean enabled;

    public Enablement() {}

    /**
     * Package-private: lets this file preset a switch as on, while the public constructor leaves
     * it off.
     */
    Enablement(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }
  }

  /** An endpoint: {@code enabled} and {@code path}. */
  public static class Endpoint extends Enablement {
    /**
     * Null unless bound or preset through the two-argument constructor.
     */
    private String path;

    public Endpoint() {}

    /**
     * Presets both values, e.g. (true, "/mt/v1.0/subscriptions") for the multitenancy endpoint and
     * (false, "/ucl") for UCL.
     */
    Endpoint(boolean enabled, String path) {
      super(enabled);
      this.path = path;
    }

    public String getPath() { return path; }
  }

  public static class AuditLog {
    private V2 v2 = new V2();
    private ConnectionPool connectionPool = new ConnectionPool();

    public V2 getV2() { return v2; }
    public ConnectionPool getConnectionPool() { return connectionPool; }

    public static class V2 extends Enablement {
      private boolean useLogonName;

      public boolean isUseLogonName() { return useLogonName; }
    }
  }

  /** Settings of an HTTP connection pool. */
  public static class ConnectionPool {
    /**
     * These three are null by default, the counts as boxed Integer, so an absent value stays
     * distinct from 0, and unboxing one without a null check throws NullPointerException.
     */
    private Duration timeout;
    private Integer maxConnections;
    private Integer maxConnectionsPerRoute;
    private Enablement combinePools = new Enablement();

    public ConnectionPool() {}

    /**
     * Leaves combinePools at its fresh Enablement, which is off.
     */
    public ConnectionPool(Duration timeout, Integer maxConnections, Integer maxConnectionsPerRoute) {
      this.timeout = timeout;
      this.maxConnections = maxConnections;
      this.maxConnectionsPerRoute = maxConnectionsPerRoute;
    }

    public Duration getTimeout() { return timeout; }
    public Integer getMaxConnections() { return maxConnections; }
    public Integer getMaxConnectionsPerRoute() { return maxConnectionsPerRoute; }
    public Enablement getCombinePools() { return combinePools; }
  }

  public static class DataSource {
    private String binding;

    public String getBinding() { return binding; }
  }

  public static class Environment {
    private Enablement command = new Enablement();
    private K8s k8s = new K8s();

    public Enablement getCommand() { return command; }
    public K8s getK8s() { return k8s; }

    public static class K8s {
      /**
       * LinkedHashMap keeps bindings in the order they were put; starts empty.
       */
      private Map<String, ServiceBindingConfig> serviceBindings = new LinkedHashMap<>();

      public Map<String, ServiceBindingConfig> getServiceBindings() { return serviceBindings; }

      public static class ServiceBindingConfig {
        private String name;
        private String service;
        private String plan;
        private String secretsPath;
        /**
         * Null unless bound, not an empty list, unlike the lists initialized elsewhere in this
         * class.
         */
        private List<String> tags;

        public String getName() { return name; }
        public String getService() { return service; }
        public String getPlan() { return plan; }
        public String getSecretsPath() { return secretsPath; }
        public List<String> getTags() { return tags; }
      }
    }
  }

  public static class Messaging {
    private boolean resetQueues;
    /**
     * Keyed by configuration name; named() copies a key into the config's name field when that is
     * missing.
     */
    private Map<String, MessagingServiceConfig> services = new LinkedHashMap<>();

    public boolean isResetQueues() { return resetQueues; }

    /**
     * Keeps configs whose binding equals the argument; a null argument matches nothing and gives
     * an empty list. Each call returns a new ArrayList holding the same config objects.
     */
    public List<MessagingServiceConfig> getServicesByBinding(String binding) {
      return named().filter(s -> binding != null && binding.equals(s.getBinding()))
          .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Same filter as getServicesByBinding, on kind.
     */
    public List<MessagingServiceConfig> getServicesByKind(String kind) {
      return named().filter(s -> kind != null && kind.equals(s.getKind()))
          .collect(Collectors.toCollection(ArrayList::new));
    }

    /** The configured service of that name, or a new default one. */
    public MessagingServiceConfig getService(String name) {
      // Matches on the name field after named() has filled it from the key, so the first match in
      // map order wins. With no match, or a null name, it returns a new default config that is not
      // put into the map, so two calls for an unknown name give two distinct objects.
      return named().filter(s -> s.getName().equals(name)).findFirst()
          .orElseGet(() -> new MessagingServiceConfig(name));
    }

    /**
     * Runs on every lookup and mutates the stored configs: a config bound under key "orders" with
     * no name gets getName() "orders", while an explicit name is kept even if it differs from the
     * key.
     */
    private java.util.stream.Stream<MessagingServiceConfig> named() {
      services.forEach((key, config) -> {
        if (config.name == null) {
          config.name = key;
        }
      });
      return services.values().stream();
    }

    public static class MessagingServiceConfig {
      private String name;
      /**
       * Boxed with default true; isEnabled also treats null as enabled, so only an explicit false
       * turns a service off.
       */
      private Boolean enabled = true;
      private String kind;
      private String binding;
      private String format;
      private String publishPrefix;
      private String subscribePrefix;
      private Queue queue = new Queue();
      private Connection connection = new Connection();
      private Outbox outbox = new Outbox();

      public MessagingServiceConfig() {}

      /**
       * Used for lookups of unknown names; every other field keeps its default.
       */
      public MessagingServiceConfig(String name) { this.name = name; }

      public String getName() { return name; }
      public Boolean isEnabled() { return enabled == null || enabled; }
      public String getKind() { return kind; }
      public String getBinding() { return binding; }
      public String getFormat() { return format; }
      public String getPublishPrefix() { return publishPrefix; }
      public String getSubscribePrefix() { return subscribePrefix; }
      public Queue getQueue() { return queue; }
      public Connection getConnection() { return connection; }
      public Outbox getOutbox() { return outbox; }

      public static class Queue {
        private boolean forceListening;
        /**
         * Free-form queue settings, kept in insertion order; starts empty.
         */
        private Map<String, Object> config = new LinkedHashMap<>();

        public boolean isForceListening() { return forceListening; }
        public Map<String, Object> getConfig() { return config; }
      }

      public static class Connection {
        private boolean dedicated;
        private Map<String, String> properties = new LinkedHashMap<>();

        public boolean isDedicated() { return dedicated; }
        public Map<String, String> getProperties() { return properties; }
      }

      /**
       * Both the outbox and its persistent switch start off.
       */
      public static class Outbox extends Enablement {
        private Enablement persistent = new Enablement();

        public Enablement getPersistent() { return persistent; }
      }
    }
  }

  public static class MultiTenancy {
    private Enablement mtxs = new Enablement();
    private Security security = new Security();
    private Deployer deployer = new Deployer();
    private Sidecar sidecar = new Sidecar();
    private Liquibase liquibase = new Liquibase();
    private AppUi appUi = new AppUi();
    private String callbackUrl;
    /**
     * On by default, unlike the ORD and UCL endpoints, which start off.
     */
    private Endpoint endpoint = new Endpoint(true, "/mt/v1.0/subscriptions");
    private Provisioning provisioning = new Provisioning();
    private DataSource dataSource = new DataSource();
    private Mock mock = new Mock();
    private ServiceManager serviceManager = new ServiceManager();
    private InstanceManagerMigration instanceManagerMigration = new InstanceManagerMigration();

    public Enablement getMtxs() { return mtxs; }
    public Security getSecurity() { return security; }
    public Deployer getDeployer() { return deployer; }
    public Sidecar getSidecar() { return sidecar; }
    public Liquibase getLiquibase() { return liquibase; }
    public AppUi getAppUi() { return appUi; }
    public String getCallbackUrl() { return callbackUrl; }
    public Endpoint getEndpoint() { return endpoint; }
    public Provisioning getProvisioning() { return provisioning; }
    public DataSource getDataSource() { return dataSource; }
    public Mock getMock() { return mock; }
    public ServiceManager getServiceManager() { return serviceManager; }
    public InstanceManagerMigration getInstanceManagerMigration() { return instanceManagerMigration; }

    public static class Security {
      /**
       * Default scope names; binding can override either.
       */
      private String subscriptionScope = "mtcallback";
      private String deploymentScope = "mtdeployment";

      public String getSubscriptionScope() { return subscriptionScope; }
      public String getDeploymentScope() { return deploymentScope; }
    }

    public static class Deployer {
      private String url;
      private String user;
      private String password;
      /**
       * Ten minutes unless bound.
       */
      private Duration asyncTimeout = Duration.ofMinutes(10);

      public String getUrl() { return url; }
      public String getUser() { return user; }
      public String getPassword() { return password; }
      public Duration getAsyncTimeout() { return asyncTimeout; }
    }

    public static class Sidecar {
      private String url;
      /**
       * Defaults to 3 when not bound.
       */
      private int version = 3;

      public String getUrl() { return url; }
      public int getVersion() { return version; }
    }

    public static class Liquibase {
      /**
       * Default change-log path; contexts stays null unless bound.
       */
      private String changeLog = "/db/changelog/db.changelog-master.yaml";
      private String contexts;

      public String getChangeLog() { return changeLog; }
      public String getContexts() { return contexts; }
    }

    public static class AppUi {
      private String url;
      private String tenantSeparator;

      public String getUrl() { return url; }
      public String getTenantSeparator() { return tenantSeparator; }
    }

    public static class Provisioning {
      private String url;
      /**
       * With the defaults, the timeout spans 120 polling intervals: 600 s / 5 s.
       */
      private Duration pollingInterval = Duration.ofSeconds(5);
      private Duration pollingTimeout = Duration.ofMinutes(10);

      public String getUrl() { return url; }
      public Duration getPollingInterval() { return pollingInterval; }
      public Duration getPollingTimeout() { return pollingTimeout; }
    }

    public static class DataSource {
      private Enablement x509 = new Enablement();
      private String hanaEncryptionMode;
      /**
       * Starts as an empty, mutable ArrayList, so the getter yields null only if binding sets it
       * to null.
       */
      private List<String> hanaDatabaseIds = new ArrayList<>();
      /**
       * Defaults to "hikari".
       */
      private String pool = "hikari";
      private Enablement combinePools = new Enablement();

      public Enablement getX509() { return x509; }
      public String getHanaEncryptionMode() { return hanaEncryptionMode; }
      public List<String> getHanaDatabaseIds() { return hanaDatabaseIds; }
      public String getPool() { return pool; }
      public Enablement getCombinePools() { return combinePools; }
    }

    /**
     * Off by default; sqliteDirectory stays null unless bound.
     */
    public static class Mock extends Enablement {
      private String sqliteDirectory;

      public String getSqliteDirectory() { return sqliteDirectory; }
    }

    public static class ServiceManager {
      /**
       * Defaults of 20 minutes here and 1 minute for timeout.
       */
      private Duration cacheRefreshInterval = Duration.ofMinutes(20);
      private Duration timeout = Duration.ofMinutes(1);

      public Duration getCacheRefreshInterval() { return cacheRefreshInterval; }
      public Duration getTimeout() { return timeout; }
    }

    public static class InstanceManagerMigration {
      private String instanceManagerBindingName;

      public String getInstanceManagerBindingName() { return instanceManagerBindingName; }
    }
  }

  public static class OdataV2 {
    private Batch batch = new Batch();
    /**
     * True unless bound to false.
     */
    private boolean caseSensitiveFilter = true;

    public Batch getBatch() { return batch; }
    public boolean isCaseSensitiveFilter() { return caseSensitiveFilter; }

    public static class Batch {
      /**
       * Defaults to -1 when not bound; held as a long.
       */
      private long maxRequests = -1;

      public long getMaxRequests() { return maxRequests; }
    }
  }

  public static class OpenResourceDiscovery {
    /**
     * Off by default, at path /ord/v1.
     */
    private Endpoint endpoint = new Endpoint(false, "/ord/v1");
    private String ordPath;
    private List<ORDLink> ordLinks = new ArrayList<>();

    public Endpoint getEndpoint() { return endpoint; }
    public String getOrdPath() { return ordPath; }
    public List<ORDLink> getOrdLinks() { return ordLinks; }

    public static class ORDLink {
      private String name;
      private String link;

      public String getName() { return name; }
      public String getLink() { return link; }
    }
  }

  public static class Query {
    private Limit limit = new Limit();

    public Limit getLimit() { return limit; }

    /** Page sizes of reads: {@code default} and {@code max}, 0 = no limit. */
    public static class Limit {
      /**
       * Jackson annotation mapping the key default, which is a Java keyword and cannot name a
       * field, onto defaultValue; both limits start at 0.
       */
      @com.fasterxml.jackson.annotation.JsonProperty("default")
      private int defaultValue;
      private int max;

      public int getDefault() { return defaultValue; }
      public int getMax() { return max; }
    }
  }

  public static class Remote {
    private Map<String, RemoteServiceConfig> services = new LinkedHashMap<>();

    /** The configured remote services by name. */
    public Map<String, RemoteServiceConfig> getServices() {
      return services;
    }

    /** The configured remote service of that name, or a new empty one. */
    public RemoteServiceConfig getService(String name) {
      // Looks up by map key, unlike Messaging.getService, which matches the name field. A missing
      // key yields a new config that is not stored, so calling getService("x") twice for an absent
      // key returns two distinct objects, both named "x".
      RemoteServiceConfig config = services.get(name);
      if (config == null) {
        config = new RemoteServiceConfig();
      }
      // Also fills a stored config that was bound without a name, so from then on getServices
      // shows the key as its name; an explicit name is kept even if it differs from the key.
      if (config.name == null) {
        config.name = name;
      }
      return config;
    }

    public static class RemoteServiceConfig {
      private String name;
      private String type;
      private Http http = new Http();
      private Destination destination = new Destination();
      private Binding binding = new Binding();

      public String getName() { return name; }
      public String getType() { return type; }
      public Http getHttp() { return http; }
      public Destination getDestination() { return destination; }
      public Binding getBinding() { return binding; }

      public static class Http {
        private String service;
        private String suffix;

        public String getService() { return service; }
        public String getSuffix() { return suffix; }
      }

      public static class Destination {
        private String name;
        private Map<String, Object> properties = new LinkedHashMap<>();
        private String retrievalStrategy;
        private String tokenExchangeStrategy;

        public String getName() { return name; }
        /**
         * The only setter in this class tree; every other field is read-only from outside.
         */
        public void setName(String name) { this.name = name; }
        public Map<String, Object> getProperties() { return properties; }
        public String getRetrievalStrategy() { return retrievalStrategy; }
        public String getTokenExchangeStrategy() { return tokenExchangeStrategy; }
      }

      public static class Binding {
        private String name;
        private String onBehalfOf;
        private Map<String, Object> options = new LinkedHashMap<>();

        public String getName() { return name; }
        public String getOnBehalfOf() { return onBehalfOf; }
        public Map<String, Object> getOptions() { return options; }
      }
    }
  }

  public static class Security {
    private Authentication authentication = new Authentication();
    private Identity identity = new Identity();

    public Authentication getAuthentication() { return authentication; }
    public Identity getIdentity() { return identity; }

    public static class Authentication {
      /**
       * True unless bound to false.
       */
      private boolean authenticateMetadataEndpoints = true;

      public boolean isAuthenticateMetadataEndpoints() { return authenticateMetadataEndpoints; }
    }

    public static class Identity {
      private boolean exposePlansAsRoles;

      public boolean isExposePlansAsRoles() { return exposePlansAsRoles; }
    }
  }

  public static class Ucl {
    /**
     * Off by default, at path /ucl.
     */
    private Endpoint endpoint = new Endpoint(false, "/ucl");
    private String destination;

    public Endpoint getEndpoint() { return endpoint; }
    public String getDestination() { return destination; }
  }
}

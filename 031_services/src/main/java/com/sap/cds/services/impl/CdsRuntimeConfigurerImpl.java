/*
 * Builds a runtime step by step. The model and data source are set first. configurations()
 * registers the default services and then lets each ServiceLoader configuration add services,
 * handlers and providers. complete() initializes the registered services. Delegator services get
 * the runtime before entering its catalog, handler methods are bound through the catalog, and each
 * provider is stored under every provider interface it implements, chained to any provider already
 * stored there.
 */
package com.sap.cds.services.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.Service;
import com.sap.cds.services.ServiceDelegator;
import com.sap.cds.services.datasource.DataSourceFactory;
import com.sap.cds.services.environment.CdsEnvironment;
import com.sap.cds.services.environment.CdsProperties;
import com.sap.cds.services.persistence.PersistenceService;
import com.sap.cds.services.runtime.CdsProvider;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeConfiguration;
import com.sap.cds.services.runtime.CdsRuntimeConfigurer;
import com.sap.cds.services.runtime.ExtendedServiceLoader;
import com.sap.cds.transaction.TransactionException;
import com.sap.cds.transaction.impl.LocalTransactionManager;

public class CdsRuntimeConfigurerImpl implements CdsRuntimeConfigurer {

  private static final Logger logger = LoggerFactory.getLogger(CdsRuntimeConfigurerImpl.class);

  private final CdsRuntimeImpl runtime;
  /**
   * Explicitly set source; used only when no DataSourceFactory plug-in supplies one.
   */
  private DataSource dataSource;

  public CdsRuntimeConfigurerImpl(CdsEnvironment environment) {
    this.runtime = new CdsRuntimeImpl(environment);
  }

  @Override
  public CdsRuntime getCdsRuntime() {
    return runtime;
  }

  @Override
  public CdsRuntimeConfigurer cdsModel(CdsModel model) {
    runtime.setCdsModel(model);
    return this;
  }

  @Override
  public CdsRuntimeConfigurer dataSource(DataSource dataSource) {
    this.dataSource = dataSource;
    return this;
  }

  /**
   * Every configuration registers its services before any registers handlers, so handler
   * registration sees services from all configurations; providers come last.
   */
  @Override
  public CdsRuntimeConfigurer configurations() {
    List<CdsRuntimeConfiguration> configurations = new ArrayList<>();
    ServiceLoader.load(CdsRuntimeConfiguration.class).forEach(configurations::add);
    defaultServices();
    configurations.forEach(c -> c.services(this));
    configurations.forEach(c -> c.eventHandlers(this));
    configurations.forEach(c -> c.providers(this));
    return this;
  }

  private void defaultServices() {
    // A plug-in data source wins over one passed to dataSource(...).
    DataSource ds = factoryDataSource();
    if (ds == null) {
      ds = dataSource;
    }
    if (ds != null) {
      DataSource source = ds;
      runtime.putProvider(DataSource.class, ds);
      // Connections are opened on demand by the transaction manager; a failing getConnection
      // surfaces as TransactionException.
      LocalTransactionManager txManager = new LocalTransactionManager(logger, () -> {
        try {
          return source.getConnection();
        } catch (SQLException e) {
          throw new TransactionException("cannot open a connection", e);
        }
      });
      runtime.setTransactionManager(txManager);
      // Database persistence and the persistent outbox exist only with a data source; without one
      // the runtime has no transaction manager.
      service(new PersistenceServiceImpl(PersistenceService.DEFAULT_NAME, txManager));
      service(new PersistentOutboxService(txManager));
    }
    Set<String> remote = runtime.getEnvironment().getCdsProperties().getRemote().getServices()
        .keySet();
    remote.forEach(name -> service(new RemoteServiceImpl(name)));
    // Model services already configured as remote are skipped. E.g. with remote key "API_X" and
    // model services "CatalogService" and "API_X", only "CatalogService" gets an application
    // service.
    if (runtime.getCdsModel() != null) {
      runtime.getCdsModel().services().filter(s -> !remote.contains(s.getQualifiedName()))
          .forEach(s -> service(new ApplicationServiceImpl(s.getQualifiedName())));
    }
    service(new DefaultServices.ApplicationLifecycle());
    service(new DefaultServices.TenantProvider());
    service(new DefaultServices.AuditLog());
    service(new InMemoryOutboxService());
    CdsProperties.MultiTenancy mt = runtime.getEnvironment().getCdsProperties().getMultiTenancy();
    // The deployment service is registered if MTXS or mock multitenancy is enabled or a sidecar
    // URL is configured.
    if (mt.getMtxs().isEnabled() || mt.getMock().isEnabled() || mt.getSidecar().getUrl() != null) {
      service(new DefaultServices.Deployment());
    }
  }

  /** The first data source of the {@link DataSourceFactory} plug-ins, if any. */
  private DataSource factoryDataSource() {
    for (Iterator<DataSourceFactory> it = ExtendedServiceLoader.loadAll(DataSourceFactory.class,
        runtime); it.hasNext();) {
      // Factories are asked in loader order and the first non-empty map wins; later factories are
      // not called, and which entry is first depends on that map's iteration order.
      Map<String, DataSource> sources = it.next().create();
      if (sources != null && !sources.isEmpty()) {
        Map.Entry<String, DataSource> first = sources.entrySet().iterator().next();
        logger.info("Using data source '{}'", first.getKey());
        return first.getValue();
      }
    }
    return null;
  }

  @Override
  public CdsRuntimeConfigurer service(Service service) {
    // Only delegator-based services get the runtime reference; others are registered as given.
    if (service instanceof ServiceDelegator delegator) {
      delegator.setCdsRuntime(runtime);
    }
    runtime.catalog().register(service);
    logger.info("Registered service '{}'", service.getName());
    return this;
  }

  @Override
  public CdsRuntimeConfigurer eventHandler(Object handler) {
    int count = HandlerRegistrar.register(handler, runtime.getServiceCatalog());
    logger.info("Registered {} handler method(s) of {}", count, handler.getClass().getName());
    return this;
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public CdsRuntimeConfigurer provider(CdsProvider<?> provider) {
    // The same provider is stored under each provider interface. Where one already existed for a
    // type, it becomes this provider's previous, so setPrevious may be called once per replaced
    // type.
    for (Class<?> type : providerTypes(provider.getClass())) {
      Object previous = runtime.putProvider(type, provider);
      if (previous != null) {
        ((CdsProvider) provider).setPrevious(previous);
      }
    }
    logger.info("Registered provider {}", provider.getClass().getName());
    return this;
  }

  /** The provider interfaces of a class: those that extend {@link CdsProvider}. */
  private static List<Class<?>> providerTypes(Class<?> type) {
    List<Class<?>> types = new ArrayList<>();
    // Walks the class and all its superclasses, so interfaces declared by a base class count too.
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      for (Class<?> i : c.getInterfaces()) {
        collect(i, types);
      }
    }
    return types;
  }

  private static void collect(Class<?> i, List<Class<?>> types) {
    // CdsProvider itself is skipped, duplicates are dropped, and parents are followed only from
    // provider interfaces; e.g. an interface A extending B extending CdsProvider yields [A, B].
    if (i != CdsProvider.class && CdsProvider.class.isAssignableFrom(i) && !types.contains(i)) {
      types.add(i);
      for (Class<?> parent : i.getInterfaces()) {
        collect(parent, types);
      }
    }
  }

  @Override
  public CdsRuntime complete() {
    // Runs init on the services in the catalog at this moment, so it belongs after all
    // registrations; services added afterwards are not initialized here.
    runtime.getServiceCatalog().getServices(Service.class).forEach(Service::init);
    return runtime;
  }

}

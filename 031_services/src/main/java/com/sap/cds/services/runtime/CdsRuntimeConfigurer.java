package com.sap.cds.services.runtime;

import javax.sql.DataSource;

import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.Service;
import com.sap.cds.services.environment.CdsEnvironment;
import com.sap.cds.services.impl.CdsRuntimeConfigurerImpl;

/**
 * Builds a runtime: environment, model and data source first, then the services, event handlers
 * and providers of every {@link CdsRuntimeConfiguration}, then {@link #complete()}.
 */
public interface CdsRuntimeConfigurer {

  static CdsRuntimeConfigurer create(CdsEnvironment environment) {
    return new CdsRuntimeConfigurerImpl(environment);
  }

  CdsRuntime getCdsRuntime();

  CdsRuntimeConfigurer cdsModel(CdsModel model);

  /** The data source of the persistence service. */
  CdsRuntimeConfigurer dataSource(DataSource dataSource);

  /**
   * Registers the default services (one application service per CSN service, persistence,
   * outbox ...) and runs every {@link CdsRuntimeConfiguration} found by
   * {@link java.util.ServiceLoader}: all services first, then event handlers, then providers.
   */
  CdsRuntimeConfigurer configurations();

  CdsRuntimeConfigurer service(Service service);

  CdsRuntimeConfigurer eventHandler(Object handler);

  CdsRuntimeConfigurer provider(CdsProvider<?> provider);

  /** Initializes every service; the runtime is ready. */
  CdsRuntime complete();
}

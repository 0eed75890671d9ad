package com.sap.cds.services.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;

/**
 * One value per tenant, made by the factory; it is made again when the tenant's model changed.
 *
 * @param <V> the cached value
 * @param <M> the model the value belongs to
 */
public class TenantAwareCache<V, M> {

  private record Entry<V, M>(M model, V value) {}

  private final Supplier<String> tenant;
  private final Supplier<V> factory;
  private final Supplier<M> model;
  private final Map<String, Entry<V, M>> entries = new ConcurrentHashMap<>();

  private TenantAwareCache(Supplier<String> tenant, Supplier<V> factory, Supplier<M> model) {
    this.tenant = tenant;
    this.factory = factory;
    this.model = model;
  }

  public static <V, M> TenantAwareCache<V, M> create(Supplier<String> tenant, Supplier<V> factory,
      Supplier<M> model) {
    return new TenantAwareCache<>(tenant, factory, model);
  }

  /** Tenant and model of the current request context. */
  @SuppressWarnings("unchecked")
  public static <V, M> TenantAwareCache<V, M> create(Supplier<V> factory, CdsRuntime runtime) {
    return new TenantAwareCache<>(() -> RequestContext.getCurrent(runtime).getUserInfo().getTenant(),
        factory, () -> (M) RequestContext.getCurrent(runtime).getModel());
  }

  public V findOrCreate() {
    String key = String.valueOf(tenant.get());
    M current = model.get();
    return entries.compute(key, (k, entry) -> entry != null && entry.model() == current ? entry
        : new Entry<>(current, factory.get())).value();
  }
}

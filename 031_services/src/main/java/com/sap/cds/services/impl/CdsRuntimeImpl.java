/*
 * Holds the runtime's shared state: environment, service catalog, static model, transaction
 * manager and a registry of providers keyed by interface. Package-private setters let the
 * configurer fill it. The getters resolve per-request data, such as the tenant's model, the user
 * and the bearer token, through registered providers, with defaults when none is registered.
 * Runners for request and change-set contexts are created fresh on each call around this state.
 */
package com.sap.cds.services.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.ServiceCatalog;
import com.sap.cds.services.authentication.AuthenticationInfo;
import com.sap.cds.services.authentication.JwtTokenAuthenticationInfo;
import com.sap.cds.services.environment.CdsEnvironment;
import com.sap.cds.services.request.FeatureTogglesInfo;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.request.UserInfo;
import com.sap.cds.services.runtime.CdsModelProvider;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.ChangeSetContextRunner;
import com.sap.cds.services.runtime.RequestContextRunner;
import com.sap.cds.services.runtime.UserInfoProvider;
import com.sap.cds.transaction.impl.LocalTransactionManager;

public class CdsRuntimeImpl implements CdsRuntime {

  private final CdsEnvironment environment;
  private final ServiceCatalogImpl serviceCatalog = new ServiceCatalogImpl();
  /**
   * Keyed by the exact class passed in, so a lookup by a supertype does not find a provider stored
   * under a subtype.
   */
  private final Map<Class<?>, Object> providers = new ConcurrentHashMap<>();
  private CdsModel model;
  private LocalTransactionManager txManager;

  CdsRuntimeImpl(CdsEnvironment environment) {
    this.environment = environment;
  }

  void setCdsModel(CdsModel model) {
    this.model = model;
  }

  void setTransactionManager(LocalTransactionManager txManager) {
    this.txManager = txManager;
  }

  /** The transaction manager of the change sets, or null without a data source. */
  public LocalTransactionManager getTransactionManager() {
    return txManager;
  }

  ServiceCatalogImpl catalog() {
    return serviceCatalog;
  }

  /** Registers the provider under its type; returns the one registered before, or null. */
  Object putProvider(Class<?> type, Object provider) {
    return providers.put(type, provider);
  }

  @Override
  public CdsEnvironment getEnvironment() {
    return environment;
  }

  @Override
  public ServiceCatalog getServiceCatalog() {
    return serviceCatalog;
  }

  @Override
  public CdsModel getCdsModel() {
    return model;
  }

  @Override
  public CdsModel getCdsModel(String tenant) {
    // Copies the current request's user, overrides only the tenant, and keeps the current feature
    // toggles, so the model is resolved as that tenant would see it.
    UserInfoImpl user = new UserInfoImpl(RequestContext.getCurrent(this).getUserInfo());
    user.setTenant(tenant);
    return getCdsModel(user, RequestContext.getCurrent(this).getFeatureTogglesInfo());
  }

  CdsModel getCdsModel(UserInfo user, FeatureTogglesInfo toggles) {
    CdsModelProvider provider = getProvider(CdsModelProvider.class);
    // Without a model provider every tenant gets the static model set at configuration.
    return provider == null ? model : provider.get(user, toggles);
  }

  @Override
  public <T> T getProvider(Class<T> type) {
    return type.cast(providers.get(type));
  }

  @Override
  public AuthenticationInfo getProvidedAuthenticationInfo() {
    String authorization = HttpRequestInfo.current().getHeader("Authorization");
    // The scheme "Bearer " is matched over its 7 characters, ignoring case; e.g. "bearer  abc "
    // yields the token "abc".
    if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
      String token = authorization.substring(7).trim();
      return (JwtTokenAuthenticationInfo) () -> token;
    }
    return null;
  }

  @Override
  public ParameterInfo getProvidedParameterInfo() {
    return HttpRequestInfo.current();
  }

  @Override
  public UserInfo getProvidedUserInfo() {
    UserInfoProvider provider = getProvider(UserInfoProvider.class);
    UserInfo user = provider == null ? null : provider.get();
    // A provider returning null falls back to the anonymous user, as does having no provider.
    return user != null ? user : UserInfoImpl.anonymous();
  }

  @Override
  public RequestContextRunner requestContext() {
    return new RequestContextRunnerImpl(this);
  }

  @Override
  public ChangeSetContextRunner changeSetContext() {
    // A null transaction manager is passed on, and the runner then runs code without a
    // transaction.
    return new ChangeSetContextRunnerImpl(txManager);
  }
}

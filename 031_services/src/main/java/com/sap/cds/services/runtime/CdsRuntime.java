package com.sap.cds.services.runtime;

import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.ServiceCatalog;
import com.sap.cds.services.authentication.AuthenticationInfo;
import com.sap.cds.services.environment.CdsEnvironment;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.request.UserInfo;

/** The runtime: environment, model, services, providers, request and change-set contexts. */
public interface CdsRuntime {

  CdsEnvironment getEnvironment();

  ServiceCatalog getServiceCatalog();

  /** The base model, not the one of a tenant. */
  CdsModel getCdsModel();

  /** The model of a tenant, through the {@link CdsModelProvider} if there is one. */
  CdsModel getCdsModel(String tenant);

  /** The last registered provider of that type, or null. */
  <T> T getProvider(Class<T> type);

  /** The authentication of the current HTTP request, or null. */
  AuthenticationInfo getProvidedAuthenticationInfo();

  ParameterInfo getProvidedParameterInfo();

  UserInfo getProvidedUserInfo();

  RequestContextRunner requestContext();

  ChangeSetContextRunner changeSetContext();
}

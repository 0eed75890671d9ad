/*
 * Makes the cloud SDK's tenant and auth token lookups read from the CDS runtime that is serving
 * events. registerFacades runs before every other handler of any service. It compares the event's
 * runtime with the one last seen and installs both facades for that runtime only when the two
 * differ. Each facade returns a failed Try, not null, when its value is missing.
 */
package com.sap.cds.integration.cloudsdk.handler;

import com.sap.cds.services.EventContext;
import com.sap.cds.services.authentication.AuthenticationInfo;
import com.sap.cds.services.authentication.JwtTokenAuthenticationInfo;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.Before;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cloud.sdk.cloudplatform.security.AuthToken;
import com.sap.cloud.sdk.cloudplatform.security.AuthTokenAccessor;
import com.sap.cloud.sdk.cloudplatform.tenant.Tenant;
import com.sap.cloud.sdk.cloudplatform.tenant.TenantAccessor;

import io.vavr.control.Try;

/**
 * Lets the cloud SDK read the tenant of the current request context and the JWT of the current
 * request. The facades are registered with the runtime of the first event the handler sees.
 */
@ServiceName("*")
public class FacadeRegistrationHandler implements EventHandler {

  /**
   * Runtime the facades were last installed for; volatile so that threads serving later events see
   * the update.
   */
  private volatile CdsRuntime runtime;

  @Before
  @HandlerOrder(Integer.MIN_VALUE)
  public void registerFacades(EventContext context) {
    CdsRuntime current = context.getCdsRuntime();
    // Reference comparison: later events of the same runtime return here, so the static facades
    // are set once per runtime.
    if (runtime == current) {
      return;
    }
    runtime = current;
    TenantAccessor.setTenantFacade(() -> {
      String tenant = RequestContext.getCurrent(current).getUserInfo().getTenant();
      return tenant != null ? Try.success((Tenant) () -> tenant)
          : Try.failure(new IllegalStateException("The current request context has no tenant"));
    });
    AuthTokenAccessor.setAuthTokenFacade(() -> {
      AuthenticationInfo info = current.getProvidedAuthenticationInfo();
      return info != null && info.is(JwtTokenAuthenticationInfo.class)
          ? Try.success(new AuthToken(info.as(JwtTokenAuthenticationInfo.class).getToken()))
          : Try.failure(new IllegalStateException("The current request has no JWT"));
    });
  }
}

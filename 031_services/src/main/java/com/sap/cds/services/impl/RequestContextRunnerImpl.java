/*
 * Collects the user and parameters for a new request context, then runs code in it. The
 * constructor starts from the current context's user, copied, and from its parameters. The user
 * and parameter methods each replace that state and return the runner for chaining, so later calls
 * build on earlier ones. Both run methods build a RequestContextImpl from the state and run the
 * code there.
 */
package com.sap.cds.services.impl;

import java.util.function.Consumer;

import com.sap.cds.services.request.ModifiableParameterInfo;
import com.sap.cds.services.request.ModifiableUserInfo;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.request.RequestContext;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.RequestContextRunner;

/** Starts from the context current when it is created; its changes apply to the new context. */
class RequestContextRunnerImpl implements RequestContextRunner {

  private final CdsRuntime runtime;
  private UserInfoImpl user;
  private ParameterInfo parameters;

  RequestContextRunnerImpl(CdsRuntime runtime) {
    this.runtime = runtime;
    RequestContext current = RequestContext.getCurrent(runtime);
    this.user = new UserInfoImpl(current.getUserInfo());
    this.parameters = current.getParameterInfo();
  }

  @Override
  public RequestContextRunner systemUserProvider() {
    UserInfoImpl system = new UserInfoImpl();
    system.name = "system";
    system.systemUser = true;
    system.authenticated = true;
    system.privileged = false;
    user = system;
    return this;
  }

  @Override
  public RequestContextRunner privilegedUser() {
    UserInfoImpl privileged = new UserInfoImpl();
    privileged.name = "privileged";
    // Only the tenant of the user so far is kept, so calling privilegedUser after modifyUser keeps
    // a tenant set there; roles and attributes are dropped.
    privileged.tenant = user.getTenant();
    privileged.authenticated = true;
    privileged.privileged = true;
    user = privileged;
    return this;
  }

  @Override
  public RequestContextRunner modifyUser(Consumer<ModifiableUserInfo> modifier) {
    user = new UserInfoImpl(user);
    modifier.accept(user);
    return this;
  }

  @Override
  public RequestContextRunner modifyParameters(Consumer<ModifiableParameterInfo> modifier) {
    // The field is replaced only after the modifier returns, so if the modifier throws, the
    // earlier parameters stay.
    ParameterInfoImpl modified = new ParameterInfoImpl(parameters);
    modifier.accept(modified);
    parameters = modified;
    return this;
  }

  @Override
  public RequestContextRunner parameters(ParameterInfo parameters) {
    this.parameters = parameters;
    return this;
  }

  @Override
  public void run(Consumer<RequestContext> code) {
    context().run(c -> {
      code.accept(c);
      return null;
    });
  }

  @Override
  public <T> T run(Function<T> code) {
    return context().run(code::apply);
  }

  private RequestContextImpl context() {
    // Each run gets its own copy of the user.
    return new RequestContextImpl(runtime, new UserInfoImpl(user), parameters);
  }
}

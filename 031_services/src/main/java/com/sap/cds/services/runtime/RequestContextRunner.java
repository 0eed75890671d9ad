package com.sap.cds.services.runtime;

import java.util.function.Consumer;

import com.sap.cds.services.request.ModifiableParameterInfo;
import com.sap.cds.services.request.ModifiableUserInfo;
import com.sap.cds.services.request.ParameterInfo;
import com.sap.cds.services.request.RequestContext;

/** Runs code in a new request context, which is the thread's current one meanwhile. */
public interface RequestContextRunner {

  /** The technical user of the provider tenant. */
  RequestContextRunner systemUserProvider();

  /** A user whose reads are not limited by the caller's authorizations. */
  RequestContextRunner privilegedUser();

  RequestContextRunner modifyUser(Consumer<ModifiableUserInfo> modifier);

  RequestContextRunner modifyParameters(Consumer<ModifiableParameterInfo> modifier);

  RequestContextRunner parameters(ParameterInfo parameters);

  void run(Consumer<RequestContext> code);

  <T> T run(Function<T> code);

  /** Code that returns a value; a {@link Consumer} too, so that void lambdas pick the other run. */
  @FunctionalInterface
  interface Function<T> extends Consumer<RequestContext> {
    T apply(RequestContext context);

    @Override
    default void accept(RequestContext context) {
      apply(context);
    }
  }
}

/*
 * Finds the application's service bindings that ServiceBindingUtils matches to identity, reading
 * them from the runtime's environment on each call.
 */
package com.sap.cds.services.utils;

import java.util.List;

import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.environment.ServiceBindingUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

/** The identity (IAS) bindings of the application. */
public class IdentityUtils {

  private final CdsRuntime runtime;

  public IdentityUtils(CdsRuntime runtime) {
    this.runtime = runtime;
  }

  public List<ServiceBinding> getIasServiceBindings() {
    // When no binding matches, the result is an empty list.
    return runtime.getEnvironment().getServiceBindings()
        .filter(b -> ServiceBindingUtils.matches(b, "identity")).toList();
  }
}

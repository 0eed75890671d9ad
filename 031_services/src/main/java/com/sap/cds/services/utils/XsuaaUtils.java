package com.sap.cds.services.utils;

import java.util.List;

import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.utils.environment.ServiceBindingUtils;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

/** The XSUAA bindings of the application. */
public class XsuaaUtils {

  private final CdsRuntime runtime;

  public XsuaaUtils(CdsRuntime runtime) {
    this.runtime = runtime;
  }

  public List<ServiceBinding> getXsuaaServiceBindings() {
    return runtime.getEnvironment().getServiceBindings()
        .filter(b -> ServiceBindingUtils.matches(b, "xsuaa")).toList();
  }

  /** Whether users are authenticated by XSUAA: there is an XSUAA binding. */
  public boolean xsuaaAuthenticationConfigured() {
    return !getXsuaaServiceBindings().isEmpty();
  }
}

package com.sap.cds.services.utils.environment;

import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

public final class ServiceBindingUtils {

  private ServiceBindingUtils() {}

  /** Whether the binding has the tag or is of the service of that name. */
  public static boolean matches(ServiceBinding binding, String tagOrService) {
    return matches(binding, tagOrService, tagOrService);
  }

  /** Whether the binding has the tag or is of the service; a null argument is not checked. */
  public static boolean matches(ServiceBinding binding, String tag, String service) {
    return (tag != null && binding.getTags() != null && binding.getTags().contains(tag))
        || (service != null && service.equals(binding.getServiceName().orElse(null)));
  }
}

/*
 * Supplies application info for the Kubernetes feature as one shared object whose id, name and URL
 * getters each throw an ErrorStatusException with APP_PROPERTIES_UNSUPPORTED rather than return a
 * value.
 */
package com.sap.cds.feature.k8s;

import com.sap.cds.services.environment.ApplicationInfo;
import com.sap.cds.services.environment.ApplicationInfoProvider;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;

public class K8sApplicationInfoProvider implements ApplicationInfoProvider {

  /**
   * Created once at class load and returned by every get call; sharing is possible because the
   * object holds no state.
   */
  private static final ApplicationInfo applicationInfo = new K8sApplicationInfo();

  @Override
  public ApplicationInfo get() {
    return applicationInfo;
  }

  private static class K8sApplicationInfo implements ApplicationInfo {
    @Override
    public String getId() {
      throw new ErrorStatusException(CdsErrorStatuses.APP_PROPERTIES_UNSUPPORTED);
    }

    @Override
    public String getName() {
      throw new ErrorStatusException(CdsErrorStatuses.APP_PROPERTIES_UNSUPPORTED);
    }

    @Override
    public String getUrl() {
      throw new ErrorStatusException(CdsErrorStatuses.APP_PROPERTIES_UNSUPPORTED);
    }
  }
}

/*
 * Supplies application info on Cloud Foundry by parsing the VCAP_APPLICATION environment variable
 * on first use and caching the result for later calls.
 */
package com.sap.cds.feature.cloudfoundry;

import com.sap.cds.services.environment.ApplicationInfo;
import com.sap.cds.services.environment.ApplicationInfoProvider;
import com.sap.cds.services.utils.environment.VcapApplicationParser;

public class CloudFoundryApplicationInfoProvider implements ApplicationInfoProvider {

  private ApplicationInfo applicationInfo;

  @Override
  public ApplicationInfo get() {
    // A null result from the parser is not cached, so parsing runs again on the next call.
    if (applicationInfo == null) {
      applicationInfo = VcapApplicationParser.getApplicationInfo(System.getenv("VCAP_APPLICATION"));
    }

    return applicationInfo;
  }
}

/*
 * Creates the ORD index page section from the injected runtime and offers it only while the ORD
 * endpoint is enabled in configuration. setCdsRuntime must run before create or isEnabled.
 */
package com.sap.cds.feature.ord.adapter;

import com.sap.cds.adapter.IndexContentProvider;
import com.sap.cds.adapter.IndexContentProviderFactory;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeAware;

public class OrdIndexContentProviderFactory
    implements IndexContentProviderFactory, CdsRuntimeAware {

  private CdsRuntime runtime;

  @Override
  public void setCdsRuntime(CdsRuntime runtime) {
    this.runtime = runtime;
  }

  @Override
  public IndexContentProvider create() {
    return new OrdIndexContentProvider(runtime);
  }

  @Override
  public boolean isEnabled() {
    return runtime.getEnvironment()
        .getCdsProperties()
        .getOrd()
        .getEndpoint()
        .isEnabled();
  }
}

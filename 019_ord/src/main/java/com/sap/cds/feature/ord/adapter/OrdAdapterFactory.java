/*
 * Plugs the ORD servlet into the servlet adapter mechanism. It reports whether the endpoint is
 * enabled, derives the servlet's base path from the configured endpoint path, and creates an
 * OrdServlet bound to the runtime. The runtime must be injected through setCdsRuntime before any
 * other method is called, because each of them reads it.
 */
package com.sap.cds.feature.ord.adapter;

import com.sap.cds.adapter.ServletAdapterFactory;
import com.sap.cds.adapter.UrlResourcePath;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeAware;
import com.sap.cds.services.utils.path.UrlPathUtil;
import com.sap.cds.services.utils.path.UrlResourcePathBuilder;

public class OrdAdapterFactory implements ServletAdapterFactory, CdsRuntimeAware {

  private CdsRuntime runtime;

  @Override
  public void setCdsRuntime(CdsRuntime runtime) {
    this.runtime = runtime;
  }

  @Override
  public Object create() {
    return new OrdServlet(runtime);
  }

  @Override
  public boolean isEnabled() {
    return runtime.getEnvironment()
        .getCdsProperties()
        .getOrd()
        .getEndpoint()
        .isEnabled();
  }

  @Override
  public String getBasePath() {
    return UrlPathUtil.normalizeBasePath(
        runtime.getEnvironment().getCdsProperties().getOrd().getEndpoint().getPath());
  }

  @Override
  public String[] getMappings() {
    // The mapping and the servlet path are built from the same normalized base path with recursive
    // matching, so every subpath reaches the servlet; only the servlet path is flagged public.
    return new String[] {
      UrlResourcePathBuilder.path(getBasePath()).recursive().build().getPath()
    };
  }

  @Override
  public UrlResourcePath getServletPath() {
    return UrlResourcePathBuilder.path(getBasePath()).recursive().isPublic(true).build();
  }
}

/*
 * Three servlet adapter factories that CdsApplication discovers during the test run. Base gives
 * each one its base path and a recursive mapping under it, and it reports itself enabled only once
 * a runtime has been injected through setCdsRuntime. JavaxFactory and JakartaFactory each return a
 * servlet that echoes its API name and path info. DisabledFactory is always disabled.
 */
package com.sap.cds.app;

import java.io.IOException;

import com.sap.cds.adapter.ServletAdapterFactory;
import com.sap.cds.adapter.UrlResourcePath;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cds.services.runtime.CdsRuntimeAware;
import com.sap.cds.services.utils.path.UrlResourcePathBuilder;

/** Adapter factories found by ServiceLoader (src/test/resources/META-INF/services). */
class TestAdapterFactories {

  abstract static class Base implements ServletAdapterFactory, CdsRuntimeAware {
    CdsRuntime runtime;
    final String path;

    Base(String path) {
      this.path = path;
    }

    @Override
    public void setCdsRuntime(CdsRuntime runtime) {
      this.runtime = runtime;
    }

    @Override
    public boolean isEnabled() {
      // Enabled only after setCdsRuntime has injected a runtime; before that, the factory is
      // skipped.
      return runtime != null;
    }

    @Override
    public String getBasePath() {
      return path;
    }

    @Override
    public String[] getMappings() {
      // The mapping and the servlet path are built from the same recursive base path, and
      // CdsApplication makes that mapping relative to getBasePath.
      return new String[] {UrlResourcePathBuilder.path(path).recursive().build().getPath()};
    }

    @Override
    public UrlResourcePath getServletPath() {
      return UrlResourcePathBuilder.path(path).recursive().build();
    }
  }

  public static class JavaxFactory extends Base {
    public JavaxFactory() {
      super("/javax");
    }

    @Override
    public Object create() {
      return new javax.servlet.http.HttpServlet() {
        @Override
        protected void doGet(javax.servlet.http.HttpServletRequest req,
            javax.servlet.http.HttpServletResponse res) throws IOException {
          res.getWriter().print("javax " + req.getPathInfo());
        }
      };
    }
  }

  public static class JakartaFactory extends Base {
    public JakartaFactory() {
      super("/jakarta/v1");
    }

    @Override
    public Object create() {
      return new jakarta.servlet.http.HttpServlet() {
        @Override
        protected void doGet(jakarta.servlet.http.HttpServletRequest req,
            jakarta.servlet.http.HttpServletResponse res) throws IOException {
          res.getWriter().print("jakarta " + req.getPathInfo());
        }
      };
    }
  }

  /**
   * Always disabled, so its "/disabled" base is never served and requests there get 404.
   */
  public static class DisabledFactory extends JakartaFactory {
    @Override
    public boolean isEnabled() {
      return false;
    }

    @Override
    public String getBasePath() {
      return "/disabled";
    }
  }
}

package com.sap.cds.feature.mt;

import java.util.stream.Stream;

import com.sap.cds.services.environment.ServiceBindingProvider;
import com.sap.cds.services.utils.environment.VcapServicesParser;

/** The test's service bindings: VCAP_SERVICES JSON in the system property "test.vcap.services". */
public class TestServiceBindings implements ServiceBindingProvider {

  @Override
  public Stream<?> get() {
    String json = System.getProperty("test.vcap.services");
    return json == null ? Stream.empty() : VcapServicesParser.getServiceBindings(json).stream();
  }
}

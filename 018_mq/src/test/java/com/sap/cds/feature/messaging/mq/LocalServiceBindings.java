package com.sap.cds.feature.messaging.mq;

import com.sap.cds.services.environment.ServiceBindingProvider;
import com.sap.cds.services.utils.environment.VcapServicesParser;

import java.util.stream.Stream;

/** The test's service bindings: VCAP_SERVICES JSON in the system property "test.vcap.services". */
public class LocalServiceBindings implements ServiceBindingProvider {

  @Override
  public Stream<?> get() {
    String json = System.getProperty("test.vcap.services");
    return json == null ? Stream.empty() : VcapServicesParser.getServiceBindings(json).stream();
  }
}

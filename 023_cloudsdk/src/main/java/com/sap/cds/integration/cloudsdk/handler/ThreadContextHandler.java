package com.sap.cds.integration.cloudsdk.handler;

import com.sap.cds.integration.cloudsdk.decorator.CdsThreadContextDecorator;
import com.sap.cds.services.EventContext;
import com.sap.cds.services.handler.EventHandler;
import com.sap.cds.services.handler.annotations.Before;
import com.sap.cds.services.handler.annotations.HandlerOrder;
import com.sap.cds.services.handler.annotations.ServiceName;
import com.sap.cds.services.runtime.CdsRuntime;
import com.sap.cloud.sdk.cloudplatform.thread.DefaultThreadContextDecoratorChain;

/**
 * Registers the {@link CdsThreadContextDecorator} with the cloud SDK, so that work it hands to other
 * threads runs in the request context of the caller. Registered with the runtime of the first event
 * the handler sees.
 */
@ServiceName("*")
public class ThreadContextHandler implements EventHandler {

  private volatile CdsRuntime runtime;

  @Before
  @HandlerOrder(Integer.MIN_VALUE)
  public void registerDecorator(EventContext context) {
    if (runtime != context.getCdsRuntime()) {
      runtime = context.getCdsRuntime();
      DefaultThreadContextDecoratorChain.registerDefaultDecorator(new CdsThreadContextDecorator(runtime));
    }
  }
}

package com.sap.cds.services.request;

import com.sap.cds.reflect.CdsModel;
import com.sap.cds.services.ServiceCatalog;
import com.sap.cds.services.impl.RequestContextImpl;
import com.sap.cds.services.messages.Messages;
import com.sap.cds.services.runtime.CdsRuntime;

/** User, tenant, parameters and messages of the current request. */
public interface RequestContext {

  /**
   * The context of the current thread: the one of the innermost {@code run(...)}, else one built
   * from the runtime's providers for the current HTTP request. Never null.
   */
  static RequestContext getCurrent(CdsRuntime runtime) {
    return RequestContextImpl.getCurrent(runtime);
  }

  UserInfo getUserInfo();

  ParameterInfo getParameterInfo();

  FeatureTogglesInfo getFeatureTogglesInfo();

  ServiceCatalog getServiceCatalog();

  Messages getMessages();

  CdsModel getModel();

  CdsRuntime getCdsRuntime();
}

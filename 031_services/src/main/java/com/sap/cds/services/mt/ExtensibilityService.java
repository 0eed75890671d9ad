package com.sap.cds.services.mt;

import com.sap.cds.services.Service;

/** Announces model changes of tenants ("MODEL_CHANGED"). */
public interface ExtensibilityService extends Service {

  String DEFAULT_NAME = "ExtensibilityService$Default";
  String EVENT_MODEL_CHANGED = "MODEL_CHANGED";
}

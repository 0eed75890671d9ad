package com.sap.cds.services.mt;

import com.sap.cds.services.Service;

/** Subscribes, unsubscribes and upgrades tenants; registered when multitenancy is on. */
public interface DeploymentService extends Service {

  String DEFAULT_NAME = "DeploymentService$Default";
  String EVENT_SUBSCRIBE = "SUBSCRIBE";
  String EVENT_UNSUBSCRIBE = "UNSUBSCRIBE";
  String EVENT_UPGRADE = "UPGRADE";
  String EVENT_DEPENDENCIES = "DEPENDENCIES";
}

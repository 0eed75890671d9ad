/*
 * The changed configurations of one entry, with one Action for them all.
 */
package com.sap.cds.services.auditlog;

import java.util.Collection;

import com.sap.cds.CdsData;

public interface ConfigChangeLog extends CdsData {

  Collection<ConfigChange> getConfigurations();

  Action getAction();
}

package com.sap.cds.services.auditlog;

import java.util.Collection;

import com.sap.cds.CdsData;

/** A change of a configuration object. */
public interface ConfigChange extends CdsData {

  DataObject getDataObject();

  Collection<ChangedAttribute> getAttributes();
}

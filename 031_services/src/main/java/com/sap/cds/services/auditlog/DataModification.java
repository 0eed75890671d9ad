/*
 * One change of personal data: subject, object, attributes with old and new values, and the
 * Action.
 */
package com.sap.cds.services.auditlog;

import java.util.Collection;

import com.sap.cds.CdsData;

/** A change of personal data. */
public interface DataModification extends CdsData {

  DataSubject getDataSubject();

  DataObject getDataObject();

  Collection<ChangedAttribute> getAttributes();

  Action getAction();
}

/*
 * One audited read: the data subject, the object, and the attributes and attachments that were
 * read.
 */
package com.sap.cds.services.auditlog;

import java.util.Collection;

import com.sap.cds.CdsData;

/** A read of personal data. */
public interface Access extends CdsData {

  DataSubject getDataSubject();

  DataObject getDataObject();

  Collection<Attachment> getAttachments();

  Collection<Attribute> getAttributes();
}

package com.sap.cds.feature.changetracking;

import com.sap.cds.CdsData;
import com.sap.cds.ql.CdsName;

import java.time.Instant;

/**
 * One entry of the change log: a created, updated or deleted attribute of a tracked entity, with
 * its old and new value, the changed (target) row and the root of its document. The entity named
 * here is the change log storage of the model; the {@code *Text} elements are filled on read.
 */
@CdsName("changelog.Changes")
public interface Changes extends CdsData {

  String getId();

  void setId(String id);

  Instant getCreatedAt();

  void setCreatedAt(Instant createdAt);

  String getCreatedBy();

  void setCreatedBy(String createdBy);

  String getChangeLogID();

  void setChangeLogID(String changeLogID);

  String getRootEntity();

  void setRootEntity(String rootEntity);

  String getRootEntityText();

  void setRootEntityText(String rootEntityText);

  String getRootIdentifier();

  void setRootIdentifier(String rootIdentifier);

  String getAttribute();

  void setAttribute(String attribute);

  String getAttributeText();

  void setAttributeText(String attributeText);

  String getValueChangedFrom();

  void setValueChangedFrom(String valueChangedFrom);

  String getValueChangedTo();

  void setValueChangedTo(String valueChangedTo);

  String getValueDataType();

  void setValueDataType(String valueDataType);

  String getTargetIdentifier();

  void setTargetIdentifier(String targetIdentifier);

  String getTargetEntity();

  void setTargetEntity(String targetEntity);

  String getTargetEntityText();

  void setTargetEntityText(String targetEntityText);

  String getPath();

  void setPath(String path);

  String getModification();

  void setModification(String modification);

  String getModificationText();

  void setModificationText(String modificationText);
}

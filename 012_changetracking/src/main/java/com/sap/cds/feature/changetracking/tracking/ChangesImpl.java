/*
 * A map-backed implementation of Changes in which each getter and setter reads or writes one fixed
 * string key of the data map inherited from CdsDataImpl. Two static factories build partial
 * entries: one copies the fields that identify a change from another Changes, and the other fills
 * only the target identifier and entity from a resolved CQN path. Getters cast the stored value,
 * so an absent key reads back as null. A value of another type stored under a key fails with
 * ClassCastException, except for attributeText, which is converted with toString.
 */
package com.sap.cds.feature.changetracking.tracking;

import com.sap.cds.feature.changetracking.Changes;
import com.sap.cds.feature.changetracking.tracking.components.IdentifierHelper;
import com.sap.cds.impl.CdsDataImpl;
import com.sap.cds.ql.cqn.Path;

import java.time.Instant;
import java.util.HashMap;

class ChangesImpl extends CdsDataImpl implements Changes {
  
  ChangesImpl() {
    // Starts with a small map. It grows as setters are called, and any key that was never set
    // reads back as null.
    super(new HashMap<>(4));
  }
  
  /**
   * Copies six fields: modification, change log ID, root identifier and entity, and target
   * identifier and entity. ID, createdAt, createdBy, attribute, the old and new values, the data
   * type, path and all text fields stay unset in the copy and must be filled separately.
   */
  public static Changes createFrom(Changes changes) {
    ChangesImpl result = new ChangesImpl();
    result.setModification(changes.getModification());
    result.setChangeLogID(changes.getChangeLogID());
    result.setRootIdentifier(changes.getRootIdentifier());
    result.setRootEntity(changes.getRootEntity());
    result.setTargetIdentifier(changes.getTargetIdentifier());
    result.setTargetEntity(changes.getTargetEntity());
    return result;
  }
  
  /**
   * Uses only the path's target. The identifier is built by IdentifierHelper from the target type
   * and its values, and the entity is stored by qualified name. Root fields stay unset.
   */
  public static Changes createFrom(Path path) {
    Changes change = new ChangesImpl();
    
    change.setTargetIdentifier(
      IdentifierHelper.getIdentifier(path.target().type(), path.target().values()));
    change.setTargetEntity(path.target().entity().getQualifiedName());
    return change;
  }
  
  @Override
  public String getId() {
    // The cast means anything other than a String stored under "ID" throws ClassCastException on
    // read.
    return (String)data.get("ID");
  }
  
  @Override
  public void setId(String id) {
    data.put("ID", id);
  }
  
  @Override
  public Instant getCreatedAt() {
    return (Instant)data.get("createdAt");
  }
  
  @Override
  public void setCreatedAt(Instant createdAt) {
    data.put("createdAt", createdAt);
  }
  
  @Override
  public String getCreatedBy() {
    return (String)data.get("createdBy");
  }
  
  @Override
  public void setCreatedBy(String createdBy) {
    data.put("createdBy", createdBy);
  }
  
  @Override
  public String getChangeLogID() {
    return (String)data.get("changeLogID");
  }
  
  @Override
  public void setChangeLogID(String changeLogID) {
    data.put("changeLogID", changeLogID);
  }
  
  @Override
  public String getRootEntity() {
    return (String)data.get("rootEntity");
  }
  
  @Override
  public void setRootEntity(String rootEntity) {
    data.put("rootEntity", rootEntity);
  }
  
  @Override
  public String getRootEntityText() {
    return (String)data.get("rootEntityText");
  }
  
  @Override
  public void setRootEntityText(String rootEntityText) {
    data.put("rootEntityText", rootEntityText);
  }
  
  @Override
  public String getRootIdentifier() {
    return (String)data.get("rootIdentifier");
  }
  
  @Override
  public void setRootIdentifier(String rootIdentifier) {
    data.put("rootIdentifier", rootIdentifier);
  }
  
  @Override
  public String getAttribute() {
    return (String)data.get("attribute");
  }
  
  @Override
  public void setAttribute(String attribute) {
    data.put("attribute", attribute);
  }
  
  @Override
  public String getAttributeText() {
    // Unlike the other getters, this one does not cast. Any object stored under this key is
    // returned as its toString form, and null stays null.
    Object attributeText = data.get("attributeText");
    return attributeText != null ? attributeText.toString() : null;
  }
  
  @Override
  public void setAttributeText(String attributeText) {
    data.put("attributeText", attributeText);
  }
  
  @Override
  public String getValueChangedFrom() {
    return (String)data.get("valueChangedFrom");
  }
  
  @Override
  public void setValueChangedFrom(String valueChangedFrom) {
    data.put("valueChangedFrom", valueChangedFrom);
  }
  
  @Override
  public String getValueChangedTo() {
    return (String)data.get("valueChangedTo");
  }
  
  @Override
  public void setValueChangedTo(String valueChangedTo) {
    data.put("valueChangedTo", valueChangedTo);
  }
  
  @Override
  public String getValueDataType() {
    return (String)data.get("valueDataType");
  }
  
  @Override
  public void setValueDataType(String valueDataType) {
    data.put("valueDataType", valueDataType);
  }
  
  @Override
  public String getTargetIdentifier() {
    return (String)data.get("targetIdentifier");
  }
  
  @Override
  public void setTargetIdentifier(String targetIdentifier) {
    data.put("targetIdentifier", targetIdentifier);
  }
  
  @Override
  public String getTargetEntity() {
    return (String)data.get("targetEntity");
  }
  
  @Override
  public void setTargetEntity(String targetEntity) {
    data.put("targetEntity", targetEntity);
  }
  
  @Override
  public String getTargetEntityText() {
    return (String)data.get("targetEntityText");
  }
  
  @Override
  public void setTargetEntityText(String targetEntityText) {
    data.put("targetEntityText", targetEntityText);
  }
  
  @Override
  public String getPath() {
    return (String)data.get("path");
  }
  
  @Override
  public void setPath(String path) {
    data.put("path", path);
  }
  
  @Override
  public String getModification() {
    return (String)data.get("modification");
  }
  
  @Override
  public void setModification(String modification) {
    data.put("modification", modification);
  }
  
  @Override
  public String getModificationText() {
    return (String)data.get("modificationText");
  }
  
  @Override
  public void setModificationText(String modificationText) {
    data.put("modificationText", modificationText);
  }
}

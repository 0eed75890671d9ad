package com.sap.cds.ddl.parser;

/**
 * Class that holds the information about an association definition of a data source.
 */
public class DdlDataSourceAssociationDefinition implements IDataSourceAssociationDefinition {

  // ==================================================================================
  //
  // Private Member
  //
  // ==================================================================================

  /** Name. */
  private String name;

  /** Name of the association target entity. */
  private String associationTargetEntityName;

  // ==================================================================================
  //
  // Public Methods
  //
  // ==================================================================================

  /**
   * Set name of the association definition.
   * 
   * @param name
   *          Name of the association definition.
   */
  public void setName(String name) {
    // The interface is read-only; only this class has setters. Both fields stay null until they
    // are set.
    this.name = name;
  }

  /**
   * Set name of the association target entity.
   * 
   * @param associationTargetEntityName
   *          Name of the association target entity.
   */
  public void setAssociationTargetEntityName(String associationTargetEntityName) {
    this.associationTargetEntityName = associationTargetEntityName;
  }

  /**
   * @see IDataSourceAssociationDefinition#getName()
   */
  @Override
  public String getName() {
    return this.name;
  }

  /**
   * @see IDataSourceAssociationDefinition#getAssociationTargetEntityName()
   */
  @Override
  public String getAssociationTargetEntityName() {
    // Null if it was never set.
    return this.associationTargetEntityName;
  }

}
